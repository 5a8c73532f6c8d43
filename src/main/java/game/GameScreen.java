package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Canvas implements Runnable {

	public GangstaPartyMidlet midlet;
	private static Assets assets;
	GameController controller;
	private Thread gameThread;
	private long lastFrameTime;
	int STATE;

	private static int levelLength;
	private static int designHeightTimes2Point5;
	static int cameraX;
	static int cameraY;
	private static int parallaxX;
	private static int parallaxY;
	static int screenWidth;
	static int screenHeight;

	int fireDelay = 0;
	private int animTick;
	int frameLimit = 6;
	int rightKeyCode = 7;
	int frame;
	int canvasWidth;
	int canvasHeight;
	private int menuChoice;
	static Random random;
	private Button hud;
	private Image backgroundFar;
	private Image backgroundNear;
	private Image background;
	Image overlayImage;
	private int cityOffsetX;
	private int textOffsetX;
	private int backgroundWidth;
	private int backgroundHeight;
	private int backgroundWidth2;
	private byte facing;
	private int playerX;
	private int playerY;
	private int animFrame;
	private int textOffsetY;
	private int playerWidth;
	private int playerHeight;
	private int floorY;
	private int groundY;
	private int cooldown;
	private int airTime;
	private int jumpPhase;
	private int[] bulletX;
	private int[] bulletY;
	private int[] bulletAngle;
	private byte[] bulletKind;
	private byte[] frameBytes;
	private int[] debrisX;
	private int[] debrisY;
	private int[] debrisState;
	private byte[] debrisImageIndex;
	private byte[] enemyFireIntervals;
	private byte[] enemySpeed;
	private Sprite playerSprite;
	private Sprite firedSprite;
	private Sprite deadSprite;
	private Animation animSet;
	private Animation[] carArray;
	private Animation jeepActor;
	private Sprite[] sprites;
	private Animation[] bodies;
	private Animation[][] enemyAnimTable;
	private Animation[] effects;
	private Image shadowImage;
	private Image[] arrows;
	private Image[] fireImages;
	private byte weaponIndex;
	private byte activeIndex;
	private byte[] grillHeights;
	private byte[] bulletHeights;
	private Image[] debrisImages;
	private Image[] bannerImages;
	private Image boxImage;
	private Image[] grillImages;
	private Image liftImage;
	private Image carImage;
	private Image healthBarImage;
	private Image jeepImage;
	private Image jeepFiredImage;
	private Image bomDrumFiredImage;
	private Image crateImage;
	private Image bomDrumImage;
	private Image coinImage;
	private Image[] flyerImages;
	private Image doorImage;
	private Image doorFiredImage;
	private Image grenadeImage;
	private Image backImage;
	static Image[][] pipeImages;
	private byte hurtFlag;
	static int boxWidth;
	static int boxHeight;
	static int[] grillWidths;
	static int[] grillHeights2;
	static int blockW;
	static int blockH;
	static int[] enemyWidths;
	static int[] enemyHeights;
	static int carWidth;
	static int carHeight;
	static int jeepWidth;
	static int jeepHeight;
	static int blockWidth;
	static int blockHeight;
	static int coinWidth;
	static int coinHeight;
	static int flyerWidth;
	static int flyerHeight;
	static int bulletWidth;
	static int bulletHeight;
	static int platformWidth;
	static int barrelYOffset;
	static int mineWidth;
	static int mineHeight;
	static int crawlerGap;
	static int powerBoxHeight;
	private Anchor[] anchors;
	private Block2[] blocks;
	private Block[] blocks2;
	private Enemy[] enemies;
	private Enemy[] flyers;
	private BulletActor[] bullets;
	private Coin[] coins;
	private Block3[] blocks3;
	private Anchor2[] coins2;
	private Boss[] bosses;
	private Bullet[] bullets2;
	private Zone[] barrels;
	private Crate[] crates;
	private Point[] clouds;
	private Mover[] movers;
	private Enemy2[] gunners;
	private byte anchorCount;
	private byte blockCount;
	private byte blockCount2;
	private byte enemyCount;
	private byte carCount;
	private byte coinCount;
	private byte blockCount3;
	private byte coinCount2;
	private byte bossCount;
	private byte bulletCount;
	private byte flyerCount;
	private byte freeSlots;
	private byte barrelCount;
	private byte crateCount;
	private byte cloudCount;
	private byte bridgeCount;
	private byte gunnerCount;
	private int[] savedX;
	private byte[] savedType;
	private byte[] savedKind;
	private byte[] savedFlag;
	private Image[] blastImages;
	private int[] confettiX;
	private int[] confettiY;
	private byte[] blastIndex;
	private Image backgroundImage;
	private Button forwardButton;
	private Button backButton;
	private Button shootButton;
	private boolean cameraPanning;
	private byte lastPlatformIndex;
	private boolean introActive;
	private boolean wasInTunnel;
	private Image backgroundImage2;
	private byte difficulty;
	private int cooldown2;
	private int ammo;
	private Image energyBarImage;
	private Image[] gunTypeImages;
	private byte[] shotDamage;
	private Graphics offscreenGraphics;
	private Image[] bgImages;
	private Image explosionImage;
	private Image explosionFlashImage;
	private Image[] bossImages;
	private boolean finished;
	private Image[] leftFrames;
	private Image[] loseImages;
	private Image[] pauseImages;
	private Image retryImage;
	private Image hintTextImage;
	private Image[] buttonImages;
	private byte backdropIndex;
	private Button menuPanel;
	private Image scoreBackground;
	private int bonusScore;
	private int pointerIdLeft;
	private int pointerIdRight;
	private int pointerIdSlider;

	public GameScreen(GangstaPartyMidlet midlet) {
		Font.getFont(64, 1, 16);

		floorY = -1;

		shotDamage = new byte[]{1, 2, 4, 20};

		pointerIdLeft = -1;
		pointerIdRight = -1;
		pointerIdSlider = -1;

		setFullScreenMode(true);
		this.midlet = midlet;

		canvasWidth = getWidth();
		canvasHeight = getHeight();

		// design resolution
		screenWidth = 640;
		screenHeight = 360;

		levelLength = 2500;

		designHeightTimes2Point5 = screenHeight + screenHeight + (screenHeight >> 1);

		if (controller == null) {
			if (assets == null) {
				assets = new Assets();
			}
			controller = new GameController(this, assets);
		}

		controller.init();

		final GameScreen self = this;

		gameThread = new Thread(self);
		self.gameThread.start();
		random = new Random();
	}

	public final void initGame() {
		System.out.println("initGame()");

		if (overlayImage == null || (overlayImage != null && overlayImage.getWidth() != 258)) {
			try {
				overlayImage = Image.createImage("/res/touchToStart.png");
			} catch (Exception ex) {
			}
		}

		bonusScore = 0;

		setState(5);
	}
}
