package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Game canvas.
public final class GameScreen extends Canvas implements Runnable {

	public GangstaPartyMidlet midlet;
	private static Assets assets;
	GameController controller;
	private Thread gameThread;
	private long lastFrameTime;
	int state;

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
	int frameLimit = 6; //used for changing frames
	int rightKeyCode = 7;
	int frame;
	int canvasWidth;
	int canvasHeight;
	/* Menu pointer ammount */
	private int menuChoice;
	static Random random;
	private Button hud;
	private Image backgroundFar;
	private Image backgroundNear;
	private Image background;
	Image overlayImage;
	private int cityOffsetX;
	private int backgroundWidth;
	private int backgroundHeight;
	private int backgroundWidth2;
	private int cityOffsetY;
	private byte facing;
	private int playerX;
	private int playerY;
	private int animFrame;
	private int playerWidth;
	private int playerHeight;
	private int floorY;
	private int groundY;
	private int cooldown;
	private int airTime;
	private int ignoreTimer;
	private int invulnTimer;
	// Bullets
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
	// Car animation
	private Animation[] carArray;
	private Animation firedActor;
	// Enemies
	private Sprite[] sprites;
	private Animation[] bodies;
	private Animation[][] enemyAnimTable;
	private Animation[] effects;
	private Image shadowImage;
	private Image[] arrows;
	private Image[] fireImages;
	private byte weaponIndex;
	private byte activeIndex;
	private byte[] bulletWidths;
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
	private Image gunFlashImage;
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
	static int[] grillHeights;
	static int blockW;
	static int blockH;
	// arrays for using enemies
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
	//level data
	//platforms
	private Anchor[] anchors;
	private Block2[] blocks;
	private Block[] blocks2;
	//enemies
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
	//etc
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
	//blasting blocks
	private int[] savedX;
	private byte[] savedType;
	private byte[] savedKind;
	private byte[] savedFlag;
	private Image[] blastImages;
	private int[] confettiX;
	private int[] confettiY;
	private byte[] blastIndex;
	private Image backgroundImage;
	private Button player;
	private Button bottomPanel;
	private Button shootButton;
	private boolean cameraPanning;
	private byte lastPlatformIndex;
	private boolean introActive;
	private boolean paused;
	private Image backgroundImage2;
	//level info
	private byte difficulty;
	private int cooldown2;
	private int ammo;
	private Image energyBarImage;
	private Image[] gunTypeImages;
	private byte[] shotDamage;
	private Graphics graphics;
	private Image[] bgImages;
	private Image explosionImage;
	private Image explosionFlashImage;
	private Image[] bossImages;
	//status
	//reaching the end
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
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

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

		gameThread = new Thread(this);
		gameThread.start();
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

    private void buildLevel()
    {

        if (difficulty < 5)
            designHeightTimes2Point5 = screenHeight + screenHeight + (screenHeight >> 1);
        else
            designHeightTimes2Point5 = screenHeight + (screenHeight>>1) + 60;

        floorY = designHeightTimes2Point5 - 43;
        groundY = floorY;

        if (confettiX == null)
        {
            confettiX = new int[2];
            confettiY = new int[2];
            blastIndex = new byte[2];

            blastImages = new Image[8];

            try
            {
                for (int i = 0; i < blastImages.length; i++)
                {
                    blastImages[i] = Image.createImage("/res/blast/" + i + ".png");
                }
            }
            catch (Exception e)
            {
            }

        }

        for (int i = 0; i < blastIndex.length; i++)
        {
            blastIndex[i] = -1;
        }

        activeIndex = -1;

        anchorCount = 0;
        blockCount = 0;
        coinCount = 0;
        carCount = 0;
        enemyCount = 0;
        blockCount2 = 0;
        enemyCount = 0;
        coinCount2 = 0;
        blockCount3 = 0;
        bossCount = 0;
        bulletCount = 0;
        flyerCount = 0;
        barrelCount = 0;
        crateCount = 0;
        cloudCount = 0;
        bridgeCount = 0;
        gunnerCount = 0;

        flyerCount = 2;
        if (flyers == null || (flyers != null && flyerCount < flyerCount))
        {
            flyers = new Enemy[flyerCount];
        }

        for (int i = 0; i < flyerCount; i++)
        {
            if (flyers[i] == null)
                flyers[i] = new Enemy();
        }

        flyers[0].place(screenWidth + screenWidth + screenWidth, floorY - enemyHeights[0], (byte)0, (byte)2, 1);
        flyers[0].patrol = true;
        flyers[0].mode = 2;

        flyers[1].place(screenWidth + screenWidth + screenWidth + 200, floorY - enemyHeights[0], (byte)0, (byte)2, 1);
        flyers[1].patrol = true;
        flyers[1].mode = 1;


        //from now on, the level data will load and populate the arrays
        
        System.out.println("level:" + difficulty);
        
        switch (difficulty)
        {
            case 1:
                freeSlots = 15;

                //the player
                playerX = 10;
                playerY = floorY - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3000;
                //anchors
                anchorCount = 10;
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }
                anchors[0].setPosition(918, floorY - 8 - boxHeight);
                anchors[1].setPosition(anchors[0].x + 65, floorY - 8 - 250);
                anchors[2].setPosition(anchors[0].x + 400, anchors[0].y);
                anchors[3].setPosition(anchors[2].x + boxWidth, anchors[2].y);
                anchors[4].setPosition(anchors[3].x, anchors[3].y - boxHeight);
                anchors[5].setPosition(anchors[4].x + 350, anchors[0].y);
                anchors[6].setPosition(anchors[5].x + 350, anchors[0].y - 160);
                for (int i = 0; i < 2; i++)
                {
                    anchors[7 + i].setPosition(anchors[6].x + 150, anchors[0].y - i * boxHeight);
                }

                anchors[9].setPosition(anchors[7].x + 205, anchors[0].y);

                //blocks
                blockCount = 17;

                if (blocks == null || (blocks != null && blocks.length < blockCount))
                {
                    blocks = new Block2[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Block2();
                }

                blocks[0].place(anchors[0].x - 145, floorY - 8 - grillHeights[0], (byte)0);
                blocks[1].place(blocks[0].x, blocks[0].y - grillHeights[0], (byte)0);
                blocks[2].place(blocks[0].x + 315, blocks[0].y, (byte)0);
                blocks[3].place(blocks[1].x + 315, blocks[1].y, (byte)0);

                blocks[4].place(blocks[0].x + 2, blocks[0].y, (byte)1);
                blocks[5].place(blocks[4].x + grillWidths[1], blocks[4].y, (byte)1);
                blocks[6].place(blocks[1].x + 2, blocks[1].y, (byte)1);
                blocks[7].place(blocks[6].x + grillWidths[1], blocks[6].y, (byte)1);

                blocks[8].place(anchors[5].x + 100, floorY - 8 - grillHeights[0], (byte)0);
                blocks[9].place(blocks[8].x + 145, blocks[8].y, (byte)0);
                blocks[10].place(blocks[8].x + 2, blocks[8].y, (byte)1);

                blocks[11].place(anchors[7].x + 435, floorY - 8 - grillHeights[0], (byte)0);
                blocks[12].place(blocks[11].x, blocks[11].y - grillHeights[0], (byte)0);
                blocks[13].place(blocks[11].x + 145, blocks[11].y, (byte)0);
                blocks[14].place(blocks[12].x + 145, blocks[12].y, (byte)0);

                blocks[15].place(blocks[11].x + 2, blocks[11].y, (byte)1);
                blocks[16].place(blocks[12].x, blocks[12].y, (byte)1);

                blockCount2 = 1;
                if (blocks2 == null || (blocks2 != null && blocks2.length < blockCount2))
                {
                    blocks2 = new Block[blockCount2];
                }

                for (int i = 0; i < blockCount2; i++)
                {
                    if (blocks2[i] == null)
                        blocks2[i] = new Block();
                }

                blocks2[0].place(anchors[7].x + 100, floorY - 8 - 266, liftImage);

                blockCount3 = 1;
                if (blocks3 == null || (blocks3 != null && blocks3.length < blockCount3))
                {
                    blocks3 = new Block3[blockCount3];
                }
                for (int i = 0; i < blockCount3; i++)
                {
                    if (blocks3[i] == null)
                        blocks3[i] = new Block3();
                }
                blocks3[0].place(blocks[11].x + 35, blocks[11].y - blockHeight);

                //enemies
                enemyCount = 14;
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }
                enemies[0].place(screenWidth + 50, floorY - 85, (byte)0, (byte)3, 300);
                enemies[1].place(screenWidth + 300, floorY - 85, (byte)0, (byte)2, 300);

                //just above the block (based on block number)
                enemies[2].place(blocks[4].x + 33, blocks[4].y - enemyHeights[0], (byte)0, (byte)3, 118);
                enemies[3].place(blocks[6].x + 290, blocks[6].y - enemyHeights[0], (byte)0, (byte)2, 300);

                enemies[2].mode = 2;

                enemies[4].place(blocks[3].x + 100, floorY - 85, (byte)0, (byte)3, 400);
                enemies[5].place(enemies[4].x + enemies[4].width, floorY - 85, (byte)0, (byte)2, enemies[4].width);

                enemies[6].place(blocks[10].x, blocks[10].y - enemyHeights[0], (byte)0, (byte)3, 120);

                enemies[7].place(blocks[9].x - 80, floorY - 85, (byte)0, (byte)3, 245);
                enemies[8].place(enemies[7].x + enemies[7].width, floorY - 85, (byte)0, (byte)2, enemies[7].width);

                enemies[9].place(anchors[9].x - 110, floorY - 85, (byte)0, (byte)3, 250);
                enemies[10].place(enemies[9].x + enemies[9].width, floorY - 85, (byte)0, (byte)2, enemies[9].width);

                //enemy on the lift
                enemies[11].place(blocks2[0].x, blocks2[0].y - enemyHeights[0], (byte)0, (byte)3, blockW - enemyWidths[0]);
                enemies[11].mode = 2;
                enemies[11].guard = 1;

                enemies[12].place(blocks[15].x + 30, blocks[15].y - enemyHeights[0], (byte)0, (byte)3, 50);
                enemies[12].mode = 2;
                enemies[13].place(blocks[16].x, blocks[16].y - enemyHeights[0], (byte)0, (byte)3, grillWidths[blocks[16].grillIndex] - enemyWidths[0]);
                enemies[13].mode = 2;

                coinCount2 = 1;
                if (coins2 == null || (coins2 != null && coins2.length < coinCount2))
                {
                    coins2 = new Anchor2[coinCount2];
                }
                for (int i = 0; i < coinCount2; i++)
                {
                    if (coins2[i] == null)
                        coins2[i] = new Anchor2();
                }
                //centered on top of the anchor
                coins2[0].setPosition(anchors[6].x + ((boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);

                finished = true;

                frame = 0;

                backdropIndex = 0;


                break;
            case 2:
                freeSlots = 20;

                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3000;
                anchorCount = 17;

                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }
                for (int i = 0; i < 2; i++)
                {
                    anchors[i].setPosition(450, floorY - 8 - boxHeight - i * boxHeight);
                }

                anchors[2].setPosition(450 + boxWidth, floorY - 8 - boxHeight);
                anchors[3].setPosition(anchors[2].x + 370, floorY - 8 - boxHeight);

                for (int i = 0; i < 3; i++)
                {
                    anchors[4 + i].setPosition(anchors[3].x + 110, floorY - 8 - boxHeight - i * boxHeight);
                }

                anchors[7].setPosition(anchors[4].x + 480, floorY - 8 - boxHeight);
                anchors[8].setPosition(anchors[7].x + 120, anchors[4].y - 172);

                for (int i = 0; i < 2; i++)
                {
                    anchors[9 + i].setPosition(anchors[7].x + 200, floorY - 8 - boxHeight - i * boxHeight);
                }

                for (int i = 0; i < 4; i++)
                {
                    anchors[11 + i].setPosition(anchors[9].x + boxWidth, floorY - 8 - boxHeight - i * boxHeight);
                }
                for (int i = 0; i < 2; i++)
                {
                    anchors[15 + i].setPosition(anchors[11].x + boxWidth, floorY - 8 - boxHeight - i * boxHeight);
                }
                //set blocks

                blockCount = 15;
                if (blocks == null || (blocks != null && blocks.length < blockCount))
                {
                    blocks = new Block2[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Block2();
                }

                blocks[0].place(anchors[2].x + 300, floorY - 8 - grillHeights[0], (byte)0);
                blocks[1].place(blocks[0].x, blocks[0].y - grillHeights[0], (byte)0);
                blocks[2].place(blocks[0].x + 145, blocks[0].y, (byte)0);
                blocks[3].place(blocks[2].x, blocks[1].y, (byte)0);

                blocks[4].place(blocks[0].x + 2, blocks[0].y, (byte)1);
                blocks[5].place(blocks[1].x + 2, blocks[1].y, (byte)1);

                blocks[6].place(blocks[2].x + 365, floorY - 8 - grillHeights[0], (byte)0);
                blocks[7].place(blocks[6].x + 2, blocks[6].y, (byte)1);

                blocks[8].place(blocks[7].x + grillWidths[1], blocks[7].y, (byte)1);

                blocks[9].place(blocks[6].x + 315, floorY - 8 - grillHeights[0], (byte)0);

                blocks[10].place(blocks[6].x, blocks[1].y, (byte)0);
                blocks[11].place(blocks[10].x + 2, blocks[10].y, (byte)1);

                blocks[12].place(anchors[15].x + 225, floorY - 8 - grillHeights[0], (byte)0);
                blocks[13].place(blocks[12].x, blocks[12].y - grillHeights[0], (byte)0);
                blocks[14].place(blocks[13].x - grillWidths[1], blocks[13].y, (byte)1);

                blockCount2 = 1;
                if (blocks2 == null || (blocks2 != null && blocks2.length < blockCount2))
                {
                    blocks2 = new Block[blockCount2];
                }

                for (int i = 0; i < blockCount2; i++)
                {
                    if (blocks2[i] == null)
                        blocks2[i] = new Block();
                }
                blocks2[0].place(blocks[12].x + 100, floorY - 8 - 440, liftImage);

                carCount = 1;
                if (bullets == null || (bullets != null && bullets.length < carCount))
                {
                    bullets = new BulletActor[carCount];
                }

                for (int i = 0; i < carCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new BulletActor();
                }

                bullets[0].place(levelLength - 450, floorY - 8 - carHeight + 10, (byte)2);

                blockCount3 = 1;
                if (blocks3 == null || (blocks3 != null && blocks3.length < blockCount3))
                {
                    blocks3 = new Block3[blockCount3];
                }
                for (int i = 0; i < blockCount3; i++)
                {
                    if (blocks3[i] == null)
                        blocks3[i] = new Block3();
                }
                blocks3[0].place(blocks[14].x, blocks[14].y - blockHeight);


                //enemies
                enemyCount = 17;
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }
                enemies[0].place(550, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[2].place(800, floorY - 85, (byte)0, (byte)3, 260);
                enemies[3].place(enemies[2].x + enemies[2].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[4].place(blocks[5].x, blocks[5].y - enemyHeights[0], (byte)0, (byte)3, grillWidths[blocks[5].grillIndex] - enemyWidths[0]);
                enemies[4].mode = 2;

                enemies[5].place(blocks[6].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[6].place(enemies[5].x + enemies[5].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[7].place(anchors[9].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[8].place(enemies[7].x + enemies[7].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[9].place(blocks[12].x + 145, floorY - 85, (byte)0, (byte)3, 240);
                enemies[10].place(enemies[9].x + enemies[9].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[11].place(enemies[9].x + 75, floorY - 85, (byte)0, (byte)2, 100);

                enemies[12].place(blocks[7].x + 30, blocks[7].y - enemyHeights[0], (byte)0, (byte)3, 190);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)0, (byte)2, enemies[12].width);

                enemies[14].place(blocks[11].x - 10, blocks[11].y - enemyHeights[0], (byte)0, (byte)3, 130);
                enemies[14].mode = 2;

                enemies[15].place(blocks[14].x - 10, blocks[14].y - enemyHeights[0], (byte)0, (byte)3, 130);
                enemies[15].mode = 2;

                //enemy on the lift
                enemies[16].place(blocks2[0].x, blocks2[0].y - enemyHeights[0], (byte)0, (byte)3, blockW - enemyWidths[0]);
                enemies[16].mode = 2;
                enemies[16].guard = 1;

                //coins
                coinCount = 2;
                if (coins == null || (coins != null && coins.length < coinCount))
                {
                    coins = new Coin[coinCount];
                }
                for (int i = 0; i < coinCount; i++)
                {
                    if (coins[i] == null)
                        coins[i] = new Coin();
                }
                coins[0].place(blocks[12].x - 70, floorY - jeepHeight + 7);
                coins[1].place(bullets[0].x - 50, floorY - jeepHeight + 7);

                coinCount2 = 3;
                if (coins2 == null || (coins2 != null && coins2.length < coinCount2))
                {
                    coins2 = new Anchor2[coinCount2];
                }
                for (int i = 0; i < coinCount2; i++)
                {
                    if (coins2[i] == null)
                        coins2[i] = new Anchor2();
                }

                coins2[0].setPosition(anchors[1].x + ((boxWidth - coinWidth) >> 1), anchors[1].y - coinHeight);
                coins2[1].setPosition(anchors[6].x + ((boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);
                coins2[2].setPosition(anchors[8].x + ((boxWidth - coinWidth) >> 1), anchors[8].y - coinHeight);

                //boss
                bossCount = 1;
                if (bosses == null || (bosses != null && bosses.length < bossCount))
                {
                    bosses = new Boss[bossCount];
                }
                for (int i = 0; i < bossCount; i++)
                {
                    if (bosses[i] == null)
                        bosses[i] = new Boss();
                }

                bosses[0].place(anchors[6].x + 100, 336);

                bulletCount = 2;
                if (bullets2 == null || (bullets2 != null && bullets2.length < bulletCount))
                {
                    bullets2 = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets2[i] == null)
                        bullets2[i] = new Bullet();
                }

                bullets2[0].place(blocks[4].x + 65, blocks[4].y - bulletHeight, 1);
                bullets2[1].place(anchors[16].x + ((boxWidth - bulletWidth) >> 1), anchors[16].y - bulletHeight, 1);

                break;
            case 3:
                freeSlots = 25;

                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3000;

                anchorCount = 25;
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }

                anchors[0].setPosition(220, floorY - 8 - boxHeight);
                anchors[1].setPosition(anchors[0].x, anchors[0].y - boxHeight);
                anchors[2].setPosition(anchors[1].x + boxWidth, anchors[0].y);
                anchors[3].setPosition(anchors[2].x + 130, anchors[2].y - 171);
                anchors[4].setPosition(anchors[3].x + 178, anchors[3].y);

                anchors[5].setPosition(anchors[2].x + 435, anchors[0].y);
                anchors[6].setPosition(anchors[5].x + 213, anchors[0].y);
                anchors[7].setPosition(anchors[6].x, anchors[6].y - 171);
                anchors[8].setPosition(anchors[6].x + 538, anchors[0].y);
                anchors[9].setPosition(anchors[8].x, anchors[8].y - 171);
                for (int i = 0; i < 3; i++)
                {
                    anchors[10 + i].setPosition(anchors[9].x + 160, anchors[0].y - i * boxHeight);
                }
                anchors[13].setPosition(anchors[10].x + 153, anchors[0].y);
                anchors[14].setPosition(anchors[13].x + 60, anchors[13].y - 171);

                for (int i = 0; i < 4; i++)
                {
                    anchors[15 + i].setPosition(anchors[14].x + 488, anchors[0].y - i * boxHeight);
                }

                for (int i = 0; i < 3; i++)
                {
                    anchors[19 + i].setPosition(anchors[15].x + boxWidth, anchors[0].y - i * boxHeight);
                }
                for (int i = 0; i < 2; i++)
                {
                    anchors[22 + i].setPosition(anchors[19].x + boxWidth, anchors[0].y - i * boxHeight);
                }
                anchors[24].setPosition(anchors[22].x + boxWidth, anchors[0].y);

                //set blocks

                blockCount = 32;
                if (blocks == null || (blocks != null && blocks.length < blockCount))
                {
                    blocks = new Block2[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Block2();
                }

                blocks[0].place(anchors[0].x + 255, floorY - 8 - grillHeights[0], (byte)0);

                blocks[1].place(blocks[0].x - grillWidths[1], blocks[0].y, (byte)1);
                blocks[2].place(blocks[1].x - 2, blocks[1].y - grillHeights[0], (byte)0);
                blocks[3].place(blocks[2].x, blocks[2].y, (byte)1);

                blocks[4].place(blocks[0].x + 130, floorY - 8 - grillHeights[0], (byte)0);
                blocks[5].place(blocks[4].x + grillWidths[0], blocks[4].y, (byte)1);

                blocks[6].place(blocks[5].x + grillWidths[1] - grillWidths[0], blocks[5].y - grillHeights[0], (byte)0);
                blocks[7].place(blocks[6].x - grillWidths[1] + grillWidths[0], blocks[6].y, (byte)1);

                blocks[8].place(anchors[5].x + 180, floorY - 8 - grillHeights[0], (byte)0);
                blocks[9].place(blocks[8].x + 2, blocks[8].y, (byte)1);
                blocks[10].place(blocks[8].x, blocks[9].y - grillHeights[0], (byte)0);
                blocks[11].place(blocks[10].x + 2, blocks[10].y, (byte)1);

                blocks[12].place(blocks[8].x + 400, floorY - 8 - grillHeights[0], (byte)0);
                blocks[13].place(blocks[12].x - grillWidths[1] + grillWidths[0], blocks[12].y, (byte)1);
                blocks[14].place(blocks[12].x, blocks[13].y - grillHeights[0], (byte)0);
                blocks[15].place(blocks[14].x - grillWidths[1] + grillWidths[0], blocks[14].y, (byte)1);

                blocks[16].place(blocks[12].x + 250, floorY - 8 - grillHeights[0], (byte)0);
                blocks[17].place(blocks[16].x - grillWidths[1] + grillWidths[0], blocks[16].y, (byte)1);
                blocks[18].place(blocks[16].x, blocks[17].y - grillHeights[0], (byte)0);
                blocks[19].place(blocks[18].x - grillWidths[1] + grillWidths[0], blocks[18].y, (byte)1);

                blocks[20].place(blocks[16].x + 200, floorY - 8 - grillHeights[0], (byte)0);
                blocks[21].place(blocks[20].x, blocks[20].y - grillHeights[0], (byte)0);
                blocks[22].place(blocks[20].x + grillWidths[1], blocks[20].y, (byte)0);
                blocks[23].place(blocks[22].x, blocks[22].y - grillHeights[0], (byte)0);
                blocks[24].place(blocks[20].x + 2, blocks[20].y, (byte)1);
                blocks[25].place(blocks[23].x + grillWidths[0], blocks[23].y, (byte)1);

                blocks[26].place(blocks[25].x + grillWidths[1], floorY - 8 - grillHeights[0], (byte)0);
                blocks[27].place(blocks[26].x + 2, blocks[26].y, (byte)1);
                blocks[28].place(blocks[26].x, blocks[27].y - grillHeights[0], (byte)0);

                blocks[29].place(blocks[26].x + grillWidths[1], blocks[26].y, (byte)0);
                blocks[30].place(blocks[29].x, blocks[29].y - grillHeights[0], (byte)0);
                blocks[31].place(blocks[28].x + grillWidths[0], blocks[28].y, (byte)1);

                blockCount2 = 1;
                if (blocks2 == null || (blocks2 != null && blocks2.length < blockCount2))
                {
                    blocks2 = new Block[blockCount2];
                }

                for (int i = 0; i < blockCount2; i++)
                {
                    if (blocks2[i] == null)
                        blocks2[i] = new Block();
                }
                blocks2[0].place(blocks[30].x + 80, blocks[30].y - 95, liftImage);

                carCount = 1;
                if (bullets == null || (bullets != null && bullets.length < carCount))
                {
                    bullets = new BulletActor[carCount];
                }

                for (int i = 0; i < carCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new BulletActor();
                }
                bullets[0].place(blocks2[0].x + 325, floorY - 8 - carHeight + 10, (byte)2);

                coinCount = 2;
                if (coins == null || (coins != null && coins.length < coinCount))
                {
                    coins = new Coin[coinCount];
                }
                for (int i = 0; i < coinCount; i++)
                {
                    if (coins[i] == null)
                        coins[i] = new Coin();
                }

                coins[0].place(blocks[17].x, floorY - jeepHeight + 7);
                coins[1].place(blocks[30].x + 80, floorY - jeepHeight + 7);

                //boss
                bossCount = 1;
                if (bosses == null || (bosses != null && bosses.length < bossCount))
                {
                    bosses = new Boss[bossCount];
                }
                for (int i = 0; i < bossCount; i++)
                {
                    if (bosses[i] == null)
                        bosses[i] = new Boss();
                }

                bosses[0].place(blocks[11].x + 70, blocks[11].y - 210);


                //anchor coins
                coinCount2 = 6;
                if (coins2 == null || (coins2 != null && coins2.length < coinCount2))
                {
                    coins2 = new Anchor2[coinCount2];
                }
                for (int i = 0; i < coinCount2; i++)
                {
                    if (coins2[i] == null)
                        coins2[i] = new Anchor2();
                }

                coins2[0].setPosition(anchors[3].x + ((boxWidth - coinWidth) >> 1), anchors[3].y - coinHeight);
                coins2[1].setPosition(anchors[4].x + ((boxWidth - coinWidth) >> 1), anchors[4].y - coinHeight);
                coins2[2].setPosition(anchors[7].x + ((boxWidth - coinWidth) >> 1), anchors[7].y - coinHeight);
                coins2[3].setPosition(anchors[9].x + ((boxWidth - coinWidth) >> 1), anchors[9].y - coinHeight);
                coins2[4].setPosition(anchors[14].x + ((boxWidth - coinWidth) >> 1), anchors[14].y - coinHeight);
                coins2[5].setPosition(anchors[18].x + ((boxWidth - coinWidth) >> 1), anchors[18].y - coinHeight);

                //bullets2
                bulletCount = 4;
                if (bullets2 == null || (bullets2 != null && bullets2.length < bulletCount))
                {
                    bullets2 = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets2[i] == null)
                        bullets2[i] = new Bullet();
                }
                bullets2[0].place(anchors[12].x + ((boxWidth - bulletWidth) >> 1), anchors[12].y - bulletHeight, 1);
                bullets2[1].place(blocks[15].x + ((grillWidths[1] - bulletWidth) >> 1), blocks[15].y - bulletHeight, 2);
                bullets2[2].place(blocks[7].x + ((grillWidths[1] - bulletWidth) >> 1), blocks[7].y - bulletHeight, 3);
                bullets2[3].place(blocks[31].x + ((grillWidths[1] - bulletWidth) >> 1), blocks[31].y - bulletHeight, 2);

                //enemies
                enemyCount = 38;
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }

                enemies[0].place(325, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[2].place(enemies[1].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[3].place(enemies[2].x + enemies[2].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[4].place(enemies[3].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[5].place(enemies[4].x + enemies[4].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[6].place(enemies[5].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[7].place(enemies[6].x + enemies[6].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[8].place(anchors[13].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[9].place(enemies[8].x + enemies[8].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[10].place(enemies[9].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[11].place(enemies[10].x + enemies[10].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[12].place(anchors[24].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[13].place(enemies[12].x + enemies[12].width, floorY - 85, (byte)0, (byte)2, 260);

                //pairs of enemies on the blocks
                enemies[14].place(blocks[3].x, blocks[3].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[15].place(enemies[14].x + enemies[14].width, enemies[14].y, (byte)2, (byte)2, enemies[14].width);

                enemies[16].place(blocks[7].x, blocks[7].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[17].place(enemies[16].x + enemies[16].width, enemies[16].y, (byte)2, (byte)2, enemies[16].width);

                enemies[18].place(blocks[11].x, blocks[11].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[19].place(enemies[18].x + enemies[18].width, enemies[18].y, (byte)2, (byte)2, enemies[18].width);

                enemies[20].place(blocks[13].x, blocks[13].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[21].place(enemies[20].x + enemies[20].width, enemies[20].y, (byte)2, (byte)2, enemies[20].width);

                enemies[22].place(blocks[15].x, blocks[15].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[23].place(enemies[22].x + enemies[22].width, enemies[22].y, (byte)2, (byte)2, enemies[22].width);

                enemies[24].place(blocks[17].x, blocks[17].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[25].place(enemies[24].x + enemies[24].width, enemies[24].y, (byte)2, (byte)2, enemies[24].width);

                enemies[26].place(blocks[19].x, blocks[19].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[27].place(enemies[26].x + enemies[26].width, enemies[26].y, (byte)2, (byte)2, enemies[26].width);

                enemies[28].place(blocks[24].x, blocks[24].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[29].place(enemies[28].x + enemies[28].width, enemies[28].y, (byte)2, (byte)2, enemies[28].width);

                enemies[30].place(blocks[25].x, blocks[25].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[31].place(enemies[30].x + enemies[30].width, enemies[30].y, (byte)2, (byte)2, enemies[30].width);

                enemies[32].place(blocks[27].x, blocks[27].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[33].place(enemies[32].x + enemies[32].width, enemies[32].y, (byte)2, (byte)2, enemies[32].width);

                enemies[34].place(blocks[31].x, blocks[31].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[35].place(enemies[34].x + enemies[34].width, enemies[34].y, (byte)2, (byte)2, enemies[34].width);

                //enemies on both ends of the lift
                enemies[36].place(blocks2[0].x, blocks2[0].y - enemyHeights[2], (byte)2, (byte)3, blockW - enemyWidths[0]);
                enemies[36].mode = 2;
                enemies[36].guard = 1;
                enemies[37].place(blocks2[0].x + (blockW - enemyWidths[2]), blocks2[0].y - enemyHeights[0], (byte)2, (byte)2, blockW - enemyWidths[0]);
                enemies[37].mode = 2;
                enemies[37].guard = 1;

                blockCount3 = 4;
                if (blocks3 == null || (blocks3 != null && blocks3.length < blockCount3))
                {
                    blocks3 = new Block3[blockCount3];
                }
                for (int i = 0; i < blockCount3; i++)
                {
                    if (blocks3[i] == null)
                        blocks3[i] = new Block3();
                }
                blocks3[0].place(blocks2[0].x + ((blockW - blockWidth) >> 1), blocks2[0].y - blockHeight);
                blocks3[1].place(blocks[24].x + 30, blocks[24].y - blockHeight);
                blocks3[2].place(anchors[5].x + boxWidth + 10, floorY - 8 - blockHeight);
                blocks3[3].place(blocks[13].x + 20, floorY - 8 - blockHeight);

                finished = true;

                frame = 0;

                backdropIndex = 1;


                break;

            case 4:
                freeSlots = 30;

                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3580;


                anchorCount = 19;
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }

                anchors[0].setPosition(350, floorY - 8 - boxHeight);

                anchors[1].setPosition(anchors[0].x + 213, floorY - 8 - boxHeight);
                for (int i = 0; i < 2; i++)
                {
                    anchors[2 + i].setPosition(anchors[1].x + boxWidth, anchors[1].y - i * boxHeight);
                }

                for (int i = 0; i < 3; i++)
                {
                    anchors[4 + i].setPosition(anchors[2].x + boxWidth, anchors[2].y - i * boxHeight);
                }

                for (int i = 0; i < 3; i++)
                {
                    anchors[7 + i].setPosition(anchors[4].x + boxWidth, anchors[4].y - i * boxHeight);
                }
                for (int i = 0; i < 2; i++)
                {
                    anchors[10 + i].setPosition(anchors[7].x + boxWidth, anchors[7].y - i * boxHeight);
                }
                anchors[12].setPosition(anchors[10].x + boxWidth, anchors[10].y);

                anchors[13].setPosition(anchors[12].x + 873 + boxWidth, floorY - 8 - boxHeight);

                anchors[14].setPosition(anchors[13].x - 59, anchors[13].y - 172);
                anchors[15].setPosition(anchors[13].x, anchors[14].y - 172);

                anchors[16].setPosition(anchors[13].x + 752, floorY - 8 - boxHeight);
                anchors[17].setPosition(anchors[16].x + 64, anchors[16].y - 172);
                anchors[18].setPosition(anchors[16].x + 480, floorY - 8 - boxHeight);


                //blocks
                blockCount = 23;
                if (blocks == null || (blocks != null && blocks.length < blockCount))
                {
                    blocks = new Block2[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Block2();
                }

                blocks[0].place(anchors[0].x + boxWidth + 50, floorY - 8 - grillHeights[0], (byte)0);
                blocks[1].place(blocks[0].x, blocks[0].y - grillHeights[0], (byte)0);
                blocks[2].place(blocks[1].x, blocks[1].y, (byte)1);

                blocks[3].place(anchors[12].x + boxWidth + 50, floorY - 8 - grillHeights[0], (byte)0);
                blocks[4].place(blocks[3].x, blocks[3].y - grillHeights[0], (byte)0);
                blocks[5].place(blocks[4].x - grillWidths[1], blocks[4].y, (byte)1);

                blocks[6].place(blocks[3].x + 730, blocks[3].y, (byte)0);
                blocks[7].place(blocks[6].x + 2, blocks[6].y, (byte)1);
                blocks[8].place(blocks[6].x, blocks[6].y - grillHeights[0], (byte)0);
                blocks[9].place(blocks[8].x + 2, blocks[8].y, (byte)1);
                blocks[10].place(blocks[8].x, blocks[8].y - grillHeights[0], (byte)0);
                blocks[11].place(blocks[10].x + 2, blocks[10].y, (byte)1);

                blocks[12].place(blocks[11].x + 440, floorY - 8 - grillHeights[0], (byte)0);
                blocks[13].place(blocks[12].x - grillWidths[1], blocks[12].y, (byte)1);

                blocks[14].place(blocks[12].x + 340, floorY - 8 - grillHeights[0], (byte)0);
                blocks[15].place(blocks[14].x - grillWidths[1], blocks[14].y, (byte)1);
                blocks[16].place(blocks[14].x + grillWidths[0], blocks[14].y, (byte)1);

                blocks[17].place(blocks[14].x + 340, floorY - 8 - grillHeights[0], (byte)0);
                blocks[18].place(blocks[17].x, blocks[17].y - grillHeights[0], (byte)0);
                blocks[19].place(blocks[18].x - grillWidths[1], blocks[18].y, (byte)1);

                blocks[20].place(blocks[17].x + grillWidths[0], blocks[17].y, (byte)0);
                blocks[21].place(blocks[20].x, blocks[20].y - grillHeights[0], (byte)0);
                blocks[22].place(blocks[21].x + grillWidths[0], blocks[21].y, (byte)1);


                carCount = 1;
                if (bullets == null || (bullets != null && bullets.length < carCount))
                {
                    bullets = new BulletActor[carCount];
                }

                for (int i = 0; i < carCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new BulletActor();
                }
                bullets[0].place(blocks[3].x + 100, floorY - 8 - carHeight + 10, (byte)3);


                blockCount2 = 1;
                if (blocks2 == null || (blocks2 != null && blocks2.length < blockCount2))
                {
                    blocks2 = new Block[blockCount2];
                }
                for (int i = 0; i < blockCount2; i++)
                {
                    if (blocks2[i] == null)
                        blocks2[i] = new Block();
                }
                blocks2[0].place(bullets[0].x + carWidth + 80, bullets[0].y + 27, liftImage);

                //boss
                bossCount = 1;
                if (bosses == null || (bosses != null && bosses.length < bossCount))
                {
                    bosses = new Boss[bossCount];
                }
                for (int i = 0; i < bossCount; i++)
                {
                    if (bosses[i] == null)
                        bosses[i] = new Boss();
                }
                bosses[0].place(blocks2[0].x - 60, blocks2[0].y + blockH + 10);

                //coins
                coinCount = 1;
                if (coins == null || (coins != null && coins.length < coinCount))
                {
                    coins = new Coin[coinCount];
                }
                for (int i = 0; i < coinCount; i++)
                {
                    if (coins[i] == null)
                        coins[i] = new Coin();
                }
                coins[0].place(blocks[15].x, floorY - jeepHeight + 7);

                if (bgImages == null)
                {
                    bgImages = new Image[4];
                    try
                    {
                        for (int i = 0; i < bgImages.length; i++)
                        {
                            bgImages[i] = Image.createImage("/res/objects/shed" + i + ".png");
                        }
                        mineWidth = bgImages[3].getWidth();
                        mineHeight = bgImages[3].getHeight();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                //crates
                crateCount = 1;
                if (crates == null || (crates != null && crates.length < crateCount))
                {
                    crates = new Crate[crateCount];
                }

                for (int i = 0; i < crateCount; i++)
                {
                    if (crates[i] == null)
                        crates[i] = new Crate();
                }

                crates[0].place(blocks[22].x + 305, floorY - 410 + 25, bgImages[0].getWidth() * 5); 
                
                enemyCount = 36;
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }

                enemies[0].place(325, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[2].place(enemies[1].x + 150, floorY - 85, (byte)0, (byte)3, 250);
                enemies[3].place(enemies[2].x + enemies[2].width, floorY - 85, (byte)2, (byte)2, 250);

                enemies[4].place(enemies[2].x + 180, floorY - 85, (byte)0, (byte)3, 150);
                enemies[5].place(enemies[4].x + enemies[4].width, floorY - 85, (byte)0, (byte)2, 150);

                enemies[6].place(enemies[4].x + 280, floorY - 85, (byte)2, (byte)3, 500);
                enemies[7].place(enemies[6].x, floorY - 85, (byte)0, (byte)3, 500);
                enemies[7].mode = 2;

                enemies[8].place(enemies[6].x + 200, floorY - 85, (byte)0, (byte)2, 460);
                enemies[9].place(enemies[8].x + enemies[8].width, floorY - 85, (byte)0, (byte)3, 460);

                enemies[10].place(blocks[2].x, blocks[2].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[11].place(enemies[10].x + enemies[10].width, enemies[10].y, (byte)2, (byte)2, enemies[10].width);

                enemies[12].place(blocks[5].x, blocks[5].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)2, (byte)2, enemies[12].width);

                enemies[14].place(enemies[12].x + 150, floorY - 85, (byte)0, (byte)2, 360);
                enemies[15].place(enemies[14].x + enemies[14].width, floorY - 85, (byte)2, (byte)3, 360);

                //enemies on both ends of the lift
                enemies[16].place(blocks2[0].x, blocks2[0].y - enemyHeights[2], (byte)2, (byte)3, blockW - enemyWidths[0]);
                enemies[16].mode = 2;
                enemies[16].guard = 1;
                enemies[17].place(blocks2[0].x + (blockW - enemyWidths[2]), blocks2[0].y - enemyHeights[0], (byte)2, (byte)2, blockW - enemyWidths[0]);
                enemies[17].mode = 2;
                enemies[17].guard = 1;

                enemies[18].place(blocks[11].x, blocks[11].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[19].place(enemies[18].x + enemies[18].width, enemies[18].y, (byte)2, (byte)2, enemies[18].width);

                enemies[20].place(blocks[13].x, blocks[13].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[21].place(enemies[20].x + enemies[20].width, enemies[20].y, (byte)2, (byte)2, enemies[20].width);

                enemies[22].place(blocks[15].x, blocks[15].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[23].place(enemies[22].x + enemies[22].width, enemies[22].y, (byte)2, (byte)2, enemies[22].width);

                enemies[24].place(blocks[16].x, blocks[16].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[25].place(enemies[24].x + enemies[24].width, enemies[24].y, (byte)2, (byte)2, enemies[24].width);

                enemies[26].place(anchors[13].x + 180, floorY - 85, (byte)0, (byte)3, 150);
                enemies[27].place(enemies[26].x + enemies[26].width, floorY - 85, (byte)2, (byte)2, 150);

                enemies[28].place(enemies[26].x + 100, floorY - 85, (byte)0, (byte)3, 150);
                enemies[29].place(enemies[28].x + enemies[28].width, floorY - 85, (byte)2, (byte)2, 150);

                enemies[30].place(blocks[19].x, blocks[19].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[31].place(enemies[30].x + enemies[30].width, enemies[30].y, (byte)2, (byte)2, enemies[30].width);

                enemies[32].place(blocks[22].x, blocks[22].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[33].place(enemies[32].x + enemies[32].width, enemies[32].y, (byte)2, (byte)2, enemies[32].width);

                enemies[34].place(anchors[18].x - 100, floorY - 85, (byte)0, (byte)3, 150);
                enemies[35].place(enemies[34].x + enemies[34].width, floorY - 85, (byte)2, (byte)2, 150);

                coinCount2 = 3;
                if (coins2 == null || (coins2 != null && coins2.length < coinCount2))
                {
                    coins2 = new Anchor2[coinCount2];
                }
                for (int i = 0; i < coinCount2; i++)
                {
                    if (coins2[i] == null)
                        coins2[i] = new Anchor2();
                }
                //centered over two anchors side by side
                coins2[0].setPosition(anchors[6].x + ((boxWidth + boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);
                coins2[1].setPosition(anchors[15].x + ((boxWidth - coinWidth) >> 1), anchors[15].y - coinHeight);
                coins2[2].setPosition(blocks[15].x, blocks[15].y - coinHeight);

                blockCount3 = 4;
                if (blocks3 == null || (blocks3 != null && blocks3.length < blockCount3))
                {
                    blocks3 = new Block3[blockCount3];
                }
                for (int i = 0; i < blockCount3; i++)
                {
                    if (blocks3[i] == null)
                        blocks3[i] = new Block3();
                }
                blocks3[0].place(blocks[2].x + 60, blocks[2].y - blockHeight);
                blocks3[1].place(blocks[5].x + 60, blocks[5].y - blockHeight);
                blocks3[2].place(blocks[3].x + 40, floorY - blockHeight);
                blocks3[3].place(blocks[14].x - 10, blocks[14].y - blockHeight);

                bulletCount = 5;
                if (bullets2 == null || (bullets2 != null && bullets2.length < bulletCount))
                {
                    bullets2 = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets2[i] == null)
                        bullets2[i] = new Bullet();
                }

                bullets2[0].place(anchors[3].x + ((boxWidth - bulletWidth) >> 1), anchors[3].y - bulletHeight, 1);
                bullets2[1].place(anchors[11].x + ((boxWidth - bulletWidth) >> 1), anchors[11].y - bulletHeight, 2);
                bullets2[2].place(anchors[16].x + ((boxWidth - bulletWidth) >> 1), anchors[16].y - bulletHeight, 3);
                bullets2[3].place(anchors[17].x + ((boxWidth - bulletWidth) >> 1), anchors[17].y - bulletHeight, 2);
                bullets2[4].place(anchors[14].x + ((boxWidth - bulletWidth) >> 1), anchors[14].y - bulletHeight, 1);

                barrelCount = 1;
                if (barrels == null || (barrels != null && barrels.length < barrelCount))
                {
                    barrels = new Zone[barrelCount];
                }
                for (int i = 0; i < barrelCount; i++)
                {
                    if (barrels[i] == null)
                        barrels[i] = new Zone();
                }
                barrels[0].setPosition(crates[0].x - 70, floorY - barrelYOffset);



                break;

            case 5:
                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth2 = background.getWidth();
                        cityOffsetY = background.getHeight();
                    }
                    catch (Exception e)
                    {
                    }
                }

                freeSlots = 35;

                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3340;

                //set anchors
                anchorCount = 31;
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }

                anchors[0].setPosition(350, floorY - 8 - boxHeight);
                anchors[1].setPosition(anchors[0].x + boxWidth, anchors[0].y);
                anchors[2].setPosition(anchors[1].x, anchors[1].y - boxHeight);

                anchors[3].setPosition(anchors[1].x + boxWidth, anchors[0].y);
                anchors[4].setPosition(anchors[3].x, anchors[3].y - boxHeight);

                anchors[5].setPosition(anchors[3].x + boxWidth, anchors[0].y);
                anchors[6].setPosition(anchors[3].x + 150, anchors[3].y - 209);

                anchors[7].setPosition(anchors[6].x + 385, anchors[0].y);
                anchors[8].setPosition(anchors[7].x + boxWidth, anchors[0].y);
                anchors[9].setPosition(anchors[8].x, anchors[8].y - boxHeight);

                anchors[10].setPosition(anchors[9].x + 310, anchors[9].y - 130);

                anchors[11].setPosition(anchors[10].x + boxWidth, anchors[10].y);

                anchors[12].setPosition(anchors[11].x + boxWidth, anchors[0].y);
                anchors[13].setPosition(anchors[12].x, anchors[12].y - boxHeight);

                anchors[14].setPosition(anchors[13].x + boxWidth, anchors[0].y);
                anchors[15].setPosition(anchors[14].x + boxWidth, anchors[0].y);

                anchors[16].setPosition(anchors[15].x + boxWidth, anchors[0].y);
                anchors[17].setPosition(anchors[16].x, anchors[16].y - boxHeight);

                anchors[18].setPosition(anchors[17].x + 300, anchors[0].y);
                anchors[19].setPosition(anchors[18].x + boxWidth, anchors[18].y - boxHeight);

                anchors[20].setPosition(anchors[19].x + boxWidth, anchors[0].y);
                anchors[21].setPosition(anchors[20].x + boxWidth, anchors[0].y);
                anchors[22].setPosition(anchors[21].x + boxWidth, anchors[0].y - boxHeight);
                anchors[23].setPosition(anchors[22].x + boxWidth, anchors[0].y);

                anchors[24].setPosition(anchors[23].x + 300, anchors[0].y);
                anchors[25].setPosition(anchors[24].x + boxWidth, anchors[24].y - boxHeight);
                anchors[26].setPosition(anchors[25].x + boxWidth, anchors[0].y);
                anchors[27].setPosition(anchors[26].x + boxWidth, anchors[0].y);
                anchors[28].setPosition(anchors[27].x + boxWidth, anchors[0].y - boxHeight);
                anchors[29].setPosition(anchors[28].x + boxWidth, anchors[0].y);

                anchors[30].setPosition(levelLength - 630, anchors[6].y);

                cloudCount = 6;
                if (clouds == null || (clouds != null && clouds.length < cloudCount))
                {
                    clouds = new Point[cloudCount];
                }

                for (int i = 0; i < cloudCount; i++)
                {
                    if (clouds[i] == null)
                        clouds[i] = new Point();
                }

                clouds[0].setPosition(anchors[4].x, anchors[4].y - 50);

                clouds[1].setPosition(anchors[9].x + 150, clouds[0].y);
                clouds[2].setPosition(clouds[1].x + mineWidth + 80, clouds[0].y);
                clouds[3].setPosition(clouds[2].x + mineWidth + 100, clouds[0].y);
                clouds[4].setPosition(clouds[3].x + mineWidth + 120, clouds[0].y);
                clouds[5].setPosition(clouds[4].x + mineWidth + 120, clouds[0].y);

                crateCount = 5;

                if (crates == null || (crates != null && crates.length < crateCount))
                {
                    crates = new Crate[crateCount];
                }

                for (int i = 0; i < crateCount; i++)
                {
                    if (crates[i] == null)
                        crates[i] = new Crate();
                }

                crates[0].place(anchors[0].x, floorY + 25 - 410, bgImages[0].getWidth() * 5);
                crates[1].place(crates[0].x + 350, crates[0].y, bgImages[0].getWidth() * 10);
                crates[2].place(crates[1].x + 770, crates[0].y, bgImages[0].getWidth() * 10);
                crates[3].place(crates[2].x + crates[2].width + 175, crates[0].y, bgImages[0].getWidth() * 10);
                crates[4].place(crates[3].x + crates[3].width - 20, crates[0].y, bgImages[0].getWidth() * 10);

                bossCount = 2;
                if (bosses == null || (bosses != null && bosses.length < bossCount))
                {
                    bosses = new Boss[bossCount];
                }
                for (int i = 0; i < bossCount; i++)
                {
                    if (bosses[i] == null)
                        bosses[i] = new Boss();
                }

                bosses[0].place(clouds[1].x - 35, clouds[1].y - 375);
                bosses[1].place(clouds[2].x + 295, bosses[0].y);

                barrelCount = 1;
                if (barrels == null || (barrels != null && barrels.length < barrelCount))
                {
                    barrels = new Zone[barrelCount];
                }
                for (int i = 0; i < barrelCount; i++)
                {
                    if (barrels[i] == null)
                        barrels[i] = new Zone();
                }

                barrels[0].setPosition(levelLength - 600, floorY - barrelYOffset);

                //18 ground enemies plus a pair on every cloud and every crate
                enemyCount = (byte)(18 + (cloudCount << 1) + (crateCount << 1));
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }

                enemies[0].place(325, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[2].place(enemies[1].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[3].place(enemies[2].x + enemies[2].width, enemies[2].y, (byte)0, (byte)2, 260);

                enemies[4].place(enemies[3].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[5].place(enemies[4].x + enemies[4].width, enemies[4].y, (byte)0, (byte)2, 260);

                enemies[6].place(enemies[5].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[7].place(enemies[6].x + enemies[6].width, enemies[6].y, (byte)0, (byte)2, 260);

                enemies[8].place(enemies[7].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[9].place(enemies[8].x + enemies[8].width, enemies[8].y, (byte)0, (byte)2, 260);

                enemies[10].place(enemies[9].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[11].place(enemies[10].x + enemies[10].width, enemies[10].y, (byte)0, (byte)2, 260);

                enemies[12].place(enemies[11].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)0, (byte)2, 260);

                enemies[14].place(enemies[13].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[15].place(enemies[14].x + enemies[14].width, enemies[14].y, (byte)0, (byte)2, 260);

                enemies[16].place(enemies[15].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[17].place(enemies[16].x + enemies[16].width, enemies[16].y, (byte)0, (byte)2, 260);

                for (int i = 0; i < cloudCount; i++)
                {
                    enemies[18 + (i << 1)].place(clouds[i].x, clouds[i].y - enemyHeights[0], (byte)2, (byte)3, 260);
                    enemies[19 + (i << 1)].place(enemies[18 + (i << 1)].x + enemies[18 + (i << 1)].width, enemies[18 + (i << 1)].y, (byte)2, (byte)2, enemies[i + 18].width);
                }

                for (int i = 0; i < crateCount; i++)
                {
                    enemies[18 + (cloudCount << 1) + (i << 1)].place(crates[i].x, crates[i].y - enemyHeights[0], (byte)2, (byte)3, crates[i].width);
                    enemies[19 + (cloudCount << 1) + (i << 1)].place(enemies[18 + (cloudCount << 1) + (i << 1)].x + enemies[18 + (cloudCount << 1) + (i << 1)].width, enemies[18 + (cloudCount << 1) + (i << 1)].y, (byte)2, (byte)2, enemies[18 + (cloudCount << 1) + (i << 1)].width);
                }

                bulletCount = 3;
                if (bullets2 == null || (bullets2 != null && bullets2.length < bulletCount))
                {
                    bullets2 = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets2[i] == null)
                        bullets2[i] = new Bullet();
                }
                //bullets2 centered on crates 0, 2 and 4
                bullets2[0].place(crates[0].x + ((crates[0].width - bulletWidth) >> 1), crates[0].y - bulletHeight, 1);
                bullets2[1].place(crates[2].x + ((crates[2].width - bulletWidth) >> 1), crates[2].y - bulletHeight, 2);
                bullets2[2].place(crates[4].x + ((crates[4].width - bulletWidth) >> 1), crates[4].y - bulletHeight, 3);

                coinCount2 = 3;
                if (coins2 == null || (coins2 != null && coins2.length < coinCount2))
                {
                    coins2 = new Anchor2[coinCount2];
                }

                for (int i = 0; i < coinCount2; i++)
                {
                    if (coins2[i] == null)
                        coins2[i] = new Anchor2();
                }

                coins2[0].setPosition(anchors[6].x + ((boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);
                coins2[1].setPosition(anchors[11].x + ((boxWidth - coinWidth) >> 1), anchors[11].y - coinHeight);
                coins2[2].setPosition(anchors[30].x + ((boxWidth - coinWidth) >> 1), anchors[30].y - coinHeight);

                finished = true;

                frame = 0;

                backdropIndex = 3;

                break;

            case 6:
                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth2 = background.getWidth();
                        cityOffsetY = background.getHeight();
                    }
                    catch (Exception e)
                    {
                    }
                }

                if (pipeImages == null)
                {
                    pipeImages = new Image[8][3];

                    for (int i = 0; i < pipeImages.length; i++)
                    {
                        for (int j = 0; j < pipeImages[i].length; j++)
                        {
                            try
                            {
                                pipeImages[i][j] = Image.createImage("/res/objects/pipe" + i + "/" + j + ".png");
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                freeSlots = 35;

                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3000;

                cloudCount = 2;
                if (clouds == null || (clouds != null && clouds.length < cloudCount))
                {
                    clouds = new Point[cloudCount];
                }

                for (int i = 0; i < cloudCount; i++)
                {
                    if (clouds[i] == null)
                        clouds[i] = new Point();
                }

                //placed from the anchors still set by the previous level
                clouds[0].setPosition(anchors[4].x, anchors[4].y - 50);

                clouds[1].setPosition(clouds[0].x + 820, clouds[0].y);

                bridgeCount = 3;
                if (movers == null || (movers != null && movers.length < bridgeCount))
                {
                    movers = new Mover[bridgeCount];
                }

                for (int i = 0; i < bridgeCount; i++)
                {
                    if (movers[i] == null)
                        movers[i] = new Mover();
                }

                movers[0].place(901, designHeightTimes2Point5 - 314, (byte)0);
                movers[1].place(movers[0].x + 1140, movers[0].y - 26, (byte)1);
                movers[2].place(levelLength - 500, movers[0].y, (byte)2);

                anchorCount = 10;
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }

                anchors[0].setPosition(350, floorY - 8 - boxHeight);
                anchors[1].setPosition(anchors[0].x + boxWidth, anchors[0].y);
                anchors[2].setPosition(anchors[1].x, anchors[1].y - boxHeight);

                //anchors at the right edge of the clouds
                anchors[3].setPosition(clouds[0].x + mineWidth - boxWidth - 8, clouds[0].y - boxHeight);
                anchors[4].setPosition(clouds[1].x + mineWidth - boxWidth - 8, clouds[1].y - boxHeight);

                //anchors standing on the second mover
                anchors[5].setPosition(movers[1].x + 130, movers[1].y - boxHeight + 7);
                anchors[6].setPosition(movers[1].x + (movers[1].width - boxWidth) - 60, anchors[5].y);

                anchors[7].setPosition(movers[2].x - boxWidth - 10, anchors[0].y);
                anchors[8].setPosition(anchors[7].x, anchors[7].y - boxHeight);
                anchors[9].setPosition(anchors[7].x - boxWidth, anchors[0].y);

                crateCount = 4;
                if (crates == null || (crates != null && crates.length < crateCount))
                {
                    crates = new Crate[crateCount];
                }

                for (int i = 0; i < crateCount; i++)
                {
                    if (crates[i] == null)
                        crates[i] = new Crate();
                }

                crates[0].place(anchors[0].x, floorY + 25 - 410, bgImages[0].getWidth() * 10);
                crates[1].place(crates[0].x + crates[0].width + 355, crates[0].y, bgImages[0].getWidth() * 6);
                crates[2].place(crates[1].x + crates[1].width + 295, crates[0].y, bgImages[0].getWidth() << 2);
                crates[3].place(crates[2].x + crates[2].width + 225, crates[2].y, bgImages[0].getWidth() * 13);

                bossCount = 1;
                if (bosses == null || (bosses != null && bosses.length < bossCount))
                {
                    bosses = new Boss[bossCount];
                }
                for (int i = 0; i < bossCount; i++)
                {
                    if (bosses[i] == null)
                        bosses[i] = new Boss();
                }

                bosses[0].place(clouds[1].x + 300, clouds[1].y - 375);

                barrelCount = 2;
                if (barrels == null || (barrels != null && barrels.length < barrelCount))
                {
                    barrels = new Zone[barrelCount];
                }
                for (int i = 0; i < barrelCount; i++)
                {
                    if (barrels[i] == null)
                        barrels[i] = new Zone();
                }

                barrels[0].setPosition((levelLength >> 1) - 100, floorY - barrelYOffset);
                barrels[1].setPosition(levelLength - 960, floorY - barrelYOffset);

                //18 ground enemies plus a pair on every cloud and every crate
                enemyCount = (byte)(18 + (cloudCount << 1) + (crateCount << 1));
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }

                enemies[0].place(325, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[2].place(enemies[1].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[3].place(enemies[2].x + enemies[2].width, enemies[2].y, (byte)0, (byte)2, 260);

                enemies[4].place(enemies[3].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[5].place(enemies[4].x + enemies[4].width, enemies[4].y, (byte)0, (byte)2, 260);

                enemies[6].place(enemies[5].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[7].place(enemies[6].x + enemies[6].width, enemies[6].y, (byte)0, (byte)2, 260);

                enemies[8].place(enemies[7].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[9].place(enemies[8].x + enemies[8].width, enemies[8].y, (byte)0, (byte)2, 260);

                enemies[10].place(enemies[9].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[11].place(enemies[10].x + enemies[10].width, enemies[10].y, (byte)0, (byte)2, 260);

                enemies[12].place(enemies[11].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)0, (byte)2, 260);

                enemies[14].place(enemies[13].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[15].place(enemies[14].x + enemies[14].width, enemies[14].y, (byte)0, (byte)2, 260);

                enemies[16].place(enemies[15].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[17].place(enemies[16].x + enemies[16].width, enemies[16].y, (byte)0, (byte)2, 260);

                for (int i = 0; i < cloudCount; i++)
                {
                    enemies[18 + (i << 1)].place(clouds[i].x, clouds[i].y - enemyHeights[0], (byte)2, (byte)3, 260);
                    enemies[19 + (i << 1)].place(enemies[18 + (i << 1)].x + enemies[18 + (i << 1)].width, enemies[18 + (i << 1)].y, (byte)2, (byte)2, enemies[i + 18].width);
                }

                for (int i = 0; i < crateCount; i++)
                {
                    enemies[18 + (cloudCount << 1) + (i << 1)].place(crates[i].x, crates[i].y - enemyHeights[0], (byte)2, (byte)3, crates[i].width);
                    enemies[19 + (cloudCount << 1) + (i << 1)].place(enemies[18 + (cloudCount << 1) + (i << 1)].x + enemies[18 + (cloudCount << 1) + (i << 1)].width, enemies[18 + (cloudCount << 1) + (i << 1)].y, (byte)2, (byte)2, enemies[18 + (cloudCount << 1) + (i << 1)].width);
                }

                bulletCount = 3;
                if (bullets2 == null || (bullets2 != null && bullets2.length < bulletCount))
                {
                    bullets2 = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets2[i] == null)
                        bullets2[i] = new Bullet();
                }
                bullets2[0].place(anchors[4].x + ((boxWidth - bulletWidth) >> 1), anchors[4].y - bulletHeight, 1);
                bullets2[1].place(crates[2].x + ((crates[2].width - bulletWidth) >> 1), crates[2].y - bulletHeight, 2);
                bullets2[2].place(crates[3].x + ((crates[3].width - bulletWidth) >> 1), crates[3].y - bulletHeight, 3);

                coinCount2 = 3;
                if (coins2 == null || (coins2 != null && coins2.length < coinCount2))
                {
                    coins2 = new Anchor2[coinCount2];
                }
                for (int i = 0; i < coinCount2; i++)
                {
                    if (coins2[i] == null)
                        coins2[i] = new Anchor2();
                }
                coins2[0].setPosition(movers[0].x + 120, movers[0].y - coinHeight + 7);
                coins2[1].setPosition(anchors[5].x + ((boxWidth - coinWidth) >> 1), anchors[5].y - coinHeight);
                coins2[2].setPosition(movers[2].x + 190, movers[2].y - coinHeight + 7);

                break;

            case 7:

                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth2 = background.getWidth();
                        cityOffsetY = background.getHeight();
                    }
                    catch (Exception e)
                    {
                    }
                }

                if (pipeImages == null)
                {
                    pipeImages = new Image[8][3];

                    for (int i = 0; i < pipeImages.length; i++)
                    {
                        for (int j = 0; j < pipeImages[i].length; j++)
                        {
                            try
                            {
                                pipeImages[i][j] = Image.createImage("/res/objects/pipe" + i + "/" + j + ".png");
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                }

                if (explosionImage == null)
                {
                    try
                    {
                        explosionImage = Image.createImage("/res/objects/powerBox.png");
                        crawlerGap = explosionImage.getWidth();
                        powerBoxHeight = explosionImage.getHeight();
                        explosionFlashImage = Image.createImage("/res/objects/powerBoxFired.png");
                        bossImages = new Image[4];
                        for (int i = 0; i < bossImages.length; i++)
                        {
                            bossImages[i] = Image.createImage("/res/objects/boss" + i + ".png");
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }

                freeSlots = 35;
                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3330;

                bridgeCount = 6;
                if (movers == null || (movers != null && movers.length < bridgeCount))
                {
                    movers = new Mover[bridgeCount];
                }

                for (int i = 0; i < bridgeCount; i++)
                {
                    if (movers[i] == null)
                        movers[i] = new Mover();
                }

                movers[0].place(122, designHeightTimes2Point5 - 345, (byte)3);
                movers[1].place(movers[0].x - 121, movers[0].y + 157, (byte)4);
                movers[2].place(movers[0].x + 655, movers[0].y, (byte)5);
                movers[3].place(movers[2].x + 470, floorY - 142, (byte)6);
                movers[4].place(movers[3].x + 1220, floorY - 292, (byte)7);
                movers[5].place(levelLength - 450, designHeightTimes2Point5 - 304, (byte)2);

                cloudCount = 4;
                if (clouds == null || (clouds != null && clouds.length < cloudCount))
                {
                    clouds = new Point[cloudCount];
                }

                for (int i = 0; i < cloudCount; i++)
                {
                    if (clouds[i] == null)
                        clouds[i] = new Point();
                }

                clouds[0].setPosition(292, floorY - 205);
                clouds[1].setPosition(clouds[0].x + 720, clouds[0].y);
                clouds[2].setPosition(clouds[1].x + 525, clouds[0].y);
                clouds[3].setPosition(clouds[2].x + 490, clouds[0].y);

                anchorCount = 13;
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }

                anchors[0].setPosition(clouds[0].x + 170, floorY - 8 - boxHeight);
                anchors[1].setPosition(clouds[0].x + mineWidth, floorY - 8 - boxHeight);
                anchors[2].setPosition(anchors[1].x, anchors[1].y - boxHeight);
                anchors[3].setPosition(anchors[1].x + boxWidth, anchors[1].y);
                anchors[4].setPosition(clouds[1].x + 170, clouds[1].y - boxHeight);
                anchors[5].setPosition(clouds[2].x + 70, clouds[2].y - boxHeight);
                anchors[6].setPosition(anchors[5].x + 248, anchors[0].y);
                anchors[7].setPosition(anchors[6].x + boxWidth, anchors[0].y);
                anchors[8].setPosition(anchors[7].x, anchors[7].y - boxHeight);
                anchors[9].setPosition(clouds[3].x + 170, clouds[3].y - boxHeight);
                anchors[10].setPosition(anchors[9].x, anchors[0].y);
                anchors[11].setPosition(anchors[10].x, anchors[10].y - boxHeight);
                anchors[12].setPosition(anchors[10].x + boxWidth, anchors[10].y);

                crateCount = 9;
                if (crates == null || (crates != null && crates.length < crateCount))
                {
                    crates = new Crate[crateCount];
                }

                for (int i = 0; i < crateCount; i++)
                {
                    if (crates[i] == null)
                        crates[i] = new Crate();
                }

                crates[0].place(0, floorY + 25 - 410, bgImages[0].getWidth() << 3);
                crates[1].place(anchors[2].x, crates[0].y, bgImages[0].getWidth() * 6);
                crates[2].place(anchors[4].x - 30, crates[0].y, bgImages[0].getWidth() * 5);
                crates[3].place(crates[2].x + crates[2].width + 30, crates[0].y, bgImages[0].getWidth() * 5);
                crates[4].place(crates[3].x + crates[3].width + 30, crates[0].y, bgImages[0].getWidth() * 5);
                crates[5].place(crates[4].x + crates[4].width + 30, crates[0].y, bgImages[0].getWidth() * 5);
                crates[6].place(crates[5].x + crates[5].width + 30, crates[0].y, bgImages[0].getWidth() * 5);
                crates[7].place(crates[6].x + crates[6].width + 30, crates[0].y, bgImages[0].getWidth() * 5);
                crates[8].place(crates[7].x + crates[7].width + 30, crates[0].y, bgImages[0].getWidth() * 5);

                bossCount = 1;
                if (bosses == null || (bosses != null && bosses.length < bossCount))
                {
                    bosses = new Boss[bossCount];
                }
                for (int i = 0; i < bossCount; i++)
                {
                    if (bosses[i] == null)
                        bosses[i] = new Boss();
                }

                bosses[0].place(clouds[2].x + 300, clouds[1].y - 400);

                barrelCount = 1;
                if (barrels == null || (barrels != null && barrels.length < barrelCount))
                {
                    barrels = new Zone[barrelCount];
                }
                for (int i = 0; i < barrelCount; i++)
                {
                    if (barrels[i] == null)
                        barrels[i] = new Zone();
                }

                barrels[0].setPosition((levelLength >> 1) - 100, floorY - barrelYOffset);

                gunnerCount = 1;
                if (gunners == null || (gunners != null && gunners.length < gunnerCount))
                {
                    gunners = new Enemy2[gunnerCount];
                }
                for (int i = 0; i < gunnerCount; i++)
                {
                    if (gunners[i] == null)
                        gunners[i] = new Enemy2();
                }

                //power box on the last mover, with a second one on the ground beside it
                gunners[0].setPosition(movers[5].x + movers[5].width - crawlerGap - 50, movers[5].y - powerBoxHeight + 10);
                if (gunners[0].next == null)
                {
                    gunners[0].next = new Enemy2();
                }
                gunners[0].next.setPosition(gunners[0].x - 50, floorY - powerBoxHeight);
                gunners[0].next.delay = 50;

                //18 ground enemies plus a pair on every cloud, crate and mover
                enemyCount = (byte)(18 + (cloudCount << 1) + (crateCount << 1) + (bridgeCount << 1));
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }

                enemies[0].place(325, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[2].place(enemies[1].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[3].place(enemies[2].x + enemies[2].width, enemies[2].y, (byte)0, (byte)2, 260);

                enemies[4].place(enemies[3].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[5].place(enemies[4].x + enemies[4].width, enemies[4].y, (byte)0, (byte)2, 260);

                enemies[6].place(enemies[5].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[7].place(enemies[6].x + enemies[6].width, enemies[6].y, (byte)0, (byte)2, 260);

                enemies[8].place(enemies[7].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[9].place(enemies[8].x + enemies[8].width, enemies[8].y, (byte)0, (byte)2, 260);

                enemies[10].place(enemies[9].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[11].place(enemies[10].x + enemies[10].width, enemies[10].y, (byte)0, (byte)2, 260);

                enemies[12].place(enemies[11].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)0, (byte)2, 260);

                enemies[14].place(enemies[13].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[15].place(enemies[14].x + enemies[14].width, enemies[14].y, (byte)0, (byte)2, 260);

                enemies[16].place(enemies[15].x + 40, enemies[0].y, (byte)0, (byte)3, 260);
                enemies[17].place(enemies[16].x + enemies[16].width, enemies[16].y, (byte)0, (byte)2, 260);

                for (int i = 0; i < cloudCount; i++)
                {
                    enemies[18 + (i << 1)].place(clouds[i].x, clouds[i].y - enemyHeights[0], (byte)2, (byte)3, 260);
                    enemies[19 + (i << 1)].place(enemies[18 + (i << 1)].x + enemies[18 + (i << 1)].width, enemies[18 + (i << 1)].y, (byte)2, (byte)2, enemies[i + 18].width);
                }

                for (int i = 0; i < crateCount; i++)
                {
                    enemies[18 + (cloudCount << 1) + (i << 1)].place(crates[i].x, crates[i].y - enemyHeights[0], (byte)2, (byte)3, crates[i].width);
                    enemies[19 + (cloudCount << 1) + (i << 1)].place(enemies[18 + (cloudCount << 1) + (i << 1)].x + enemies[18 + (cloudCount << 1) + (i << 1)].width, enemies[18 + (cloudCount << 1) + (i << 1)].y, (byte)2, (byte)2, enemies[18 + (cloudCount << 1) + (i << 1)].width);
                }

                for (int i = 0; i < bridgeCount; i++)
                {
                    enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].place(movers[i].x, movers[i].y - enemyHeights[0] + 10, (byte)2, (byte)3, movers[i].width - 40);
                    enemies[19 + ((cloudCount + crateCount) << 1) + (i << 1)].place(enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].x + enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].width, enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].y, (byte)2, (byte)2, enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].width);
                }

                bulletCount = 3;
                if (bullets2 == null || (bullets2 != null && bullets2.length < bulletCount))
                {
                    bullets2 = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets2[i] == null)
                        bullets2[i] = new Bullet();
                }
                bullets2[0].place(anchors[4].x + ((boxWidth - bulletWidth) >> 1), anchors[4].y - bulletHeight, 1);
                bullets2[1].place(anchors[2].x + ((boxWidth - bulletWidth) >> 1), anchors[2].y - bulletHeight, 3);
                bullets2[2].place(crates[3].x + ((crates[3].width - bulletWidth) >> 1), crates[3].y - bulletHeight, 2);

                break;

            default:
                break;
        }

        //slot arrays grow to the level's free slot count
        if (savedX == null || (savedX != null && savedX.length < freeSlots))
        {
            savedX = new int[freeSlots];
            savedType = new byte[freeSlots];
            savedKind = new byte[freeSlots];
            savedFlag = new byte[freeSlots];
        }

        for (int i = 0; i < savedX.length; i++)
        {
            savedX[i] = 0;
            savedFlag[i] = 0;
        }

        startLevel();
    }

    private void startLevel()
    {
        for (int i = 0; i < bulletAngle.length; i++)
        {
            bulletAngle[i] = -1;
        }
        for (int i = 0; i < debrisState.length; i++)
        {
            debrisState[i] = -1;
        }
        cooldown = 0;
        airTime = 0;
        ignoreTimer = 0;
        invulnTimer = 0;
        updateCamera();
    }

    private void setState(int newState)
    {
        switch(newState)
        {
        case 0:
            controller.setState(1);
            break;
        case 5:
            fireDelay = 0;
            if(backgroundFar == null)
            {
                hud = controller.hud;
                try
                {
                    backgroundFar = Image.createImage("/res/gameBg0.png");
                    backgroundNear = Image.createImage("/res/gameBg1.png");
                    backgroundWidth = backgroundNear.getWidth();
                    backgroundHeight = backgroundNear.getHeight();
                    bulletX = new int[25];
                    bulletY = new int[bulletX.length];
                    bulletAngle = new int[bulletX.length];
                    bulletKind = new byte[bulletX.length];
                    playerSprite = new Sprite(Image.createImage("/res/player_run/stand.png"));
                    deadSprite = new Sprite(Image.createImage("/res/player_run/dead.png"));
                    firedSprite = new Sprite(Image.createImage("/res/player_run/standfired.png"));
                    animSet = new Animation(playerX, playerY);
                    Sprite sprite[] = new Sprite[6];
                    for(byte i = 0; i < sprite.length; i++)
                    {
                        sprite[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/").append(i).append(".png").toString()));
                    }

                    animSet.offsetX = (new int[] {
                        0, 0, 0, 0, 0, 0
                    });
                    animSet.offsetY = (new int[] {
                        0, 0, 0, 0, 0, 0
                    });
                    animSet.frames = sprite;
                    playerWidth = animSet.frames[0].getWidth();
                    playerHeight = animSet.frames[0].getHeight();
                    firedActor = new Animation(playerX, playerY);
                    sprite = new Sprite[6];
                    for(byte i = 0; i < sprite.length; i++)
                    {
                        sprite[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/fired").append(i).append(".png").toString()));
                    }

                    firedActor.offsetX = (new int[] {
                        0, 0, 0, 0, 0, 0
                    });
                    firedActor.offsetY = (new int[] {
                        0, 0, 0, 0, 0, 0
                    });
                    firedActor.frames = sprite;
                    carArray = new Animation[4];
                    for(byte i = 0; i < carArray.length; i++)
                    {
                        sprite = new Sprite[6];
                        for(byte j = 0; j < sprite.length; j++)
                        {
                            sprite[j] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/").append(j).append(".png").toString()));
                        }

                        carArray[i] = new Animation(playerX, playerY);
                        carArray[i].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        carArray[i].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        carArray[i].frames = sprite;
                    }

                    arrows = new Image[carArray.length];
                    fireImages = new Image[arrows.length];
                    for(byte i = 0; i < arrows.length; i++)
                    {
                        arrows[i] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/bullet.png").toString());
                        fireImages[i] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/fire.png").toString());
                    }

                    frameBytes = (new byte[] {
                        25, 35, 40, 50
                    });
                    bulletWidths = new byte[arrows.length];
                    bulletHeights = new byte[arrows.length];
                    for(byte i = 0; i < arrows.length; i++)
                    {
                        bulletWidths[i] = (byte)arrows[i].getWidth();
                        bulletHeights[i] = (byte)arrows[i].getHeight();
                    }

                    debrisX = new int[25];
                    debrisY = new int[debrisX.length];
                    debrisState = new int[debrisX.length];
                    debrisImageIndex = new byte[debrisX.length];
                    bodies = new Animation[3];
                    for(byte i = 0; i < bodies.length; i++)
                    {
                        bodies[i] = new Animation(0, 0);
                        sprite = new Sprite[6];
                        for(byte j = 0; j < sprite.length; j++)
                        {
                            sprite[j] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/").append(j).append(".png").toString()));
                        }

                        bodies[i].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        bodies[i].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        bodies[i].frames = sprite;
                    }

                    effects = new Animation[bodies.length];
                    for(byte i = 0; i < effects.length; i++)
                    {
                        effects[i] = new Animation(0, 0);
                        sprite = new Sprite[6];
                        for(byte j = 0; j < sprite.length; j++)
                        {
                            sprite[j] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/fired").append(j).append(".png").toString()));
                        }

                        effects[i].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        effects[i].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        effects[i].frames = sprite;
                    }

                    sprites = new Sprite[bodies.length];
                    for(byte i = 0; i < sprites.length; i++)
                    {
                        sprites[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/dead.png").toString()));
                    }

                    enemyWidths = new int[bodies.length];
                    enemyHeights = new int[bodies.length];
                    for(byte i = 0; i < enemyWidths.length; i++)
                    {
                        enemyWidths[i] = bodies[i].frames[0].getWidth();
                        enemyHeights[i] = bodies[i].frames[0].getHeight() - 3;
                    }

                    enemySpeed = (new byte[] {
                        5, 6, 6
                    });
                    enemyAnimTable = new Animation[bodies.length][2];
                    for(byte i = 0; i < enemyAnimTable.length; i++)
                    {
                        for(byte j = 0; j < enemyAnimTable[i].length; j++)
                        {
                            sprite = new Sprite[6];
                            for(byte k = 0; k < sprite.length; k++)
                            {
                                sprite[k] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/gun").append(j).append("/").append(k).append(".png").toString()));
                            }

                            enemyAnimTable[i][j] = new Animation(0, 0);
                            enemyAnimTable[i][j].offsetX = (new int[] {
                                0, 0, 0, 0, 0, 0
                            });
                            enemyAnimTable[i][j].offsetY = (new int[] {
                                0, 0, 0, 0, 0, 0
                            });
                            enemyAnimTable[i][j].frames = sprite;
                        }

                    }

                    debrisImages = new Image[enemyAnimTable.length];
                    bannerImages = new Image[debrisImages.length];
                    for(byte i = 0; i < debrisImages.length; i++)
                    {
                        debrisImages[i] = Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/gun0/bullet.png").toString());
                        bannerImages[i] = Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/gun0/fire.png").toString());
                    }

                    enemyFireIntervals = (new byte[] {
                        25, 30, 35, 40
                    });
                    scoreBackground = Image.createImage("/res/score.png");
                    energyBarImage = Image.createImage("/res/energyBar.png");
                    gunTypeImages = new Image[carArray.length];
                    for(byte i = 0; i < gunTypeImages.length; i++)
                    {
                        gunTypeImages[i] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/guntype.png").toString());
                    }

                    backgroundImage = Image.createImage("/res/runBar.png");
                    shadowImage = Image.createImage("/res/shadow.png");
                    boxImage = Image.createImage("/res/objects/box.png");
                    grillImages = new Image[2];
                    grillImages[0] = Image.createImage("/res/objects/grill0.png");
                    grillImages[1] = Image.createImage("/res/objects/grill1.png");
                    liftImage = Image.createImage("/res/objects/lift.png");
                    carImage = Image.createImage("/res/objects/tower.png");
                    healthBarImage = Image.createImage("/res/objects/towerTop.png");
                    jeepImage = Image.createImage("/res/objects/jeep.png");
                    jeepFiredImage = Image.createImage("/res/objects/jeepFired.png");
                    doorImage = Image.createImage("/res/objects/door.png");
                    doorFiredImage = Image.createImage("/res/objects/doorFired.png");
                    bomDrumImage = Image.createImage("/res/objects/bomDrum.png");
                    bomDrumFiredImage = Image.createImage("/res/objects/bomDrumFired.png");
                    coinImage = Image.createImage("/res/energyBox.png");
                    flyerImages = new Image[4];
                    flyerImages[0] = Image.createImage("/res/objects/helicopter.png");
                    for(byte i = 0; i < 3; i++)
                    {
                        flyerImages[i + 1] = Image.createImage((new StringBuffer()).append("/res/objects/fan").append(i).append(".png").toString());
                    }

                    gunFlashImage = Image.createImage("/res/objects/helicopterFired.png");
                    grenadeImage = Image.createImage("/res/objects/tank.png");
                    backImage = Image.createImage("/res/objects/tankFired.png");
                    pauseImages = new Image[2];
                    pauseImages[0] = Image.createImage("/res/popup0.png");
                    pauseImages[1] = Image.createImage("/res/popup1.png");
                    retryImage = Image.createImage("/res/targetText.png");
                    hintTextImage = Image.createImage("/res/hintText.png");
                    buttonImages = new Image[5];
                    for(byte i = 0; i < buttonImages.length; i++)
                    {
                        buttonImages[i] = Image.createImage((new StringBuffer()).append("/res/message").append(i).append(".png").toString());
                    }

                    boxWidth = boxImage.getWidth();
                    boxHeight = boxImage.getHeight();
                    grillWidths = new int[2];
                    grillWidths[0] = grillImages[0].getWidth();
                    grillWidths[1] = grillImages[1].getWidth();
                    grillHeights = new int[2];
                    grillHeights[0] = grillImages[0].getHeight();
                    grillHeights[1] = grillImages[1].getHeight();
                    blockW = liftImage.getWidth();
                    blockH = liftImage.getHeight();
                    carWidth = carImage.getWidth();
                    carHeight = carImage.getHeight();
                    jeepWidth = jeepImage.getWidth();
                    jeepHeight = jeepImage.getHeight() - 6;
                    blockWidth = bomDrumImage.getWidth();
                    blockHeight = bomDrumImage.getHeight();
                    coinWidth = coinImage.getWidth();
                    coinHeight = coinImage.getHeight();
                    flyerWidth = flyerImages[0].getWidth();
                    flyerHeight = flyerImages[0].getHeight();
                    bulletWidth = gunTypeImages[1].getWidth();
                    bulletHeight = gunTypeImages[1].getHeight();
                    platformWidth = grenadeImage.getWidth();
                    barrelYOffset = grenadeImage.getHeight();
                    shootButton = new Button(screenWidth - 102, screenHeight - 86, "/res/shoot0.png", "/res/shoot1.png");
                    player = new Button(5 + (backgroundImage.getWidth() - 104 >> 1), screenHeight - 90, "/res/runButton0.png", "/res/runButton1.png");
                    player.pressed = true;
                    bottomPanel = new Button(shootButton.x - 105, shootButton.y, "/res/jumpButton0.png", "/res/jumpButton1.png");
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            animFrame = 0;
            for(int j = 0; j < bulletAngle.length; j++)
            {
                bulletAngle[j] = -1;
            }

            for(int k = 0; k < debrisState.length; k++)
            {
                debrisState[k] = -1;
            }

            activeIndex = -1;
            cooldown2 = 350;
            ammo = 177;
            difficulty = 1;
            buildLevel();
            shootButton.state = 0;
            bottomPanel.state = 0;
            player.state = 0;
            cameraPanning = true;
            break;
        case 4:
            finished = false;
            menuChoice = -1;
            controller.labelVisible = false;
            frame = 0;
            try
            {
                // The result screen shows the win images while energy is left, the lose images otherwise
                if(cooldown2 > 0)
                {
                    if(leftFrames == null)
                    {
                        leftFrames = new Image[2];
                        leftFrames[0] = Image.createImage("/res/win0.png");
                        leftFrames[1] = Image.createImage("/res/win1.png");
                    }
                    if(menuPanel == null)
                    {
                        menuPanel = new Button((screenWidth - 251 >> 1) + 112, screenHeight - 80, "/res/playAgain0.png", "/res/playAgain1.png");
                    } else
                    {
                        menuPanel.setPosition((screenWidth - 251 >> 1) + 112, screenHeight - 80);
                    }
                } else
                {
                    if(loseImages == null)
                    {
                        loseImages = new Image[2];
                        loseImages[0] = Image.createImage("/res/lose0.png");
                        loseImages[1] = Image.createImage("/res/lose1.png");
                    }
                    if(menuPanel == null)
                    {
                        menuPanel = new Button(screenWidth - 251 >> 1, screenHeight - 80, "/res/playAgain0.png", "/res/playAgain1.png");
                    } else
                    {
                        menuPanel.setPosition(screenWidth - 251 >> 1, screenHeight - 80);
                    }
                }
            }
            catch(Exception exception1) { }
            break;
        }
        state = newState;
    }

    //------------------------functions---------------------//

    private void updateCamera() {
        if (playerX < (screenWidth >> 1)) {
            cameraX = 0;
        } else if (playerX > (levelLength - (screenWidth >> 1))) {
            cameraX = levelLength - screenWidth;
        } else {
            cameraX = playerX - (screenWidth >> 1);
        }

        if (playerY < (screenHeight >> 1)) {
            cameraY = 0;
        } else if (playerY > (designHeightTimes2Point5 - (screenHeight >> 1))) {
            cameraY = designHeightTimes2Point5 - screenHeight;
        } else {
            cameraY = playerY - (screenHeight >> 1);
        }

        parallaxX = (cameraX ) >> 1;
        parallaxY = cameraY - (floorY - playerY) / 10;
  
        // snap the background offset to whole spans of three tiles
        cityOffsetX = parallaxX / (backgroundWidth * 3) * (backgroundWidth * 3);        
    }

    private void updateEnemy(Enemy enemy) {
        if (enemy.health > 0 && enemy.respawnTimer == 0) {
            if (enemy.fireDelay > 0 && frame % enemy.fireDelay != 0) {
                return;
            }

            int oldX = enemy.x;

            if (enemy.range > 0) {
                switch (enemy.mode) {
                    case 0: // up
                        enemy.y -= enemySpeed[enemy.kind];
                        break;

                    case 1: // down
                        enemy.y += enemySpeed[enemy.kind];
                        if (enemy.y < groundY - enemyHeights[enemy.kind]) {
                            enemy.y += 30;
                            if (enemy.y > groundY - enemyHeights[enemy.kind]) {
                                enemy.y = groundY - enemyHeights[enemy.kind];
                                enemy.mode = 2;
                            }
                        }
                        break;

                    case 2: // left
                        enemy.x -= enemySpeed[enemy.kind];
                        break;

                    case 3: // right
                        enemy.x += enemySpeed[enemy.kind];
                        break;
                }

                if (enemy.patrol) {
                    if (enemy.mode == 2 || enemy.mode == 3) {
                        if (enemy.x < playerX - 80) {
                            enemy.mode = 3;
                        } else if (enemy.x > playerX + 80) {
                            enemy.mode = 2;
                        }
                    }
                } else {
                    if (Math.abs(enemy.x - enemy.homeX) >= enemy.range) {
                        enemy.x = enemy.homeX + enemy.x - enemy.homeX;
                        enemy.homeX = enemy.x;

                        switch (enemy.mode) {
                            case 2:
                                enemy.mode = 3;
                                break;
                            case 3:
                                enemy.mode = 2;
                                break;
                        }
                    }
                }

                if ((enemy.mode == 2 || enemy.mode == 3) && (frame & 0x02) == 0) {
                    enemy.frame = (byte) ((enemy.frame + 1) % bodies[enemy.kind].frames.length);
                }
            }

            if (enemy.x > cameraX && enemy.x < cameraX + screenWidth && Math.abs(playerY - enemy.y) < 80
                    && frame % enemy.fireRate == 0 && !(oldX > playerX && oldX < enemy.x) && !(oldX < playerX && oldX > enemy.x)) {


                for (byte k = 0; k < debrisX.length; k++) {
                    if (debrisState[k] == -1) {
                        if (enemy.mode == 3) {
                            debrisState[k] = 0;
                            switch (enemy.gunType) {
                                case 0:
                                    debrisX[k] = enemy.x + enemyAnimTable[enemy.kind][enemy.gunType].frames[0].getWidth();
                                    debrisY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                                case 1:
                                    debrisX[k] = enemy.x + enemyAnimTable[enemy.kind][enemy.gunType].frames[0].getWidth() + 5;
                                    debrisY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                            }
                            
                        } else if (enemy.mode == 2) {
                            debrisState[k] = 180;
                            switch (enemy.gunType) {
                                case 0:
                                    debrisX[k] = enemy.x - debrisImages[enemy.gunType].getWidth();
                                    debrisY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                                case 1:
                                    debrisX[k] = enemy.x - debrisImages[enemy.gunType].getWidth() - 5;
                                    debrisY[k] = enemy.y + 28 - enemy.frame % 3;
                                    break;
                            }
                        }
                        debrisImageIndex[k] = enemy.gunType;

                        enemy.fired = true;
                        break;
                    }
                }
            }
        } else {
            if (enemy.respawnTimer > 0) {
                enemy.respawnTimer--;
            } else {
                if (enemy.health <= 0 && enemy.fireDelay < 30 && !enemy.isActive()) {
                    enemy.fireDelay = 30;
                }
            }
        }
    }

    private void updateObjects() {
        boolean offscreen;

// =========================================================================================
//                                         ENEMIES
// =========================================================================================
        for (byte k = 0; k < enemyCount; k++) {
            updateEnemy(enemies[k]);
        }

// =========================================================================================
//                                        FLYERS
// =========================================================================================
        for (byte k = 0; k < flyerCount; k++) {

            if (playerX > screenWidth) {
                updateEnemy(flyers[k]);
            }
        }

// =========================================================================================
//                                    SAVED POSITIONS
// =========================================================================================
        int sx;
        for (byte k = 0; k < savedX.length; k++) {
            if (savedX[k] > 0 && savedFlag[k] < 30) {
                sx = savedX[k];
                offscreen = !(cameraX >= sx - screenWidth && cameraX <= sx + enemyWidths[0] + 20 && cameraY >= groundY - enemyHeights[0] - screenHeight && cameraY <= groundY - enemyHeights[0] + enemyHeights[0]);
                if (offscreen) {
                    savedFlag[k] = 30;
                }
            }
        }

// =========================================================================================
//                                            COINS
// =========================================================================================
        for (byte k = 0; k < coinCount; k++) {
            if (Math.abs(random.nextInt() % 2) == 0) {
                updateEnemy(coins[k].parts[0]);
            }

            updateEnemy(coins[k].parts[1]);
        }

// =========================================================================================
//                                        BULLET ENEMIES
// =========================================================================================
        for (byte bulletIdx = 0; bulletIdx < carCount; bulletIdx++) {
            if (bullets[bulletIdx].enemy.health > 0) {
                updateEnemy(bullets[bulletIdx].enemy);
            }
        }

// =========================================================================================
//                                           BOSS
// =========================================================================================
        for (byte k = 0; k < bossCount; k++) {
            if (bosses[k].health > 0) {
                bosses[k].mode++;
                if (bosses[k].mode > 2) {
                    bosses[k].mode = 0;
                }
            }

            if (bosses[k].activePart >= 0) {
                updateEnemy(bosses[k].parts[bosses[k].activePart]);
                if (bosses[k].health > 0 && bosses[k].activePart == bosses[k].parts.length - 1 && frame > 10 && (frame & 1) == 0 && (bosses[k].parts[bosses[k].activePart].y > groundY - enemyHeights[bosses[k].parts[bosses[k].activePart].kind] - 10)) {
                    bosses[k].y -= 30;
                    if (bosses[k].y + flyerHeight < cameraY) {
                        bosses[k].health = 0;
                    }
                }
            }

            for (byte m = 0; m < bosses[k].parts.length; m++) {
                if (bosses[k].parts[m].health <= 0 && bosses[k].parts[m].fireDelay < 30 && !bosses[k].parts[m].isActive()) {
                    bosses[k].parts[m].fireDelay = 30;
                }
            }
        }

// =========================================================================================
//                                          EFFECTS
// =========================================================================================
        if ((frame & 1) == 0) {
            for (byte k = 0; k < blastIndex.length; k++) {
                if (blastIndex[k] >= 0) {
                    blastIndex[k]++;
                    if (blastIndex[k] == blastImages.length) {
                        blastIndex[k] = -1;
                    }
                }
            }
        }

// =========================================================================================
//                                          BARRELS
// =========================================================================================
        Zone barrel;
        for (byte k = 0; k < barrelCount; k++) {
            barrel = barrels[k];

            if (barrel.delay > 0 && barrel.isTouchingPlayer() && frame % barrel.phase == 0) {
                for (byte m = 0; m < debrisX.length; m++) {
                    if (debrisState[m] == -1) {
                        debrisState[m] = 180;
                        debrisImageIndex[m] = 1;

                        debrisX[m] = barrel.x;
                        debrisY[m] = barrel.y + 60;

                        break;
                    }
                }
            }
        }

// =========================================================================================
//                                          GUNNERS
// =========================================================================================
        Enemy2 next;
        for (byte k = 0; k < gunnerCount; k++) {
            next = gunners[k].next;

            if (next.delay > 0 && next.isTouchingPlayer() && (frame % next.phase == 0)) {
                for (byte m = 0; m < debrisX.length; m++) {
                    if (debrisState[m] == -1) {
                        debrisState[m] = 180;
                        debrisImageIndex[m] = 1;

                        debrisX[m] = next.x;
                        debrisY[m] = next.y + 81;

                        break;
                    }
                }
                
                for (byte q = 0; q < debrisX.length; q++) {
			if (debrisState[q] == -1) {						
				debrisState[q] = 0;
				debrisImageIndex[q] = 1;

				debrisX[q] = next.x + crawlerGap + 77;
				
				debrisY[q] = next.y + 81;
				
				break;
			}
		} 
            }
        }
        
// =========================================================================================
//                                          SHELLS
// =========================================================================================
        for (byte k = 0; k < debrisX.length; k++) {
            if (debrisState[k] != -1) {
                if (debrisState[k] == 0) {
                    debrisX[k] += enemyFireIntervals[debrisImageIndex[k]];
                } else if (debrisState[k] == 180) {
                    debrisX[k] -= enemyFireIntervals[debrisImageIndex[k]];
                }

                if (debrisX[k] >= cameraX - 10 && debrisX[k] <= cameraX + screenWidth) {
                    if (Math.abs(playerX + (playerWidth >> 1) - debrisX[k]) < playerWidth >> 1 && Math.abs(playerY + (playerHeight >> 1) - debrisY[k]) < playerHeight >> 1) {
                        cooldown2--;
                        debrisState[k] = -1;
                        hurtFlag = 1;
                        midlet.vibrate();
                    }
                } else {
                    debrisState[k] = -1;
                }
            }
        }
// =========================================================================================
    }

// =========================================================================================
//                                         PLAYER
// =========================================================================================    
    private void drawPlayer() {
    	if (playerY + playerHeight == floorY && cooldown <= 0 && airTime <= 0 && ignoreTimer <= 0 && invulnTimer <= 0) {	
    		
        if (facing == 3) {
            playerSprite.setTransform(Sprite.TRANS_NONE);
            animFrame = 0;
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
        } else if (facing == 2) {
        	playerSprite.setTransform(Sprite.TRANS_NONE);
        	playerSprite.setTransform(Sprite.TRANS_MIRROR);
            animFrame = 0;
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
        }
        
        playerSprite.setPosition(playerX, playerY);
        
        if (hurtFlag > 0) {
            if (facing == 3) {
            	firedSprite.setTransform(Sprite.TRANS_NONE);
            	animFrame = 0;
            } else if (facing == 2) {
            	firedSprite.setTransform(Sprite.TRANS_NONE);
            	firedSprite.setTransform(Sprite.TRANS_MIRROR);
            	animFrame = 0;
            }
            firedSprite.setPosition(playerX, playerY);
        }

        switch (weaponIndex) {
            case 0:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 10, playerY + 18, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 33, playerY + 18, animFrame);
                }
                break;
            case 1:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 4, playerY + 26, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 35, playerY + 26, animFrame);
                }
                break;
            case 2:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 7, playerY + 26, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 52, playerY + 26, animFrame);
                }
                break;
            case 3:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX - 5, playerY + 19, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 40, playerY + 19, animFrame);
                }
                break;
        }
    }
    else
    {
        if (facing == 3) {
            animSet.frames[animFrame].setTransform(Sprite.TRANS_NONE);
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
        } else if (facing == 2) {
            animSet.frames[animFrame].setTransform(Sprite.TRANS_NONE);
            animSet.frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
        }

        animSet.draw(playerX, playerY, animFrame);

        if (hurtFlag > 0) {
            if (facing == 3) {
                firedActor.frames[animFrame].setTransform(Sprite.TRANS_NONE);
            } else if (facing == 2) {
                firedActor.frames[animFrame].setTransform(Sprite.TRANS_NONE);
                firedActor.frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
            }
            firedActor.draw(playerX, playerY, animFrame);
        }

        switch (weaponIndex) {
            case 0:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 28, playerY + 21, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 28, playerY + 21, animFrame);
                }
                break;
            case 1:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 16, playerY + 28, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 25, playerY + 28, animFrame);
                }
                break;
            case 2:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 19, playerY + 28, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 42, playerY + 28, animFrame);
                }
                break;
            case 3:
                if (facing == 3) {
                    carArray[weaponIndex].draw(playerX + 9, playerY + 19, animFrame);
                } else if (facing == 2) {
                    carArray[weaponIndex].draw(playerX - 32, playerY + 19, animFrame);
                }
                break;
        }
    }

    // shake the weapon sprite by a random vertical offset
    if (animTick == KEY_NUM5) {
        carArray[weaponIndex].frames[animFrame].setPosition(carArray[weaponIndex].x, carArray[weaponIndex].y + Math.abs(random.nextInt() % 3));
        animTick = 0;
    }
}

    private void updatePhysics() {
        if (cooldown > 0) {
            cooldown--;
            airTime = 0;
        } else if (playerY + playerHeight < floorY) {
            airTime++;
        }
        if (cooldown > 0) {
            playerY -= cooldown;
        } else if (airTime > 0) {
            playerY += airTime;
        }
        if (ignoreTimer > 0) {
            playerX -= ignoreTimer;
            ignoreTimer -= 2;
        }
        if (invulnTimer > 0) {
            playerX += invulnTimer;
            invulnTimer -= 2;
        }
        if ((ignoreTimer > 0 || invulnTimer > 0) && cooldown == 0 && airTime == 0) {
            if ((frame & 1) == 0) {
                animFrame = (animFrame + 1) % animSet.frames.length;
            }
        } else if ((ignoreTimer > 0 || invulnTimer > 0) && cooldown == 0) {
            if (airTime < 10) {
                animFrame = 3;
            } else {
                animFrame = 5;
            }
        }
        if (playerY + playerHeight > floorY) {
            playerY = floorY - playerHeight;
            if (airTime > 40) {
                cooldown2 -= 2;
            }
            airTime = 0;
            ignoreTimer = 0;
            invulnTimer = 0;
            animFrame = 3;
        }
        if (playerX > levelLength - playerWidth) {
            playerX = levelLength - playerWidth;
        } else if (playerX < 0) {
            playerX = 0;
        }
        for (byte index = 0; index < coinCount; index++) {
            if (coins[index].isTouchingPlayer() && coins[index].delay > 0) {
                Coin coin = coins[index];
                if (playerX >= coin.x - playerWidth && playerX <= coin.x + jeepWidth && playerY >= coin.y - playerHeight && playerY <= coin.y + jeepHeight) {
                    if (floorY == groundY) {
                        if (playerX + playerWidth < coins[index].x + (jeepWidth >> 1)) {
                            playerX = coins[index].x - playerWidth;
                            break;
                        }
                        if (playerX > coins[index].x + (jeepWidth >> 1)) {
                            playerX = coins[index].x + jeepWidth;
                        }
                    }
                    break;
                }
            }
        }
        for (byte index = 0; index < barrelCount; index++) {
            if (barrels[index].isTouchingPlayer() && barrels[index].delay > 0) {
                Zone zone = barrels[index];
                if (playerX >= zone.x - playerWidth && playerX <= zone.x + platformWidth && playerY >= zone.y - playerHeight && playerY <= zone.y + barrelYOffset) {
                    if (floorY == groundY) {
                        if (playerX + playerWidth < barrels[index].x + (platformWidth >> 1)) {
                            playerX = barrels[index].x - playerWidth;
                            break;
                        }
                        if (playerX > barrels[index].x + (platformWidth >> 1)) {
                            playerX = barrels[index].x + platformWidth;
                        }
                    }
                    break;
                }
            }
        }
        byte index = 0;
        while (index < gunnerCount) {
            if (gunners[index].isTouchingPlayer() && gunners[index].delay > 0 && gunners[index].containsPoint(playerX, playerY, playerWidth, playerHeight)) {
                if (playerX + playerWidth < gunners[index].x + (crawlerGap >> 1)) {
                    playerX = gunners[index].x - playerWidth;
                } else if (playerX > gunners[index].x + (crawlerGap >> 1)) {
                    playerX = gunners[index].x + crawlerGap;
                }
                break;
            }
            if (!gunners[index].next.isTouchingPlayer() || gunners[index].next.delay <= 0 || !gunners[index].next.containsPoint(playerX, playerY, playerWidth, playerHeight)) {
                index++;
                continue;
            }
            if (floorY == groundY) {
                if (playerX + playerWidth < gunners[index].next.x + (crawlerGap + 90 >> 1)) {
                    playerX = gunners[index].next.x - playerWidth;
                } else if (playerX > gunners[index].next.x + (crawlerGap + 90 >> 1)) {
                    playerX = gunners[index].next.x + (crawlerGap + 90);
                }
            }
            break;
        }
        drawPlayer();
        for (byte bi = 0; bi < blockCount3; bi++) {
            if (blocks3[bi].delay > 0 && blocks3[bi].isTouchingPlayer() && blocks3[bi].mode > 0) {
                blocks3[bi].mode--;
            }
        }
        boolean hit = false;
        for (byte bi = 0; bi < bulletX.length; bi++) {
            if (bulletAngle[bi] != -1) {
                if (bulletAngle[bi] == 0) {
                    bulletX[bi] += frameBytes[bulletKind[bi]];
                } else if (bulletAngle[bi] == 180) {
                    bulletX[bi] -= frameBytes[bulletKind[bi]];
                }
                if (bulletX[bi] >= cameraX - 10 && bulletX[bi] <= cameraX + screenWidth) {
                    hit = false;
                    for (byte j = 0; j < blockCount3; j++) {
                        if (blocks3[j].delay <= 0 || !blocks3[j].isTouchingPlayer()) {
                            continue;
                        }
                        if (blocks3[j].mode > 0) {
                            blocks3[j].mode--;
                        }
                        Block3 block = blocks3[j];
                        if (bulletX[bi] >= block.x - bulletWidths[weaponIndex] && bulletX[bi] <= block.x + blockWidth && bulletY[bi] >= block.y - bulletHeights[weaponIndex] && bulletY[bi] <= block.y + blockHeight) {
                            bulletAngle[bi] = -1;
                            blocks3[j].delay -= shotDamage[weaponIndex];
                            blocks3[j].mode = 1;
                            if (blocks3[j].delay <= 0) {
                                byte slot = 0;
                                while (slot < blastIndex.length) {
                                    if (blastIndex[slot] != -1) {
                                        slot++;
                                        continue;
                                    }
                                    confettiX[slot] = blocks3[j].x + (blockWidth >> 1);
                                    confettiY[slot] = blocks3[j].y + (blockHeight >> 1);
                                    blastIndex[slot] = 0;
                                    midlet.playSound(1);
                                    break;
                                }
                                for (byte q = 0; q < enemyCount; q++) {
                                    if (enemies[q].health > 0 && Math.abs(enemies[q].x + (enemyWidths[enemies[q].kind] >> 1)
                                            - (blocks3[j].x + (blockWidth >> 1))) < 100 && Math.abs(enemies[q].y
                                            + (enemyHeights[enemies[q].kind] >> 1) - (blocks3[j].y + (blockHeight >> 1))) < 80) {
                                        enemies[q].health = 0;
                                        bonusScore += 10;
                                    }
                                }
                                if (Math.abs(playerX + (playerWidth >> 1) - (blocks3[j].x + (blockWidth >> 1))) < 100
                                        && Math.abs(playerY + (playerHeight >> 1) - (blocks3[j].y + (blockHeight >> 1))) < 80) {
                                    cooldown2 -= 10;
                                }
                            }
                            hit = true;
                            break;
                        }
                    }
                    if (!hit) {
                        for (byte j = 0; j < gunnerCount; j++) {
                            if (gunners[j].delay > 0 && gunners[j].isTouchingPlayer()) {
                                if (gunners[j].mode > 0) {
                                    gunners[j].mode--;
                                }
                                if (gunners[j].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    gunners[j].delay -= shotDamage[weaponIndex];
                                    gunners[j].mode = 1;
                                    if (gunners[j].delay <= 0) {
                                        byte k = 0;
                                        while (k < blastIndex.length) {
                                            if (blastIndex[k] != -1) {
                                                k++;
                                                continue;
                                            }
                                            confettiX[k] = gunners[j].x + (crawlerGap >> 1);
                                            confettiY[k] = gunners[j].y + (powerBoxHeight >> 1);
                                            blastIndex[k] = 0;
                                            midlet.playSound(1);
                                            break;
                                        }
                                        for (byte m = 0; m < enemyCount; m++) {
                                            if (enemies[m].health > 0 && Math.abs(enemies[m].x + (enemyWidths[enemies[m].kind] >> 1)
                                                    - (gunners[j].x + (crawlerGap >> 1))) < 100 && Math.abs(enemies[m].y
                                                    + (enemyHeights[enemies[m].kind] >> 1) - (gunners[j].y + (powerBoxHeight >> 1))) < 80) {
                                                enemies[m].health = 0;
                                                bonusScore += 10;
                                            }
                                        }
                                        if (Math.abs(playerX + (playerWidth >> 1) - (gunners[j].x + (crawlerGap >> 1))) < 80
                                                && Math.abs(playerY + (playerHeight >> 1) - (gunners[j].y + (powerBoxHeight >> 1))) < 80) {
                                            cooldown2 -= 10;
                                        }
                                    }
                                    hit = true;
                                    break;
                                }
                            }
                            if (gunners[j].next.delay > 0 && gunners[j].next.isTouchingPlayer()) {
                                if (gunners[j].next.mode > 0) {
                                    gunners[j].next.mode--;
                                }
                                if (gunners[j].next.containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    // The linked part only takes damage once the gunner itself is down
                                    if (gunners[j].delay <= 0) {
                                        gunners[j].next.delay -= shotDamage[weaponIndex];
                                    }
                                    gunners[j].next.mode = 1;
                                    if (gunners[j].next.delay <= 0) {
                                        byte k = 0;
                                        while (k < blastIndex.length) {
                                            if (blastIndex[k] != -1) {
                                                k++;
                                                continue;
                                            }
                                            bonusScore += 100;
                                            confettiX[k] = gunners[j].next.x + (crawlerGap >> 1);
                                            confettiY[k] = gunners[j].next.y + (powerBoxHeight >> 1);
                                            blastIndex[k] = 0;
                                            midlet.playSound(1);
                                            break;
                                        }
                                        for (byte m = 0; m < enemyCount; m++) {
                                            if (enemies[m].health > 0 && Math.abs(enemies[m].x + (enemyWidths[enemies[m].kind] >> 1)
                                                    - (gunners[j].x + (crawlerGap >> 1))) < 100 && Math.abs(enemies[m].y
                                                    + (enemyHeights[enemies[m].kind] >> 1) - (gunners[j].y + (powerBoxHeight >> 1))) < 80) {
                                                enemies[m].health = 0;
                                                bonusScore += 10;
                                            }
                                        }
                                        if (Math.abs(playerX + (playerWidth >> 1) - (gunners[j].next.x + (crawlerGap >> 1))) < 80
                                                && Math.abs(playerY + (playerHeight >> 1) - (gunners[j].next.y + (powerBoxHeight >> 1))) < 80) {
                                            cooldown2 -= 10;
                                        }
                                    }
                                    hit = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!hit) {
                        byte j = 0;
                        while (j < enemyCount) {
                            if (!enemies[j].isActive() || enemies[j].health <= 0 || !enemies[j].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                j++;
                                continue;
                            }
                            bulletAngle[bi] = -1;
                            enemies[j].health -= shotDamage[weaponIndex];
                            enemies[j].hitTimer = 3;
                            hit = true;
                            if (enemies[j].health <= 0) {
                                bonusScore += 10;
                            }
                            break;
                        }
                        if (!hit) {
                            for (byte k = 0; k < flyerCount; k++) {
                                if (flyers[k].isActive()) {
                                    if (flyers[k].health > 0) {
                                        if (flyers[k].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                            bulletAngle[bi] = -1;
                                            flyers[k].health -= shotDamage[weaponIndex];
                                            flyers[k].hitTimer = 3;
                                            hit = true;
                                            if (flyers[k].health <= 0) {
                                                bonusScore += 10;
                                            }
                                            break;
                                        }
                                    } else if (freeSlots > 0) {
                                        // Remember the dead flyer and respawn it ahead of the screen
                                        freeSlots--;
                                        savedX[freeSlots] = flyers[k].x;
                                        savedType[freeSlots] = flyers[k].mode;
                                        savedKind[freeSlots] = flyers[k].kind;
                                        savedFlag[freeSlots] = 0;
                                        flyers[k].x = cameraX + screenWidth + Math.abs(random.nextInt() % screenWidth);
                                        flyers[k].health = 5;
                                    }
                                }
                            }
                        }
                        if (!hit) {
                            for (byte k = 0; k < carCount; k++) {
                                if (bullets[k].enemy.isActive() && bullets[k].enemy.health > 0
                                        && bullets[k].enemy.containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    bullets[k].enemy.health -= shotDamage[weaponIndex];
                                    bullets[k].enemy.hitTimer = 3;
                                    hit = true;
                                    if (bullets[k].enemy.health <= 0) {
                                        bonusScore += 50;
                                        for (byte m = 0; m < blastIndex.length; m++) {
                                            if (blastIndex[m] == -1) {
                                                confettiX[m] = bullets[k].enemy.x + (enemyWidths[bullets[k].enemy.kind] >> 1);
                                                confettiY[m] = bullets[k].enemy.y + (enemyHeights[bullets[k].enemy.kind] >> 1);
                                                blastIndex[m] = 0;
                                                midlet.playSound(1);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        if (!hit) {
                            for (byte k = 0; k < bossCount; k++) {
                                if (bosses[k].activePart >= 0 && bosses[k].parts[bosses[k].activePart].isActive()
                                        && bosses[k].parts[bosses[k].activePart].health > 0
                                        && bosses[k].parts[bosses[k].activePart].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    bosses[k].parts[bosses[k].activePart].health -= shotDamage[weaponIndex];
                                    bosses[k].parts[bosses[k].activePart].hitTimer = 3;
                                    hit = true;
                                    if (bosses[k].parts[bosses[k].activePart].health <= 0) {
                                        bonusScore += 30;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (!hit) {
                        for (byte j = 0; j < coinCount; j++) {
                            if (coins[j].isTouchingPlayer() && coins[j].delay > 0) {
                                Coin coin = coins[j];
                                if (bulletX[bi] >= coin.x + 50 - bulletWidths[weaponIndex] && bulletX[bi] <= coin.x + 50 + (jeepWidth - 90) && bulletY[bi] >= coin.y + 20 - bulletHeights[weaponIndex]
                                        && bulletY[bi] <= coin.y + 20 + (jeepHeight - 40)) {
                                    bulletAngle[bi] = -1;
                                    coins[j].delay -= shotDamage[weaponIndex];
                                    coins[j].mode = 1;
                                    if (coins[j].delay <= 0) {
                                        bonusScore += 20;
                                        coins[j].parts[0].health = 0;
                                        coins[j].parts[1].health = 0;
                                        for (byte s2 = 0; s2 < blastIndex.length; s2++) {
                                            if (blastIndex[s2] == -1) {
                                                confettiX[s2] = coins[j].x + (jeepWidth >> 1);
                                                confettiY[s2] = coins[j].y + (jeepHeight >> 1);
                                                blastIndex[s2] = 0;
                                                midlet.playSound(1);
                                                break;
                                            }
                                        }
                                    }
                                    hit = true;
                                    break;
                                }
                            }
                        }
                        if (!hit) {
                            for (byte j = 0; j < barrelCount; j++) {
                                if (barrels[j].isTouchingPlayer() && barrels[j].delay > 0) {
                                    Zone zone = barrels[j];
                                    if (bulletX[bi] >= zone.x + 60 - bulletWidths[weaponIndex] && bulletX[bi] <= zone.x + 60 + (platformWidth - 120) && bulletY[bi] >= zone.y + 10 - bulletHeights[weaponIndex]
                                            && bulletY[bi] <= zone.y + 10 + (barrelYOffset - 20)) {
                                        bulletAngle[bi] = -1;
                                        barrels[j].delay -= shotDamage[weaponIndex];
                                        barrels[j].mode = 1;
                                        if (barrels[j].delay <= 0) {
                                            bonusScore += 40;
                                            for (byte s2 = 0; s2 < blastIndex.length; s2++) {
                                                if (blastIndex[s2] == -1) {
                                                    confettiX[s2] = barrels[j].x + (platformWidth >> 1);
                                                    confettiY[s2] = barrels[j].y + (barrelYOffset >> 1);
                                                    blastIndex[s2] = 0;
                                                    midlet.playSound(1);
                                                    break;
                                                }
                                            }
                                        }
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!hit) {
                            for (byte j = 0; j < bossCount; j++) {
                                if (bosses[j].isActive() && bosses[j].health > 0) {
                                    Boss boss = bosses[j];
                                    if (bulletX[bi] >= boss.x + 40 - bulletWidths[weaponIndex] && bulletX[bi] <= boss.x + 40 + 148 && bulletY[bi] >= boss.y + 37 - bulletHeights[weaponIndex]
                                            && bulletY[bi] <= boss.y + 37 + 180) {
                                        bulletAngle[bi] = -1;
                                        bosses[j].health -= shotDamage[weaponIndex];
                                        bosses[j].hitTimer = 1;
                                        if (bosses[j].health <= 0) {
                                            bonusScore += 30;
                                            for (byte s2 = 0; s2 < blastIndex.length; s2++) {
                                                if (blastIndex[s2] == -1) {
                                                    confettiX[s2] = bosses[j].x + 80;
                                                    confettiY[s2] = bosses[j].y + (flyerHeight >> 1);
                                                    blastIndex[s2] = 0;
                                                    midlet.playSound(1);
                                                    break;
                                                }
                                            }
                                        }
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    continue;
                }
                // Bullet left the visible area
                bulletAngle[bi] = -1;
            }
        }
        for (byte bi = 0; bi < coinCount2; bi++) {
            if (coins2[bi].x > 0 && Math.abs(playerX + (playerWidth >> 1) - (coins2[bi].x + (coinWidth >> 1))) < (playerWidth >> 1) + (coinWidth >> 1)
                    && Math.abs(playerY + (playerHeight >> 1) - (coins2[bi].y + (coinHeight >> 1))) < (playerHeight >> 1) + (coinHeight >> 1)) {
                cooldown2 = 350;
                coins2[bi].x = 0;
                midlet.playSound(2);
                break;
            }
        }
        if (!hit) {
            for (byte bi = 0; bi < bulletCount; bi++) {
                if (bullets2[bi].x > 0 && Math.abs(playerX + (playerWidth >> 1) - (bullets2[bi].x + (bulletWidth >> 1))) < (playerWidth >> 1) + (bulletWidth >> 1)
                        && Math.abs(playerY + (playerHeight >> 1) - (bullets2[bi].y + (bulletHeight >> 1))) < (playerHeight >> 1) + (bulletHeight >> 1)) {
                    weaponIndex = (byte) bullets2[bi].kind;
                    bullets2[bi].x = 0;
                    ammo = 177;
                    midlet.playSound(2);
                    return;
                }
            }
        }
    }

	public final void run() {
		Thread thread = Thread.currentThread();
		while (thread == gameThread) {
			lastFrameTime = System.currentTimeMillis();
			try {
				frame++;
				switch (state) {
					case 0:
						handleInput();
						switch (controller.state) {
							case 0:
								if (controller.screen.frame > 60) {
									controller.introImage = null;
									controller.backdrop = null;
									controller.setState(1);
								}
								break;
						}
					break;
					case 1:
						if (!paused && !finished) {
							handleInput();
							if (player.state == 1) {
								if (player.x < 5 + ((backgroundImage.getWidth() - 104) >> 1))
									fireDelay = KEY_NUM4;
								if (player.x > 5 + ((backgroundImage.getWidth() - 104) >> 1))
									fireDelay = KEY_NUM6;
							}
							if (introActive) {
								if (frame < 5) {
									updatePhysics();
								} else {
									introActive = false;
								}
								lastPlatformIndex = -1;
								updateObjects();
							} else {
								if (cameraPanning) {
									if (player.x < 5 + ((backgroundImage.getWidth() - 104) >> 1)) {
										if ((player.x += 40) > (5 + ((backgroundImage.getWidth() - 104) >> 1))) {
											player.x = 5 + ((backgroundImage.getWidth() - 104) >> 1);
											cameraPanning = false;
										}
									} else {
										if ((player.x -= 40) < (5 + ((backgroundImage.getWidth() - 104) >> 1))) {
											player.x = 5 + ((backgroundImage.getWidth() - 104) >> 1);
											cameraPanning = false;
										}
									}
								}
								handleInput();

								updateObjects();
								updatePhysics();
								// put the player on the first platform found under his feet, else back to the ground
								boolean onGravityFloor = false;
								if (cooldown == 0) {
									for (byte i = 0; i < anchorCount; i++) {
										if (((i + 1) < anchorCount) && (anchors[i].x == anchors[i + 1].x) && (anchors[i].y == (anchors[i + 1].y + boxHeight))) {
											if ((floorY != groundY) && anchors[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)) {
												if (playerX < anchors[i].x) {
													playerX = (anchors[i].x - (playerWidth >> 1)) + 20;
												} else if ((playerX + (playerWidth >> 1)) > (anchors[i].x + boxWidth)) {
													playerX = (anchors[i].x + boxWidth) - (playerWidth >> 1);
												}
												drawPlayer();
											}
										} else if (anchors[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)
												&& ((Math.abs(anchors[i].x + (boxWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((boxWidth >> 1) + (playerWidth >> 1) - 25)))
												&& ((playerY + playerHeight) < anchors[i].y + 20)) {
											if (lastPlatformIndex != i) {
												if (playerX < anchors[i].x) {
													playerX = (anchors[i].x - (playerWidth >> 1)) + 20;
												} else if ((playerX + (playerWidth >> 1)) > (anchors[i].x + boxWidth)) {
													playerX = (anchors[i].x + boxWidth) - (playerWidth >> 1);
												}
												lastPlatformIndex = i;
											}
											playerY = anchors[i].y - playerHeight;
											floorY = anchors[i].y;
											airTime = 0;
											onGravityFloor = true;
											drawPlayer();
											break;
										}
									}
									if (!onGravityFloor) {
										floorY = groundY;
									}
								}

								if (!onGravityFloor) {
									if (cooldown == 0) {
										for (byte i = 0; i < blockCount2; i++) {
											if ((playerX + 10) >= blocks2[i].x - (playerWidth - 20) && (playerX + 10) <= blocks2[i].x + blockW
													&& playerY >= blocks2[i].y - playerHeight && playerY <= blocks2[i].y + blockH
													&& ((Math.abs(blocks2[i].x + (blockW >> 1) - (playerX + (playerWidth >> 1))) <= ((blockW >> 1) + (playerWidth >> 1) - 10)))
													&& ((playerY + playerHeight) < blocks2[i].y + 15)) {
												
												if (lastPlatformIndex != i) {
													if ((playerX + (playerWidth >> 1)) < blocks2[i].x)
														playerX = (blocks2[i].x - (playerWidth >> 1));
													else if ((playerX + (playerWidth >> 1)) > (blocks2[i].x + blockW))
														playerX = ((blocks2[i].x + blockW) - (playerWidth >> 1));
													lastPlatformIndex = i;
												}
												playerY = blocks2[i].y - playerHeight;
												floorY = blocks2[i].y;
												airTime = 0;
												onGravityFloor = true;
												drawPlayer();
												break;
											}
										}
										if (!onGravityFloor) {
											floorY = groundY;
										}
									}

									if (!onGravityFloor) {
										if (cooldown == 0) {
											for (byte i = 0; i < blockCount; i++) {
												if (((i + 1) < blockCount) && (blocks[i].x == blocks[i + 1].x) && (blocks[i].y == (blocks[i + 1].y + grillHeights[blocks[i + 1].grillIndex]))) {
													if ((floorY != groundY) && blocks[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)) {
														if (playerX > blocks[i].x + grillWidths[blocks[i].grillIndex]) {
															playerX = (blocks[i].x + grillWidths[blocks[i].grillIndex]);
														} else if ((playerX + playerWidth) < blocks[i].x) {
															playerX = (blocks[i].x - playerWidth);
														}
														drawPlayer();
													}
												} else if (blocks[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)
														&& ((Math.abs(blocks[i].x + (grillWidths[blocks[i].grillIndex] >> 1) - (playerX + (playerWidth >> 1))) <= ((grillWidths[blocks[i].grillIndex] >> 1) + (playerWidth >> 1) - 15)))
														&& ((playerY + playerHeight) < blocks[i].y + 15)) {
													if (lastPlatformIndex != i) {
														if ((playerX + (playerWidth >> 1)) < blocks[i].x)
															playerX = (blocks[i].x - (playerWidth >> 1));
														else if ((playerX + (playerWidth >> 1)) > (blocks[i].x + grillWidths[blocks[i].grillIndex]))
															playerX = ((blocks[i].x + grillWidths[blocks[i].grillIndex]) - (playerWidth >> 1));
														lastPlatformIndex = i;
													}
													playerY = blocks[i].y - playerHeight;
													floorY = blocks[i].y;
													airTime = 0;
													onGravityFloor = true;
													drawPlayer();
													break;
												}
											}
											if (!onGravityFloor) {
												for (byte i = 0; i < cloudCount; i++) {
													if ((playerX + 10) >= clouds[i].x - (playerWidth - 20) && (playerX + 10) <= clouds[i].x + mineWidth
															&& playerY >= clouds[i].y - playerHeight && playerY <= clouds[i].y + mineHeight
															&& ((Math.abs(clouds[i].x + (mineWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((mineWidth >> 1) + (playerWidth >> 1) - 15)))
															&& ((playerY + playerHeight) < clouds[i].y + 20)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < clouds[i].x)
																playerX = (clouds[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (clouds[i].x + mineWidth))
																playerX = ((clouds[i].x + mineWidth) - (playerWidth >> 1));
															lastPlatformIndex = i;
														}
														playerY = clouds[i].y - playerHeight;
														floorY = clouds[i].y;
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
											}
											if (!onGravityFloor) {
												for (byte i = 0; i < bridgeCount; i++) {
													boolean overlaps = false;
													switch (movers[i].kind) {
														case 0:
															overlaps = (playerX + 10) >= movers[i].x - (playerWidth - 20) && (playerX + 10) <= movers[i].x + movers[i].width - 20
																	&& playerY >= movers[i].y - playerHeight && playerY <= movers[i].y + movers[i].height;
															break;
														case 1:
															overlaps = (playerX + 10) >= movers[i].x - (playerWidth - 20) && (playerX + 10) <= movers[i].x + movers[i].width
																	&& playerY >= movers[i].y - playerHeight && playerY <= movers[i].y + movers[i].height;
															break;
														case 2:
														case 3:
														case 4:
														case 5:
														case 6:
														case 7:
															overlaps = (playerX + 10) >= movers[i].x - (playerWidth - 20) && (playerX + 10) <= movers[i].x + movers[i].width
																	&& playerY >= movers[i].y - playerHeight && playerY <= movers[i].y + movers[i].height;
															break;
													}
													
													if (overlaps
															&& ((Math.abs(movers[i].x + (movers[i].width >> 1) - (playerX + (playerWidth >> 1))) <= ((movers[i].width >> 1) + (playerWidth >> 1) - 15)))
															&& ((playerY + playerHeight) < movers[i].y + 15)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < movers[i].x)
																playerX = (movers[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (movers[i].x + movers[i].width))
																playerX = ((movers[i].x + movers[i].width) - (playerWidth >> 1));
															lastPlatformIndex = i;
														}
														playerY = (movers[i].y + 6) - playerHeight;
														floorY = (movers[i].y + 6);
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
											}
											if (!onGravityFloor) {
												for (byte i = 0; i < crateCount; i++) {
													if ((playerX + 10) >= crates[i].x + 60 - (playerWidth - 20) && (playerX + 10) <= crates[i].x + 60 + crates[i].width
															&& playerY >= crates[i].y - playerHeight && playerY <= crates[i].y + 50
															&& ((Math.abs(crates[i].x + (crates[i].width >> 1) - (playerX + (playerWidth >> 1))) <= ((crates[i].width >> 1) + (playerWidth >> 1))))
															&& ((playerY + playerHeight) < crates[i].y + 15)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < crates[i].x)
																playerX = (crates[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (crates[i].x + crates[i].width))
																playerX = ((crates[i].x + crates[i].width) - (playerWidth >> 1));
															lastPlatformIndex = i;
														}
														playerY = crates[i].y - playerHeight;
														floorY = crates[i].y;
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
											}
											if (!onGravityFloor) {
												floorY = groundY;
											}
										}
										if (!onGravityFloor) {
											if (cooldown == 0) {
												for (byte i = 0; i < carCount; i++) {
													if ((playerX + 10) >= bullets[i].x - (playerWidth - 20) && (playerX + 10) <= bullets[i].x + carWidth
															&& playerY >= bullets[i].y - playerHeight && playerY <= bullets[i].y + carHeight
															&& ((Math.abs(bullets[i].x + (carWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((carWidth >> 1) + (playerWidth >> 1) - 10)))
															&& ((playerY + playerHeight) < (bullets[i].y + 15))) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < bullets[i].x) {
																playerX = (bullets[i].x - (playerWidth >> 1));
															} else if ((playerX + (playerWidth >> 1)) > (bullets[i].x + carWidth)) {
																playerX = ((bullets[i].x + carWidth) - (playerWidth >> 1));
															}
															lastPlatformIndex = i;
														}
														playerY = bullets[i].y - playerHeight;
														floorY = bullets[i].y;
														airTime = 0;
														onGravityFloor = true;
														drawPlayer();
														break;
													}
												}
												if (!onGravityFloor) {
													floorY = groundY;
												}
											}
											if (!onGravityFloor) {
												lastPlatformIndex = -1;
											}
										}
									}
								}
							}
							updateCamera();
							// the level ends when the player reaches its end with nothing left active
							if ((playerX > (levelLength - 100)) && (playerY + playerHeight) >= floorY) {
								boolean finished = true;
								for (byte i = 0; i < coinCount; i++) {
									if (coins[i].delay > 0) {
										finished = false;
										break;
									}
								}
								if (finished) {
									for (byte i = 0; i < carCount; i++) {
										if (bullets[i].enemy.health > 0) {
											finished = false;
											break;
										}
									}
									if (finished) {
										for (byte i = 0; i < bossCount; i++) {
											if (bosses[i].health > 0) {
												finished = false;
												break;
											}
										}
										if (finished) {
											for (byte i = 0; i < enemyCount; i++) {
												if (enemies[i].health > 0) {
													finished = false;
													break;
												}
											}
											if (finished) {
												for (byte i = 0; i < barrelCount; i++) {
													if (barrels[i].delay > 0) {
														finished = false;
														break;
													}
												}
												if (finished) {
													for (byte i = 0; i < gunnerCount; i++) {
														if (gunners[i].delay > 0) {
															finished = false;
															break;
														}
														if (gunners[i].next.delay > 0) {
															finished = false;
															break;
														}
													}
												}
											}
										}
									}
								}
								if (finished) {
									if (difficulty == 7) {
										setState(4);
									} else {
										if (backgroundImage2 == null) {
											backgroundImage2 = Image.createImage(screenWidth, screenHeight);
											synchronized (this) {
												graphics = backgroundImage2.getGraphics();
												drawScene();
											}
											difficulty = (byte) ((difficulty + 1) % 8);
											if (difficulty == 0)
												difficulty++;
											buildLevel();
										}
										paused = true;
									}
									fireDelay = 0;
									frame = 0;
								}
							}
							if (cooldown2 <= 0) {
								cooldown2 = 0;
								if ((cooldown == 0) && (airTime == 0)) {
									deadSprite.setTransform(Sprite.TRANS_NONE);
									if (facing == 2) {
										deadSprite.setTransform(Sprite.TRANS_MIRROR);
									}
									deadSprite.setPosition(playerX, (playerY + playerHeight) - 15);
									setState(4);
								}
							}
						}
					break;
					case 4:
					case 5:
						if (!finished) {
							handleInput();
						}
					break;
				}
				if (!paused) {
					repaint();
				} else {
					if (frame < (screenWidth - 100)) {
						frame += 19;
						repaint();
					} else {
						backgroundImage2 = null;
						System.gc();
						paused = false;
						frame = 0;
					}
				}
				lastFrameTime = System.currentTimeMillis() - lastFrameTime;
				if (lastFrameTime < 50L) {
							Thread.sleep(50L - lastFrameTime);
				}
			} catch (Exception e) {
				System.out.println("error in run:" + state);
				e.printStackTrace();
			}
		}
	}

    private void handleInput() {
        if (paused) {
            return;
        }
        switch (state) {
            case 0:
                controller.handleKey(fireDelay);
                break;
            case 1:
                if (fireDelay == KEY_NUM8) {
                    airTime = 5;
                    floorY = groundY;
                    if (!introActive) {
                        frame = 0;
                    }
                    introActive = true;
                } else if (fireDelay == KEY_NUM2) {
                    if (airTime == 0 && cooldown == 0) {
                        if (cooldown == 0) {
                            cooldown = 15;
                            animFrame = 2;
                        }
                    }
                    fireDelay = 0;
                } else if (fireDelay == KEY_NUM4) {
                    if (ignoreTimer < 5) {
                        ignoreTimer = 5;
                    } else if ((frame & 1) == 0) {
                        ignoreTimer += 3;
                    }
                    facing = 2;
                } else if (fireDelay == KEY_NUM6) {
                    if (invulnTimer < 5) {
                        invulnTimer = 5;
                    } else if ((frame & 1) == 0) {
                        invulnTimer += 3;
                    }
                    facing = 3;
                } else if (fireDelay == KEY_NUM5) {
                    for (int i = 0; i < bulletX.length; i++) {
                        if (bulletAngle[i] != -1) {
                            continue;
                        }
                        if (facing == 3) {
                            bulletAngle[i] = 0;
                            switch (weaponIndex) {
                                case 0:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            + carArray[weaponIndex].frames[0].getWidth()
                                            - 20;
                                    bulletY[i] = carArray[weaponIndex].y
                                            + 14 - animFrame % 3;
                                    break;
                                case 1:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            + carArray[weaponIndex].frames[0].getWidth()
                                            - 20;
                                    bulletY[i] = carArray[weaponIndex].y
                                            + 20 - animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 2:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            + carArray[weaponIndex].frames[0].getWidth()
                                            - 20;
                                    bulletY[i] = carArray[weaponIndex].y
                                            + 28 - animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 3:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            + carArray[weaponIndex].frames[0].getWidth()
                                            - 25;
                                    bulletY[i] = carArray[weaponIndex].y
                                            + 11 - animFrame % 3;
                                    ammo -= 2;
                                    break;
                                default:
                                    break;
                            }
                        } else if (facing == 2) {
                            bulletAngle[i] = 180;
                            switch (weaponIndex) {
                                case 0:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            - arrows[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = carArray[weaponIndex].y + 14 -
                                            animFrame % 3;
                                    break;
                                case 1:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            - arrows[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = carArray[weaponIndex].y + 20 -
                                            animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 2:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            - arrows[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = carArray[weaponIndex].y + 28 -
                                            animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 3:
                                    bulletX[i] =
                                            carArray[weaponIndex].x
                                            - arrows[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = carArray[weaponIndex].y + 11 -
                                            animFrame % 3;
                                    ammo -= 2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Out of ammo: back to the first weapon
                        if (ammo < 0) {
                            ammo = 177;
                            weaponIndex = 0;
                        }
                        bulletKind[i] = weaponIndex;
                        activeIndex = weaponIndex;
                        animTick = fireDelay;
                        midlet.playSound(0);
                        break;
                    }
                    fireDelay = 0;
                }
                return;
            case 4:
                if (frame > 30) {
                    if (fireDelay == KEY_NUM5) {
                        if (menuChoice == 0) {
                            initGame();
                        } else if (menuChoice == 1) {
                            setState(0);
                        }
                        fireDelay = 0;
                    }
                }

                fireDelay = 0;
                return;
            case 5:
                if (frame > 15 && fireDelay == KEY_NUM5) {
                    setState(1);
                }
                break;
            default:
                return;
        }
        fireDelay = 0;
    }

    private void drawUnit(Enemy e) {
        if (e.health > 0) {
            if (e.isActive()) {
                if (Math.abs(e.y + enemyHeights[e.kind] - groundY) < 20) {
                    graphics.drawImage(this.shadowImage,
                            e.x +
                            (enemyWidths[e.kind] >> 1),
                            groundY, Graphics.HCENTER | Graphics.VCENTER);
                }
                // Correction of the animation
                bodies[e.kind].frames[e.frame].setTransform(
                        Sprite.TRANS_NONE);
                enemyAnimTable[e.kind][e.gunType].frames[e.frame].setTransform(
                        Sprite.TRANS_NONE);

                switch (e.mode) {
                    case 1:
                    case 2:
                        bodies[e.kind].draw(
                                e.x,
                                e.y,
                                e.frame);
                        bodies[e.kind].draw(graphics, e.frame);
                        if (e.gunType == 0) {
                            enemyAnimTable[e.kind][e.gunType].draw(
                                    e.x - (20),
                                    e.y + 24,
                                    e.frame);
                        } else if (e.gunType == 1) {
                            enemyAnimTable[e.kind][e.gunType].draw(
                                    e.x - (31),
                                    e.y + 24,
                                    e.frame);
                        }
                        enemyAnimTable[e.kind][e.gunType].draw(graphics, e.frame);
                        if (e.hitTimer > 0) {
                            e.hitTimer--;
                            effects[e.kind].frames[e.frame].setTransform(
                                    Sprite.TRANS_NONE);
                            effects[e.kind].draw(e.x, e.y, e.frame);
                            effects[e.kind].draw(graphics, e.frame);
                        }
                        break;
                    case 3:
                        bodies[e.kind].frames[e.frame].setTransform(
                                Sprite.
                                TRANS_MIRROR);
                        bodies[e.kind].draw(
                                e.x,
                                e.y,
                                e.frame);
                        bodies[e.kind].draw(graphics, e.frame);
                        enemyAnimTable[e.kind][e.gunType].frames[e.frame].setTransform(
                                Sprite.
                                TRANS_MIRROR);
                        if (e.gunType == 0) {
                            enemyAnimTable[e.kind][e.gunType].draw(
                                    e.x + 26,
                                    e.y + 24,
                                    e.frame);
                        } else if (e.gunType == 1) {
                            enemyAnimTable[e.kind][e.gunType].draw(
                                    e.x + 19,
                                    e.y + 24,
                                    e.frame);
                        }
                        enemyAnimTable[e.kind][e.gunType].draw(graphics, e.frame);
                        if (e.hitTimer > 0) {
                            e.hitTimer--;
                            effects[e.kind].frames[e.frame].setTransform(
                                    Sprite.
                                    TRANS_MIRROR);
                            effects[e.kind].draw(e.x, e.y, e.frame);
                            effects[e.kind].draw(graphics, e.frame);
                        }
                        break;
                }

                if (e.fired) {
                    switch (e.gunType) {
                        case 0:
                            if (e.mode == 3) {
                                graphics.drawImage(bannerImages[e.gunType], e.x + 65, e.y + 17 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (e.mode == 2) {
                                graphics.drawImage(bannerImages[e.gunType], e.x - 40, e.y + 15 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                            break;

                        case 1:
                            if (e.mode == 3) {
                                graphics.drawImage(bannerImages[e.gunType], e.x + 67, e.y + 17 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (e.mode == 2) {
                                graphics.drawImage(bannerImages[e.gunType], e.x - 50, e.y + 20 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                            break;
                    }
                    // The shot flash is drawn for one frame only
                    e.fired = false;
                }
            }
        } else {
            if (e.isActive()) {
                if (e.fireDelay < 30) {
                    switch (e.mode) {
                        case 1:
                        case 2:
                            sprites[e.kind].setTransform(Sprite.TRANS_NONE);
                            if (e.y < groundY - enemyHeights[e.kind]) {
                                sprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        22));
                            } else {
                                sprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        31));
                            }
                            sprites[e.kind].paint(graphics);
                            break;
                        case 3:
                            sprites[e.kind].setTransform(Sprite.TRANS_NONE);
                            sprites[e.kind].setTransform(Sprite.TRANS_MIRROR);

                            if (e.y < groundY - enemyHeights[e.kind]) {
                                sprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        22));
                            } else {
                                sprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        31));
                            }
                            sprites[e.kind].paint(graphics);
                            break;
                    }
                }
            }
        }
    }

    private void drawScene() {
        graphics.setColor(4794137);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        switch (difficulty) {
            case 1:
            case 2:
            case 3:
            case 4: {
                graphics.translate(-parallaxX, -parallaxY);
                graphics.setClip(parallaxX, parallaxY, screenWidth, screenHeight);
                int tileX;
                int nextX;
                int lastX;
                for (byte tile = 0; tile < 2 && (tileX = cityOffsetX + tile * ((backgroundWidth + backgroundWidth) + backgroundWidth - 2)) < parallaxX + screenWidth; tile++) {
                    if (tileX + backgroundWidth > parallaxX) {
                        graphics.drawImage(backgroundNear, tileX, designHeightTimes2Point5 - backgroundHeight, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((nextX = tileX + 1 * backgroundWidth) >= parallaxX + screenWidth) {
                        break;
                    }
                    if (nextX + backgroundWidth > parallaxX) {
                        graphics.drawImage(backgroundNear, nextX, designHeightTimes2Point5 - backgroundHeight, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((lastX = nextX + 1 * backgroundWidth) >= parallaxX + screenWidth) {
                        break;
                    }
                    if (lastX + backgroundWidth > parallaxX) {
                        graphics.drawImage(backgroundNear, lastX, designHeightTimes2Point5 - backgroundHeight, Graphics.TOP | Graphics.LEFT);
                    }
                }
                graphics.setColor(985351);
                graphics.fillRect(parallaxX, designHeightTimes2Point5 - 74, screenWidth, 74);
                graphics.translate(parallaxX, parallaxY);
                break;
            }
            default:
                break;
        }
        graphics.translate(-cameraX, -cameraY);
        graphics.setClip(cameraX, cameraY, screenWidth, screenHeight);
        switch (difficulty) {
            case 5:
            case 6:
            case 7: {
                int tileX;
                int nextX;
                int lastX;
                for (byte tile = 0; tile < 2 && (tileX = cameraX / ((backgroundWidth2 + backgroundWidth2) + backgroundWidth2) * ((backgroundWidth2 + backgroundWidth2) + backgroundWidth2) + tile * ((backgroundWidth2 + backgroundWidth2) + backgroundWidth2)) < cameraX + screenWidth; tile++) {
                    if (tileX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, tileX, designHeightTimes2Point5 - cityOffsetY - 60, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((nextX = tileX + 1 * backgroundWidth2) >= cameraX + screenWidth) {
                        break;
                    }
                    if (nextX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, nextX, designHeightTimes2Point5 - cityOffsetY - 60, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((lastX = nextX + 1 * backgroundWidth2) >= cameraX + screenWidth) {
                        break;
                    }
                    if (lastX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, lastX, designHeightTimes2Point5 - cityOffsetY - 60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
            }
            default:
                break;
        }
        if (difficulty == 4) {
            if (crates[0].isTouchingPlayer()) {
                for (byte column = 0; column < crates[0].width / bgImages[0].getWidth(); column++) {
                    graphics.drawImage(bgImages[1], crates[0].x + column * bgImages[0].getWidth(), crates[0].y - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(bgImages[0], crates[0].x + column * bgImages[0].getWidth(), (crates[0].y - 25) + bgImages[1].getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(bgImages[1], crates[0].x + column * bgImages[0].getWidth(), ((crates[0].y - 25) + bgImages[1].getHeight()) + bgImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(bgImages[0], crates[0].x + column * bgImages[0].getWidth(), (((crates[0].y - 25) + bgImages[1].getHeight()) + bgImages[0].getHeight()) + bgImages[1].getHeight(), Graphics.TOP | Graphics.LEFT);
                }
                for (byte column = 0; column < crates[0].width / bgImages[0].getWidth(); column++) {
                    graphics.drawImage(bgImages[2], crates[0].x + column * bgImages[0].getWidth(), crates[0].y - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(bgImages[2], (crates[0].x + column * bgImages[0].getWidth()) + 18, crates[0].y - 25, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(bgImages[2], (crates[0].x + column * bgImages[0].getWidth()) + 36, crates[0].y - 25, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (byte slot = 0; slot < 50; slot++) {
            boolean visible = false;
            boolean anyLeft = false;
            if (slot < blockCount) {
                Block2 grill = blocks[slot];
                visible = cameraX >= grill.x - screenWidth && (cameraX <= grill.x + grillWidths[grill.grillIndex] && cameraY >= grill.y - screenHeight && cameraY <= grill.y + grillHeights[grill.grillIndex]);
                if (visible) {
                    graphics.drawImage(grillImages[blocks[slot].grillIndex], blocks[slot].x, blocks[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < cloudCount) {
                Point cloud = clouds[slot];
                visible = cameraX >= cloud.x - screenWidth && (cameraX <= cloud.x + mineWidth && cameraY >= cloud.y - screenHeight && cameraY <= cloud.y + mineHeight);
                if (visible) {
                    graphics.drawImage(bgImages[3], clouds[slot].x, clouds[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < bridgeCount) {
                Mover mover = movers[slot];
                // each kind of mover has its own drawn bounds
                switch (mover.kind) {
                    case 0:
                    visible = cameraX >= mover.x - 41 - screenWidth && (cameraX <= mover.x - 41 + 424 && cameraY >= mover.y - 106 - screenHeight && cameraY <= mover.y - 106 + 344);
                    break;
                    case 1:
                    visible = cameraX >= mover.x - 45 - screenWidth && (cameraX <= mover.x - 45 + 430 && cameraY >= mover.y - 65 - screenHeight && cameraY <= mover.y - 65 + 120);
                    break;
                    case 2:
                    visible = cameraX >= mover.x - screenWidth && (cameraX <= mover.x + 424 && cameraY >= mover.y - 106 - screenHeight && cameraY <= mover.y - 106 + 344);
                    break;
                    case 3:
                    visible = cameraX >= mover.x - screenWidth && (cameraX <= mover.x + 352 && cameraY >= mover.y - 58 - screenHeight && cameraY <= mover.y - 58 + 120);
                    break;
                    case 4:
                    visible = cameraX >= mover.x - screenWidth && (cameraX <= mover.x + 169 && cameraY >= mover.y - 98 - screenHeight && cameraY <= mover.y - 98 + 148);
                    break;
                    case 5:
                    visible = cameraX >= mover.x - screenWidth && (cameraX <= mover.x + 273 && cameraY >= mover.y - 66 - screenHeight && cameraY <= mover.y - 66 + 313);
                    break;
                    case 6:
                    visible = cameraX >= mover.x - screenWidth && (cameraX <= mover.x + 418 && cameraY >= mover.y - screenHeight && cameraY <= mover.y + 122);
                    break;
                    case 7:
                    visible = cameraX >= mover.x - screenWidth && (cameraX <= mover.x + 206 && cameraY >= mover.y - screenHeight && cameraY <= mover.y + 396);
                    break;
                    default:
                    visible = false;
                    break;
                }
                if (visible) {
                    movers[slot].draw(graphics);
                }
                anyLeft = true;
            }
            if (slot < gunnerCount) {
                if (gunners[slot].delay > 0) {
                    if (gunners[slot].isTouchingPlayer()) {
                        graphics.drawImage(explosionImage, gunners[slot].x, gunners[slot].y, Graphics.TOP | Graphics.LEFT);
                        if (gunners[slot].mode > 0) {
                            gunners[slot].mode--;
                            graphics.drawImage(explosionFlashImage, gunners[slot].x, gunners[slot].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    anyLeft = true;
                }
                if (gunners[slot].next.delay > 0) {
                    if (gunners[slot].next.isTouchingPlayer()) {
                        graphics.drawImage(bossImages[2], gunners[slot].next.x, gunners[slot].next.y + powerBoxHeight, Graphics.TOP | Graphics.LEFT);
                        if (gunners[slot].delay > 0) {
                            graphics.drawImage(bossImages[0], gunners[slot].next.x, gunners[slot].next.y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawImage(bossImages[3], gunners[slot].next.x, gunners[slot].next.y, Graphics.TOP | Graphics.LEFT);
                        }
                        if (gunners[slot].next.mode > 0) {
                            gunners[slot].next.mode--;
                            graphics.drawImage(bossImages[1], gunners[slot].next.x, gunners[slot].next.y, Graphics.TOP | Graphics.LEFT);
                        }
                        if (frame % gunners[slot].next.phase == 0) {
                            graphics.drawImage(bannerImages[0], gunners[slot].next.x - 20, gunners[slot].next.y + 70, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(bannerImages[0], (gunners[slot].next.x + crawlerGap) + 77, gunners[slot].next.y + 70, Graphics.TOP | Graphics.LEFT);
                        }
                        graphics.setColor(16711680);
                        graphics.fillRoundRect(gunners[slot].next.x + 20, gunners[slot].next.y - 50, 150, 10, 5, 5);
                        graphics.setColor(65280);
                        graphics.fillRoundRect(gunners[slot].next.x + 20, gunners[slot].next.y - 50, gunners[slot].next.delay * 3, 10, 5, 5);
                    }
                    anyLeft = true;
                }
            }
            if (slot < anchorCount) {
                Anchor anchor = anchors[slot];
                visible = cameraX >= anchor.x - screenWidth && (cameraX <= anchor.x + boxWidth && cameraY >= anchor.y - screenHeight && cameraY <= anchor.y + boxHeight);
                if (visible) {
                    graphics.drawImage(boxImage, anchors[slot].x, anchors[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < blockCount2) {
                Block block = blocks2[slot];
                visible = cameraX >= block.x - screenWidth && (cameraX <= block.x + blockW && cameraY >= block.y - screenHeight && cameraY <= block.y + blockH);
                if (visible) {
                    graphics.drawImage(blocks2[slot].image, blocks2[slot].x, blocks2[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < carCount) {
                BulletActor car = bullets[slot];
                visible = cameraX >= car.x - screenWidth && (cameraX <= car.x + carWidth && cameraY >= car.y - screenHeight && cameraY <= car.y + carHeight);
                if (visible) {
                    if (bullets[slot].enemy.health > 0) {
                        graphics.drawImage(healthBarImage, bullets[slot].x + 50, bullets[slot].y - healthBarImage.getHeight() + 10, Graphics.TOP | Graphics.LEFT);
                    }
                    drawUnit(bullets[slot].enemy);
                    graphics.drawImage(carImage, bullets[slot].x, bullets[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < blockCount3) {
                if (blocks3[slot].delay > 0) {
                    if (blocks3[slot].isTouchingPlayer()) {
                        if (blocks3[slot].mode > 0) {
                            graphics.drawImage(bomDrumFiredImage, blocks3[slot].x, blocks3[slot].y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawImage(bomDrumImage, blocks3[slot].x, blocks3[slot].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                anyLeft = true;
            }
            if (!anyLeft) {
                break;
            }
        }
        if (difficulty > 4) {
            for (byte index = 0; index < crateCount; index++) {
                if (crates[index].isTouchingPlayer()) {
                    for (byte column = 0; column < crates[index].width / bgImages[0].getWidth(); column++) {
                        graphics.drawImage(bgImages[2], crates[index].x + column * bgImages[0].getWidth(), crates[index].y - 25, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(bgImages[2], (crates[index].x + column * bgImages[0].getWidth()) + 18, crates[index].y - 25, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(bgImages[2], (crates[index].x + column * bgImages[0].getWidth()) + 36, crates[index].y - 25, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (byte index = 0; index < coinCount; index++) {
            if (coins[index].delay > 0) {
                if (coins[index].isTouchingPlayer()) {
                    if (coins[index].mode > 0) {
                        graphics.drawImage(jeepFiredImage, coins[index].x, coins[index].y, Graphics.TOP | Graphics.LEFT);
                        drawUnit(coins[index].parts[0]);
                        drawUnit(coins[index].parts[1]);
                        graphics.drawImage(doorFiredImage, coins[index].x + 91, coins[index].y + 2, Graphics.TOP | Graphics.LEFT);
                        coins[index].mode--;
                    } else {
                        graphics.drawImage(jeepImage, coins[index].x, coins[index].y, Graphics.TOP | Graphics.LEFT);
                        drawUnit(coins[index].parts[0]);
                        drawUnit(coins[index].parts[1]);
                        graphics.drawImage(doorImage, coins[index].x + 91, coins[index].y + 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (byte index = 0; index < barrelCount; index++) {
            if (barrels[index].delay > 0) {
                if (barrels[index].isTouchingPlayer()) {
                    graphics.drawImage(grenadeImage, barrels[index].x, barrels[index].y, Graphics.TOP | Graphics.LEFT);
                    if (barrels[index].mode > 0) {
                        graphics.drawImage(backImage, barrels[index].x, barrels[index].y, Graphics.TOP | Graphics.LEFT);
                        barrels[index].mode--;
                    }
                    if (frame % barrels[index].phase == 0) {
                        graphics.drawImage(bannerImages[0], barrels[index].x - 20, barrels[index].y + 50, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        graphics.setColor(1051656);
        switch (difficulty) {
            case 1:
                if (cameraX >= blocks2[0].x - screenWidth && cameraX <= blocks2[0].x + blockW) {
                    graphics.fillRect(blocks2[0].x + (blockW >> 1) - 2, cameraY, 4, blocks2[0].y - cameraY);
                }
                if (cameraX >= anchors[6].x - screenWidth && cameraX <= anchors[6].x + boxWidth) {
                    graphics.fillRect(anchors[6].x + (boxWidth >> 1) - 2, cameraY, 4, anchors[6].y - cameraY);
                }
                break;
            case 2:
                if (cameraX >= blocks2[0].x - screenWidth && cameraX <= blocks2[0].x + blockW) {
                    graphics.fillRect(blocks2[0].x + (blockW >> 1) - 2, cameraY, 4, blocks2[0].y - cameraY);
                }
                break;
            case 3:
            case 4:
                if (cameraX >= blocks2[0].x - screenWidth && cameraX <= blocks2[0].x + blockW) {
                    graphics.fillRect(blocks2[0].x + (blockW >> 1) - 2, cameraY, 4, blocks2[0].y - cameraY);
                }
                break;
            default:
                break;
        }
        for (byte index = 0; index < coinCount2; index++) {
            if (coins2[index].x > 0) {
                Anchor2 coin = coins2[index];
                if (cameraX >= coin.x - screenWidth && (cameraX <= coin.x + coinWidth && cameraY >= coin.y - screenHeight && cameraY <= coin.y + coinHeight)) {
                    graphics.drawImage(coinImage, coins2[index].x, coins2[index].y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (byte index = 0; index < bulletCount; index++) {
            if (bullets2[index].x > 0) {
                Bullet bullet = bullets2[index];
                if (cameraX >= bullet.x - screenWidth && (cameraX <= bullet.x + bulletWidth && cameraY >= bullet.y - screenHeight && cameraY <= bullet.y + bulletHeight)) {
                    graphics.drawImage(gunTypeImages[bullets2[index].kind], bullets2[index].x, bullets2[index].y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (byte index = 0; index < bossCount; index++) {
            if (bosses[index].health > 0) {
                if (bosses[index].isActive()) {
                    graphics.drawImage(flyerImages[1 + bosses[index].mode], bosses[index].x - 40, bosses[index].y, Graphics.TOP | Graphics.LEFT);
                    if (bosses[index].hitTimer > 0) {
                        graphics.drawImage(gunFlashImage, bosses[index].x, bosses[index].y, Graphics.TOP | Graphics.LEFT);
                        bosses[index].hitTimer--;
                    } else {
                        graphics.drawImage(flyerImages[0], bosses[index].x, bosses[index].y, Graphics.TOP | Graphics.LEFT);
                    }
                    if (bosses[index].timer == 0) {
                        bosses[index].timer = 2;
                    }
                }
                if (bosses[index].timer > 0) {
                    if (bosses[index].timer < 80) {
                        bosses[index].timer += 2;
                    } else if ((frame & 0x1f) == 0) {
                        if (bosses[index].activePart == -1) {
                            bosses[index].activePart = 0;
                        } else if (bosses[index].parts[bosses[index].activePart].health <= 0 && bosses[index].activePart < bosses[index].parts.length - 1) {
                            bosses[index].activePart++;
                            frame = 0;
                        }
                    }
                    if (bosses[index].activePart <= bosses[index].parts.length - 1) {
                        graphics.setColor(0);
                        graphics.fillRect(bosses[index].x + 154, bosses[index].y + 100, 2, bosses[index].timer * 5);
                    }
                }
            }
            for (byte part = 0; part < bosses[index].activePart + 1; part++) {
                drawUnit(bosses[index].parts[part]);
            }
        }
        for (byte index = 0; index < savedX.length; index++) {
            if (savedFlag[index] < 30 && savedX[index] > 0) {
                if (savedType[index] == 2) {
                    sprites[savedKind[index]].setTransform(Sprite.TRANS_NONE);
                    sprites[savedKind[index]].setPosition(savedX[index], groundY - 20);
                    sprites[savedKind[index]].paint(graphics);
                } else if (savedType[index] == 3) {
                    sprites[savedKind[index]].setTransform(Sprite.TRANS_NONE);
                    sprites[savedKind[index]].setTransform(Sprite.TRANS_MIRROR);
                    sprites[savedKind[index]].setPosition(savedX[index], groundY - 20);
                    sprites[savedKind[index]].paint(graphics);
                }
            }
        }
        for (byte index = 0; index < enemyCount; index++) {
            drawUnit(enemies[index]);
        }
        for (byte index = 0; index < flyerCount; index++) {
            drawUnit(flyers[index]);
        }
        for (byte index = 0; index < debrisX.length; index++) {
            if (debrisState[index] != -1) {
                graphics.drawImage(debrisImages[debrisImageIndex[index]], debrisX[index], debrisY[index], Graphics.TOP | Graphics.LEFT);
            }
        }
        for (byte index = 0; index < bulletX.length; index++) {
            if (bulletAngle[index] != -1) {
                graphics.drawImage(arrows[bulletKind[index]], bulletX[index], bulletY[index], Graphics.TOP | Graphics.LEFT);
            }
        }
        for (byte index = 0; index < confettiX.length; index++) {
            if (blastIndex[index] >= 0) {
                graphics.drawImage(blastImages[blastIndex[index]], confettiX[index], confettiY[index], Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 1) % blastImages.length], confettiX[index] - 80, confettiY[index], Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 2) % blastImages.length], confettiX[index] + 80, confettiY[index], Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 3) % blastImages.length], confettiX[index], confettiY[index] - 80, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 1) % blastImages.length], confettiX[index], confettiY[index] + 80, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[Math.abs(random.nextInt() % blastImages.length)], confettiX[index] - 40, confettiY[index] - 40 - Math.abs(random.nextInt() % 50), Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 4) % blastImages.length], confettiX[index] + 40, confettiY[index] + 40 + Math.abs(random.nextInt() % 50), Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 2) % blastImages.length], confettiX[index] + 40 + Math.abs(random.nextInt() % 50), confettiY[index] - 40, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[Math.abs(random.nextInt() % blastImages.length)], confettiX[index] - 40 - Math.abs(random.nextInt() % 50), confettiY[index] + 40, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        if (!paused) {
            if (cooldown2 <= 0) {
                deadSprite.paint(graphics);
            } else if (playerY + playerHeight == floorY && cooldown <= 0 && airTime <= 0 && ignoreTimer <= 0 && invulnTimer <= 0) {
                playerSprite.paint(graphics);
                carArray[weaponIndex].draw(graphics, animFrame);
                switch (activeIndex) {
                    case 0:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 46, carArray[weaponIndex].y + 5 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 5 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 1:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 56, carArray[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 3:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    default:
                        break;
                }
                if (hurtFlag > 0) {
                    firedSprite.paint(graphics);
                    hurtFlag--;
                }
            } else {
                animSet.draw(graphics, animFrame);
                carArray[weaponIndex].draw(graphics, animFrame);
                switch (activeIndex) {
                    case 0:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 46, carArray[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 20, carArray[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 1:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 56, carArray[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 3:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    default:
                        break;
                }
                if (hurtFlag > 0) {
                    firedActor.draw(graphics, animFrame);
                    hurtFlag--;
                }
            }
            activeIndex = -1;
            graphics.drawImage(shadowImage, playerX + (playerWidth >> 1), groundY, Graphics.HCENTER | Graphics.VCENTER);
        }
        graphics.translate(cameraX, cameraY);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        shootButton.paint(graphics);
        bottomPanel.paint(graphics);
        graphics.drawImage(backgroundImage, 5, player.y + (player.height - backgroundImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        player.paint(graphics);
        hud.paint(graphics);
        graphics.drawImage(energyBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(16711680);
        graphics.fillRoundRect(62, 10, 350, 4, 10, 10);
        graphics.setColor(65280);
        graphics.fillRoundRect(62, 10, cooldown2, 4, 10, 10);
        graphics.drawImage(gunTypeImages[weaponIndex], 101, 31, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(16711680);
        graphics.fillRoundRect(141, 21, 177, 9, 10, 10);
        graphics.setColor(16751104);
        graphics.fillRoundRect(141, 21, ammo, 9, 10, 10);
        graphics.drawImage(scoreBackground, screenWidth - 215, 0, Graphics.TOP | Graphics.LEFT);
        assets.drawText(new StringBuffer().append("").append(bonusScore).toString(), graphics, (screenWidth - 215) + 110, 16, 0, 1);
        if (finished) {
            if (difficulty == 1) {
                graphics.drawImage(pauseImages[0], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(retryImage, 160, 134, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(buttonImages[backdropIndex], 160, 167, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(pauseImages[1], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(retryImage, 160, 104, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(buttonImages[backdropIndex], 160, 137, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(hintTextImage, 160, 193, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(buttonImages[backdropIndex + 1], 160, 225, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

  public final synchronized void paint(Graphics graphics) {
    this.graphics = graphics;
    this.graphics.setFont(Fonts.defaultFont);
    switch (state) {
      case 0: {
        GameController menu = controller;
        graphics.setFont(menu.menuFont);
        switch (menu.state) {
          case 0:
            if (menu.screen.frame < 40) {
              graphics.setColor(0xFFFFFF);
              graphics.fillRect(0, 0, menu.width, menu.height);
              graphics.drawImage(menu.logoImage, menu.width >> 1, menu.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
              break;
            }
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
          case 1:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (menu.labelVisible) {
              menu.resumeButton.paint(graphics);
            }
            menu.playButton.paint(graphics);
            menu.optionsButton.paint(graphics);
            menu.helpButton.paint(graphics);
            menu.aboutButton.paint(graphics);
            menu.exitButton.paint(graphics);
            break;
          case 2:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.settingsTitleImage, (menu.width >> 1) + (menu.width >> 1 >> 1), 85, Graphics.HCENTER | Graphics.VCENTER);
            if (menu.musicOn) {
              menu.musicOnButton.paint(graphics);
            } else {
              menu.musicOffButton.paint(graphics);
            }
            if (menu.sfxOn) {
              menu.sfxOnButton.paint(graphics);
            } else {
              menu.sfxOffButton.paint(graphics);
            }
            menu.backButton.paint(graphics);
            break;
          case 3:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.textFrameImage, menu.width >> 1, menu.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            // Clip the scrolling text to its viewport
            graphics.setClip(menu.textScroller.x, menu.textScroller.y, menu.textScroller.width, menu.textScroller.height);
            graphics.drawImage(menu.textImage, menu.textScroller.labelX, menu.textScroller.labelY, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, menu.width, menu.height);
            if (menu.textScroller.labelY < menu.textScroller.y) {
              graphics.drawImage(menu.scrollUpImage, menu.width >> 1, menu.height - 34, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (menu.textScroller.labelY + (menu.textImage.getHeight() - menu.textScroller.height) > menu.textScroller.y) {
              graphics.drawImage(menu.scrollDownImage, menu.width >> 1, menu.height - 21, Graphics.HCENTER | Graphics.VCENTER);
            }
            menu.backButton.paint(graphics);
            break;
          case 4:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.titleImage, (menu.width >> 1) + (menu.width >> 1 >> 1), 40, Graphics.HCENTER | Graphics.VCENTER);
            if (menu.pictureImage != null) {
              graphics.drawImage(menu.pictureImage, (menu.width >> 1) + (menu.width >> 1 >> 1), (menu.height >> 1) + 10, Graphics.HCENTER | Graphics.VCENTER);
            }
            menu.backButton.paint(graphics);
            break;
          default:
            break;
        }
        return;
      }
      case 1:
      case 5:
        if (paused) {
          if (frame > 10) {
            graphics.translate(-frame, 0);
            graphics.drawImage(backgroundImage2, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.translate(frame, 0);
            graphics.translate(screenWidth - frame, 0);
            drawScene();
            graphics.translate(-(screenWidth - frame), 0);
            return;
          }
          break;
        }

        drawScene();
        if (finished) {
          graphics.drawImage(overlayImage, screenWidth >> 1, screenHeight - 30, Graphics.HCENTER | Graphics.VCENTER);
          return;
        }

        if (state == 5) {
          graphics.drawImage(overlayImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
          return;
        }
        break;
      case 4:
        if (frame < 20) {
          drawScene();
          return;
        }

        graphics.drawImage(controller.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (cooldown2 > 0) {
          graphics.drawImage(leftFrames[0], 0, screenHeight - leftFrames[0].getHeight(), Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(leftFrames[1], (screenWidth >> 1) + 112, (screenHeight >> 1) - 25, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          graphics.drawImage(loseImages[0], 0, screenHeight - loseImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(loseImages[1], screenWidth >> 1, (screenHeight >> 1) - 25, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (frame > 30) {
          menuPanel.paint(graphics);
          hud.paint(graphics);
        }
        break;
      default:
        break;
    }
  }

  protected final void keyPressed(int keyCode) {
    while (true) {
      if (paused) {
        return;
      }

      if (Math.abs(keyCode) == 6) {
        fireDelay = frameLimit;
        return;
      }

      if (Math.abs(keyCode) == 7) {
        fireDelay = rightKeyCode;
        return;
      }

      if (keyCode == KEY_NUM2) {
        fireDelay = KEY_NUM2;
        return;
      }

      if (keyCode == KEY_NUM4) {
        fireDelay = KEY_NUM4;
        return;
      }

      if (keyCode == KEY_NUM5) {
        fireDelay = KEY_NUM5;
        return;
      }

      if (keyCode == KEY_NUM6) {
        fireDelay = KEY_NUM6;
        return;
      }

      if (keyCode == KEY_NUM8) {
        fireDelay = KEY_NUM8;
        return;
      }

      if (keyCode == KEY_STAR) {
        fireDelay = KEY_STAR;
        return;
      }

      if (keyCode == KEY_POUND) {
        fireDelay = KEY_POUND;
        return;
      }

      // Map game actions onto the numeric keys
      switch (getGameAction(keyCode)) {
        case UP:
          keyPressed(KEY_NUM2);
          return;
        case LEFT:
          keyPressed(KEY_NUM4);
          return;
        case RIGHT:
          keyPressed(KEY_NUM6);
          return;
        case DOWN:
          keyPressed(KEY_NUM8);
          return;
        case FIRE:
          keyCode = KEY_NUM5;
          continue;
        default:
          return;
      }
    }
  }

  protected final void hideNotify() {
    if (state == 1) {
      midlet.stopSound();
      if (!finished) {
        controller.labelVisible = true;
        setState(0);
      }
    }
  }

  protected final void keyReleased(int keyCode) {
    fireDelay = 0;
  }

  protected final void keyRepeated(int keyCode) {
    if (paused) {
      return;
    }

    keyPressed(keyCode);
  }

  private static int readPointerCount() {
    String pointerCountProp = System.getProperty("com.nokia.pointer.number");
    int pointerCount = 0;
    if (pointerCountProp != null) {
      pointerCount = Integer.parseInt(pointerCountProp);
    }
    return pointerCount;
  }

  protected final void pointerPressed(int x, int y) {
    if (finished) {
      return;
    }
    int pointerCount = readPointerCount();

    switch (state) {
      case 0: {
        GameController menu = controller;
        switch (menu.state) {
          case 0:
            break;
          case 1: {
            boolean hit = false;
            if (menu.labelVisible && (hit = menu.resumeButton.tryPress(x, y))) {
              menu.selectedIndex = 0;
            }
            if (!hit) {
              if (menu.playButton.tryPress(x, y)) {
                menu.selectedIndex = 1;
              } else if (menu.optionsButton.tryPress(x, y)) {
                menu.selectedIndex = 2;
              } else if (menu.helpButton.tryPress(x, y)) {
                menu.selectedIndex = 3;
              } else if (menu.aboutButton.tryPress(x, y)) {
                menu.selectedIndex = 4;
              } else if (menu.exitButton.tryPress(x, y)) {
                menu.selectedIndex = 5;
              }
            }
            break;
          }
          case 2: {
            if (menu.musicOn) {
              if (menu.musicOnButton.tryPress(x, y)) {
                menu.settingsChoice = 0;
              }
            } else if (menu.musicOffButton.tryPress(x, y)) {
              menu.settingsChoice = 0;
            }
            boolean hit;
            if (menu.sfxOn) {
              if (hit = menu.sfxOnButton.tryPress(x, y)) {
                menu.settingsChoice = 1;
              }
            } else if (hit = menu.sfxOffButton.tryPress(x, y)) {
              menu.settingsChoice = 1;
            }
            if (!hit) {
              menu.backButton.tryPress(x, y);
            }
            break;
          }
          case 3: {
            boolean hit;
            // A press on the right edge of the text area starts a drag scroll
            if (!(hit = menu.textScroller.tryPress(x, y)) && x > menu.width - 30 && y > menu.textScroller.y && y < menu.textScroller.y + menu.textScroller.height) {
              menu.textScroller.touchY = y;
            }
            if (!hit) {
              menu.backButton.tryPress(x, y);
            }
            break;
          }
          case 4:
            menu.backButton.tryPress(x, y);
            break;
          default:
            break;
        }
        return;
      }
      case 1:
        if (hud.tryPress(x, y)) {
          return;
        }

        if (pointerIdLeft == -1 && bottomPanel.tryPress(x, y)) {
          pointerIdLeft = pointerCount;
        }

        if (pointerIdRight == -1 && shootButton.tryPress(x, y)) {
          pointerIdRight = pointerCount;
        }

        if (pointerIdSlider == -1 && player.tryPress(x, y)) {
          pointerIdSlider = pointerCount;
        }
        return;
      case 4:
        if (frame > 30 && !menuPanel.tryPress(x, y)) {
          hud.tryPress(x, y);
        }
        break;
      case 5:
        return;
      default:
        break;
    }
  }

  protected final void pointerReleased(int x, int y) {
    if (finished) {
      if (!paused && frame > 20) {
        if (state == 5) {
          fireDelay = KEY_NUM5;
          handleInput();
        }

        finished = false;
      }

      return;
    }

    int pointerCount = readPointerCount();
    fireDelay = 0;
    switch (state) {
      case 0:
        controller.handleRelease(x, y);
        return;
      case 1:
        if (hud.tryRelease(x, y)) {
          controller.labelVisible = true;
          setState(0);
          return;
        }

        if (pointerIdLeft == pointerCount) {
          if (!paused) {
            fireDelay = KEY_NUM2;
            handleInput();
          }

          bottomPanel.tryRelease(x, y);
          pointerIdLeft = -1;
        }

        if (pointerIdRight == pointerCount) {
          shootButton.tryRelease(x, y);
          pointerIdRight = -1;
          if (!paused) {
            fireDelay = KEY_NUM5;
            handleInput();
          }
        }

        if (pointerIdSlider == pointerCount) {
          cameraPanning = true;
          player.tryRelease(x, y);
          pointerIdSlider = -1;
          cameraPanning = true;
        }
        return;
      case 4:
        if (frame > 30) {
          if (menuPanel.tryRelease(x, y)) {
            menuChoice = 0;
            fireDelay = KEY_NUM5;
            return;
          }

          if (hud.tryRelease(x, y)) {
            menuChoice = 1;
            fireDelay = KEY_NUM5;
          }
        }
        break;
      case 5:
        fireDelay = KEY_NUM5;
        return;
      default:
        break;
    }
  }

  protected final void pointerDragged(int x, int y) {
    int pointerCount = readPointerCount();
    switch (state) {
      case 0: {
        GameController menu = controller;
        if (menu.state == 3 && menu.textScroller.pressed && menu.textScroller.state == 1) {
          menu.textScroller.labelY += y - menu.textScroller.touchY;
          menu.textScroller.touchY = y;
          // Keep the text inside the viewport
          if (menu.textScroller.labelY > menu.textScroller.y) {
            menu.textScroller.labelY = menu.textScroller.y;
            break;
          }
          if (menu.textScroller.labelY < menu.textScroller.y - (menu.textImage.getHeight() - menu.textScroller.height)) {
            menu.textScroller.labelY = menu.textScroller.y - (menu.textImage.getHeight() - menu.textScroller.height);
          }
        }
        return;
      }
      case 1:
        if (pointerIdSlider == pointerCount && player.pressed && player.state == 1) {
          player.x += x - player.touchX;
          player.touchX = x;
          if (player.x > 79) {
            player.x = 79;
          } else if (player.x < -15) {
            player.x = -15;
          }

          if (player.x < 5 + (backgroundImage.getWidth() - 104 >> 1)) {
            fireDelay = KEY_NUM4;
            return;
          }
          if (player.x > 5 + (backgroundImage.getWidth() - 104 >> 1)) {
            fireDelay = KEY_NUM6;
          }
        }
        break;
      default:
        break;
    }
  }
}
