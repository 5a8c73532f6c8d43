/*
 * Runs a side-scrolling shooter on a full-screen canvas. Its own thread advances one frame about
 * every 50 ms and dispatches on state: 0 is the GameController menu, 1 is play, 4 is the win or
 * lose screen and 5 is the start screen. Entering state 5 loads all images once; buildLevel then
 * fills the shared level arrays and counts, taking many positions from those image sizes. During
 * play, handleInput, updateObjects and updatePhysics advance the world, run snaps the player onto
 * platforms, and drawScene renders into whichever Graphics the graphics field holds. Key and
 * pointer callbacks mostly set pressedKey or button state for the game thread to read.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Game canvas.
public final class GameScreen extends Canvas implements Runnable {

	/**
	 * Owning MIDlet. This class uses it to play and stop sounds and to vibrate when a shell hits
	 * the player.
	 */
	public GangstaPartyMidlet midlet;
	/**
	 * Static, so every GameScreen shares one Assets instance. The constructor creates it only if
	 * no earlier screen has, and drawScene uses it to draw the score text.
	 */
	private static Assets assets;
	/**
	 * Menu controller. While state is 0, key handling, splash timing and painting all read its
	 * state and fields.
	 */
	GameController controller;
	/**
	 * run loops only while the thread running it is this reference, so replacing or clearing the
	 * field ends the loop after the current frame.
	 */
	private Thread gameThread;
	/**
	 * Holds the frame's start time, then is overwritten with the elapsed time so run can sleep
	 * away the rest of the 50 ms budget.
	 */
	private long lastFrameTime;
	/**
	 * Screen state: 0 menu, 1 playing, 4 result, 5 start screen. setState assigns it only after
	 * the new state's entry work has run.
	 */
	int state;

	/**
	 * World width in pixels for the current level. It clamps the camera and the player's right
	 * edge, and the level-end test starts 100 px before it.
	 */
	private static int levelLength;
	/**
	 * World height: 360 + 360 + 180 = 900 for levels below 5, and 360 + 180 + 60 = 600 from level
	 * 5. buildLevel recomputes it for each level.
	 */
	private static int worldHeight;
	/**
	 * Top-left of the visible world area, recomputed by updateCamera. drawScene translates by its
	 * negative, so objects are drawn at world coordinates.
	 */
	static int cameraX;
	static int cameraY;
	/**
	 * Background offsets. X moves at half the camera's speed, and Y follows the camera with a
	 * small lift that depends on how high the player is.
	 */
	private static int parallaxX;
	private static int parallaxY;
	/**
	 * Fixed 640 by 360 design size. Layout, culling and the HUD use these values rather than the
	 * real canvas size.
	 */
	static int screenWidth;
	static int screenHeight;

	/**
	 * Latest input as a key code. Callbacks write it and handleInput reads it on the game thread.
	 * During play, movement and drop keys stay set until released, while jump and fire clear it
	 * once they act.
	 */
	int pressedKey = 0;
	/**
	 * Copy of the key that fired the last shot. drawPlayer jiggles the gun once when it equals
	 * KEY_NUM5, then clears it.
	 */
	private int shakeKey;
	/**
	 * keyPressed stores these when the absolute key code is 6 or 7. They match none of the numeric
	 * keys that handleInput reacts to during play.
	 */
	int leftKeyCode = 6;
	int rightKeyCode = 7;
	/**
	 * Frame counter, bumped at the top of every loop. It doubles as a timer and is reset on state
	 * changes, level builds, drops and boss part releases. During a level slide it is the slide
	 * offset in pixels.
	 */
	int frame;
	/**
	 * Real canvas size, read once in the constructor. The drawing code in this class uses the 640
	 * by 360 design size instead.
	 */
	int canvasWidth;
	int canvasHeight;
	/* Menu pointer ammount */
	private int menuChoice;
	static Random random;
	/**
	 * Menu button taken from the controller. It is shown both during play and on the result
	 * screen.
	 */
	private Button menuButton;
	/**
	 * Loaded once in setState(5). The null check on this field is what gates the whole one-time
	 * image and animation load.
	 */
	private Image backgroundFar;
	private Image backgroundNear;
	private Image background;
	/**
	 * Prompt image shown on the start screen and below intro popups. initGame reloads it when it
	 * is missing or is not 258 px wide.
	 */
	Image overlayImage;
	/**
	 * parallaxX rounded down to a whole span of three background tiles. drawScene starts tiling
	 * the city layer from here.
	 */
	private int cityOffsetX;
	private int backgroundWidth;
	private int backgroundHeight;
	private int backgroundWidth2;
	private int backgroundHeight2;
	/**
	 * Facing: 3 draws sprites unmirrored and fires right, 2 mirrors sprites and fires left.
	 */
	private byte facing;
	/**
	 * Player's top-left corner in world pixels. updatePhysics moves it, and the landing code in
	 * run and the pushes from vehicles correct it.
	 */
	private int playerX;
	private int playerY;
	/**
	 * Frame index into the six-frame player and gun animations. Standing uses 0, a new jump sets
	 * 2, a landing sets 3, and a long fall shows 5.
	 */
	private int animFrame;
	private int playerWidth;
	private int playerHeight;
	/**
	 * Y of the surface the player stands on or falls toward. The landing code in run sets it to a
	 * platform top, or back to groundY when nothing is below. It is -1 until buildLevel sets it.
	 */
	private int floorY;
	/**
	 * Ground level, worldHeight - 43: 857 for levels 1 to 4 and 557 from level 5. Vehicles block,
	 * shadows lie and corpses rest at this height.
	 */
	private int groundY;
	/**
	 * Upward jump speed. handleInput sets it to 15, and updatePhysics lowers it by 1 before moving
	 * the player up by the new value.
	 */
	private int jumpSpeed;
	/**
	 * Downward speed while falling. It grows by 1 each frame while the feet are above floorY.
	 * Landing after more than 40 frames of fall costs 2 energy.
	 */
	private int airTime;
	/**
	 * Horizontal speeds. Each frame the player moves by the speed, which then drops by 2, so a
	 * speed of 5 left alone moves 5 + 3 + 1 = 9 px before stopping.
	 */
	private int leftSpeed;
	private int rightSpeed;
	// Bullets
	private int[] bulletX;
	private int[] bulletY;
	private int[] bulletAngle;
	private byte[] bulletKind;
	/**
	 * Bullet speed per weapon in pixels per frame: 25, 35, 40 and 50.
	 */
	private byte[] bulletSpeeds;
	/**
	 * Enemy shots in 25 parallel slots, using the same -1, 0 and 180 scheme as bullets. shellKind
	 * selects speed and image.
	 */
	private int[] shellX;
	private int[] shellY;
	private int[] shellDirection;
	private byte[] shellKind;
	private byte[] shellSpeeds;
	/**
	 * Walking speed per enemy kind: 5, 6 and 6 pixels per move.
	 */
	private byte[] enemySpeed;
	private Sprite playerSprite;
	private Sprite firedSprite;
	private Sprite deadSprite;
	/**
	 * Six-frame run animation. The size of its first frame becomes the player's width and height.
	 */
	private Animation animSet;
	// Gun animations
	private Animation[] gunAnimations;
	/**
	 * Hurt overlay drawn over the running animation while hurtFlag is set. firedSprite is the
	 * standing equivalent.
	 */
	private Animation firedActor;
	// Enemies
	private Sprite[] deadSprites;
	/**
	 * Body animation per enemy kind. Its first frame sets enemyWidths and enemyHeights.
	 */
	private Animation[] bodies;
	/**
	 * Gun animation per enemy kind and gun type, indexed [kind][gunType].
	 */
	private Animation[][] enemyAnimTable;
	/**
	 * Hit-flash overlay per enemy kind, drawn while an enemy's hitTimer is above zero.
	 */
	private Animation[] effects;
	private Image shadowImage;
	private Image[] bulletImages;
	private Image[] fireImages;
	/**
	 * Held weapon, 0 to 3. It indexes shotDamage, bulletSpeeds, the gun animations and their
	 * images. Only weapon 0 fires without using ammo.
	 */
	private byte weaponIndex;
	/**
	 * Weapon whose muzzle flash drawScene draws this frame. It is set when firing and reset to -1
	 * right after drawing, so the flash lasts one frame.
	 */
	private byte activeIndex;
	/**
	 * Bullet image sizes per weapon, stored as bytes. Hit tests widen target boxes by these.
	 */
	private byte[] bulletWidths;
	private byte[] bulletHeights;
	private Image[] shellImages;
	private Image[] enemyFireImages;
	private Image boxImage;
	private Image[] grillImages;
	private Image liftImage;
	private Image towerImage;
	private Image towerTopImage;
	private Image jeepImage;
	private Image jeepFiredImage;
	private Image bomDrumFiredImage;
	private Image helicopterFiredImage;
	private Image bomDrumImage;
	private Image energyBoxImage;
	private Image[] helicopterImages;
	private Image doorImage;
	private Image doorFiredImage;
	private Image tankImage;
	private Image tankFiredImage;
	/**
	 * Pipe image table [8][3], loaded once when level 6 or 7 is first built.
	 */
	static Image[][] pipeImages;
	/**
	 * Set to 1 when a shell hits the player. drawScene shows the hurt overlay and counts it back
	 * to 0.
	 */
	private byte hurtFlag;
	/**
	 * Object sizes read from their images in setState(5). buildLevel and every collision test rely
	 * on them being set before any level is built.
	 */
	static int boxWidth;
	static int boxHeight;
	static int[] grillWidths;
	static int[] grillHeights;
	static int liftWidth;
	static int liftHeight;
	// arrays for using enemies
	static int[] enemyWidths;
	static int[] enemyHeights;
	static int towerWidth;
	static int towerHeight;
	static int jeepWidth;
	static int jeepHeight;
	static int drumWidth;
	static int drumHeight;
	static int energyBoxWidth;
	static int energyBoxHeight;
	static int helicopterWidth;
	static int helicopterHeight;
	static int pickupWidth;
	static int pickupHeight;
	static int tankWidth;
	static int tankHeight;
	static int cloudWidth;
	static int cloudHeight;
	static int powerBoxWidth;
	static int powerBoxHeight;
	//level data
	//platforms
	private Anchor[] anchors;
	/**
	 * Level object arrays only ever grow. buildLevel reuses the objects already in them, and every
	 * loop is bounded by the matching count rather than the array length.
	 */
	private Block2[] grills;
	private Block[] lifts;
	//enemies
	private Enemy[] enemies;
	private Enemy[] chasers;
	private BulletActor[] towers;
	private Coin[] jeeps;
	private Block3[] drums;
	private Anchor2[] energyBoxes;
	private Boss[] bosses;
	private Bullet[] pickups;
	private Zone[] tanks;
	private Crate[] crates;
	private Point[] clouds;
	private Mover[] movers;
	private Enemy2[] powerBoxes;
	//etc
	private byte anchorCount;
	private byte grillCount;
	private byte liftCount;
	private byte enemyCount;
	private byte towerCount;
	private byte jeepCount;
	private byte drumCount;
	private byte energyBoxCount;
	private byte bossCount;
	private byte pickupCount;
	private byte chaserCount;
	/**
	 * Corpse slots remaining. Each chaser respawn uses slot freeSlots - 1, so a level can record
	 * at most its starting value: 15 in level 1, rising by 5 per level to 35 from level 5.
	 */
	private byte freeSlots;
	private byte tankCount;
	private byte crateCount;
	private byte cloudCount;
	/**
	 * Number of movers in use.
	 */
	private byte bridgeCount;
	private byte powerBoxCount;
	//blasting blocks
	private int[] savedX;
	private byte[] savedMode;
	private byte[] savedKind;
	private byte[] savedFlag;
	/**
	 * Eight blast frames shared by two explosion slots. blastIndex -1 marks a free slot; otherwise
	 * it holds the frame being shown.
	 */
	private Image[] blastImages;
	private int[] blastX;
	private int[] blastY;
	private byte[] blastIndex;
	private Image runBarImage;
	/**
	 * On-screen controls. Dragging the run slider left or right of its centre walks the player.
	 */
	private Button runSlider;
	private Button jumpButton;
	private Button shootButton;
	/**
	 * True while the run slider glides back to its centre, 40 px per frame in run.
	 */
	private boolean sliderReturning;
	/**
	 * Index of the platform the player last landed on, -1 for none. The edge slide runs only when
	 * this changes. Only the index is kept, not which array it came from.
	 */
	private byte lastPlatformIndex;
	/**
	 * True during a drop through a platform. run applies only physics and object updates for the
	 * first five frames of the drop.
	 */
	private boolean droppingThrough;
	/**
	 * True during a level transition. Input is ignored, and run and paint use frame as the slide
	 * offset.
	 */
	private boolean levelSliding;
	/**
	 * Snapshot of the finished level, slid off to the left while the next level slides in.
	 */
	private Image slideImage;
	//level info
	private byte level;
	/**
	 * Energy ranges from 0 to 350, matching the 350 px bar. Ammo refills to 177, matching the 177
	 * px ammo bar.
	 */
	private int energy;
	private int ammo;
	private Image energyBarImage;
	private Image[] gunTypeImages;
	/**
	 * Damage per hit by weapon: 1, 2, 4 and 20.
	 */
	private byte[] shotDamage;
	/**
	 * Target for drawScene and drawUnit. paint points it at the screen, and the level transition
	 * points it at slideImage.
	 */
	private Graphics graphics;
	/**
	 * Shed tiles loaded in level 4. Tile 3 is also the cloud platform image, and tile 0's width is
	 * the unit for crate widths in later levels.
	 */
	private Image[] bgImages;
	private Image powerBoxImage;
	private Image powerBoxFiredImage;
	/**
	 * Images for the unit linked behind a power box: [0] drawn while the box stands, [3] after it
	 * falls, [1] on a hit and [2] underneath.
	 */
	private Image[] bossImages;
	//status
	//reaching the end
	private boolean hintShown;
	private Image[] winImages;
	private Image[] loseImages;
	private Image[] popupImages;
	private Image targetTextImage;
	private Image hintTextImage;
	private Image[] messageImages;
	/**
	 * First message image on the intro popup. Levels other than 1 also show messageIndex + 1, so
	 * there it must stay below 4.
	 */
	private byte messageIndex;
	/**
	 * Result-screen button: centred on the lose screen, 112 px further right on the win screen.
	 */
	private Button playAgainButton;
	private Image scoreBackground;
	private int score;
	/**
	 * Pointer reading stored when the jump, shoot or slider control is pressed, -1 while not held.
	 * A release acts on a control only when the reading matches.
	 */
	private int pointerIdLeft;
	private int pointerIdRight;
	private int pointerIdSlider;

	/**
	 * Sets up the canvas, creates or reuses the shared Assets and the controller, initialises the
	 * controller and starts the game thread. state stays 0, so the thread starts in the menu.
	 */
	public GameScreen(GangstaPartyMidlet midlet) {
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

		// Floor marked unset until buildLevel computes it.
		floorY = -1;

		shotDamage = new byte[]{1, 2, 4, 20};

		// -1 means no pointer holds the control.
		pointerIdLeft = -1;
		pointerIdRight = -1;
		pointerIdSlider = -1;

		// Full-screen mode is set before the canvas size is read below.
		setFullScreenMode(true);
		this.midlet = midlet;

		canvasWidth = getWidth();
		canvasHeight = getHeight();

		// design resolution
		screenWidth = 640;
		screenHeight = 360;

		// Each level in buildLevel replaces this width.
		levelLength = 2500;

		// Two and a half screens, 900 px; buildLevel recomputes it for each level.
		worldHeight = screenHeight + screenHeight + (screenHeight >> 1);

		// controller is always null in a new screen, so one is always built here. assets is static
		// and is reused if an earlier screen created it.
		if (controller == null) {
			if (assets == null) {
				assets = new Assets();
			}
			controller = new GameController(this, assets);
		}

		// The controller is initialised before the thread starts, because the state-0 loop reads
		// it immediately.
		controller.init();

		// The thread starts at once and runs the state-0 menu loop until setState changes state.
		gameThread = new Thread(this);
		gameThread.start();
		random = new Random();
	}

	/**
	 * Restarts from level 1. It makes sure the start prompt image is loaded, resets the score and
	 * enters state 5, which resets energy, ammo and level and rebuilds level 1.
	 */
	public final void initGame() {
		System.out.println("initGame()");

		// Loads the prompt when it is absent or the loaded image is not 258 px wide. A failed load
		// is ignored, and the previous image, if any, stays.
		if (overlayImage == null || (overlayImage != null && overlayImage.getWidth() != 258)) {
			try {
				overlayImage = Image.createImage("/res/touchToStart.png");
			} catch (Exception ex) {
			}
		}

		score = 0;

		// setState(5) performs the first-time load if needed, then builds level 1.
		setState(5);
	}

    /**
     * Lays out the current level. It resets the counts, places the two chasers, fills each object
     * array from chains of positions derived from earlier objects and image sizes, grows the
     * corpse slots and calls startLevel. Images from setState(5) must already be loaded, and
     * levels 5 to 7 also need the shed tiles loaded by level 4.
     */
    private void buildLevel()
    {

        // Levels 5 and up use the shorter 600 px world instead of the 900 px one.
        if (level < 5)
            worldHeight = screenHeight + screenHeight + (screenHeight >> 1);
        else
            worldHeight = screenHeight + (screenHeight>>1) + 60;

        // The floor sits 43 px above the world bottom, 857 or 557. groundY keeps this value while
        // floorY later follows platforms.
        floorY = worldHeight - 43;
        groundY = floorY;

        // Explosion frames and the two blast slots are created only on the first build.
        if (blastX == null)
        {
            blastX = new int[2];
            blastY = new int[2];
            blastIndex = new byte[2];

            blastImages = new Image[8];

            try
            {
                // A failed frame load stops the remaining loads silently and leaves the later
                // entries null.
                for (int i = 0; i < blastImages.length; i++)
                {
                    blastImages[i] = Image.createImage("/res/blast/" + i + ".png");
                }
            }
            catch (Exception e)
            {
            }

        }

        // Clears any explosion left over from the previous level.
        for (int i = 0; i < blastIndex.length; i++)
        {
            blastIndex[i] = -1;
        }

        activeIndex = -1;

        // Counts are zeroed so loops skip objects left from the previous level. Each case below
        // sets only the counts it uses.
        anchorCount = 0;
        grillCount = 0;
        jeepCount = 0;
        towerCount = 0;
        enemyCount = 0;
        liftCount = 0;
        enemyCount = 0;
        energyBoxCount = 0;
        drumCount = 0;
        bossCount = 0;
        pickupCount = 0;
        chaserCount = 0;
        tankCount = 0;
        crateCount = 0;
        cloudCount = 0;
        bridgeCount = 0;
        powerBoxCount = 0;

        // Every level has two chasers, starting three screens in at x 1920 and 2120. updateObjects
        // moves them only once the player is past x 640.
        chaserCount = 2;
        if (chasers == null || (chasers != null && chaserCount < chaserCount))
        {
            chasers = new Enemy[chaserCount];
        }

        for (int i = 0; i < chaserCount; i++)
        {
            if (chasers[i] == null)
                chasers[i] = new Enemy();
        }

        // Both stand on the floor: y is floorY minus the kind-0 enemy height.
        chasers[0].place(screenWidth + screenWidth + screenWidth, floorY - enemyHeights[0], (byte)0, (byte)2, 1);
        // patrol makes updateEnemy steer the chaser toward the player instead of pacing back and
        // forth over a fixed distance.
        chasers[0].patrol = true;
        chasers[0].mode = 2;

        chasers[1].place(screenWidth + screenWidth + screenWidth + 200, floorY - enemyHeights[0], (byte)0, (byte)2, 1);
        chasers[1].patrol = true;
        chasers[1].mode = 1;


        //from now on, the level data will load and populate the arrays
        
        System.out.println("level:" + level);
        
        // Each case sets the corpse budget, spawns the player at x 10, sets the level length and
        // builds objects in dependency order, because later positions read the x and y of objects
        // placed earlier.
        switch (level)
        {
            case 1:
                // Up to 15 chaser corpses can be recorded in this level.
                freeSlots = 15;

                //the player
                playerX = 10;
                // Level 1 puts the feet on floorY. Later levels spawn 8 px higher, at the height
                // objects rest at, and updatePhysics lets the player drop onto the floor.
                playerY = floorY - playerHeight;
                animFrame = 0;
                facing = 3;
                // drawPlayer positions and orients the player and gun sprites at the spawn point,
                // so the sprites must already be loaded.
                drawPlayer();

                //level length
                levelLength = 3000;
                //anchors
                anchorCount = 10;
                // Grow-only allocation: the array is replaced only when it is missing or too
                // short, and the loop below fills only null entries. Objects from earlier levels
                // are reused and simply placed again.
                if (anchors == null || (anchors != null && anchors.length < anchorCount))
                {
                    anchors = new Anchor[anchorCount];
                }

                for (int i = 0; i < anchorCount; i++)
                {
                    if (anchors[i] == null)
                        anchors[i] = new Anchor();
                }
                // Anchor boxes rest 8 px above the floor. With floorY 857, anchor 0 sits at x 918
                // and y 849 minus the box height, and the others are offsets from it.
                anchors[0].setPosition(918, floorY - 8 - boxHeight);
                anchors[1].setPosition(anchors[0].x + 65, floorY - 8 - 250);
                anchors[2].setPosition(anchors[0].x + 400, anchors[0].y);
                anchors[3].setPosition(anchors[2].x + boxWidth, anchors[2].y);
                anchors[4].setPosition(anchors[3].x, anchors[3].y - boxHeight);
                anchors[5].setPosition(anchors[4].x + 350, anchors[0].y);
                anchors[6].setPosition(anchors[5].x + 350, anchors[0].y - 160);
                // Anchors 7 and 8 form a stack at one x, with 8 one box height above 7. The
                // landing code in run treats a box whose next entry sits directly on top of it as
                // a wall, so a stack must be listed bottom first with its boxes consecutive.
                for (int i = 0; i < 2; i++)
                {
                    anchors[7 + i].setPosition(anchors[6].x + 150, anchors[0].y - i * boxHeight);
                }

                // Anchor 9 sits on the floor row 205 px right of the stack.
                anchors[9].setPosition(anchors[7].x + 205, anchors[0].y);

                //grills
                grillCount = 17;

                if (grills == null || (grills != null && grills.length < grillCount))
                {
                    grills = new Block2[grillCount];
                }

                for (int i = 0; i < grillCount; i++)
                {
                    if (grills[i] == null)
                        grills[i] = new Block2();
                }

                // Grill 1 is stacked on grill 0 at the same x. The landing code treats this like a
                // stacked anchor pair, so grill 0 becomes a wall and grill 1 the walkable top.
                grills[0].place(anchors[0].x - 145, floorY - 8 - grillHeights[0], (byte)0);
                grills[1].place(grills[0].x, grills[0].y - grillHeights[0], (byte)0);
                grills[2].place(grills[0].x + 315, grills[0].y, (byte)0);
                grills[3].place(grills[1].x + 315, grills[1].y, (byte)0);

                // Entries given byte 1 start 2 px inside the byte-0 grills they cover. Grills 5
                // and 7 continue one grillWidths[1] further right.
                grills[4].place(grills[0].x + 2, grills[0].y, (byte)1);
                grills[5].place(grills[4].x + grillWidths[1], grills[4].y, (byte)1);
                grills[6].place(grills[1].x + 2, grills[1].y, (byte)1);
                grills[7].place(grills[6].x + grillWidths[1], grills[6].y, (byte)1);

                grills[8].place(anchors[5].x + 100, floorY - 8 - grillHeights[0], (byte)0);
                grills[9].place(grills[8].x + 145, grills[8].y, (byte)0);
                grills[10].place(grills[8].x + 2, grills[8].y, (byte)1);

                grills[11].place(anchors[7].x + 435, floorY - 8 - grillHeights[0], (byte)0);
                grills[12].place(grills[11].x, grills[11].y - grillHeights[0], (byte)0);
                grills[13].place(grills[11].x + 145, grills[11].y, (byte)0);
                grills[14].place(grills[12].x + 145, grills[12].y, (byte)0);

                grills[15].place(grills[11].x + 2, grills[11].y, (byte)1);
                grills[16].place(grills[12].x, grills[12].y, (byte)1);

                // One lift, 266 px above the floor row and 100 px right of the anchor stack.
                liftCount = 1;
                if (lifts == null || (lifts != null && lifts.length < liftCount))
                {
                    lifts = new Block[liftCount];
                }

                for (int i = 0; i < liftCount; i++)
                {
                    if (lifts[i] == null)
                        lifts[i] = new Block();
                }

                // The lift keeps the image reference that drawScene draws.
                lifts[0].place(anchors[7].x + 100, floorY - 8 - 266, liftImage);

                drumCount = 1;
                if (drums == null || (drums != null && drums.length < drumCount))
                {
                    drums = new Block3[drumCount];
                }
                for (int i = 0; i < drumCount; i++)
                {
                    if (drums[i] == null)
                        drums[i] = new Block3();
                }
                // The drum stands on top of grill 11.
                drums[0].place(grills[11].x + 35, grills[11].y - drumHeight);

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
                // Floor enemies are placed at floorY - 85. Enemies on a surface are placed at its
                // y minus enemyHeights[0].
                enemies[0].place(screenWidth + 50, floorY - 85, (byte)0, (byte)3, 300);
                enemies[1].place(screenWidth + 300, floorY - 85, (byte)0, (byte)2, 300);

                //just above the block (based on block number)
                enemies[2].place(grills[4].x + 33, grills[4].y - enemyHeights[0], (byte)0, (byte)3, 118);
                enemies[3].place(grills[6].x + 290, grills[6].y - enemyHeights[0], (byte)0, (byte)2, 300);

                enemies[2].mode = 2;

                enemies[4].place(grills[3].x + 100, floorY - 85, (byte)0, (byte)3, 400);
                // Pairs are placed back to back: the partner starts at the first enemy's x plus
                // its width.
                enemies[5].place(enemies[4].x + enemies[4].width, floorY - 85, (byte)0, (byte)2, enemies[4].width);

                enemies[6].place(grills[10].x, grills[10].y - enemyHeights[0], (byte)0, (byte)3, 120);

                enemies[7].place(grills[9].x - 80, floorY - 85, (byte)0, (byte)3, 245);
                enemies[8].place(enemies[7].x + enemies[7].width, floorY - 85, (byte)0, (byte)2, enemies[7].width);

                enemies[9].place(anchors[9].x - 110, floorY - 85, (byte)0, (byte)3, 250);
                enemies[10].place(enemies[9].x + enemies[9].width, floorY - 85, (byte)0, (byte)2, enemies[9].width);

                //enemy on the lift
                enemies[11].place(lifts[0].x, lifts[0].y - enemyHeights[0], (byte)0, (byte)3, liftWidth - enemyWidths[0]);
                // Lift enemies get mode 2 and guard 1; guard is set only for enemies placed on
                // lifts in this method.
                enemies[11].mode = 2;
                enemies[11].guard = 1;

                enemies[12].place(grills[15].x + 30, grills[15].y - enemyHeights[0], (byte)0, (byte)3, 50);
                enemies[12].mode = 2;
                enemies[13].place(grills[16].x, grills[16].y - enemyHeights[0], (byte)0, (byte)3, grillWidths[grills[16].grillIndex] - enemyWidths[0]);
                enemies[13].mode = 2;

                // One energy box, centred on top of anchor 6. The x offset is (boxWidth -
                // energyBoxWidth) >> 1, for example (100 - 40) >> 1 = 30 for a 100 px box and a 40
                // px energy box.
                energyBoxCount = 1;
                if (energyBoxes == null || (energyBoxes != null && energyBoxes.length < energyBoxCount))
                {
                    energyBoxes = new Anchor2[energyBoxCount];
                }
                for (int i = 0; i < energyBoxCount; i++)
                {
                    if (energyBoxes[i] == null)
                        energyBoxes[i] = new Anchor2();
                }
                //centered on top of the anchor
                energyBoxes[0].setPosition(anchors[6].x + ((boxWidth - energyBoxWidth) >> 1), anchors[6].y - energyBoxHeight);

                // Shows the intro popup; input waits until a pointer release dismisses it.
                hintShown = true;

                // frame restarts so that the 20-frame wait before the popup can be dismissed
                // counts from this point.
                frame = 0;

                // Level 1's popup shows only message image 0.
                messageIndex = 0;


                break;
            // Level 2 adds a tower, two jeeps, a boss and two weapon pickups, and sets no intro
            // popup.
            case 2:
                // Up to 20 chaser corpses in this level.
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
                // Anchors 0 and 1 stack at x 450. Anchor 1 directly follows 0 one box height up,
                // so anchor 0 acts as a wall.
                for (int i = 0; i < 2; i++)
                {
                    anchors[i].setPosition(450, floorY - 8 - boxHeight - i * boxHeight);
                }

                anchors[2].setPosition(450 + boxWidth, floorY - 8 - boxHeight);
                anchors[3].setPosition(anchors[2].x + 370, floorY - 8 - boxHeight);

                // Anchors 4 to 6 form a three-high stack 110 px right of anchor 3. Boxes 4 and 5
                // count as walls and box 6 is the standing top.
                for (int i = 0; i < 3; i++)
                {
                    anchors[4 + i].setPosition(anchors[3].x + 110, floorY - 8 - boxHeight - i * boxHeight);
                }

                anchors[7].setPosition(anchors[4].x + 480, floorY - 8 - boxHeight);
                // Anchor 8 floats 172 px above anchor 4's top, 120 px right of anchor 7, and
                // carries an energy box.
                anchors[8].setPosition(anchors[7].x + 120, anchors[4].y - 172);

                for (int i = 0; i < 2; i++)
                {
                    anchors[9 + i].setPosition(anchors[7].x + 200, floorY - 8 - boxHeight - i * boxHeight);
                }

                // Anchors 11 to 14 form a four-high column one box right of anchors 9 and 10, and
                // 15 and 16 a two-high column after it, giving a stepped block.
                for (int i = 0; i < 4; i++)
                {
                    anchors[11 + i].setPosition(anchors[9].x + boxWidth, floorY - 8 - boxHeight - i * boxHeight);
                }
                for (int i = 0; i < 2; i++)
                {
                    anchors[15 + i].setPosition(anchors[11].x + boxWidth, floorY - 8 - boxHeight - i * boxHeight);
                }
                //set grills

                grillCount = 15;
                if (grills == null || (grills != null && grills.length < grillCount))
                {
                    grills = new Block2[grillCount];
                }

                for (int i = 0; i < grillCount; i++)
                {
                    if (grills[i] == null)
                        grills[i] = new Block2();
                }

                // Grills start 300 px right of anchor 2's left edge.
                grills[0].place(anchors[2].x + 300, floorY - 8 - grillHeights[0], (byte)0);
                grills[1].place(grills[0].x, grills[0].y - grillHeights[0], (byte)0);
                grills[2].place(grills[0].x + 145, grills[0].y, (byte)0);
                grills[3].place(grills[2].x, grills[1].y, (byte)0);

                grills[4].place(grills[0].x + 2, grills[0].y, (byte)1);
                grills[5].place(grills[1].x + 2, grills[1].y, (byte)1);

                grills[6].place(grills[2].x + 365, floorY - 8 - grillHeights[0], (byte)0);
                grills[7].place(grills[6].x + 2, grills[6].y, (byte)1);

                grills[8].place(grills[7].x + grillWidths[1], grills[7].y, (byte)1);

                grills[9].place(grills[6].x + 315, floorY - 8 - grillHeights[0], (byte)0);

                grills[10].place(grills[6].x, grills[1].y, (byte)0);
                grills[11].place(grills[10].x + 2, grills[10].y, (byte)1);

                grills[12].place(anchors[15].x + 225, floorY - 8 - grillHeights[0], (byte)0);
                grills[13].place(grills[12].x, grills[12].y - grillHeights[0], (byte)0);
                grills[14].place(grills[13].x - grillWidths[1], grills[13].y, (byte)1);

                liftCount = 1;
                if (lifts == null || (lifts != null && lifts.length < liftCount))
                {
                    lifts = new Block[liftCount];
                }

                for (int i = 0; i < liftCount; i++)
                {
                    if (lifts[i] == null)
                        lifts[i] = new Block();
                }
                // Lift 440 px above the floor row.
                lifts[0].place(grills[12].x + 100, floorY - 8 - 440, liftImage);

                towerCount = 1;
                if (towers == null || (towers != null && towers.length < towerCount))
                {
                    towers = new BulletActor[towerCount];
                }

                for (int i = 0; i < towerCount; i++)
                {
                    if (towers[i] == null)
                        towers[i] = new BulletActor();
                }

                // The tower stands 450 px before the level end, at 2550 of 3000, sunk 10 px into
                // the floor row.
                towers[0].place(levelLength - 450, floorY - 8 - towerHeight + 10, (byte)2);

                drumCount = 1;
                if (drums == null || (drums != null && drums.length < drumCount))
                {
                    drums = new Block3[drumCount];
                }
                for (int i = 0; i < drumCount; i++)
                {
                    if (drums[i] == null)
                        drums[i] = new Block3();
                }
                // The drum stands on grill 14.
                drums[0].place(grills[14].x, grills[14].y - drumHeight);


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
                // Floor pairs at x 550 and 800; the partner of each starts at the first enemy's x
                // plus its width.
                enemies[0].place(550, floorY - 85, (byte)0, (byte)3, 260);
                enemies[1].place(enemies[0].x + enemies[0].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[2].place(800, floorY - 85, (byte)0, (byte)3, 260);
                enemies[3].place(enemies[2].x + enemies[2].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[4].place(grills[5].x, grills[5].y - enemyHeights[0], (byte)0, (byte)3, grillWidths[grills[5].grillIndex] - enemyWidths[0]);
                enemies[4].mode = 2;

                enemies[5].place(grills[6].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[6].place(enemies[5].x + enemies[5].width, floorY - 85, (byte)0, (byte)2, 260);

                enemies[7].place(anchors[9].x, floorY - 85, (byte)0, (byte)3, 260);
                enemies[8].place(enemies[7].x + enemies[7].width, floorY - 85, (byte)0, (byte)2, 260);
                enemies[9].place(grills[12].x + 145, floorY - 85, (byte)0, (byte)3, 240);
                enemies[10].place(enemies[9].x + enemies[9].width, floorY - 85, (byte)0, (byte)2, 260);
                // A third floor enemy stands between pair 9 and 10, at enemy 9's x plus 75.
                enemies[11].place(enemies[9].x + 75, floorY - 85, (byte)0, (byte)2, 100);

                enemies[12].place(grills[7].x + 30, grills[7].y - enemyHeights[0], (byte)0, (byte)3, 190);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)0, (byte)2, enemies[12].width);

                enemies[14].place(grills[11].x - 10, grills[11].y - enemyHeights[0], (byte)0, (byte)3, 130);
                enemies[14].mode = 2;

                enemies[15].place(grills[14].x - 10, grills[14].y - enemyHeights[0], (byte)0, (byte)3, 130);
                enemies[15].mode = 2;

                //enemy on the lift
                enemies[16].place(lifts[0].x, lifts[0].y - enemyHeights[0], (byte)0, (byte)3, liftWidth - enemyWidths[0]);
                enemies[16].mode = 2;
                enemies[16].guard = 1;

                //jeeps
                jeepCount = 2;
                if (jeeps == null || (jeeps != null && jeeps.length < jeepCount))
                {
                    jeeps = new Coin[jeepCount];
                }
                for (int i = 0; i < jeepCount; i++)
                {
                    if (jeeps[i] == null)
                        jeeps[i] = new Coin();
                }
                // Jeeps stand at floorY - jeepHeight + 7. jeepHeight is already 6 less than the
                // image height, so the image reaches 13 px below floorY.
                jeeps[0].place(grills[12].x - 70, floorY - jeepHeight + 7);
                jeeps[1].place(towers[0].x - 50, floorY - jeepHeight + 7);

                energyBoxCount = 3;
                if (energyBoxes == null || (energyBoxes != null && energyBoxes.length < energyBoxCount))
                {
                    energyBoxes = new Anchor2[energyBoxCount];
                }
                for (int i = 0; i < energyBoxCount; i++)
                {
                    if (energyBoxes[i] == null)
                        energyBoxes[i] = new Anchor2();
                }

                // Energy boxes are centred on anchors 1, 6 and 8: the tops of the two stacks and
                // the floating box.
                energyBoxes[0].setPosition(anchors[1].x + ((boxWidth - energyBoxWidth) >> 1), anchors[1].y - energyBoxHeight);
                energyBoxes[1].setPosition(anchors[6].x + ((boxWidth - energyBoxWidth) >> 1), anchors[6].y - energyBoxHeight);
                energyBoxes[2].setPosition(anchors[8].x + ((boxWidth - energyBoxWidth) >> 1), anchors[8].y - energyBoxHeight);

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

                // Boss at a fixed y of 336, 100 px right of anchor 6.
                bosses[0].place(anchors[6].x + 100, 336);

                pickupCount = 2;
                if (pickups == null || (pickups != null && pickups.length < pickupCount))
                {
                    pickups = new Bullet[pickupCount];
                }
                for (int i = 0; i < pickupCount; i++)
                {
                    if (pickups[i] == null)
                        pickups[i] = new Bullet();
                }

                // Pickups are centred on their platform with the same offset as energy boxes. Both
                // here get 1 as their final argument; the levels use values from 1 to 3.
                pickups[0].place(grills[4].x + 65, grills[4].y - pickupHeight, 1);
                pickups[1].place(anchors[16].x + ((boxWidth - pickupWidth) >> 1), anchors[16].y - pickupHeight, 1);

                break;
            // Level 3 adds 32 grills, four drums, a boss and 38 enemies, and shows an intro popup
            // with messages 1 and 2.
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
                // Anchors 3 and 4 float 171 px above anchor 2's top, 178 px apart, and each
                // carries an energy box.
                anchors[3].setPosition(anchors[2].x + 130, anchors[2].y - 171);
                anchors[4].setPosition(anchors[3].x + 178, anchors[3].y);

                anchors[5].setPosition(anchors[2].x + 435, anchors[0].y);
                anchors[6].setPosition(anchors[5].x + 213, anchors[0].y);
                anchors[7].setPosition(anchors[6].x, anchors[6].y - 171);
                anchors[8].setPosition(anchors[6].x + 538, anchors[0].y);
                anchors[9].setPosition(anchors[8].x, anchors[8].y - 171);
                // Anchors 10 to 12 form a three-high stack 160 px right of anchor 9.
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

                // Anchors 15 to 24 form a descending stepped block: columns of four, three, two
                // and one boxes, each column one box right of the last.
                for (int i = 0; i < 3; i++)
                {
                    anchors[19 + i].setPosition(anchors[15].x + boxWidth, anchors[0].y - i * boxHeight);
                }
                for (int i = 0; i < 2; i++)
                {
                    anchors[22 + i].setPosition(anchors[19].x + boxWidth, anchors[0].y - i * boxHeight);
                }
                anchors[24].setPosition(anchors[22].x + boxWidth, anchors[0].y);

                //set grills

                grillCount = 32;
                if (grills == null || (grills != null && grills.length < grillCount))
                {
                    grills = new Block2[grillCount];
                }

                for (int i = 0; i < grillCount; i++)
                {
                    if (grills[i] == null)
                        grills[i] = new Block2();
                }

                grills[0].place(anchors[0].x + 255, floorY - 8 - grillHeights[0], (byte)0);

                // Grill 1 sits just left of grill 0, at x minus grillWidths[1]. Grill 2 is one
                // grill height above it and 2 px further left.
                grills[1].place(grills[0].x - grillWidths[1], grills[0].y, (byte)1);
                grills[2].place(grills[1].x - 2, grills[1].y - grillHeights[0], (byte)0);
                grills[3].place(grills[2].x, grills[2].y, (byte)1);

                grills[4].place(grills[0].x + 130, floorY - 8 - grillHeights[0], (byte)0);
                grills[5].place(grills[4].x + grillWidths[0], grills[4].y, (byte)1);

                // Grill 6's right edge lines up with grill 5's: x6 = x5 + w1 - w0, so x6 + w0 = x5
                // + w1.
                grills[6].place(grills[5].x + grillWidths[1] - grillWidths[0], grills[5].y - grillHeights[0], (byte)0);
                // Grill 7 reverses that offset, so its x equals grill 5's x: x6 - w1 + w0 = x5.
                grills[7].place(grills[6].x - grillWidths[1] + grillWidths[0], grills[6].y, (byte)1);

                grills[8].place(anchors[5].x + 180, floorY - 8 - grillHeights[0], (byte)0);
                grills[9].place(grills[8].x + 2, grills[8].y, (byte)1);
                grills[10].place(grills[8].x, grills[9].y - grillHeights[0], (byte)0);
                grills[11].place(grills[10].x + 2, grills[10].y, (byte)1);

                grills[12].place(grills[8].x + 400, floorY - 8 - grillHeights[0], (byte)0);
                grills[13].place(grills[12].x - grillWidths[1] + grillWidths[0], grills[12].y, (byte)1);
                grills[14].place(grills[12].x, grills[13].y - grillHeights[0], (byte)0);
                grills[15].place(grills[14].x - grillWidths[1] + grillWidths[0], grills[14].y, (byte)1);

                grills[16].place(grills[12].x + 250, floorY - 8 - grillHeights[0], (byte)0);
                grills[17].place(grills[16].x - grillWidths[1] + grillWidths[0], grills[16].y, (byte)1);
                grills[18].place(grills[16].x, grills[17].y - grillHeights[0], (byte)0);
                grills[19].place(grills[18].x - grillWidths[1] + grillWidths[0], grills[18].y, (byte)1);

                grills[20].place(grills[16].x + 200, floorY - 8 - grillHeights[0], (byte)0);
                grills[21].place(grills[20].x, grills[20].y - grillHeights[0], (byte)0);
                grills[22].place(grills[20].x + grillWidths[1], grills[20].y, (byte)0);
                grills[23].place(grills[22].x, grills[22].y - grillHeights[0], (byte)0);
                grills[24].place(grills[20].x + 2, grills[20].y, (byte)1);
                grills[25].place(grills[23].x + grillWidths[0], grills[23].y, (byte)1);

                grills[26].place(grills[25].x + grillWidths[1], floorY - 8 - grillHeights[0], (byte)0);
                grills[27].place(grills[26].x + 2, grills[26].y, (byte)1);
                grills[28].place(grills[26].x, grills[27].y - grillHeights[0], (byte)0);

                grills[29].place(grills[26].x + grillWidths[1], grills[26].y, (byte)0);
                grills[30].place(grills[29].x, grills[29].y - grillHeights[0], (byte)0);
                grills[31].place(grills[28].x + grillWidths[0], grills[28].y, (byte)1);

                liftCount = 1;
                if (lifts == null || (lifts != null && lifts.length < liftCount))
                {
                    lifts = new Block[liftCount];
                }

                for (int i = 0; i < liftCount; i++)
                {
                    if (lifts[i] == null)
                        lifts[i] = new Block();
                }
                // The lift hangs 95 px above grill 30, 80 px to its right.
                lifts[0].place(grills[30].x + 80, grills[30].y - 95, liftImage);

                towerCount = 1;
                if (towers == null || (towers != null && towers.length < towerCount))
                {
                    towers = new BulletActor[towerCount];
                }

                for (int i = 0; i < towerCount; i++)
                {
                    if (towers[i] == null)
                        towers[i] = new BulletActor();
                }
                // Tower 325 px past the lift.
                towers[0].place(lifts[0].x + 325, floorY - 8 - towerHeight + 10, (byte)2);

                jeepCount = 2;
                if (jeeps == null || (jeeps != null && jeeps.length < jeepCount))
                {
                    jeeps = new Coin[jeepCount];
                }
                for (int i = 0; i < jeepCount; i++)
                {
                    if (jeeps[i] == null)
                        jeeps[i] = new Coin();
                }

                jeeps[0].place(grills[17].x, floorY - jeepHeight + 7);
                jeeps[1].place(grills[30].x + 80, floorY - jeepHeight + 7);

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

                // Boss 210 px above grill 11.
                bosses[0].place(grills[11].x + 70, grills[11].y - 210);


                //energy boxes
                energyBoxCount = 6;
                if (energyBoxes == null || (energyBoxes != null && energyBoxes.length < energyBoxCount))
                {
                    energyBoxes = new Anchor2[energyBoxCount];
                }
                for (int i = 0; i < energyBoxCount; i++)
                {
                    if (energyBoxes[i] == null)
                        energyBoxes[i] = new Anchor2();
                }

                energyBoxes[0].setPosition(anchors[3].x + ((boxWidth - energyBoxWidth) >> 1), anchors[3].y - energyBoxHeight);
                energyBoxes[1].setPosition(anchors[4].x + ((boxWidth - energyBoxWidth) >> 1), anchors[4].y - energyBoxHeight);
                energyBoxes[2].setPosition(anchors[7].x + ((boxWidth - energyBoxWidth) >> 1), anchors[7].y - energyBoxHeight);
                energyBoxes[3].setPosition(anchors[9].x + ((boxWidth - energyBoxWidth) >> 1), anchors[9].y - energyBoxHeight);
                energyBoxes[4].setPosition(anchors[14].x + ((boxWidth - energyBoxWidth) >> 1), anchors[14].y - energyBoxHeight);
                energyBoxes[5].setPosition(anchors[18].x + ((boxWidth - energyBoxWidth) >> 1), anchors[18].y - energyBoxHeight);

                //pickups
                pickupCount = 4;
                if (pickups == null || (pickups != null && pickups.length < pickupCount))
                {
                    pickups = new Bullet[pickupCount];
                }
                for (int i = 0; i < pickupCount; i++)
                {
                    if (pickups[i] == null)
                        pickups[i] = new Bullet();
                }
                // Pickups on grills are centred with grillWidths[1]; this level uses final
                // arguments 1, 2 and 3.
                pickups[0].place(anchors[12].x + ((boxWidth - pickupWidth) >> 1), anchors[12].y - pickupHeight, 1);
                pickups[1].place(grills[15].x + ((grillWidths[1] - pickupWidth) >> 1), grills[15].y - pickupHeight, 2);
                pickups[2].place(grills[7].x + ((grillWidths[1] - pickupWidth) >> 1), grills[7].y - pickupHeight, 3);
                pickups[3].place(grills[31].x + ((grillWidths[1] - pickupWidth) >> 1), grills[31].y - pickupHeight, 2);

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

                // Floor enemies 0 to 7 are four pairs chained from x 325. Each odd enemy starts at
                // its partner's x plus width, and each new pair starts at the previous partner's
                // x, so consecutive pairs overlap.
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

                //pairs of enemies on the grills
                enemies[14].place(grills[3].x, grills[3].y - enemyHeights[0], (byte)2, (byte)3, 130);
                // Grill pairs 14 to 35 repeat one pattern: the first enemy stands on the grill
                // with 2 as its third argument, and the partner starts directly after it.
                enemies[15].place(enemies[14].x + enemies[14].width, enemies[14].y, (byte)2, (byte)2, enemies[14].width);

                enemies[16].place(grills[7].x, grills[7].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[17].place(enemies[16].x + enemies[16].width, enemies[16].y, (byte)2, (byte)2, enemies[16].width);

                enemies[18].place(grills[11].x, grills[11].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[19].place(enemies[18].x + enemies[18].width, enemies[18].y, (byte)2, (byte)2, enemies[18].width);

                enemies[20].place(grills[13].x, grills[13].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[21].place(enemies[20].x + enemies[20].width, enemies[20].y, (byte)2, (byte)2, enemies[20].width);

                enemies[22].place(grills[15].x, grills[15].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[23].place(enemies[22].x + enemies[22].width, enemies[22].y, (byte)2, (byte)2, enemies[22].width);

                enemies[24].place(grills[17].x, grills[17].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[25].place(enemies[24].x + enemies[24].width, enemies[24].y, (byte)2, (byte)2, enemies[24].width);

                enemies[26].place(grills[19].x, grills[19].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[27].place(enemies[26].x + enemies[26].width, enemies[26].y, (byte)2, (byte)2, enemies[26].width);

                enemies[28].place(grills[24].x, grills[24].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[29].place(enemies[28].x + enemies[28].width, enemies[28].y, (byte)2, (byte)2, enemies[28].width);

                enemies[30].place(grills[25].x, grills[25].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[31].place(enemies[30].x + enemies[30].width, enemies[30].y, (byte)2, (byte)2, enemies[30].width);

                enemies[32].place(grills[27].x, grills[27].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[33].place(enemies[32].x + enemies[32].width, enemies[32].y, (byte)2, (byte)2, enemies[32].width);

                enemies[34].place(grills[31].x, grills[31].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[35].place(enemies[34].x + enemies[34].width, enemies[34].y, (byte)2, (byte)2, enemies[34].width);

                //enemies on both ends of the lift
                enemies[36].place(lifts[0].x, lifts[0].y - enemyHeights[2], (byte)2, (byte)3, liftWidth - enemyWidths[0]);
                enemies[36].mode = 2;
                enemies[36].guard = 1;
                // The partner is right-aligned on the lift at x + liftWidth - enemyWidths[2].
                enemies[37].place(lifts[0].x + (liftWidth - enemyWidths[2]), lifts[0].y - enemyHeights[0], (byte)2, (byte)2, liftWidth - enemyWidths[0]);
                enemies[37].mode = 2;
                enemies[37].guard = 1;

                drumCount = 4;
                if (drums == null || (drums != null && drums.length < drumCount))
                {
                    drums = new Block3[drumCount];
                }
                for (int i = 0; i < drumCount; i++)
                {
                    if (drums[i] == null)
                        drums[i] = new Block3();
                }
                // Drum 0 is centred on the lift: x + ((liftWidth - drumWidth) >> 1).
                drums[0].place(lifts[0].x + ((liftWidth - drumWidth) >> 1), lifts[0].y - drumHeight);
                drums[1].place(grills[24].x + 30, grills[24].y - drumHeight);
                // Drums 2 and 3 rest on the floor row 8 px up, beside anchor 5 and under grill 13.
                drums[2].place(anchors[5].x + boxWidth + 10, floorY - 8 - drumHeight);
                drums[3].place(grills[13].x + 20, floorY - 8 - drumHeight);

                hintShown = true;

                frame = 0;

                // Level 3's popup shows message images 1 and 2.
                messageIndex = 1;


                break;

            // Level 4 is 3580 px long. It adds a tank and the first crate, and loads the shed
            // tiles that levels 5 to 7 use for crates and clouds.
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
                // Anchors 1 to 12 build a stepped pyramid with columns of 1, 2, 3, 3, 2 and 1
                // boxes, each column one box right of the last and listed bottom first.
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

                // Anchor 13 is 873 px plus a box width past anchor 12. Anchors 14 and 15 float in
                // two 172 px steps above it.
                anchors[13].setPosition(anchors[12].x + 873 + boxWidth, floorY - 8 - boxHeight);

                anchors[14].setPosition(anchors[13].x - 59, anchors[13].y - 172);
                anchors[15].setPosition(anchors[13].x, anchors[14].y - 172);

                anchors[16].setPosition(anchors[13].x + 752, floorY - 8 - boxHeight);
                anchors[17].setPosition(anchors[16].x + 64, anchors[16].y - 172);
                anchors[18].setPosition(anchors[16].x + 480, floorY - 8 - boxHeight);


                //grills
                grillCount = 23;
                if (grills == null || (grills != null && grills.length < grillCount))
                {
                    grills = new Block2[grillCount];
                }

                for (int i = 0; i < grillCount; i++)
                {
                    if (grills[i] == null)
                        grills[i] = new Block2();
                }

                grills[0].place(anchors[0].x + boxWidth + 50, floorY - 8 - grillHeights[0], (byte)0);
                grills[1].place(grills[0].x, grills[0].y - grillHeights[0], (byte)0);
                grills[2].place(grills[1].x, grills[1].y, (byte)1);

                grills[3].place(anchors[12].x + boxWidth + 50, floorY - 8 - grillHeights[0], (byte)0);
                grills[4].place(grills[3].x, grills[3].y - grillHeights[0], (byte)0);
                grills[5].place(grills[4].x - grillWidths[1], grills[4].y, (byte)1);

                grills[6].place(grills[3].x + 730, grills[3].y, (byte)0);
                grills[7].place(grills[6].x + 2, grills[6].y, (byte)1);
                grills[8].place(grills[6].x, grills[6].y - grillHeights[0], (byte)0);
                grills[9].place(grills[8].x + 2, grills[8].y, (byte)1);
                grills[10].place(grills[8].x, grills[8].y - grillHeights[0], (byte)0);
                grills[11].place(grills[10].x + 2, grills[10].y, (byte)1);

                grills[12].place(grills[11].x + 440, floorY - 8 - grillHeights[0], (byte)0);
                grills[13].place(grills[12].x - grillWidths[1], grills[12].y, (byte)1);

                grills[14].place(grills[12].x + 340, floorY - 8 - grillHeights[0], (byte)0);
                grills[15].place(grills[14].x - grillWidths[1], grills[14].y, (byte)1);
                grills[16].place(grills[14].x + grillWidths[0], grills[14].y, (byte)1);

                grills[17].place(grills[14].x + 340, floorY - 8 - grillHeights[0], (byte)0);
                grills[18].place(grills[17].x, grills[17].y - grillHeights[0], (byte)0);
                grills[19].place(grills[18].x - grillWidths[1], grills[18].y, (byte)1);

                grills[20].place(grills[17].x + grillWidths[0], grills[17].y, (byte)0);
                grills[21].place(grills[20].x, grills[20].y - grillHeights[0], (byte)0);
                grills[22].place(grills[21].x + grillWidths[0], grills[21].y, (byte)1);


                towerCount = 1;
                if (towers == null || (towers != null && towers.length < towerCount))
                {
                    towers = new BulletActor[towerCount];
                }

                for (int i = 0; i < towerCount; i++)
                {
                    if (towers[i] == null)
                        towers[i] = new BulletActor();
                }
                // Tower 100 px past grill 3, on the floor row.
                towers[0].place(grills[3].x + 100, floorY - 8 - towerHeight + 10, (byte)3);


                liftCount = 1;
                if (lifts == null || (lifts != null && lifts.length < liftCount))
                {
                    lifts = new Block[liftCount];
                }
                for (int i = 0; i < liftCount; i++)
                {
                    if (lifts[i] == null)
                        lifts[i] = new Block();
                }
                // Lift 80 px past the tower's right edge, 27 px below the tower's top.
                lifts[0].place(towers[0].x + towerWidth + 80, towers[0].y + 27, liftImage);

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
                // Boss 10 px below the lift's bottom edge, 60 px to its left.
                bosses[0].place(lifts[0].x - 60, lifts[0].y + liftHeight + 10);

                //jeeps
                jeepCount = 1;
                if (jeeps == null || (jeeps != null && jeeps.length < jeepCount))
                {
                    jeeps = new Coin[jeepCount];
                }
                for (int i = 0; i < jeepCount; i++)
                {
                    if (jeeps[i] == null)
                        jeeps[i] = new Coin();
                }
                jeeps[0].place(grills[15].x, floorY - jeepHeight + 7);

                // Shed tiles are loaded once. cloudWidth and cloudHeight come from tile 3, which
                // drawScene draws as the cloud platform, and a failed load is printed.
                if (bgImages == null)
                {
                    bgImages = new Image[4];
                    try
                    {
                        for (int i = 0; i < bgImages.length; i++)
                        {
                            bgImages[i] = Image.createImage("/res/objects/shed" + i + ".png");
                        }
                        cloudWidth = bgImages[3].getWidth();
                        cloudHeight = bgImages[3].getHeight();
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

                // Crate 0's top is 385 px above the floor (25 - 410) and the crate is five shed
                // tiles wide; a tank stands 70 px before it.
                crates[0].place(grills[22].x + 305, floorY - 410 + 25, bgImages[0].getWidth() * 5); 
                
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

                // Enemies 6 and 7 share one spot, and enemy 7 then has its mode set to 2.
                enemies[6].place(enemies[4].x + 280, floorY - 85, (byte)2, (byte)3, 500);
                enemies[7].place(enemies[6].x, floorY - 85, (byte)0, (byte)3, 500);
                enemies[7].mode = 2;

                enemies[8].place(enemies[6].x + 200, floorY - 85, (byte)0, (byte)2, 460);
                enemies[9].place(enemies[8].x + enemies[8].width, floorY - 85, (byte)0, (byte)3, 460);

                enemies[10].place(grills[2].x, grills[2].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[11].place(enemies[10].x + enemies[10].width, enemies[10].y, (byte)2, (byte)2, enemies[10].width);

                enemies[12].place(grills[5].x, grills[5].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[13].place(enemies[12].x + enemies[12].width, enemies[12].y, (byte)2, (byte)2, enemies[12].width);

                enemies[14].place(enemies[12].x + 150, floorY - 85, (byte)0, (byte)2, 360);
                enemies[15].place(enemies[14].x + enemies[14].width, floorY - 85, (byte)2, (byte)3, 360);

                //enemies on both ends of the lift
                enemies[16].place(lifts[0].x, lifts[0].y - enemyHeights[2], (byte)2, (byte)3, liftWidth - enemyWidths[0]);
                enemies[16].mode = 2;
                enemies[16].guard = 1;
                enemies[17].place(lifts[0].x + (liftWidth - enemyWidths[2]), lifts[0].y - enemyHeights[0], (byte)2, (byte)2, liftWidth - enemyWidths[0]);
                enemies[17].mode = 2;
                enemies[17].guard = 1;

                enemies[18].place(grills[11].x, grills[11].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[19].place(enemies[18].x + enemies[18].width, enemies[18].y, (byte)2, (byte)2, enemies[18].width);

                enemies[20].place(grills[13].x, grills[13].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[21].place(enemies[20].x + enemies[20].width, enemies[20].y, (byte)2, (byte)2, enemies[20].width);

                enemies[22].place(grills[15].x, grills[15].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[23].place(enemies[22].x + enemies[22].width, enemies[22].y, (byte)2, (byte)2, enemies[22].width);

                enemies[24].place(grills[16].x, grills[16].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[25].place(enemies[24].x + enemies[24].width, enemies[24].y, (byte)2, (byte)2, enemies[24].width);

                enemies[26].place(anchors[13].x + 180, floorY - 85, (byte)0, (byte)3, 150);
                enemies[27].place(enemies[26].x + enemies[26].width, floorY - 85, (byte)2, (byte)2, 150);

                enemies[28].place(enemies[26].x + 100, floorY - 85, (byte)0, (byte)3, 150);
                enemies[29].place(enemies[28].x + enemies[28].width, floorY - 85, (byte)2, (byte)2, 150);

                enemies[30].place(grills[19].x, grills[19].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[31].place(enemies[30].x + enemies[30].width, enemies[30].y, (byte)2, (byte)2, enemies[30].width);

                enemies[32].place(grills[22].x, grills[22].y - enemyHeights[0], (byte)2, (byte)3, 130);
                enemies[33].place(enemies[32].x + enemies[32].width, enemies[32].y, (byte)2, (byte)2, enemies[32].width);

                enemies[34].place(anchors[18].x - 100, floorY - 85, (byte)0, (byte)3, 150);
                enemies[35].place(enemies[34].x + enemies[34].width, floorY - 85, (byte)2, (byte)2, 150);

                energyBoxCount = 3;
                if (energyBoxes == null || (energyBoxes != null && energyBoxes.length < energyBoxCount))
                {
                    energyBoxes = new Anchor2[energyBoxCount];
                }
                for (int i = 0; i < energyBoxCount; i++)
                {
                    if (energyBoxes[i] == null)
                        energyBoxes[i] = new Anchor2();
                }
                //centered over two anchors side by side
                energyBoxes[0].setPosition(anchors[6].x + ((boxWidth + boxWidth - energyBoxWidth) >> 1), anchors[6].y - energyBoxHeight);
                energyBoxes[1].setPosition(anchors[15].x + ((boxWidth - energyBoxWidth) >> 1), anchors[15].y - energyBoxHeight);
                energyBoxes[2].setPosition(grills[15].x, grills[15].y - energyBoxHeight);

                drumCount = 4;
                if (drums == null || (drums != null && drums.length < drumCount))
                {
                    drums = new Block3[drumCount];
                }
                for (int i = 0; i < drumCount; i++)
                {
                    if (drums[i] == null)
                        drums[i] = new Block3();
                }
                drums[0].place(grills[2].x + 60, grills[2].y - drumHeight);
                drums[1].place(grills[5].x + 60, grills[5].y - drumHeight);
                // Drum 2 rests directly on floorY, without the 8 px raise other floor objects
                // have.
                drums[2].place(grills[3].x + 40, floorY - drumHeight);
                drums[3].place(grills[14].x - 10, grills[14].y - drumHeight);

                pickupCount = 5;
                if (pickups == null || (pickups != null && pickups.length < pickupCount))
                {
                    pickups = new Bullet[pickupCount];
                }
                for (int i = 0; i < pickupCount; i++)
                {
                    if (pickups[i] == null)
                        pickups[i] = new Bullet();
                }

                pickups[0].place(anchors[3].x + ((boxWidth - pickupWidth) >> 1), anchors[3].y - pickupHeight, 1);
                pickups[1].place(anchors[11].x + ((boxWidth - pickupWidth) >> 1), anchors[11].y - pickupHeight, 2);
                pickups[2].place(anchors[16].x + ((boxWidth - pickupWidth) >> 1), anchors[16].y - pickupHeight, 3);
                pickups[3].place(anchors[17].x + ((boxWidth - pickupWidth) >> 1), anchors[17].y - pickupHeight, 2);
                pickups[4].place(anchors[14].x + ((boxWidth - pickupWidth) >> 1), anchors[14].y - pickupHeight, 1);

                tankCount = 1;
                if (tanks == null || (tanks != null && tanks.length < tankCount))
                {
                    tanks = new Zone[tankCount];
                }
                for (int i = 0; i < tankCount; i++)
                {
                    if (tanks[i] == null)
                        tanks[i] = new Zone();
                }
                // Tank on the floor, 70 px before crate 0.
                tanks[0].setPosition(crates[0].x - 70, floorY - tankHeight);



                break;

            // Levels 5 to 7 draw the second background and are built from clouds, crates and
            // movers. They read bgImages and cloudWidth, so level 4 must have loaded the shed
            // tiles first.
            case 5:
                // The second background is loaded once; a failed load leaves it null.
                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth2 = background.getWidth();
                        backgroundHeight2 = background.getHeight();
                    }
                    catch (Exception e)
                    {
                    }
                }

                // Up to 35 chaser corpses from level 5 onward.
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

                // Anchors 0 to 5 alternate single boxes with two-high stacks, 1-2 and 3-4, listed
                // bottom first so the lower box acts as a wall. Anchors 12-13 and 16-17 stack the
                // same way.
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

                // Anchor 10 floats 130 px above anchor 9's top, with anchor 11 beside it.
                anchors[10].setPosition(anchors[9].x + 310, anchors[9].y - 130);

                anchors[11].setPosition(anchors[10].x + boxWidth, anchors[10].y);

                anchors[12].setPosition(anchors[11].x + boxWidth, anchors[0].y);
                anchors[13].setPosition(anchors[12].x, anchors[12].y - boxHeight);

                anchors[14].setPosition(anchors[13].x + boxWidth, anchors[0].y);
                anchors[15].setPosition(anchors[14].x + boxWidth, anchors[0].y);

                anchors[16].setPosition(anchors[15].x + boxWidth, anchors[0].y);
                anchors[17].setPosition(anchors[16].x, anchors[16].y - boxHeight);

                anchors[18].setPosition(anchors[17].x + 300, anchors[0].y);
                // Anchors 18 to 23 follow a floor box, a box raised one height, two floor boxes, a
                // raised box and a floor box; anchors 24 to 29 repeat the pattern after a 300 px
                // gap.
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

                // Anchor 30 is 630 px before the end at anchor 6's height, and it carries the last
                // energy box.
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

                // Clouds float 50 px above anchor 4's top. Each next cloud starts one cloud width
                // plus a gap of 80 to 120 px after the last.
                clouds[0].setPosition(anchors[4].x, anchors[4].y - 50);

                clouds[1].setPosition(anchors[9].x + 150, clouds[0].y);
                clouds[2].setPosition(clouds[1].x + cloudWidth + 80, clouds[0].y);
                clouds[3].setPosition(clouds[2].x + cloudWidth + 100, clouds[0].y);
                clouds[4].setPosition(clouds[3].x + cloudWidth + 120, clouds[0].y);
                clouds[5].setPosition(clouds[4].x + cloudWidth + 120, clouds[0].y);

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

                // Crates sit 385 px above the floor and are 5 or 10 shed tiles wide; crates 3 and
                // 4 overlap by 20 px.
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

                // Bosses hover 375 px above the cloud row.
                bosses[0].place(clouds[1].x - 35, clouds[1].y - 375);
                bosses[1].place(clouds[2].x + 295, bosses[0].y);

                tankCount = 1;
                if (tanks == null || (tanks != null && tanks.length < tankCount))
                {
                    tanks = new Zone[tankCount];
                }
                for (int i = 0; i < tankCount; i++)
                {
                    if (tanks[i] == null)
                        tanks[i] = new Zone();
                }

                // Tank 600 px before the level end.
                tanks[0].setPosition(levelLength - 600, floorY - tankHeight);

                //18 ground enemies plus a pair on every cloud and every crate
                enemyCount = (byte)(18 + (cloudCount << 1) + (crateCount << 1));
                // 18 + 6·2 + 5·2 = 40 enemies here; the array grows if an earlier level left it
                // shorter.
                if (enemies == null || (enemies != null && enemies.length < enemyCount))
                {
                    enemies = new Enemy[enemyCount];
                }
                for (int i = 0; i < enemyCount; i++)
                {
                    if (enemies[i] == null)
                        enemies[i] = new Enemy();
                }

                // Floor enemies 0 to 17 are nine back-to-back pairs from x 325, each pair starting
                // 40 px after the previous partner.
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

                // Cloud pairs fill indices 18 + 2i and 19 + 2i, which is 18 to 29 for six clouds.
                for (int i = 0; i < cloudCount; i++)
                {
                    enemies[18 + (i << 1)].place(clouds[i].x, clouds[i].y - enemyHeights[0], (byte)2, (byte)3, 260);
                    enemies[19 + (i << 1)].place(enemies[18 + (i << 1)].x + enemies[18 + (i << 1)].width, enemies[18 + (i << 1)].y, (byte)2, (byte)2, enemies[i + 18].width);
                }

                // Crate pairs follow at 18 + 2·cloudCount + 2i, from 30 and 31 for crate 0 to 38
                // and 39 for crate 4. The first enemy of each pair gets the crate width as its
                // final argument.
                for (int i = 0; i < crateCount; i++)
                {
                    enemies[18 + (cloudCount << 1) + (i << 1)].place(crates[i].x, crates[i].y - enemyHeights[0], (byte)2, (byte)3, crates[i].width);
                    enemies[19 + (cloudCount << 1) + (i << 1)].place(enemies[18 + (cloudCount << 1) + (i << 1)].x + enemies[18 + (cloudCount << 1) + (i << 1)].width, enemies[18 + (cloudCount << 1) + (i << 1)].y, (byte)2, (byte)2, enemies[18 + (cloudCount << 1) + (i << 1)].width);
                }

                pickupCount = 3;
                if (pickups == null || (pickups != null && pickups.length < pickupCount))
                {
                    pickups = new Bullet[pickupCount];
                }
                for (int i = 0; i < pickupCount; i++)
                {
                    if (pickups[i] == null)
                        pickups[i] = new Bullet();
                }
                //pickups centered on crates 0, 2 and 4
                pickups[0].place(crates[0].x + ((crates[0].width - pickupWidth) >> 1), crates[0].y - pickupHeight, 1);
                pickups[1].place(crates[2].x + ((crates[2].width - pickupWidth) >> 1), crates[2].y - pickupHeight, 2);
                pickups[2].place(crates[4].x + ((crates[4].width - pickupWidth) >> 1), crates[4].y - pickupHeight, 3);

                energyBoxCount = 3;
                if (energyBoxes == null || (energyBoxes != null && energyBoxes.length < energyBoxCount))
                {
                    energyBoxes = new Anchor2[energyBoxCount];
                }

                for (int i = 0; i < energyBoxCount; i++)
                {
                    if (energyBoxes[i] == null)
                        energyBoxes[i] = new Anchor2();
                }

                // Energy boxes on anchor 6, on floating anchor 11 and on anchor 30 near the end.
                energyBoxes[0].setPosition(anchors[6].x + ((boxWidth - energyBoxWidth) >> 1), anchors[6].y - energyBoxHeight);
                energyBoxes[1].setPosition(anchors[11].x + ((boxWidth - energyBoxWidth) >> 1), anchors[11].y - energyBoxHeight);
                energyBoxes[2].setPosition(anchors[30].x + ((boxWidth - energyBoxWidth) >> 1), anchors[30].y - energyBoxHeight);

                hintShown = true;

                frame = 0;

                // Level 5's popup shows message images 3 and 4, the last pair of the five.
                messageIndex = 3;

                break;

            // Level 6 adds movers and two tanks, places its clouds from the anchors the previous
            // level left, and sets no intro popup.
            case 6:
                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth2 = background.getWidth();
                        backgroundHeight2 = background.getHeight();
                    }
                    catch (Exception e)
                    {
                    }
                }

                // Pipe images are loaded once into an 8 by 3 table. Each failure is printed and
                // leaves that entry null.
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

                // Second cloud 820 px after the first.
                clouds[1].setPosition(clouds[0].x + 820, clouds[0].y);

                // Three movers. A mover's kind selects its landing bounds in run and its culling
                // box in drawScene.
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

                // Mover 0 is at x 901, 314 px above the world bottom. Mover 1 is 1140 px further
                // on and 26 px higher, and mover 2 is 500 px before the end.
                movers[0].place(901, worldHeight - 314, (byte)0);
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

                // Anchors 0 to 2 repeat level 5's opening: a single box, then a two-high stack one
                // box to the right.
                anchors[0].setPosition(350, floorY - 8 - boxHeight);
                anchors[1].setPosition(anchors[0].x + boxWidth, anchors[0].y);
                anchors[2].setPosition(anchors[1].x, anchors[1].y - boxHeight);

                //anchors at the right edge of the clouds
                anchors[3].setPosition(clouds[0].x + cloudWidth - boxWidth - 8, clouds[0].y - boxHeight);
                anchors[4].setPosition(clouds[1].x + cloudWidth - boxWidth - 8, clouds[1].y - boxHeight);

                //anchors standing on the second mover
                anchors[5].setPosition(movers[1].x + 130, movers[1].y - boxHeight + 7);
                // Anchor 6 stands on mover 1, 60 px in from its right end. Anchors 5 and 6 both
                // sink 7 px into the mover's top.
                anchors[6].setPosition(movers[1].x + (movers[1].width - boxWidth) - 60, anchors[5].y);

                // Anchors 7 to 9 sit just left of mover 2: a two-high stack with a single box to
                // its left.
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

                // Crates here are 10, 6, 4 and 13 shed tiles wide, each starting after the
                // previous crate's right edge plus a gap.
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

                // Boss 300 px past cloud 1, 375 px above it.
                bosses[0].place(clouds[1].x + 300, clouds[1].y - 375);

                tankCount = 2;
                if (tanks == null || (tanks != null && tanks.length < tankCount))
                {
                    tanks = new Zone[tankCount];
                }
                for (int i = 0; i < tankCount; i++)
                {
                    if (tanks[i] == null)
                        tanks[i] = new Zone();
                }

                // Tanks at half the level length minus 100 (1400) and 960 before the end (2040).
                tanks[0].setPosition((levelLength >> 1) - 100, floorY - tankHeight);
                tanks[1].setPosition(levelLength - 960, floorY - tankHeight);

                //18 ground enemies plus a pair on every cloud and every crate
                enemyCount = (byte)(18 + (cloudCount << 1) + (crateCount << 1));
                // 18 + 2·2 + 4·2 = 30 enemies.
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

                pickupCount = 3;
                if (pickups == null || (pickups != null && pickups.length < pickupCount))
                {
                    pickups = new Bullet[pickupCount];
                }
                for (int i = 0; i < pickupCount; i++)
                {
                    if (pickups[i] == null)
                        pickups[i] = new Bullet();
                }
                pickups[0].place(anchors[4].x + ((boxWidth - pickupWidth) >> 1), anchors[4].y - pickupHeight, 1);
                pickups[1].place(crates[2].x + ((crates[2].width - pickupWidth) >> 1), crates[2].y - pickupHeight, 2);
                pickups[2].place(crates[3].x + ((crates[3].width - pickupWidth) >> 1), crates[3].y - pickupHeight, 3);

                energyBoxCount = 3;
                if (energyBoxes == null || (energyBoxes != null && energyBoxes.length < energyBoxCount))
                {
                    energyBoxes = new Anchor2[energyBoxCount];
                }
                for (int i = 0; i < energyBoxCount; i++)
                {
                    if (energyBoxes[i] == null)
                        energyBoxes[i] = new Anchor2();
                }
                // Energy boxes ride on movers 0 and 2, sunk 7 px, and sit on anchor 5.
                energyBoxes[0].setPosition(movers[0].x + 120, movers[0].y - energyBoxHeight + 7);
                energyBoxes[1].setPosition(anchors[5].x + ((boxWidth - energyBoxWidth) >> 1), anchors[5].y - energyBoxHeight);
                energyBoxes[2].setPosition(movers[2].x + 190, movers[2].y - energyBoxHeight + 7);

                break;

            // Level 7, the last level, adds power boxes with a linked unit, six movers and nine
            // crates.
            case 7:

                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth2 = background.getWidth();
                        backgroundHeight2 = background.getHeight();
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

                // Power box images and the four linked-unit images load together once; one failure
                // stops the rest.
                if (powerBoxImage == null)
                {
                    try
                    {
                        powerBoxImage = Image.createImage("/res/objects/powerBox.png");
                        powerBoxWidth = powerBoxImage.getWidth();
                        powerBoxHeight = powerBoxImage.getHeight();
                        powerBoxFiredImage = Image.createImage("/res/objects/powerBoxFired.png");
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

                // Up to 35 chaser corpses.
                freeSlots = 35;
                //the player
                playerX = 10;
                playerY = floorY - 8 - playerHeight;
                animFrame = 0;
                facing = 3;
                drawPlayer();

                //level length
                levelLength = 3330;

                // Six movers, of kinds 3 to 7 and 2. Mover 1 starts 121 px left of mover 0, at x
                // 1.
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

                // Mover 0 is 345 px above the world bottom, and mover 1 is 157 px lower.
                movers[0].place(122, worldHeight - 345, (byte)3);
                movers[1].place(movers[0].x - 121, movers[0].y + 157, (byte)4);
                movers[2].place(movers[0].x + 655, movers[0].y, (byte)5);
                movers[3].place(movers[2].x + 470, floorY - 142, (byte)6);
                movers[4].place(movers[3].x + 1220, floorY - 292, (byte)7);
                movers[5].place(levelLength - 450, worldHeight - 304, (byte)2);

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

                // Clouds run along floorY - 205, which is y 352 for floorY 557.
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

                // Anchors mix floor boxes with boxes on clouds 1 to 3. Pairs 1-2, 7-8 and 10-11
                // are two-high stacks listed bottom first.
                anchors[0].setPosition(clouds[0].x + 170, floorY - 8 - boxHeight);
                anchors[1].setPosition(clouds[0].x + cloudWidth, floorY - 8 - boxHeight);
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

                // Crate 0 starts at x 0 and is 8 tiles wide. Crates 2 to 8 are 5 tiles wide with
                // 30 px gaps.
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

                // Boss 400 px above the cloud row, 300 px past cloud 2.
                bosses[0].place(clouds[2].x + 300, clouds[1].y - 400);

                tankCount = 1;
                if (tanks == null || (tanks != null && tanks.length < tankCount))
                {
                    tanks = new Zone[tankCount];
                }
                for (int i = 0; i < tankCount; i++)
                {
                    if (tanks[i] == null)
                        tanks[i] = new Zone();
                }

                // Tank at the level's middle minus 100 (1565).
                tanks[0].setPosition((levelLength >> 1) - 100, floorY - tankHeight);

                // One power box with a linked unit. Both must be destroyed to clear the level.
                powerBoxCount = 1;
                if (powerBoxes == null || (powerBoxes != null && powerBoxes.length < powerBoxCount))
                {
                    powerBoxes = new Enemy2[powerBoxCount];
                }
                for (int i = 0; i < powerBoxCount; i++)
                {
                    if (powerBoxes[i] == null)
                        powerBoxes[i] = new Enemy2();
                }

                //power box on the last mover, with a second one on the ground beside it
                powerBoxes[0].setPosition(movers[5].x + movers[5].width - powerBoxWidth - 50, movers[5].y - powerBoxHeight + 10);
                // The linked unit is created once and kept in next across rebuilds; each build
                // only moves it and resets its health.
                if (powerBoxes[0].next == null)
                {
                    powerBoxes[0].next = new Enemy2();
                }
                powerBoxes[0].next.setPosition(powerBoxes[0].x - 50, floorY - powerBoxHeight);
                // 50 health exactly fills its 150 px bar, which is drawn at health × 3.
                powerBoxes[0].next.health = 50;

                //18 ground enemies plus a pair on every cloud, crate and mover
                enemyCount = (byte)(18 + (cloudCount << 1) + (crateCount << 1) + (bridgeCount << 1));
                // 18 + 4·2 + 9·2 + 6·2 = 56 enemies, still within byte range.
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

                // Mover pairs start at 18 + 2·(cloudCount + crateCount) = 44, so mover i uses
                // indices 44 + 2i and 45 + 2i. They stand 10 px into the mover's surface.
                for (int i = 0; i < bridgeCount; i++)
                {
                    enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].place(movers[i].x, movers[i].y - enemyHeights[0] + 10, (byte)2, (byte)3, movers[i].width - 40);
                    enemies[19 + ((cloudCount + crateCount) << 1) + (i << 1)].place(enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].x + enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].width, enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].y, (byte)2, (byte)2, enemies[18 + ((cloudCount + crateCount) << 1) + (i << 1)].width);
                }

                pickupCount = 3;
                if (pickups == null || (pickups != null && pickups.length < pickupCount))
                {
                    pickups = new Bullet[pickupCount];
                }
                for (int i = 0; i < pickupCount; i++)
                {
                    if (pickups[i] == null)
                        pickups[i] = new Bullet();
                }
                pickups[0].place(anchors[4].x + ((boxWidth - pickupWidth) >> 1), anchors[4].y - pickupHeight, 1);
                pickups[1].place(anchors[2].x + ((boxWidth - pickupWidth) >> 1), anchors[2].y - pickupHeight, 3);
                pickups[2].place(crates[3].x + ((crates[3].width - pickupWidth) >> 1), crates[3].y - pickupHeight, 2);

                break;

            // Any other level value leaves every count at zero except the two chasers.
            default:
                break;
        }

        //slot arrays grow to the level's free slot count
        if (savedX == null || (savedX != null && savedX.length < freeSlots))
        {
            // The four corpse arrays are always reallocated together, so they share a length.
            savedX = new int[freeSlots];
            savedMode = new byte[freeSlots];
            savedKind = new byte[freeSlots];
            savedFlag = new byte[freeSlots];
        }

        // Clearing savedX and savedFlag hides the previous level's corpses. savedMode and
        // savedKind keep old values; updateObjects and drawScene ignore any slot whose savedX is
        // 0.
        for (int i = 0; i < savedX.length; i++)
        {
            savedX[i] = 0;
            savedFlag[i] = 0;
        }

        // startLevel clears projectiles and motion and places the camera on the spawn point.
        startLevel();
    }

    /**
     * Frees every bullet and shell slot, stops all player motion and centres the camera. The
     * projectile arrays must already exist from setState(5).
     */
    private void startLevel()
    {
        for (int i = 0; i < bulletAngle.length; i++)
        {
            bulletAngle[i] = -1;
        }
        for (int i = 0; i < shellDirection.length; i++)
        {
            shellDirection[i] = -1;
        }
        jumpSpeed = 0;
        airTime = 0;
        leftSpeed = 0;
        rightSpeed = 0;
        updateCamera();
    }

    /**
     * Runs the entry work for a state, then stores it. Until the assignment at the end, the game
     * thread still dispatches on the old state.
     */
    private void setState(int newState)
    {
        switch(newState)
        {
        case 0:
            // Entering the menu only sets the controller to state 1, the main menu as paint draws
            // it.
            controller.setState(1);
            break;
        // Start screen: the first entry loads everything, then a new game is reset at level 1.
        case 5:
            pressedKey = 0;
            // All image and animation loading happens once here. Any failure skips the remaining
            // loads and is printed.
            if(backgroundFar == null)
            {
                menuButton = controller.menuButton;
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
                    // Standing, dead and hurt sprites, used while idle, after death and when hit
                    // while standing.
                    playerSprite = new Sprite(Image.createImage("/res/player_run/stand.png"));
                    deadSprite = new Sprite(Image.createImage("/res/player_run/dead.png"));
                    firedSprite = new Sprite(Image.createImage("/res/player_run/standfired.png"));
                    animSet = new Animation(playerX, playerY);
                    // Six run frames at zero offsets. The first frame's size becomes the player's
                    // size.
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
                    // Four weapons, each with six gun frames loaded from gun<i>/<j>.png.
                    gunAnimations = new Animation[4];
                    for(byte i = 0; i < gunAnimations.length; i++)
                    {
                        sprite = new Sprite[6];
                        for(byte j = 0; j < sprite.length; j++)
                        {
                            sprite[j] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/").append(j).append(".png").toString()));
                        }

                        gunAnimations[i] = new Animation(playerX, playerY);
                        gunAnimations[i].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        gunAnimations[i].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        gunAnimations[i].frames = sprite;
                    }

                    // One bullet image and one muzzle-flash image per weapon.
                    bulletImages = new Image[gunAnimations.length];
                    fireImages = new Image[bulletImages.length];
                    for(byte i = 0; i < bulletImages.length; i++)
                    {
                        bulletImages[i] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/bullet.png").toString());
                        fireImages[i] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/fire.png").toString());
                    }

                    bulletSpeeds = (new byte[] {
                        25, 35, 40, 50
                    });
                    bulletWidths = new byte[bulletImages.length];
                    bulletHeights = new byte[bulletImages.length];
                    for(byte i = 0; i < bulletImages.length; i++)
                    {
                        // Sizes are cast to byte, so these images must be under 128 px for the
                        // values to stay positive.
                        bulletWidths[i] = (byte)bulletImages[i].getWidth();
                        bulletHeights[i] = (byte)bulletImages[i].getHeight();
                    }

                    // Enemy shell slots, the same number as bullet slots.
                    shellX = new int[25];
                    shellY = new int[shellX.length];
                    shellDirection = new int[shellX.length];
                    shellKind = new byte[shellX.length];
                    // Three enemy kinds, each with body, hit-flash and dead images loaded below.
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

                    deadSprites = new Sprite[bodies.length];
                    for(byte i = 0; i < deadSprites.length; i++)
                    {
                        deadSprites[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/dead.png").toString()));
                    }

                    enemyWidths = new int[bodies.length];
                    enemyHeights = new int[bodies.length];
                    for(byte i = 0; i < enemyWidths.length; i++)
                    {
                        enemyWidths[i] = bodies[i].frames[0].getWidth();
                        // Height is taken 3 px below the frame height; every standing position
                        // subtracts this value.
                        enemyHeights[i] = bodies[i].frames[0].getHeight() - 3;
                    }

                    enemySpeed = (new byte[] {
                        5, 6, 6
                    });
                    // Each kind has two gun types with six frames each.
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

                    // Shell and flash images come from each kind's gun0 folder and are indexed by
                    // gunType or shellKind.
                    shellImages = new Image[enemyAnimTable.length];
                    enemyFireImages = new Image[shellImages.length];
                    for(byte i = 0; i < shellImages.length; i++)
                    {
                        shellImages[i] = Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/gun0/bullet.png").toString());
                        enemyFireImages[i] = Image.createImage((new StringBuffer()).append("/res/enemy_run").append(i).append("/gun0/fire.png").toString());
                    }

                    // Shell speeds by shellKind: 25, 30, 35 and 40. Tanks and the linked unit
                    // always use kind 1.
                    shellSpeeds = (new byte[] {
                        25, 30, 35, 40
                    });
                    scoreBackground = Image.createImage("/res/score.png");
                    energyBarImage = Image.createImage("/res/energyBar.png");
                    gunTypeImages = new Image[gunAnimations.length];
                    for(byte i = 0; i < gunTypeImages.length; i++)
                    {
                        gunTypeImages[i] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(i).append("/guntype.png").toString());
                    }

                    runBarImage = Image.createImage("/res/runBar.png");
                    shadowImage = Image.createImage("/res/shadow.png");
                    boxImage = Image.createImage("/res/objects/box.png");
                    grillImages = new Image[2];
                    grillImages[0] = Image.createImage("/res/objects/grill0.png");
                    grillImages[1] = Image.createImage("/res/objects/grill1.png");
                    liftImage = Image.createImage("/res/objects/lift.png");
                    towerImage = Image.createImage("/res/objects/tower.png");
                    towerTopImage = Image.createImage("/res/objects/towerTop.png");
                    jeepImage = Image.createImage("/res/objects/jeep.png");
                    jeepFiredImage = Image.createImage("/res/objects/jeepFired.png");
                    doorImage = Image.createImage("/res/objects/door.png");
                    doorFiredImage = Image.createImage("/res/objects/doorFired.png");
                    bomDrumImage = Image.createImage("/res/objects/bomDrum.png");
                    bomDrumFiredImage = Image.createImage("/res/objects/bomDrumFired.png");
                    energyBoxImage = Image.createImage("/res/energyBox.png");
                    helicopterImages = new Image[4];
                    helicopterImages[0] = Image.createImage("/res/objects/helicopter.png");
                    for(byte i = 0; i < 3; i++)
                    {
                        helicopterImages[i + 1] = Image.createImage((new StringBuffer()).append("/res/objects/fan").append(i).append(".png").toString());
                    }

                    helicopterFiredImage = Image.createImage("/res/objects/helicopterFired.png");
                    tankImage = Image.createImage("/res/objects/tank.png");
                    tankFiredImage = Image.createImage("/res/objects/tankFired.png");
                    popupImages = new Image[2];
                    popupImages[0] = Image.createImage("/res/popup0.png");
                    popupImages[1] = Image.createImage("/res/popup1.png");
                    targetTextImage = Image.createImage("/res/targetText.png");
                    hintTextImage = Image.createImage("/res/hintText.png");
                    messageImages = new Image[5];
                    for(byte i = 0; i < messageImages.length; i++)
                    {
                        messageImages[i] = Image.createImage((new StringBuffer()).append("/res/message").append(i).append(".png").toString());
                    }

                    // All placement and collision sizes come from these image sizes, which is why
                    // buildLevel must not run before this load.
                    boxWidth = boxImage.getWidth();
                    boxHeight = boxImage.getHeight();
                    grillWidths = new int[2];
                    grillWidths[0] = grillImages[0].getWidth();
                    grillWidths[1] = grillImages[1].getWidth();
                    grillHeights = new int[2];
                    grillHeights[0] = grillImages[0].getHeight();
                    grillHeights[1] = grillImages[1].getHeight();
                    liftWidth = liftImage.getWidth();
                    liftHeight = liftImage.getHeight();
                    towerWidth = towerImage.getWidth();
                    towerHeight = towerImage.getHeight();
                    jeepWidth = jeepImage.getWidth();
                    // Jeep height is the image height minus 6.
                    jeepHeight = jeepImage.getHeight() - 6;
                    drumWidth = bomDrumImage.getWidth();
                    drumHeight = bomDrumImage.getHeight();
                    energyBoxWidth = energyBoxImage.getWidth();
                    energyBoxHeight = energyBoxImage.getHeight();
                    helicopterWidth = helicopterImages[0].getWidth();
                    helicopterHeight = helicopterImages[0].getHeight();
                    // Pickup size comes from weapon 1's type icon and is used for every pickup
                    // icon.
                    pickupWidth = gunTypeImages[1].getWidth();
                    pickupHeight = gunTypeImages[1].getHeight();
                    tankWidth = tankImage.getWidth();
                    tankHeight = tankImage.getHeight();
                    // Controls in design coordinates: shoot at (538, 274), jump 105 px to its
                    // left, and the slider 90 px above the bottom, centred on the run bar.
                    shootButton = new Button(screenWidth - 102, screenHeight - 86, "/res/shoot0.png", "/res/shoot1.png");
                    // The slider's centre x is 5 + ((runBarWidth - 104) >> 1), for example 53 for
                    // a 200 px bar. run and pointerDragged compare the slider against this same
                    // value.
                    runSlider = new Button(5 + (runBarImage.getWidth() - 104 >> 1), screenHeight - 90, "/res/runButton0.png", "/res/runButton1.png");
                    runSlider.draggable = true;
                    jumpButton = new Button(shootButton.x - 105, shootButton.y, "/res/jumpButton0.png", "/res/jumpButton1.png");
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            // Per-game reset, run on every entry to state 5.
            animFrame = 0;
            for(int j = 0; j < bulletAngle.length; j++)
            {
                bulletAngle[j] = -1;
            }

            for(int k = 0; k < shellDirection.length; k++)
            {
                shellDirection[k] = -1;
            }

            activeIndex = -1;
            // Full energy and ammo, matching their HUD bar widths.
            energy = 350;
            ammo = 177;
            level = 1;
            // buildLevel uses the sizes loaded above and calls drawPlayer, so it must come after
            // the load.
            buildLevel();
            shootButton.state = 0;
            jumpButton.state = 0;
            runSlider.state = 0;
            // The slider glides back to its centre once play begins.
            sliderReturning = true;
            break;
        // Result screen: win or lose images are chosen by remaining energy, and the play-again
        // button is positioned.
        case 4:
            hintShown = false;
            // No choice yet; pointerReleased sets 0 or 1.
            menuChoice = -1;
            // The menu reached from here shows no resume option.
            controller.resumeVisible = false;
            // frame restarts, so the result screen shows the frozen scene for 20 frames and
            // accepts buttons after frame 30.
            frame = 0;
            try
            {
                // The result screen shows the win images while energy is left, the lose images otherwise
                if(energy > 0)
                {
                    if(winImages == null)
                    {
                        winImages = new Image[2];
                        winImages[0] = Image.createImage("/res/win0.png");
                        winImages[1] = Image.createImage("/res/win1.png");
                    }
                    if(playAgainButton == null)
                    {
                        // (640 - 251) >> 1 = 194, and adding 112 puts the button at x 306 on the
                        // win screen.
                        playAgainButton = new Button((screenWidth - 251 >> 1) + 112, screenHeight - 80, "/res/playAgain0.png", "/res/playAgain1.png");
                    } else
                    {
                        playAgainButton.setPosition((screenWidth - 251 >> 1) + 112, screenHeight - 80);
                    }
                } else
                {
                    if(loseImages == null)
                    {
                        loseImages = new Image[2];
                        loseImages[0] = Image.createImage("/res/lose0.png");
                        loseImages[1] = Image.createImage("/res/lose1.png");
                    }
                    if(playAgainButton == null)
                    {
                        // On the lose screen the button sits at x 194.
                        playAgainButton = new Button(screenWidth - 251 >> 1, screenHeight - 80, "/res/playAgain0.png", "/res/playAgain1.png");
                    } else
                    {
                        playAgainButton.setPosition(screenWidth - 251 >> 1, screenHeight - 80);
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
        // Centres the camera on the player, clamped to the world. With levelLength 3000, playerX
        // 1000 gives cameraX 680, and playerX 2800 gives 2360, the right limit.
        if (playerX < (screenWidth >> 1)) {
            cameraX = 0;
        } else if (playerX > (levelLength - (screenWidth >> 1))) {
            cameraX = levelLength - screenWidth;
        } else {
            cameraX = playerX - (screenWidth >> 1);
        }

        // The vertical clamp works the same way; with worldHeight 900, cameraY stays between 0 and
        // 540.
        if (playerY < (screenHeight >> 1)) {
            cameraY = 0;
        } else if (playerY > (worldHeight - (screenHeight >> 1))) {
            cameraY = worldHeight - screenHeight;
        } else {
            cameraY = playerY - (screenHeight >> 1);
        }

        // The background scrolls at half the camera's horizontal speed.
        parallaxX = (cameraX ) >> 1;
        // Subtracts a tenth of the distance from floorY up to the player's top, so standing 100 px
        // taller shifts the layer 10 px.
        parallaxY = cameraY - (floorY - playerY) / 10;
  
        // snap the background offset to whole spans of three tiles
        cityOffsetX = parallaxX / (backgroundWidth * 3) * (backgroundWidth * 3);        
    }

    /**
     * Advances one enemy. It moves the enemy by mode, turns it around, steps its walk frame and
     * lets it fire into a free shell slot. A dead enemy counts down respawnTimer or is marked to
     * stop drawing its corpse.
     */
    private void updateEnemy(Enemy enemy) {
        if (enemy.health > 0 && enemy.respawnTimer == 0) {
            // A fireDelay above 0 throttles the whole update, movement and firing alike, to every
            // fireDelay-th frame.
            if (enemy.fireDelay > 0 && frame % enemy.fireDelay != 0) {
                return;
            }

            // Position before moving, used below to block firing on a step that carried the enemy
            // away from the player.
            int oldX = enemy.x;

            // Enemies with range 0 never move but can still fire.
            if (enemy.range > 0) {
                switch (enemy.mode) {
                    case 0: // up
                        enemy.y -= enemySpeed[enemy.kind];
                        break;

                    case 1: // down
                        enemy.y += enemySpeed[enemy.kind];
                        // While still above standing height after the step, the enemy drops
                        // another 30 px. Overshooting clamps it to groundY minus its height and
                        // switches it to mode 2, walking left.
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

                // Patrolling enemies chase the player: they turn right when more than 80 px to the
                // player's left and left when more than 80 px to the right. Within that band they
                // keep their direction.
                if (enemy.patrol) {
                    if (enemy.mode == 2 || enemy.mode == 3) {
                        if (enemy.x < playerX - 80) {
                            enemy.mode = 3;
                        } else if (enemy.x > playerX + 80) {
                            enemy.mode = 2;
                        }
                    }
                } else {
                    // Pacing enemies turn after moving range pixels from homeX, and the turning
                    // point becomes the new homeX, so each leg is measured from where the last one
                    // ended.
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

                // Walk frames advance when bit 1 of frame is clear, on two of every four frames.
                if ((enemy.mode == 2 || enemy.mode == 3) && (frame & 0x02) == 0) {
                    enemy.frame = (byte) ((enemy.frame + 1) % bodies[enemy.kind].frames.length);
                }
            }

            // Fires only when on screen horizontally, within 80 px of the player vertically, on a
            // frame that is a multiple of fireRate, and not on a step that moved it away from the
            // player.
            if (enemy.x > cameraX && enemy.x < cameraX + screenWidth && Math.abs(playerY - enemy.y) < 80
                    && frame % enemy.fireRate == 0 && !(oldX > playerX && oldX < enemy.x) && !(oldX < playerX && oldX > enemy.x)) {


                // Takes the first free shell slot; if all 25 are busy the shot is lost.
                for (byte k = 0; k < shellX.length; k++) {
                    if (shellDirection[k] == -1) {
                        // Facing right (mode 3), the shell starts at the far edge of the gun
                        // frame, 5 px further for gun type 1. The frame % 3 term follows the bob
                        // of the walk frames.
                        if (enemy.mode == 3) {
                            shellDirection[k] = 0;
                            switch (enemy.gunType) {
                                case 0:
                                    shellX[k] = enemy.x + enemyAnimTable[enemy.kind][enemy.gunType].frames[0].getWidth();
                                    shellY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                                case 1:
                                    shellX[k] = enemy.x + enemyAnimTable[enemy.kind][enemy.gunType].frames[0].getWidth() + 5;
                                    shellY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                            }
                            
                        } else if (enemy.mode == 2) {
                            // Facing left (mode 2), the shell starts one shell width left of the
                            // body, 5 px further for gun type 1.
                            shellDirection[k] = 180;
                            switch (enemy.gunType) {
                                case 0:
                                    shellX[k] = enemy.x - shellImages[enemy.gunType].getWidth();
                                    shellY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                                case 1:
                                    shellX[k] = enemy.x - shellImages[enemy.gunType].getWidth() - 5;
                                    shellY[k] = enemy.y + 28 - enemy.frame % 3;
                                    break;
                            }
                        }
                        // Only modes 2 and 3 set a direction. In other modes the slot stays free,
                        // but shellKind and fired are still written.
                        shellKind[k] = enemy.gunType;

                        // drawUnit draws the muzzle flash once and clears this flag.
                        enemy.fired = true;
                        break;
                    }
                }
            }
        } else {
            // Dead or waiting: respawnTimer counts down first. Once it reaches zero, a dead enemy
            // that isActive() no longer reports true gets fireDelay 30, and drawUnit stops drawing
            // its corpse.
            if (enemy.respawnTimer > 0) {
                enemy.respawnTimer--;
            } else {
                if (enemy.health <= 0 && enemy.fireDelay < 30 && !enemy.isActive()) {
                    enemy.fireDelay = 30;
                }
            }
        }
    }

    /**
     * Advances everything except the player for one frame: enemies, chasers, corpse culling,
     * vehicle and tower crews, bosses, blasts, tank and power-box fire, and shell movement with
     * hits on the player.
     */
    private void updateObjects() {
        boolean offscreen;

// =========================================================================================
//                                         ENEMIES
// =========================================================================================
        for (byte k = 0; k < enemyCount; k++) {
            updateEnemy(enemies[k]);
        }

// =========================================================================================
//                                       CHASERS
// =========================================================================================
        for (byte k = 0; k < chaserCount; k++) {

            // Chasers stay frozen until the player passes x 640.
            if (playerX > screenWidth) {
                updateEnemy(chasers[k]);
            }
        }

// =========================================================================================
//                                    SAVED POSITIONS
// =========================================================================================
        int sx;
        for (byte k = 0; k < savedX.length; k++) {
            // A corpse is retired, with savedFlag set to 30, once the camera leaves the area
            // around it.
            if (savedX[k] > 0 && savedFlag[k] < 30) {
                sx = savedX[k];
                offscreen = !(cameraX >= sx - screenWidth && cameraX <= sx + enemyWidths[0] + 20 && cameraY >= groundY - enemyHeights[0] - screenHeight && cameraY <= groundY - enemyHeights[0] + enemyHeights[0]);
                if (offscreen) {
                    savedFlag[k] = 30;
                }
            }
        }

// =========================================================================================
//                                            JEEPS
// =========================================================================================
        for (byte k = 0; k < jeepCount; k++) {
            // A random half of the frames move the first jeep crew member; the second one updates
            // every frame.
            if (Math.abs(random.nextInt() % 2) == 0) {
                updateEnemy(jeeps[k].parts[0]);
            }

            updateEnemy(jeeps[k].parts[1]);
        }

// =========================================================================================
//                                           TOWERS
// =========================================================================================
        for (byte bulletIdx = 0; bulletIdx < towerCount; bulletIdx++) {
            // Towers update their gunner only while it is alive.
            if (towers[bulletIdx].enemy.health > 0) {
                updateEnemy(towers[bulletIdx].enemy);
            }
        }

// =========================================================================================
//                                           BOSS
// =========================================================================================
        for (byte k = 0; k < bossCount; k++) {
            if (bosses[k].health > 0) {
                // fanFrame cycles 0, 1, 2 and selects fan images helicopterImages[1] to [3].
                bosses[k].fanFrame++;
                if (bosses[k].fanFrame > 2) {
                    bosses[k].fanFrame = 0;
                }
            }

            // drawScene's release timer moves activePart from -1 to 0 and on to later parts. Only
            // the current part is updated once activePart is 0 or more.
            if (bosses[k].activePart >= 0) {
                updateEnemy(bosses[k].parts[bosses[k].activePart]);
                // With the last part alive and near the ground, on even frames after frame 10 the
                // boss climbs 30 px. When its bottom rises above the camera top its health drops
                // to 0, so it counts as gone.
                if (bosses[k].health > 0 && bosses[k].activePart == bosses[k].parts.length - 1 && frame > 10 && (frame & 1) == 0 && (bosses[k].parts[bosses[k].activePart].y > groundY - enemyHeights[bosses[k].parts[bosses[k].activePart].kind] - 10)) {
                    bosses[k].y -= 30;
                    if (bosses[k].y + helicopterHeight < cameraY) {
                        bosses[k].health = 0;
                    }
                }
            }

            // Dead, inactive parts get fireDelay 30, so drawUnit stops drawing their corpses.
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
            // Blasts advance every second frame, so eight images last 16 frames; passing the last
            // image frees the slot.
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
//                                          TANKS
// =========================================================================================
        Zone tank;
        for (byte k = 0; k < tankCount; k++) {
            tank = tanks[k];

            // A live tank fires left from its x, 60 px below its top, on frames that are multiples
            // of fireInterval while isTouchingPlayer() is true. drawScene draws a muzzle flash on
            // the same frames.
            if (tank.health > 0 && tank.isTouchingPlayer() && frame % tank.fireInterval == 0) {
                for (byte m = 0; m < shellX.length; m++) {
                    if (shellDirection[m] == -1) {
                        shellDirection[m] = 180;
                        shellKind[m] = 1;

                        shellX[m] = tank.x;
                        shellY[m] = tank.y + 60;

                        break;
                    }
                }
            }
        }

// =========================================================================================
//                                        POWER BOXES
// =========================================================================================
        Enemy2 next;
        for (byte k = 0; k < powerBoxCount; k++) {
            next = powerBoxes[k].next;

            // The linked unit fires both ways on one frame, 81 px below its top: left from its x
            // and right from powerBoxWidth + 77 past it, each shell in its own free slot.
            if (next.health > 0 && next.isTouchingPlayer() && (frame % next.fireInterval == 0)) {
                for (byte m = 0; m < shellX.length; m++) {
                    if (shellDirection[m] == -1) {
                        shellDirection[m] = 180;
                        shellKind[m] = 1;

                        shellX[m] = next.x;
                        shellY[m] = next.y + 81;

                        break;
                    }
                }
                
                for (byte q = 0; q < shellX.length; q++) {
			if (shellDirection[q] == -1) {						
				shellDirection[q] = 0;
				shellKind[q] = 1;

				shellX[q] = next.x + powerBoxWidth + 77;
				
				shellY[q] = next.y + 81;
				
				break;
			}
		} 
            }
        }
        
// =========================================================================================
//                                          SHELLS
// =========================================================================================
        for (byte k = 0; k < shellX.length; k++) {
            if (shellDirection[k] != -1) {
                if (shellDirection[k] == 0) {
                    // Shells move by their kind's speed in the direction their slot holds.
                    shellX[k] += shellSpeeds[shellKind[k]];
                } else if (shellDirection[k] == 180) {
                    shellX[k] -= shellSpeeds[shellKind[k]];
                }

                // Shells live from 10 px left of the view to its right edge, and leaving that band
                // frees the slot. The camera's vertical range is not checked.
                if (shellX[k] >= cameraX - 10 && shellX[k] <= cameraX + screenWidth) {
                    // A hit needs the shell point within half the player's width and height of the
                    // player's centre. A 60 px wide player at x 100 is hit for shellX 101 to 159.
                    if (Math.abs(playerX + (playerWidth >> 1) - shellX[k]) < playerWidth >> 1 && Math.abs(playerY + (playerHeight >> 1) - shellY[k]) < playerHeight >> 1) {
                        // Each hit costs 1 energy, frees the shell, shows the hurt overlay and
                        // vibrates.
                        energy--;
                        shellDirection[k] = -1;
                        hurtFlag = 1;
                        midlet.vibrate();
                    }
                } else {
                    shellDirection[k] = -1;
                }
            }
        }
// =========================================================================================
    }

// =========================================================================================
//                                         PLAYER
// =========================================================================================    
    private void drawPlayer() {
    	// Positions and orients the player and gun sprites for drawScene; nothing is painted here.
    	// The standing pose applies when the feet are exactly on floorY and every speed is zero or
    	// less.
    	if (playerY + playerHeight == floorY && jumpSpeed <= 0 && airTime <= 0 && leftSpeed <= 0 && rightSpeed <= 0) {	
    		
        // Standing uses frame 0; facing 2 resets the transform and then mirrors it.
        if (facing == 3) {
            playerSprite.setTransform(Sprite.TRANS_NONE);
            animFrame = 0;
            gunAnimations[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
        } else if (facing == 2) {
        	playerSprite.setTransform(Sprite.TRANS_NONE);
        	playerSprite.setTransform(Sprite.TRANS_MIRROR);
            animFrame = 0;
            gunAnimations[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
            gunAnimations[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
        }
        
        playerSprite.setPosition(playerX, playerY);
        
        // The hurt sprite follows the same position and mirroring.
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

        // Standing gun offsets per weapon; facing 2 moves the gun left of the body. The draw with
        // coordinates sets the gun's x and y, which handleInput and drawScene read back to place
        // bullets and muzzle flashes.
        switch (weaponIndex) {
            case 0:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 10, playerY + 18, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 33, playerY + 18, animFrame);
                }
                break;
            case 1:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 4, playerY + 26, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 35, playerY + 26, animFrame);
                }
                break;
            case 2:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 7, playerY + 26, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 52, playerY + 26, animFrame);
                }
                break;
            case 3:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX - 5, playerY + 19, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 40, playerY + 19, animFrame);
                }
                break;
        }
    }
    else
    {
        // Running or airborne pose: the current animation frame, mirrored for facing 2.
        if (facing == 3) {
            animSet.frames[animFrame].setTransform(Sprite.TRANS_NONE);
            gunAnimations[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
        } else if (facing == 2) {
            animSet.frames[animFrame].setTransform(Sprite.TRANS_NONE);
            animSet.frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
            gunAnimations[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_NONE);
            gunAnimations[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
        }

        animSet.draw(playerX, playerY, animFrame);

        // The hurt overlay reuses the running frame index.
        if (hurtFlag > 0) {
            if (facing == 3) {
                firedActor.frames[animFrame].setTransform(Sprite.TRANS_NONE);
            } else if (facing == 2) {
                firedActor.frames[animFrame].setTransform(Sprite.TRANS_NONE);
                firedActor.frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
            }
            firedActor.draw(playerX, playerY, animFrame);
        }

        // Running gun offsets differ from the standing ones; for example weapon 0 facing right
        // uses +28, +21 instead of +10, +18.
        switch (weaponIndex) {
            case 0:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 28, playerY + 21, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 28, playerY + 21, animFrame);
                }
                break;
            case 1:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 16, playerY + 28, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 25, playerY + 28, animFrame);
                }
                break;
            case 2:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 19, playerY + 28, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 42, playerY + 28, animFrame);
                }
                break;
            case 3:
                if (facing == 3) {
                    gunAnimations[weaponIndex].draw(playerX + 9, playerY + 19, animFrame);
                } else if (facing == 2) {
                    gunAnimations[weaponIndex].draw(playerX - 32, playerY + 19, animFrame);
                }
                break;
        }
    }

    // shake the weapon sprite by a random vertical offset
    if (shakeKey == KEY_NUM5) {
        // Shifts the current gun frame down 0 to 2 px once after a shot, then clears shakeKey.
        gunAnimations[weaponIndex].frames[animFrame].setPosition(gunAnimations[weaponIndex].x, gunAnimations[weaponIndex].y + Math.abs(random.nextInt() % 3));
        shakeKey = 0;
    }
}

    private void updatePhysics() {
        // jumpSpeed is lowered before the move, so starting at 15 the player rises 14 + 13 + ... +
        // 1 = 105 px over 14 frames. A fall starts only while the feet are above floorY, 1 px
        // faster each frame.
        if (jumpSpeed > 0) {
            jumpSpeed--;
            airTime = 0;
        } else if (playerY + playerHeight < floorY) {
            airTime++;
        }
        if (jumpSpeed > 0) {
            playerY -= jumpSpeed;
        } else if (airTime > 0) {
            playerY += airTime;
        }
        // Horizontal speed drops by 2 after each move; a held key keeps raising it through
        // handleInput.
        if (leftSpeed > 0) {
            playerX -= leftSpeed;
            leftSpeed -= 2;
        }
        if (rightSpeed > 0) {
            playerX += rightSpeed;
            rightSpeed -= 2;
        }
        // On the ground the run cycle advances on even frames. In the air, frame 3 shows while
        // airTime is below 10 and frame 5 after that.
        if ((leftSpeed > 0 || rightSpeed > 0) && jumpSpeed == 0 && airTime == 0) {
            if ((frame & 1) == 0) {
                animFrame = (animFrame + 1) % animSet.frames.length;
            }
        } else if ((leftSpeed > 0 || rightSpeed > 0) && jumpSpeed == 0) {
            if (airTime < 10) {
                animFrame = 3;
            } else {
                animFrame = 5;
            }
        }
        // Landing clamps the feet onto floorY, stops horizontal speed and sets frame 3. A fall
        // longer than 40 frames costs 2 energy.
        if (playerY + playerHeight > floorY) {
            playerY = floorY - playerHeight;
            if (airTime > 40) {
                energy -= 2;
            }
            airTime = 0;
            leftSpeed = 0;
            rightSpeed = 0;
            animFrame = 3;
        }
        // Keeps the player between 0 and levelLength minus the player's width.
        if (playerX > levelLength - playerWidth) {
            playerX = levelLength - playerWidth;
        } else if (playerX < 0) {
            playerX = 0;
        }
        // Live jeeps block only on the ground row, where floorY equals groundY. A player in the
        // left half is pushed to the jeep's left side and one in the right half to its right side;
        // a player straddling the middle is not pushed.
        for (byte index = 0; index < jeepCount; index++) {
            if (jeeps[index].isTouchingPlayer() && jeeps[index].health > 0) {
                Coin jeep = jeeps[index];
                if (playerX >= jeep.x - playerWidth && playerX <= jeep.x + jeepWidth && playerY >= jeep.y - playerHeight && playerY <= jeep.y + jeepHeight) {
                    if (floorY == groundY) {
                        if (playerX + playerWidth < jeeps[index].x + (jeepWidth >> 1)) {
                            playerX = jeeps[index].x - playerWidth;
                            break;
                        }
                        if (playerX > jeeps[index].x + (jeepWidth >> 1)) {
                            playerX = jeeps[index].x + jeepWidth;
                        }
                    }
                    break;
                }
            }
        }
        // Tanks block in the same way, using the tank's size.
        for (byte index = 0; index < tankCount; index++) {
            if (tanks[index].isTouchingPlayer() && tanks[index].health > 0) {
                Zone tank = tanks[index];
                if (playerX >= tank.x - playerWidth && playerX <= tank.x + tankWidth && playerY >= tank.y - playerHeight && playerY <= tank.y + tankHeight) {
                    if (floorY == groundY) {
                        if (playerX + playerWidth < tanks[index].x + (tankWidth >> 1)) {
                            playerX = tanks[index].x - playerWidth;
                            break;
                        }
                        if (playerX > tanks[index].x + (tankWidth >> 1)) {
                            playerX = tanks[index].x + tankWidth;
                        }
                    }
                    break;
                }
            }
        }
        byte index = 0;
        // Power boxes block on any floor. The linked unit blocks only on the ground row, with its
        // width taken as powerBoxWidth + 90.
        while (index < powerBoxCount) {
            if (powerBoxes[index].isTouchingPlayer() && powerBoxes[index].health > 0 && powerBoxes[index].containsPoint(playerX, playerY, playerWidth, playerHeight)) {
                if (playerX + playerWidth < powerBoxes[index].x + (powerBoxWidth >> 1)) {
                    playerX = powerBoxes[index].x - playerWidth;
                } else if (playerX > powerBoxes[index].x + (powerBoxWidth >> 1)) {
                    playerX = powerBoxes[index].x + powerBoxWidth;
                }
                break;
            }
            if (!powerBoxes[index].next.isTouchingPlayer() || powerBoxes[index].next.health <= 0 || !powerBoxes[index].next.containsPoint(playerX, playerY, playerWidth, playerHeight)) {
                index++;
                continue;
            }
            if (floorY == groundY) {
                if (playerX + playerWidth < powerBoxes[index].next.x + (powerBoxWidth + 90 >> 1)) {
                    playerX = powerBoxes[index].next.x - playerWidth;
                } else if (playerX > powerBoxes[index].next.x + (powerBoxWidth + 90 >> 1)) {
                    playerX = powerBoxes[index].next.x + (powerBoxWidth + 90);
                }
            }
            break;
        }
        // Sprites are repositioned after every push so they match the final position.
        drawPlayer();
        // Drum hit flashes count down while the drum isTouchingPlayer(); drawScene shows the flash
        // while hitTimer is above 0.
        for (byte bi = 0; bi < drumCount; bi++) {
            if (drums[bi].health > 0 && drums[bi].isTouchingPlayer() && drums[bi].hitTimer > 0) {
                drums[bi].hitTimer--;
            }
        }
        // Bullets move, then test targets in a fixed order and stop at the first hit: drums, power
        // boxes and their units, enemies, chasers, towers, boss parts, jeeps, tanks, then the boss
        // body.
        boolean hit = false;
        for (byte bi = 0; bi < bulletX.length; bi++) {
            if (bulletAngle[bi] != -1) {
                if (bulletAngle[bi] == 0) {
                    bulletX[bi] += bulletSpeeds[bulletKind[bi]];
                } else if (bulletAngle[bi] == 180) {
                    bulletX[bi] -= bulletSpeeds[bulletKind[bi]];
                }
                // Only bullets inside the camera's horizontal band are tested; the rest are freed
                // below.
                if (bulletX[bi] >= cameraX - 10 && bulletX[bi] <= cameraX + screenWidth) {
                    hit = false;
                    // Drum hits use the drum's box widened by the bullet size. Damage comes from
                    // shotDamage[weaponIndex].
                    for (byte j = 0; j < drumCount; j++) {
                        if (drums[j].health <= 0 || !drums[j].isTouchingPlayer()) {
                            continue;
                        }
                        if (drums[j].hitTimer > 0) {
                            drums[j].hitTimer--;
                        }
                        Block3 drum = drums[j];
                        if (bulletX[bi] >= drum.x - bulletWidths[weaponIndex] && bulletX[bi] <= drum.x + drumWidth && bulletY[bi] >= drum.y - bulletHeights[weaponIndex] && bulletY[bi] <= drum.y + drumHeight) {
                            bulletAngle[bi] = -1;
                            drums[j].health -= shotDamage[weaponIndex];
                            drums[j].hitTimer = 1;
                            // A destroyed drum starts a blast in the first free slot, or none if
                            // both are busy. It kills every live enemy whose centre is within 100
                            // px across and 80 px up or down, scoring 10 each, and takes 10 energy
                            // from a player in that range.
                            if (drums[j].health <= 0) {
                                byte slot = 0;
                                while (slot < blastIndex.length) {
                                    if (blastIndex[slot] != -1) {
                                        slot++;
                                        continue;
                                    }
                                    blastX[slot] = drums[j].x + (drumWidth >> 1);
                                    blastY[slot] = drums[j].y + (drumHeight >> 1);
                                    blastIndex[slot] = 0;
                                    midlet.playSound(1);
                                    break;
                                }
                                for (byte q = 0; q < enemyCount; q++) {
                                    if (enemies[q].health > 0 && Math.abs(enemies[q].x + (enemyWidths[enemies[q].kind] >> 1)
                                            - (drums[j].x + (drumWidth >> 1))) < 100 && Math.abs(enemies[q].y
                                            + (enemyHeights[enemies[q].kind] >> 1) - (drums[j].y + (drumHeight >> 1))) < 80) {
                                        enemies[q].health = 0;
                                        score += 10;
                                    }
                                }
                                if (Math.abs(playerX + (playerWidth >> 1) - (drums[j].x + (drumWidth >> 1))) < 100
                                        && Math.abs(playerY + (playerHeight >> 1) - (drums[j].y + (drumHeight >> 1))) < 80) {
                                    energy -= 10;
                                }
                            }
                            hit = true;
                            break;
                        }
                    }
                    if (!hit) {
                        // Power boxes test with containsPoint and the bullet size. Destroying one
                        // blasts like a drum, except the player is hurt only within 80 px across.
                        for (byte j = 0; j < powerBoxCount; j++) {
                            if (powerBoxes[j].health > 0 && powerBoxes[j].isTouchingPlayer()) {
                                if (powerBoxes[j].hitTimer > 0) {
                                    powerBoxes[j].hitTimer--;
                                }
                                if (powerBoxes[j].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    powerBoxes[j].health -= shotDamage[weaponIndex];
                                    powerBoxes[j].hitTimer = 1;
                                    if (powerBoxes[j].health <= 0) {
                                        byte k = 0;
                                        while (k < blastIndex.length) {
                                            if (blastIndex[k] != -1) {
                                                k++;
                                                continue;
                                            }
                                            blastX[k] = powerBoxes[j].x + (powerBoxWidth >> 1);
                                            blastY[k] = powerBoxes[j].y + (powerBoxHeight >> 1);
                                            blastIndex[k] = 0;
                                            midlet.playSound(1);
                                            break;
                                        }
                                        for (byte m = 0; m < enemyCount; m++) {
                                            if (enemies[m].health > 0 && Math.abs(enemies[m].x + (enemyWidths[enemies[m].kind] >> 1)
                                                    - (powerBoxes[j].x + (powerBoxWidth >> 1))) < 100 && Math.abs(enemies[m].y
                                                    + (enemyHeights[enemies[m].kind] >> 1) - (powerBoxes[j].y + (powerBoxHeight >> 1))) < 80) {
                                                enemies[m].health = 0;
                                                score += 10;
                                            }
                                        }
                                        if (Math.abs(playerX + (playerWidth >> 1) - (powerBoxes[j].x + (powerBoxWidth >> 1))) < 80
                                                && Math.abs(playerY + (playerHeight >> 1) - (powerBoxes[j].y + (powerBoxHeight >> 1))) < 80) {
                                            energy -= 10;
                                        }
                                    }
                                    hit = true;
                                    break;
                                }
                            }
                            // The linked unit stops bullets while its power box stands but takes
                            // damage only after the box is down.
                            if (powerBoxes[j].next.health > 0 && powerBoxes[j].next.isTouchingPlayer()) {
                                if (powerBoxes[j].next.hitTimer > 0) {
                                    powerBoxes[j].next.hitTimer--;
                                }
                                if (powerBoxes[j].next.containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    // The linked part only takes damage once the power box itself is down
                                    if (powerBoxes[j].health <= 0) {
                                        powerBoxes[j].next.health -= shotDamage[weaponIndex];
                                    }
                                    powerBoxes[j].next.hitTimer = 1;
                                    if (powerBoxes[j].next.health <= 0) {
                                        byte k = 0;
                                        while (k < blastIndex.length) {
                                            if (blastIndex[k] != -1) {
                                                k++;
                                                continue;
                                            }
                                            // Destroying the unit scores 100 and clears enemies
                                            // around the power box's centre.
                                            score += 100;
                                            blastX[k] = powerBoxes[j].next.x + (powerBoxWidth >> 1);
                                            blastY[k] = powerBoxes[j].next.y + (powerBoxHeight >> 1);
                                            blastIndex[k] = 0;
                                            midlet.playSound(1);
                                            break;
                                        }
                                        for (byte m = 0; m < enemyCount; m++) {
                                            if (enemies[m].health > 0 && Math.abs(enemies[m].x + (enemyWidths[enemies[m].kind] >> 1)
                                                    - (powerBoxes[j].x + (powerBoxWidth >> 1))) < 100 && Math.abs(enemies[m].y
                                                    + (enemyHeights[enemies[m].kind] >> 1) - (powerBoxes[j].y + (powerBoxHeight >> 1))) < 80) {
                                                enemies[m].health = 0;
                                                score += 10;
                                            }
                                        }
                                        if (Math.abs(playerX + (playerWidth >> 1) - (powerBoxes[j].next.x + (powerBoxWidth >> 1))) < 80
                                                && Math.abs(playerY + (playerHeight >> 1) - (powerBoxes[j].next.y + (powerBoxHeight >> 1))) < 80) {
                                            energy -= 10;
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
                        // Enemy hits need an active, live enemy that contains the bullet. The hit
                        // flash lasts 3 draws, and a kill scores 10.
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
                                score += 10;
                            }
                            break;
                        }
                        if (!hit) {
                            // Chasers are tested like enemies. A dead chaser that is still active,
                            // reached here while a bullet is in flight, is recorded as a corpse
                            // and respawned with 5 health up to one screen width beyond the view's
                            // right edge.
                            for (byte k = 0; k < chaserCount; k++) {
                                if (chasers[k].isActive()) {
                                    if (chasers[k].health > 0) {
                                        if (chasers[k].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                            bulletAngle[bi] = -1;
                                            chasers[k].health -= shotDamage[weaponIndex];
                                            chasers[k].hitTimer = 3;
                                            hit = true;
                                            if (chasers[k].health <= 0) {
                                                score += 10;
                                            }
                                            break;
                                        }
                                    } else if (freeSlots > 0) {
                                        // Remember the dead chaser and respawn it ahead of the screen
                                        freeSlots--;
                                        savedX[freeSlots] = chasers[k].x;
                                        savedMode[freeSlots] = chasers[k].mode;
                                        savedKind[freeSlots] = chasers[k].kind;
                                        savedFlag[freeSlots] = 0;
                                        chasers[k].x = cameraX + screenWidth + Math.abs(random.nextInt() % screenWidth);
                                        chasers[k].health = 5;
                                    }
                                }
                            }
                        }
                        if (!hit) {
                            // A killed tower gunner scores 50 and starts a blast at its centre.
                            for (byte k = 0; k < towerCount; k++) {
                                if (towers[k].enemy.isActive() && towers[k].enemy.health > 0
                                        && towers[k].enemy.containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    towers[k].enemy.health -= shotDamage[weaponIndex];
                                    towers[k].enemy.hitTimer = 3;
                                    hit = true;
                                    if (towers[k].enemy.health <= 0) {
                                        score += 50;
                                        for (byte m = 0; m < blastIndex.length; m++) {
                                            if (blastIndex[m] == -1) {
                                                blastX[m] = towers[k].enemy.x + (enemyWidths[towers[k].enemy.kind] >> 1);
                                                blastY[m] = towers[k].enemy.y + (enemyHeights[towers[k].enemy.kind] >> 1);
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
                            // Only the boss's current part can be hit, and killing it scores 30.
                            for (byte k = 0; k < bossCount; k++) {
                                if (bosses[k].activePart >= 0 && bosses[k].parts[bosses[k].activePart].isActive()
                                        && bosses[k].parts[bosses[k].activePart].health > 0
                                        && bosses[k].parts[bosses[k].activePart].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    bosses[k].parts[bosses[k].activePart].health -= shotDamage[weaponIndex];
                                    bosses[k].parts[bosses[k].activePart].hitTimer = 3;
                                    hit = true;
                                    if (bosses[k].parts[bosses[k].activePart].health <= 0) {
                                        score += 30;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (!hit) {
                        // The jeep's hit box is inset from the image, from x + 50 to x + 50 +
                        // (jeepWidth - 90) and from y + 20 to y + 20 + (jeepHeight - 40), widened
                        // by the bullet size. A kill scores 20, kills both crew members and
                        // blasts.
                        for (byte j = 0; j < jeepCount; j++) {
                            if (jeeps[j].isTouchingPlayer() && jeeps[j].health > 0) {
                                Coin jeep = jeeps[j];
                                if (bulletX[bi] >= jeep.x + 50 - bulletWidths[weaponIndex] && bulletX[bi] <= jeep.x + 50 + (jeepWidth - 90) && bulletY[bi] >= jeep.y + 20 - bulletHeights[weaponIndex]
                                        && bulletY[bi] <= jeep.y + 20 + (jeepHeight - 40)) {
                                    bulletAngle[bi] = -1;
                                    jeeps[j].health -= shotDamage[weaponIndex];
                                    jeeps[j].hitTimer = 1;
                                    if (jeeps[j].health <= 0) {
                                        score += 20;
                                        jeeps[j].parts[0].health = 0;
                                        jeeps[j].parts[1].health = 0;
                                        for (byte s2 = 0; s2 < blastIndex.length; s2++) {
                                            if (blastIndex[s2] == -1) {
                                                blastX[s2] = jeeps[j].x + (jeepWidth >> 1);
                                                blastY[s2] = jeeps[j].y + (jeepHeight >> 1);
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
                            // The tank's hit box is inset 60 px on each side and 10 px top and
                            // bottom; a kill scores 40 and blasts.
                            for (byte j = 0; j < tankCount; j++) {
                                if (tanks[j].isTouchingPlayer() && tanks[j].health > 0) {
                                    Zone tank = tanks[j];
                                    if (bulletX[bi] >= tank.x + 60 - bulletWidths[weaponIndex] && bulletX[bi] <= tank.x + 60 + (tankWidth - 120) && bulletY[bi] >= tank.y + 10 - bulletHeights[weaponIndex]
                                            && bulletY[bi] <= tank.y + 10 + (tankHeight - 20)) {
                                        bulletAngle[bi] = -1;
                                        tanks[j].health -= shotDamage[weaponIndex];
                                        tanks[j].hitTimer = 1;
                                        if (tanks[j].health <= 0) {
                                            score += 40;
                                            for (byte s2 = 0; s2 < blastIndex.length; s2++) {
                                                if (blastIndex[s2] == -1) {
                                                    blastX[s2] = tanks[j].x + (tankWidth >> 1);
                                                    blastY[s2] = tanks[j].y + (tankHeight >> 1);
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
                            // The boss body's box spans x + 40 to x + 188 and y + 37 to y + 217. A
                            // kill scores 30 and blasts 80 px in from x.
                            for (byte j = 0; j < bossCount; j++) {
                                if (bosses[j].isActive() && bosses[j].health > 0) {
                                    Boss boss = bosses[j];
                                    if (bulletX[bi] >= boss.x + 40 - bulletWidths[weaponIndex] && bulletX[bi] <= boss.x + 40 + 148 && bulletY[bi] >= boss.y + 37 - bulletHeights[weaponIndex]
                                            && bulletY[bi] <= boss.y + 37 + 180) {
                                        bulletAngle[bi] = -1;
                                        bosses[j].health -= shotDamage[weaponIndex];
                                        bosses[j].hitTimer = 1;
                                        if (bosses[j].health <= 0) {
                                            score += 30;
                                            for (byte s2 = 0; s2 < blastIndex.length; s2++) {
                                                if (blastIndex[s2] == -1) {
                                                    blastX[s2] = bosses[j].x + 80;
                                                    blastY[s2] = bosses[j].y + (helicopterHeight >> 1);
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
        // Touching an energy box refills energy to 350. Setting its x to 0 marks it taken, so
        // boxes must be placed at x above 0.
        for (byte bi = 0; bi < energyBoxCount; bi++) {
            if (energyBoxes[bi].x > 0 && Math.abs(playerX + (playerWidth >> 1) - (energyBoxes[bi].x + (energyBoxWidth >> 1))) < (playerWidth >> 1) + (energyBoxWidth >> 1)
                    && Math.abs(playerY + (playerHeight >> 1) - (energyBoxes[bi].y + (energyBoxHeight >> 1))) < (playerHeight >> 1) + (energyBoxHeight >> 1)) {
                energy = 350;
                energyBoxes[bi].x = 0;
                midlet.playSound(2);
                break;
            }
        }
        if (!hit) {
            // Pickups switch to their kind's weapon and refill ammo to 177. They are checked only
            // when hit is false after the bullet loop, and x 0 marks a taken pickup.
            for (byte bi = 0; bi < pickupCount; bi++) {
                if (pickups[bi].x > 0 && Math.abs(playerX + (playerWidth >> 1) - (pickups[bi].x + (pickupWidth >> 1))) < (playerWidth >> 1) + (pickupWidth >> 1)
                        && Math.abs(playerY + (playerHeight >> 1) - (pickups[bi].y + (pickupHeight >> 1))) < (playerHeight >> 1) + (pickupHeight >> 1)) {
                    weaponIndex = (byte) pickups[bi].kind;
                    pickups[bi].x = 0;
                    ammo = 177;
                    midlet.playSound(2);
                    return;
                }
            }
        }
    }

	/**
	 * Game loop: each pass runs one frame for the current state, repaints or advances the slide,
	 * and sleeps to about 50 ms per frame. Any exception is printed and the next frame runs.
	 */
	public final void run() {
		Thread thread = Thread.currentThread();
		while (thread == gameThread) {
			lastFrameTime = System.currentTimeMillis();
			try {
				// frame is bumped before dispatch, so every state sees the new value.
				frame++;
				switch (state) {
					case 0:
						handleInput();
						// Splash: after 60 controller frames the intro images are dropped and the
						// controller switches to its main menu.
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
						// Play pauses while a level slides or the intro popup shows.
						if (!levelSliding && !hintShown) {
							handleInput();
							// While the slider is held, the side of centre it sits on becomes a
							// left or right key each frame.
							if (runSlider.state == 1) {
								if (runSlider.x < 5 + ((runBarImage.getWidth() - 104) >> 1))
									pressedKey = KEY_NUM4;
								if (runSlider.x > 5 + ((runBarImage.getWidth() - 104) >> 1))
									pressedKey = KEY_NUM6;
							}
							// A drop runs only physics and object updates for the five frames
							// after handleInput resets frame, with no landing checks, so the
							// player falls through the platform.
							if (droppingThrough) {
								if (frame < 5) {
									updatePhysics();
								} else {
									droppingThrough = false;
								}
								lastPlatformIndex = -1;
								updateObjects();
							} else {
								// The slider glides 40 px per frame back toward its centre and
								// stops exactly on it.
								if (sliderReturning) {
									if (runSlider.x < 5 + ((runBarImage.getWidth() - 104) >> 1)) {
										if ((runSlider.x += 40) > (5 + ((runBarImage.getWidth() - 104) >> 1))) {
											runSlider.x = 5 + ((runBarImage.getWidth() - 104) >> 1);
											sliderReturning = false;
										}
									} else {
										if ((runSlider.x -= 40) < (5 + ((runBarImage.getWidth() - 104) >> 1))) {
											runSlider.x = 5 + ((runBarImage.getWidth() - 104) >> 1);
											sliderReturning = false;
										}
									}
								}
								// handleInput runs a second time this frame, then objects and
								// physics; the landing checks below correct the position physics
								// produced.
								handleInput();

								updateObjects();
								updatePhysics();
								// put the player on the first platform found under his feet, else back to the ground
								boolean onGravityFloor = false;
								// Landing is tested only while not rising. Checks run in order
								// over anchors, lifts, grills, clouds, movers, crates and towers;
								// the first surface found sets floorY and stops the fall. If none
								// matches, floorY returns to groundY and gravity resumes.
								if (jumpSpeed == 0) {
									for (byte i = 0; i < anchorCount; i++) {
										// A box with the next entry directly on top of it is a
										// wall. When the player is raised off the ground and
										// overlaps it, they are pushed to its side instead of
										// landing on it.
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
											// Landing requires centres within half the widths
											// minus 25 and feet less than 20 px below the top; a
											// 100 px box and a 60 px player allow centres up to 55
											// px apart. On a new platform, a player hanging off an
											// edge is slid back in.
											if (lastPlatformIndex != i) {
												if (playerX < anchors[i].x) {
													playerX = (anchors[i].x - (playerWidth >> 1)) + 20;
												} else if ((playerX + (playerWidth >> 1)) > (anchors[i].x + boxWidth)) {
													playerX = (anchors[i].x + boxWidth) - (playerWidth >> 1);
												}
												lastPlatformIndex = i;
											}
											// Standing: the feet go on the top, floorY follows the
											// box, and the fall speed is cleared.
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
									if (jumpSpeed == 0) {
										// Lifts use the same rule with a 10 px margin and a 15 px
										// tolerance.
										for (byte i = 0; i < liftCount; i++) {
											if ((playerX + 10) >= lifts[i].x - (playerWidth - 20) && (playerX + 10) <= lifts[i].x + liftWidth
													&& playerY >= lifts[i].y - playerHeight && playerY <= lifts[i].y + liftHeight
													&& ((Math.abs(lifts[i].x + (liftWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((liftWidth >> 1) + (playerWidth >> 1) - 10)))
													&& ((playerY + playerHeight) < lifts[i].y + 15)) {
												
												if (lastPlatformIndex != i) {
													if ((playerX + (playerWidth >> 1)) < lifts[i].x)
														playerX = (lifts[i].x - (playerWidth >> 1));
													else if ((playerX + (playerWidth >> 1)) > (lifts[i].x + liftWidth))
														playerX = ((lifts[i].x + liftWidth) - (playerWidth >> 1));
													lastPlatformIndex = i;
												}
												playerY = lifts[i].y - playerHeight;
												floorY = lifts[i].y;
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
										if (jumpSpeed == 0) {
											for (byte i = 0; i < grillCount; i++) {
												// Stacked grills are walls like stacked anchors; the
												// stack is detected using the upper grill's height.
												if (((i + 1) < grillCount) && (grills[i].x == grills[i + 1].x) && (grills[i].y == (grills[i + 1].y + grillHeights[grills[i + 1].grillIndex]))) {
													if ((floorY != groundY) && grills[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)) {
														if (playerX > grills[i].x + grillWidths[grills[i].grillIndex]) {
															playerX = (grills[i].x + grillWidths[grills[i].grillIndex]);
														} else if ((playerX + playerWidth) < grills[i].x) {
															playerX = (grills[i].x - playerWidth);
														}
														drawPlayer();
													}
												} else if (grills[i].containsPoint(playerX + 10, playerY, playerWidth - 20, playerHeight)
														&& ((Math.abs(grills[i].x + (grillWidths[grills[i].grillIndex] >> 1) - (playerX + (playerWidth >> 1))) <= ((grillWidths[grills[i].grillIndex] >> 1) + (playerWidth >> 1) - 15)))
														&& ((playerY + playerHeight) < grills[i].y + 15)) {
													if (lastPlatformIndex != i) {
														if ((playerX + (playerWidth >> 1)) < grills[i].x)
															playerX = (grills[i].x - (playerWidth >> 1));
														else if ((playerX + (playerWidth >> 1)) > (grills[i].x + grillWidths[grills[i].grillIndex]))
															playerX = ((grills[i].x + grillWidths[grills[i].grillIndex]) - (playerWidth >> 1));
														lastPlatformIndex = i;
													}
													playerY = grills[i].y - playerHeight;
													floorY = grills[i].y;
													airTime = 0;
													onGravityFloor = true;
													drawPlayer();
													break;
												}
											}
											if (!onGravityFloor) {
												// Clouds use the cloud image size, a 15 px margin
												// and a 20 px tolerance.
												for (byte i = 0; i < cloudCount; i++) {
													if ((playerX + 10) >= clouds[i].x - (playerWidth - 20) && (playerX + 10) <= clouds[i].x + cloudWidth
															&& playerY >= clouds[i].y - playerHeight && playerY <= clouds[i].y + cloudHeight
															&& ((Math.abs(clouds[i].x + (cloudWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((cloudWidth >> 1) + (playerWidth >> 1) - 15)))
															&& ((playerY + playerHeight) < clouds[i].y + 20)) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < clouds[i].x)
																playerX = (clouds[i].x - (playerWidth >> 1));
															else if ((playerX + (playerWidth >> 1)) > (clouds[i].x + cloudWidth))
																playerX = ((clouds[i].x + cloudWidth) - (playerWidth >> 1));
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
													// The overlap box depends on the mover's kind; kind
													// 0 ends 20 px short of its right edge.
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
														// A mover's surface is 6 px below its y, so the
														// player stands 6 px lower.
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
													// Crate bounds are shifted 60 px right, and only the
													// top 50 px count.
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
											if (jumpSpeed == 0) {
												// Towers can be stood on, with a 10 px margin.
												for (byte i = 0; i < towerCount; i++) {
													if ((playerX + 10) >= towers[i].x - (playerWidth - 20) && (playerX + 10) <= towers[i].x + towerWidth
															&& playerY >= towers[i].y - playerHeight && playerY <= towers[i].y + towerHeight
															&& ((Math.abs(towers[i].x + (towerWidth >> 1) - (playerX + (playerWidth >> 1))) <= ((towerWidth >> 1) + (playerWidth >> 1) - 10)))
															&& ((playerY + playerHeight) < (towers[i].y + 15))) {
														if (lastPlatformIndex != i) {
															if ((playerX + (playerWidth >> 1)) < towers[i].x) {
																playerX = (towers[i].x - (playerWidth >> 1));
															} else if ((playerX + (playerWidth >> 1)) > (towers[i].x + towerWidth)) {
																playerX = ((towers[i].x + towerWidth) - (playerWidth >> 1));
															}
															lastPlatformIndex = i;
														}
														playerY = towers[i].y - playerHeight;
														floorY = towers[i].y;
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
												// Cleared when no surface matched, so the next
												// landing counts as new and can slide the player in.
												lastPlatformIndex = -1;
											}
										}
									}
								}
							}
							// The camera follows once the final position for the frame is known.
							updateCamera();
							// the level ends when the player reaches its end with nothing left active
							if ((playerX > (levelLength - 100)) && (playerY + playerHeight) >= floorY) {
								// Every jeep, tower, boss, enemy, tank, power box and linked unit
								// must be dead; chasers are not checked.
								boolean levelCleared = true;
								for (byte i = 0; i < jeepCount; i++) {
									if (jeeps[i].health > 0) {
										levelCleared = false;
										break;
									}
								}
								if (levelCleared) {
									for (byte i = 0; i < towerCount; i++) {
										if (towers[i].enemy.health > 0) {
											levelCleared = false;
											break;
										}
									}
									if (levelCleared) {
										for (byte i = 0; i < bossCount; i++) {
											if (bosses[i].health > 0) {
												levelCleared = false;
												break;
											}
										}
										if (levelCleared) {
											for (byte i = 0; i < enemyCount; i++) {
												if (enemies[i].health > 0) {
													levelCleared = false;
													break;
												}
											}
											if (levelCleared) {
												for (byte i = 0; i < tankCount; i++) {
													if (tanks[i].health > 0) {
														levelCleared = false;
														break;
													}
												}
												if (levelCleared) {
													for (byte i = 0; i < powerBoxCount; i++) {
														if (powerBoxes[i].health > 0) {
															levelCleared = false;
															break;
														}
														if (powerBoxes[i].next.health > 0) {
															levelCleared = false;
															break;
														}
													}
												}
											}
										}
									}
								}
								if (levelCleared) {
									// Clearing level 7 ends the game on the win screen, since
									// energy is still above 0.
									if (level == 7) {
										setState(4);
									} else {
										// The finished scene is drawn into a screen-sized image
										// under the same lock paint holds, then the next level is
										// built. The slide starts from frame 0.
										if (slideImage == null) {
											slideImage = Image.createImage(screenWidth, screenHeight);
											synchronized (this) {
												graphics = slideImage.getGraphics();
												drawScene();
											}
											// The level wraps 7 to 0 to 1, but only levels 1 to 6
											// reach this branch.
											level = (byte) ((level + 1) % 8);
											if (level == 0)
												level++;
											buildLevel();
										}
										levelSliding = true;
									}
									pressedKey = 0;
									frame = 0;
								}
							}
							// Death waits until the player is grounded, then places the dead
							// sprite 15 px above the feet, mirrored when facing 2, and shows the
							// lose screen.
							if (energy <= 0) {
								energy = 0;
								if ((jumpSpeed == 0) && (airTime == 0)) {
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
						// Result and start screens take input only while no popup shows.
						if (!hintShown) {
							handleInput();
						}
					break;
				}
				if (!levelSliding) {
					repaint();
				} else {
					// The slide advances 19 px here plus the loop's own +1, 20 px per frame, and
					// ends once frame reaches 540 (screenWidth - 100): about 27 frames.
					if (frame < (screenWidth - 100)) {
						frame += 19;
						repaint();
					} else {
						// The snapshot is dropped so the next level end creates and builds anew.
						slideImage = null;
						System.gc();
						levelSliding = false;
						frame = 0;
					}
				}
				// Elapsed time for this frame; the rest of the 50 ms budget is slept, so slow
				// frames run back to back.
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

    /**
     * Applies pressedKey for the current state. During play it returns before the shared clear at
     * the end, so held movement and drop keys act on every call, while jump and fire clear the key
     * themselves. run calls it twice per frame during play.
     */
    private void handleInput() {
        if (levelSliding) {
            return;
        }
        switch (state) {
            case 0:
                controller.handleKey(pressedKey);
                break;
            case 1:
                // Drop: sets a fall speed of 5 with the ground as the floor. frame is reset only
                // when a drop starts, so holding the key does not extend run's five-frame window.
                if (pressedKey == KEY_NUM8) {
                    airTime = 5;
                    floorY = groundY;
                    if (!droppingThrough) {
                        frame = 0;
                    }
                    droppingThrough = true;
                } else if (pressedKey == KEY_NUM2) {
                    // One jump per press, and only when neither rising nor falling.
                    if (airTime == 0 && jumpSpeed == 0) {
                        if (jumpSpeed == 0) {
                            jumpSpeed = 15;
                            animFrame = 2;
                        }
                    }
                    pressedKey = 0;
                } else if (pressedKey == KEY_NUM4) {
                    // The first press sets speed 5. While held, each call on an even frame adds 3,
                    // and updatePhysics takes off 2 per frame.
                    if (leftSpeed < 5) {
                        leftSpeed = 5;
                    } else if ((frame & 1) == 0) {
                        leftSpeed += 3;
                    }
                    facing = 2;
                } else if (pressedKey == KEY_NUM6) {
                    if (rightSpeed < 5) {
                        rightSpeed = 5;
                    } else if ((frame & 1) == 0) {
                        rightSpeed += 3;
                    }
                    facing = 3;
                } else if (pressedKey == KEY_NUM5) {
                    // Fire takes the first free bullet slot; with all 25 in flight nothing happens
                    // and the key is cleared.
                    for (int i = 0; i < bulletX.length; i++) {
                        if (bulletAngle[i] != -1) {
                            continue;
                        }
                        if (facing == 3) {
                            bulletAngle[i] = 0;
                            switch (weaponIndex) {
                                case 0:
                                    // Bullets start from the gun's recorded position: its frame
                                    // width minus 20 to the right, or one bullet width left of it
                                    // plus 20 when facing 2. The frame % 3 term follows the bob.
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            + gunAnimations[weaponIndex].frames[0].getWidth()
                                            - 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y
                                            + 14 - animFrame % 3;
                                    break;
                                case 1:
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            + gunAnimations[weaponIndex].frames[0].getWidth()
                                            - 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y
                                            + 20 - animFrame % 3;
                                    // Weapons 1 to 3 use 2 ammo per shot, so starting from 177 the
                                    // 89th shot takes ammo to -1.
                                    ammo -= 2;
                                    break;
                                case 2:
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            + gunAnimations[weaponIndex].frames[0].getWidth()
                                            - 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y
                                            + 28 - animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 3:
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            + gunAnimations[weaponIndex].frames[0].getWidth()
                                            - 25;
                                    bulletY[i] = gunAnimations[weaponIndex].y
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
                                            gunAnimations[weaponIndex].x
                                            - bulletImages[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y + 14 -
                                            animFrame % 3;
                                    break;
                                case 1:
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            - bulletImages[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y + 20 -
                                            animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 2:
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            - bulletImages[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y + 28 -
                                            animFrame % 3;
                                    ammo -= 2;
                                    break;
                                case 3:
                                    bulletX[i] =
                                            gunAnimations[weaponIndex].x
                                            - bulletImages[weaponIndex].getWidth()
                                            + 20;
                                    bulletY[i] = gunAnimations[weaponIndex].y + 11 -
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
                        // bulletKind records the weapon after any fallback, so the bullet's image
                        // and speed match it.
                        bulletKind[i] = weaponIndex;
                        activeIndex = weaponIndex;
                        // Arms the one-time gun jiggle in drawPlayer.
                        shakeKey = pressedKey;
                        midlet.playSound(0);
                        break;
                    }
                    pressedKey = 0;
                }
                return;
            case 4:
                // The result screen ignores input for 30 frames, and pressedKey is cleared either
                // way.
                if (frame > 30) {
                    if (pressedKey == KEY_NUM5) {
                        if (menuChoice == 0) {
                            initGame();
                        } else if (menuChoice == 1) {
                            setState(0);
                        }
                        pressedKey = 0;
                    }
                }

                pressedKey = 0;
                return;
            case 5:
                // The start screen accepts fire after frame 15.
                if (frame > 15 && pressedKey == KEY_NUM5) {
                    setState(1);
                }
                break;
            default:
                return;
        }
        pressedKey = 0;
    }

    /**
     * Draws one enemy into graphics. A live, active enemy gets its body, gun, hit flash and muzzle
     * flash; a dead, active enemy gets its corpse while fireDelay is below 30.
     */
    private void drawUnit(Enemy e) {
        if (e.health > 0) {
            if (e.isActive()) {
                // The shadow is drawn only when the feet are within 20 px of groundY.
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

                // Modes 1 and 2 draw unmirrored and mode 3 mirrored; a live enemy in mode 0 draws
                // nothing.
                switch (e.mode) {
                    case 1:
                    case 2:
                        // The draw with coordinates places the frame, and the draw with graphics
                        // paints it.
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
                        // The hit flash counts hitTimer down once per draw, so a value of 3 lasts
                        // three paints.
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
                                graphics.drawImage(enemyFireImages[e.gunType], e.x + 65, e.y + 17 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (e.mode == 2) {
                                graphics.drawImage(enemyFireImages[e.gunType], e.x - 40, e.y + 15 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                            break;

                        case 1:
                            if (e.mode == 3) {
                                graphics.drawImage(enemyFireImages[e.gunType], e.x + 67, e.y + 17 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (e.mode == 2) {
                                graphics.drawImage(enemyFireImages[e.gunType], e.x - 50, e.y + 20 -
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
            // The corpse is drawn 22 px above the body's bottom when above ground and 31 px above
            // it when on the ground.
            if (e.isActive()) {
                if (e.fireDelay < 30) {
                    switch (e.mode) {
                        case 1:
                        case 2:
                            deadSprites[e.kind].setTransform(Sprite.TRANS_NONE);
                            if (e.y < groundY - enemyHeights[e.kind]) {
                                deadSprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        22));
                            } else {
                                deadSprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        31));
                            }
                            deadSprites[e.kind].paint(graphics);
                            break;
                        case 3:
                            deadSprites[e.kind].setTransform(Sprite.TRANS_NONE);
                            deadSprites[e.kind].setTransform(Sprite.TRANS_MIRROR);

                            if (e.y < groundY - enemyHeights[e.kind]) {
                                deadSprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        22));
                            } else {
                                deadSprites[e.kind].setPosition(e.x,
                                        e.y +
                                        (enemyHeights[e.kind] -
                                        31));
                            }
                            deadSprites[e.kind].paint(graphics);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Renders the world into graphics: background layers, platforms and props, vehicles, bosses,
     * enemies, projectiles, blasts and the player, then the HUD in screen space. Translations are
     * undone at the end, so graphics is left untranslated with a full-screen clip.
     */
    private void drawScene() {
        graphics.setColor(4794137);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Levels 1 to 4 draw a parallax city layer in its own translated space.
        switch (level) {
            case 1:
            case 2:
            case 3:
            case 4: {
                graphics.translate(-parallaxX, -parallaxY);
                graphics.setClip(parallaxX, parallaxY, screenWidth, screenHeight);
                int tileX;
                int nextX;
                int lastX;
                // Each span is three background images, and spans are 3·width - 2 apart. At most
                // two spans, six images, are tried from cityOffsetX, stopping once an image would
                // start past the right edge.
                for (byte tile = 0; tile < 2 && (tileX = cityOffsetX + tile * ((backgroundWidth + backgroundWidth) + backgroundWidth - 2)) < parallaxX + screenWidth; tile++) {
                    if (tileX + backgroundWidth > parallaxX) {
                        graphics.drawImage(backgroundNear, tileX, worldHeight - backgroundHeight, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((nextX = tileX + 1 * backgroundWidth) >= parallaxX + screenWidth) {
                        break;
                    }
                    if (nextX + backgroundWidth > parallaxX) {
                        graphics.drawImage(backgroundNear, nextX, worldHeight - backgroundHeight, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((lastX = nextX + 1 * backgroundWidth) >= parallaxX + screenWidth) {
                        break;
                    }
                    if (lastX + backgroundWidth > parallaxX) {
                        graphics.drawImage(backgroundNear, lastX, worldHeight - backgroundHeight, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // A 74 px band fills the bottom of the world below the city layer.
                graphics.setColor(985351);
                graphics.fillRect(parallaxX, worldHeight - 74, screenWidth, 74);
                // Undoes the parallax translation before the camera translation is applied.
                graphics.translate(parallaxX, parallaxY);
                break;
            }
            default:
                break;
        }
        // World space from here on: objects draw at world coordinates, clipped to the view.
        graphics.translate(-cameraX, -cameraY);
        graphics.setClip(cameraX, cameraY, screenWidth, screenHeight);
        switch (level) {
            case 5:
            case 6:
            case 7: {
                int tileX;
                int nextX;
                int lastX;
                // Levels 5 to 7 tile the second background in world space, in spans of three
                // widths snapped from cameraX, 60 px above the world bottom.
                for (byte tile = 0; tile < 2 && (tileX = cameraX / ((backgroundWidth2 + backgroundWidth2) + backgroundWidth2) * ((backgroundWidth2 + backgroundWidth2) + backgroundWidth2) + tile * ((backgroundWidth2 + backgroundWidth2) + backgroundWidth2)) < cameraX + screenWidth; tile++) {
                    if (tileX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, tileX, worldHeight - backgroundHeight2 - 60, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((nextX = tileX + 1 * backgroundWidth2) >= cameraX + screenWidth) {
                        break;
                    }
                    if (nextX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, nextX, worldHeight - backgroundHeight2 - 60, Graphics.TOP | Graphics.LEFT);
                    }
                    if ((lastX = nextX + 1 * backgroundWidth2) >= cameraX + screenWidth) {
                        break;
                    }
                    if (lastX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, lastX, worldHeight - backgroundHeight2 - 60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Level 4's crate is drawn as a four-row shed: rows alternate tiles 1 and 0, one column
        // per tile width, then tile 2 is drawn three times along the top of each column, at 0, 18
        // and 36 px.
        if (level == 4) {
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
        // One pass over slot indices draws the slot-th grill, cloud, mover, power box, anchor,
        // lift, tower and drum together. It ends once the slot is past every count, and only the
        // first 50 of each kind can be drawn.
        for (byte slot = 0; slot < 50; slot++) {
            boolean visible = false;
            boolean anyLeft = false;
            if (slot < grillCount) {
                Block2 grill = grills[slot];
                // An object is visible when the camera overlaps its box: cameraX between x - 640
                // and x + width, and likewise for y.
                visible = cameraX >= grill.x - screenWidth && (cameraX <= grill.x + grillWidths[grill.grillIndex] && cameraY >= grill.y - screenHeight && cameraY <= grill.y + grillHeights[grill.grillIndex]);
                if (visible) {
                    graphics.drawImage(grillImages[grills[slot].grillIndex], grills[slot].x, grills[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < cloudCount) {
                Point cloud = clouds[slot];
                visible = cameraX >= cloud.x - screenWidth && (cameraX <= cloud.x + cloudWidth && cameraY >= cloud.y - screenHeight && cameraY <= cloud.y + cloudHeight);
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
            // Power boxes draw the fired image over the normal one while hitTimer counts down.
            if (slot < powerBoxCount) {
                if (powerBoxes[slot].health > 0) {
                    if (powerBoxes[slot].isTouchingPlayer()) {
                        graphics.drawImage(powerBoxImage, powerBoxes[slot].x, powerBoxes[slot].y, Graphics.TOP | Graphics.LEFT);
                        if (powerBoxes[slot].hitTimer > 0) {
                            powerBoxes[slot].hitTimer--;
                            graphics.drawImage(powerBoxFiredImage, powerBoxes[slot].x, powerBoxes[slot].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    anyLeft = true;
                }
                // The linked unit draws its base, then [0] while its box stands or [3] after, a
                // hit flash, muzzle flashes on firing frames near where updateObjects launches
                // shells, and a 150 px health bar filled to health × 3.
                if (powerBoxes[slot].next.health > 0) {
                    if (powerBoxes[slot].next.isTouchingPlayer()) {
                        graphics.drawImage(bossImages[2], powerBoxes[slot].next.x, powerBoxes[slot].next.y + powerBoxHeight, Graphics.TOP | Graphics.LEFT);
                        if (powerBoxes[slot].health > 0) {
                            graphics.drawImage(bossImages[0], powerBoxes[slot].next.x, powerBoxes[slot].next.y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawImage(bossImages[3], powerBoxes[slot].next.x, powerBoxes[slot].next.y, Graphics.TOP | Graphics.LEFT);
                        }
                        if (powerBoxes[slot].next.hitTimer > 0) {
                            powerBoxes[slot].next.hitTimer--;
                            graphics.drawImage(bossImages[1], powerBoxes[slot].next.x, powerBoxes[slot].next.y, Graphics.TOP | Graphics.LEFT);
                        }
                        if (frame % powerBoxes[slot].next.fireInterval == 0) {
                            graphics.drawImage(enemyFireImages[0], powerBoxes[slot].next.x - 20, powerBoxes[slot].next.y + 70, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(enemyFireImages[0], (powerBoxes[slot].next.x + powerBoxWidth) + 77, powerBoxes[slot].next.y + 70, Graphics.TOP | Graphics.LEFT);
                        }
                        graphics.setColor(16711680);
                        graphics.fillRoundRect(powerBoxes[slot].next.x + 20, powerBoxes[slot].next.y - 50, 150, 10, 5, 5);
                        graphics.setColor(65280);
                        graphics.fillRoundRect(powerBoxes[slot].next.x + 20, powerBoxes[slot].next.y - 50, powerBoxes[slot].next.health * 3, 10, 5, 5);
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
            if (slot < liftCount) {
                Block lift = lifts[slot];
                visible = cameraX >= lift.x - screenWidth && (cameraX <= lift.x + liftWidth && cameraY >= lift.y - screenHeight && cameraY <= lift.y + liftHeight);
                if (visible) {
                    graphics.drawImage(lifts[slot].image, lifts[slot].x, lifts[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < towerCount) {
                BulletActor tower = towers[slot];
                visible = cameraX >= tower.x - screenWidth && (cameraX <= tower.x + towerWidth && cameraY >= tower.y - screenHeight && cameraY <= tower.y + towerHeight);
                if (visible) {
                    // The tower top is drawn only while the gunner lives; the tower base is drawn
                    // after the gunner, over it.
                    if (towers[slot].enemy.health > 0) {
                        graphics.drawImage(towerTopImage, towers[slot].x + 50, towers[slot].y - towerTopImage.getHeight() + 10, Graphics.TOP | Graphics.LEFT);
                    }
                    drawUnit(towers[slot].enemy);
                    graphics.drawImage(towerImage, towers[slot].x, towers[slot].y, Graphics.TOP | Graphics.LEFT);
                }
                anyLeft = true;
            }
            if (slot < drumCount) {
                if (drums[slot].health > 0) {
                    if (drums[slot].isTouchingPlayer()) {
                        if (drums[slot].hitTimer > 0) {
                            graphics.drawImage(bomDrumFiredImage, drums[slot].x, drums[slot].y, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawImage(bomDrumImage, drums[slot].x, drums[slot].y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                anyLeft = true;
            }
            if (!anyLeft) {
                break;
            }
        }
        // Crates in levels 5 to 7 draw only their top row of tile 2.
        if (level > 4) {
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
        // Jeeps draw the body, both crew members, then the door over them; the fired variants show
        // while hitTimer counts down.
        for (byte index = 0; index < jeepCount; index++) {
            if (jeeps[index].health > 0) {
                if (jeeps[index].isTouchingPlayer()) {
                    if (jeeps[index].hitTimer > 0) {
                        graphics.drawImage(jeepFiredImage, jeeps[index].x, jeeps[index].y, Graphics.TOP | Graphics.LEFT);
                        drawUnit(jeeps[index].parts[0]);
                        drawUnit(jeeps[index].parts[1]);
                        graphics.drawImage(doorFiredImage, jeeps[index].x + 91, jeeps[index].y + 2, Graphics.TOP | Graphics.LEFT);
                        jeeps[index].hitTimer--;
                    } else {
                        graphics.drawImage(jeepImage, jeeps[index].x, jeeps[index].y, Graphics.TOP | Graphics.LEFT);
                        drawUnit(jeeps[index].parts[0]);
                        drawUnit(jeeps[index].parts[1]);
                        graphics.drawImage(doorImage, jeeps[index].x + 91, jeeps[index].y + 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        for (byte index = 0; index < tankCount; index++) {
            if (tanks[index].health > 0) {
                if (tanks[index].isTouchingPlayer()) {
                    graphics.drawImage(tankImage, tanks[index].x, tanks[index].y, Graphics.TOP | Graphics.LEFT);
                    if (tanks[index].hitTimer > 0) {
                        graphics.drawImage(tankFiredImage, tanks[index].x, tanks[index].y, Graphics.TOP | Graphics.LEFT);
                        tanks[index].hitTimer--;
                    }
                    // Tank muzzle flash on the same frames on which updateObjects makes it fire.
                    if (frame % tanks[index].fireInterval == 0) {
                        graphics.drawImage(enemyFireImages[0], tanks[index].x - 20, tanks[index].y + 50, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // Vertical 4 px strips run from the top of the view down to the lift's centre, and in
        // level 1 also to anchor 6's centre, while that object is near horizontally.
        graphics.setColor(1051656);
        switch (level) {
            case 1:
                if (cameraX >= lifts[0].x - screenWidth && cameraX <= lifts[0].x + liftWidth) {
                    graphics.fillRect(lifts[0].x + (liftWidth >> 1) - 2, cameraY, 4, lifts[0].y - cameraY);
                }
                if (cameraX >= anchors[6].x - screenWidth && cameraX <= anchors[6].x + boxWidth) {
                    graphics.fillRect(anchors[6].x + (boxWidth >> 1) - 2, cameraY, 4, anchors[6].y - cameraY);
                }
                break;
            case 2:
                if (cameraX >= lifts[0].x - screenWidth && cameraX <= lifts[0].x + liftWidth) {
                    graphics.fillRect(lifts[0].x + (liftWidth >> 1) - 2, cameraY, 4, lifts[0].y - cameraY);
                }
                break;
            case 3:
            case 4:
                if (cameraX >= lifts[0].x - screenWidth && cameraX <= lifts[0].x + liftWidth) {
                    graphics.fillRect(lifts[0].x + (liftWidth >> 1) - 2, cameraY, 4, lifts[0].y - cameraY);
                }
                break;
            default:
                break;
        }
        // Energy boxes and pickups with x 0 have been taken and are skipped.
        for (byte index = 0; index < energyBoxCount; index++) {
            if (energyBoxes[index].x > 0) {
                Anchor2 energyBox = energyBoxes[index];
                if (cameraX >= energyBox.x - screenWidth && (cameraX <= energyBox.x + energyBoxWidth && cameraY >= energyBox.y - screenHeight && cameraY <= energyBox.y + energyBoxHeight)) {
                    graphics.drawImage(energyBoxImage, energyBoxes[index].x, energyBoxes[index].y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        for (byte index = 0; index < pickupCount; index++) {
            if (pickups[index].x > 0) {
                Bullet pickup = pickups[index];
                if (cameraX >= pickup.x - screenWidth && (cameraX <= pickup.x + pickupWidth && cameraY >= pickup.y - screenHeight && cameraY <= pickup.y + pickupHeight)) {
                    graphics.drawImage(gunTypeImages[pickups[index].kind], pickups[index].x, pickups[index].y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // Boss: a fan image 40 px left of x, then the body or its hit image. An active boss with
        // timer 0 starts it at 2.
        for (byte index = 0; index < bossCount; index++) {
            if (bosses[index].health > 0) {
                if (bosses[index].isActive()) {
                    graphics.drawImage(helicopterImages[1 + bosses[index].fanFrame], bosses[index].x - 40, bosses[index].y, Graphics.TOP | Graphics.LEFT);
                    if (bosses[index].hitTimer > 0) {
                        graphics.drawImage(helicopterFiredImage, bosses[index].x, bosses[index].y, Graphics.TOP | Graphics.LEFT);
                        bosses[index].hitTimer--;
                    } else {
                        graphics.drawImage(helicopterImages[0], bosses[index].x, bosses[index].y, Graphics.TOP | Graphics.LEFT);
                    }
                    if (bosses[index].timer == 0) {
                        bosses[index].timer = 2;
                    }
                }
                // The timer grows by 2 per draw up to 80. After that, every 32 frames the first
                // part is released, or the next part once the current one is dead, resetting
                // frame. A 2 px strip timer × 5 long, up to 400 px, hangs from the boss.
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
            // Parts 0 to activePart are drawn; none are drawn while activePart is -1.
            for (byte part = 0; part < bosses[index].activePart + 1; part++) {
                drawUnit(bosses[index].parts[part]);
            }
        }
        // Corpses of respawned chasers lie at groundY - 20 until retired.
        for (byte index = 0; index < savedX.length; index++) {
            if (savedFlag[index] < 30 && savedX[index] > 0) {
                if (savedMode[index] == 2) {
                    deadSprites[savedKind[index]].setTransform(Sprite.TRANS_NONE);
                    deadSprites[savedKind[index]].setPosition(savedX[index], groundY - 20);
                    deadSprites[savedKind[index]].paint(graphics);
                } else if (savedMode[index] == 3) {
                    deadSprites[savedKind[index]].setTransform(Sprite.TRANS_NONE);
                    deadSprites[savedKind[index]].setTransform(Sprite.TRANS_MIRROR);
                    deadSprites[savedKind[index]].setPosition(savedX[index], groundY - 20);
                    deadSprites[savedKind[index]].paint(graphics);
                }
            }
        }
        for (byte index = 0; index < enemyCount; index++) {
            drawUnit(enemies[index]);
        }
        for (byte index = 0; index < chaserCount; index++) {
            drawUnit(chasers[index]);
        }
        for (byte index = 0; index < shellX.length; index++) {
            if (shellDirection[index] != -1) {
                graphics.drawImage(shellImages[shellKind[index]], shellX[index], shellY[index], Graphics.TOP | Graphics.LEFT);
            }
        }
        for (byte index = 0; index < bulletX.length; index++) {
            if (bulletAngle[index] != -1) {
                graphics.drawImage(bulletImages[bulletKind[index]], bulletX[index], bulletY[index], Graphics.TOP | Graphics.LEFT);
            }
        }
        // Each blast draws nine images around its centre: one at the centre, four 80 px away, and
        // four at 40 px diagonal offsets, three of them with up to 49 px of random jitter. Most
        // use different frames of the cycle.
        for (byte index = 0; index < blastX.length; index++) {
            if (blastIndex[index] >= 0) {
                graphics.drawImage(blastImages[blastIndex[index]], blastX[index], blastY[index], Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 1) % blastImages.length], blastX[index] - 80, blastY[index], Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 2) % blastImages.length], blastX[index] + 80, blastY[index], Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 3) % blastImages.length], blastX[index], blastY[index] - 80, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 1) % blastImages.length], blastX[index], blastY[index] + 80, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[Math.abs(random.nextInt() % blastImages.length)], blastX[index] - 40, blastY[index] - 40 - Math.abs(random.nextInt() % 50), Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 4) % blastImages.length], blastX[index] + 40, blastY[index] + 40 + Math.abs(random.nextInt() % 50), Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[(blastIndex[index] + 2) % blastImages.length], blastX[index] + 40 + Math.abs(random.nextInt() % 50), blastY[index] - 40, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(blastImages[Math.abs(random.nextInt() % blastImages.length)], blastX[index] - 40 - Math.abs(random.nextInt() % 50), blastY[index] + 40, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // The player is hidden during a slide. Otherwise a dead player shows the dead sprite, a
        // standing player the standing sprites, and anything else the run animation.
        if (!levelSliding) {
            if (energy <= 0) {
                deadSprite.paint(graphics);
            } else if (playerY + playerHeight == floorY && jumpSpeed <= 0 && airTime <= 0 && leftSpeed <= 0 && rightSpeed <= 0) {
                playerSprite.paint(graphics);
                gunAnimations[weaponIndex].draw(graphics, animFrame);
                // Muzzle flash for the weapon fired this frame, offset by weapon and facing.
                switch (activeIndex) {
                    case 0:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 46, gunAnimations[weaponIndex].y + 5 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 5 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 1:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 56, gunAnimations[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 72, gunAnimations[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 3:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 72, gunAnimations[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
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
                gunAnimations[weaponIndex].draw(graphics, animFrame);
                switch (activeIndex) {
                    case 0:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 46, gunAnimations[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 20, gunAnimations[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 1:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 56, gunAnimations[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 10 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 2:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 72, gunAnimations[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 18 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    case 3:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x + 72, gunAnimations[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], gunAnimations[weaponIndex].x - 18, gunAnimations[weaponIndex].y + 3 - animFrame % 3, Graphics.TOP | Graphics.LEFT);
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
            // Clearing this makes the flash show for a single frame.
            activeIndex = -1;
            // The player's shadow always sits on groundY, even when standing on a platform.
            graphics.drawImage(shadowImage, playerX + (playerWidth >> 1), groundY, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Back to screen space for the controls and HUD.
        graphics.translate(cameraX, cameraY);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        shootButton.paint(graphics);
        jumpButton.paint(graphics);
        graphics.drawImage(runBarImage, 5, runSlider.y + (runSlider.height - runBarImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        runSlider.paint(graphics);
        menuButton.paint(graphics);
        graphics.drawImage(energyBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(16711680);
        // Energy bar: a 350 px track filled to energy pixels.
        graphics.fillRoundRect(62, 10, 350, 4, 10, 10);
        graphics.setColor(65280);
        graphics.fillRoundRect(62, 10, energy, 4, 10, 10);
        graphics.drawImage(gunTypeImages[weaponIndex], 101, 31, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(16711680);
        // Ammo bar: a 177 px track filled to ammo pixels.
        graphics.fillRoundRect(141, 21, 177, 9, 10, 10);
        graphics.setColor(16751104);
        graphics.fillRoundRect(141, 21, ammo, 9, 10, 10);
        graphics.drawImage(scoreBackground, screenWidth - 215, 0, Graphics.TOP | Graphics.LEFT);
        // Score text placed at x 535 on the score panel.
        assets.drawText(new StringBuffer().append("").append(score).toString(), graphics, (screenWidth - 215) + 110, 16, 0, 1);
        // Intro popup: level 1 shows the message at messageIndex; other levels also show the hint
        // text and messageIndex + 1.
        if (hintShown) {
            if (level == 1) {
                graphics.drawImage(popupImages[0], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(targetTextImage, 160, 134, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(messageImages[messageIndex], 160, 167, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(popupImages[1], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(targetTextImage, 160, 104, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(messageImages[messageIndex], 160, 137, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(hintTextImage, 160, 193, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(messageImages[messageIndex + 1], 160, 225, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

  /**
   * Paints the current state. It is synchronized, as is the snapshot block in run, so the two
   * never draw through the graphics field at the same time.
   */
  public final synchronized void paint(Graphics graphics) {
    this.graphics = graphics;
    this.graphics.setFont(Fonts.defaultFont);
    switch (state) {
      case 0: {
        GameController menu = controller;
        graphics.setFont(menu.menuFont);
        switch (menu.state) {
          case 0:
            // Splash: the logo on a filled screen for the first 40 frames, then the menu
            // background.
            if (menu.screen.frame < 40) {
              graphics.setColor(0xFFFFFF);
              graphics.fillRect(0, 0, menu.width, menu.height);
              graphics.drawImage(menu.logoImage, menu.width >> 1, menu.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
              break;
            }
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            break;
          // Main menu; the resume button shows only when the menu was entered from a paused game.
          case 1:
            graphics.drawImage(menu.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(menu.panelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (menu.resumeVisible) {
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
            // Scroll arrows: up while the text starts above the viewport, down while more text
            // lies below it.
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
        // Slide: the old snapshot is shifted left by frame and the new level drawn screenWidth -
        // frame to the right, so frame 320 splits the screen in half. While frame is 10 or less,
        // nothing is drawn.
        if (levelSliding) {
          if (frame > 10) {
            graphics.translate(-frame, 0);
            graphics.drawImage(slideImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.translate(frame, 0);
            graphics.translate(screenWidth - frame, 0);
            drawScene();
            graphics.translate(-(screenWidth - frame), 0);
            return;
          }
          break;
        }

        drawScene();
        // During a popup the prompt sits 30 px above the bottom.
        if (hintShown) {
          graphics.drawImage(overlayImage, screenWidth >> 1, screenHeight - 30, Graphics.HCENTER | Graphics.VCENTER);
          return;
        }

        if (state == 5) {
          graphics.drawImage(overlayImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
          return;
        }
        break;
      case 4:
        // The result screen shows the frozen scene for the first 20 frames; its buttons appear
        // after frame 30.
        if (frame < 20) {
          drawScene();
          return;
        }

        graphics.drawImage(controller.backgroundFar, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (energy > 0) {
          graphics.drawImage(winImages[0], 0, screenHeight - winImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(winImages[1], (screenWidth >> 1) + 112, (screenHeight >> 1) - 25, Graphics.HCENTER | Graphics.VCENTER);
        } else {
          graphics.drawImage(loseImages[0], 0, screenHeight - loseImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(loseImages[1], screenWidth >> 1, (screenHeight >> 1) - 25, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (frame > 30) {
          playAgainButton.paint(graphics);
          menuButton.paint(graphics);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Maps key codes onto pressedKey and ignores them during a slide. UP, LEFT, RIGHT and DOWN game
   * actions are re-sent as numeric keys; FIRE is rewritten to KEY_NUM5 and goes through the loop
   * once more.
   */
  protected final void keyPressed(int keyCode) {
    while (true) {
      if (levelSliding) {
        return;
      }

      // Codes 6 and 7, of either sign, store leftKeyCode and rightKeyCode.
      if (Math.abs(keyCode) == 6) {
        pressedKey = leftKeyCode;
        return;
      }

      if (Math.abs(keyCode) == 7) {
        pressedKey = rightKeyCode;
        return;
      }

      if (keyCode == KEY_NUM2) {
        pressedKey = KEY_NUM2;
        return;
      }

      if (keyCode == KEY_NUM4) {
        pressedKey = KEY_NUM4;
        return;
      }

      if (keyCode == KEY_NUM5) {
        pressedKey = KEY_NUM5;
        return;
      }

      if (keyCode == KEY_NUM6) {
        pressedKey = KEY_NUM6;
        return;
      }

      if (keyCode == KEY_NUM8) {
        pressedKey = KEY_NUM8;
        return;
      }

      if (keyCode == KEY_STAR) {
        pressedKey = KEY_STAR;
        return;
      }

      if (keyCode == KEY_POUND) {
        pressedKey = KEY_POUND;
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

  /**
   * When the canvas is hidden during play, sound stops. Unless a popup is showing, the game also
   * pauses into the menu with resume offered.
   */
  protected final void hideNotify() {
    if (state == 1) {
      midlet.stopSound();
      if (!hintShown) {
        controller.resumeVisible = true;
        setState(0);
      }
    }
  }

  /**
   * Any key release clears pressedKey, which ends held movement.
   */
  protected final void keyReleased(int keyCode) {
    pressedKey = 0;
  }

  /**
   * Repeats act as presses, except during a slide.
   */
  protected final void keyRepeated(int keyCode) {
    if (levelSliding) {
      return;
    }

    keyPressed(keyCode);
  }

  /**
   * Reads a vendor system property holding the number of pointers, or 0 when absent. A non-numeric
   * value throws NumberFormatException.
   */
  private static int readPointerCount() {
    String pointerCountProp = System.getProperty("com.nokia.pointer.number");
    int pointerCount = 0;
    if (pointerCountProp != null) {
      pointerCount = Integer.parseInt(pointerCountProp);
    }
    return pointerCount;
  }

  /**
   * Routes a press to menu buttons, play controls or result buttons; presses are ignored while a
   * popup shows.
   */
  protected final void pointerPressed(int x, int y) {
    if (hintShown) {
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
            // Resume is tried first, and selectedIndex 0 to 5 follows the button order.
            if (menu.resumeVisible && (hit = menu.resumeButton.tryPress(x, y))) {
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
        // The menu button takes the press ahead of the play controls.
        if (menuButton.tryPress(x, y)) {
          return;
        }

        // Each control stores the pointer reading at press time; pressing a control that is
        // already held does nothing.
        if (pointerIdLeft == -1 && jumpButton.tryPress(x, y)) {
          pointerIdLeft = pointerCount;
        }

        if (pointerIdRight == -1 && shootButton.tryPress(x, y)) {
          pointerIdRight = pointerCount;
        }

        if (pointerIdSlider == -1 && runSlider.tryPress(x, y)) {
          pointerIdSlider = pointerCount;
        }
        return;
      case 4:
        if (frame > 30 && !playAgainButton.tryPress(x, y)) {
          menuButton.tryPress(x, y);
        }
        break;
      case 5:
        return;
      default:
        break;
    }
  }

  /**
   * Completes presses: dismisses popups after frame 20, fires jump and shoot on release, sends the
   * slider home and records result choices. Jump and shoot call handleInput here, on the event
   * thread.
   */
  protected final void pointerReleased(int x, int y) {
    if (hintShown) {
      if (!levelSliding && frame > 20) {
        // On the start screen, the tap that dismisses the popup also starts play.
        if (state == 5) {
          pressedKey = KEY_NUM5;
          handleInput();
        }

        hintShown = false;
      }

      return;
    }

    int pointerCount = readPointerCount();
    pressedKey = 0;
    switch (state) {
      case 0:
        controller.handleRelease(x, y);
        return;
      case 1:
        // Releasing the menu button pauses into the menu with resume offered.
        if (menuButton.tryRelease(x, y)) {
          controller.resumeVisible = true;
          setState(0);
          return;
        }

        if (pointerIdLeft == pointerCount) {
          if (!levelSliding) {
            pressedKey = KEY_NUM2;
            handleInput();
          }

          jumpButton.tryRelease(x, y);
          pointerIdLeft = -1;
        }

        if (pointerIdRight == pointerCount) {
          shootButton.tryRelease(x, y);
          pointerIdRight = -1;
          if (!levelSliding) {
            pressedKey = KEY_NUM5;
            handleInput();
          }
        }

        // Releasing the slider sets it gliding home; pressedKey was already cleared above, so
        // walking stops.
        if (pointerIdSlider == pointerCount) {
          sliderReturning = true;
          runSlider.tryRelease(x, y);
          pointerIdSlider = -1;
          sliderReturning = true;
        }
        return;
      case 4:
        // After frame 30, play again sets choice 0 and the menu button sets choice 1. The game
        // thread's handleInput then acts on the KEY_NUM5.
        if (frame > 30) {
          if (playAgainButton.tryRelease(x, y)) {
            menuChoice = 0;
            pressedKey = KEY_NUM5;
            return;
          }

          if (menuButton.tryRelease(x, y)) {
            menuChoice = 1;
            pressedKey = KEY_NUM5;
          }
        }
        break;
      case 5:
        pressedKey = KEY_NUM5;
        return;
      default:
        break;
    }
  }

  /**
   * Drags the help text or the run slider.
   */
  protected final void pointerDragged(int x, int y) {
    int pointerCount = readPointerCount();
    switch (state) {
      case 0: {
        GameController menu = controller;
        if (menu.state == 3 && menu.textScroller.draggable && menu.textScroller.state == 1) {
          // The text follows the finger, clamped between the viewport top and the top minus (text
          // height - viewport height). For 600 px of text in a 200 px viewport at y 50, labelY
          // stays between -350 and 50.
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
        if (pointerIdSlider == pointerCount && runSlider.draggable && runSlider.state == 1) {
          // The slider follows the finger, clamped to x -15 to 79, and sets the walk key for the
          // side of centre it is on.
          runSlider.x += x - runSlider.touchX;
          runSlider.touchX = x;
          if (runSlider.x > 79) {
            runSlider.x = 79;
          } else if (runSlider.x < -15) {
            runSlider.x = -15;
          }

          if (runSlider.x < 5 + (runBarImage.getWidth() - 104 >> 1)) {
            pressedKey = KEY_NUM4;
            return;
          }
          if (runSlider.x > 5 + (runBarImage.getWidth() - 104 >> 1)) {
            pressedKey = KEY_NUM6;
          }
        }
        break;
      default:
        break;
    }
  }
}
