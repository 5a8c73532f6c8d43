package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas implements Runnable
{

    public GangstaPartyMidlet midlet;

    private static int levelLength;

    private static int designHeightTimes2Point5;

    //graphics
    static int cameraX;
    static int cameraY;
    static int screenWidth;
    static int screenHeight;
    int frameLimit = 6; //used for changing frames
    int frame;
    int fadeStep;

    private Image background;
    private int backgroundWidth;
    private int backgroundHeight;

    private byte facing;
    
    private int playerX;
    private int playerY;
    private int animFrame;
    private int playerHeight;
    //levels
    private int groundY;
    private int floorY;
    private byte activeIndex;
    //shared images

    private Image liftImage;
    private Image bomDrumFiredImage;
    private Image gunFlashImage;
    private Image bomDrumImage;
    private Image coinImage;
    private Image doorImage;
    private Image grenadeImage;
    private Image backImage;


    static Image[][] pipeImages;
    static int boxWidth;
    static int boxHeight;
    static int[] grillWidths;
    static int[] grillHeights;
    static int blockW;
    static int blockH;

    static int[] enemyWidths;
    static int[] enemyHeights;
    static int carWidth;
    static int carHeight;
    static int jeepHeight;
    static int blockWidth;
    static int blockHeight;
    static int coinWidth;
    static int coinHeight;
    static int bulletWidth;
    static int bulletHeight;
    static int barrelYOffset;
    static int mineWidth;
    static int mineHeight;
    static int powerBoxWidth;
    static int powerBoxHeight;

    //level data
    //platforms
    private Anchor []anchors;
    private Grill[]blocks;
    private Block []lifts;
    //enemies
    private Enemy[]enemies;
    private Enemy[]flyers;
    private Car[]cars;
    private Coin[]coins;
    private SmallBlock[]smallBlocks;
    private AnchorCoin[]anchorCoins;
    private Boss[]bosses;
    private Bullet[]bullets;
    private Zone []barrels;
    private Crate[]crates;
    private Point []clouds;
    private Mover[]movers;
    private PowerBox[]powerBoxes;


    //etc
    private byte anchorCount;
    private byte blockCount;
    private byte liftCount;
    private byte enemyCount;
    private byte carCount;
    private byte coinCount;
    private byte smallBlockCount;
    private byte anchorCoinCount;
    private byte bossCount;
    private byte bulletCount;
    private byte flyerCount;
    private byte freeSlots;
    private byte barrelCount;
    private byte crateCount;
    private byte cloudCount;
    private byte bridgeCount;
    private byte powerBoxCount; 

    //blasting blocks
    private int []savedX;
    private byte []savedType;
    private byte []savedKind;
    private byte []savedFlag;
    private Image []blastImages;
    private int[]confettiX;
    private int []confettiY;
    private byte []blastIndex;

    //level info
    private byte difficulty;

    //graphics
    private Image []shedImages;
    private Image powerBoxImage;
    private Image powerBoxFiredImage;
    private Image []bossImages;

    //status
    //reaching the end
    private boolean finished;

    //other
    private byte backdropIndex;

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
        liftCount = 0;
        enemyCount = 0;
        anchorCoinCount = 0;
        smallBlockCount = 0;
        bossCount = 0;
        bulletCount = 0;
        flyerCount = 0;
        barrelCount = 0;
        crateCount = 0;
        cloudCount = 0;
        bridgeCount = 0;
        powerBoxCount = 0;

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
        flyers[0].hovering = true;
        flyers[0].mode = 2;

        flyers[1].place(screenWidth + screenWidth + screenWidth + 200, floorY - enemyHeights[0], (byte)0, (byte)2, 1);
        flyers[1].hovering = true;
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
                    blocks = new Grill[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Grill();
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

                lifts[0].place(anchors[7].x + 100, floorY - 8 - 266, liftImage);

                smallBlockCount = 1;
                if (smallBlocks == null || (smallBlocks != null && smallBlocks.length < smallBlockCount))
                {
                    smallBlocks = new SmallBlock[smallBlockCount];
                }
                for (int i = 0; i < smallBlockCount; i++)
                {
                    if (smallBlocks[i] == null)
                        smallBlocks[i] = new SmallBlock();
                }
                smallBlocks[0].place(blocks[11].x + 35, blocks[11].y - blockHeight);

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
                enemies[11].place(lifts[0].x, lifts[0].y - enemyHeights[0], (byte)0, (byte)3, blockW - enemyWidths[0]);
                enemies[11].mode = 2;
                enemies[11].guard = 1;

                enemies[12].place(blocks[15].x + 30, blocks[15].y - enemyHeights[0], (byte)0, (byte)3, 50);
                enemies[12].mode = 2;
                enemies[13].place(blocks[16].x, blocks[16].y - enemyHeights[0], (byte)0, (byte)3, grillWidths[blocks[16].grillIndex] - enemyWidths[0]);
                enemies[13].mode = 2;

                anchorCoinCount = 1;
                if (anchorCoins == null || (anchorCoins != null && anchorCoins.length < anchorCoinCount))
                {
                    anchorCoins = new AnchorCoin[anchorCoinCount];
                }
                for (int i = 0; i < anchorCoinCount; i++)
                {
                    if (anchorCoins[i] == null)
                        anchorCoins[i] = new AnchorCoin();
                }
                //centered on top of the anchor
                anchorCoins[0].setPosition(anchors[6].x + ((boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);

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
                    blocks = new Grill[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Grill();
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
                lifts[0].place(blocks[12].x + 100, floorY - 8 - 440, liftImage);

                carCount = 1;
                if (cars == null || (cars != null && cars.length < carCount))
                {
                    cars = new Car[carCount];
                }

                for (int i = 0; i < carCount; i++)
                {
                    if (cars[i] == null)
                        cars[i] = new Car();
                }

                cars[0].place(levelLength - 450, floorY - 8 - carHeight + 10, (byte)2);

                smallBlockCount = 1;
                if (smallBlocks == null || (smallBlocks != null && smallBlocks.length < smallBlockCount))
                {
                    smallBlocks = new SmallBlock[smallBlockCount];
                }
                for (int i = 0; i < smallBlockCount; i++)
                {
                    if (smallBlocks[i] == null)
                        smallBlocks[i] = new SmallBlock();
                }
                smallBlocks[0].place(blocks[14].x, blocks[14].y - blockHeight);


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
                enemies[16].place(lifts[0].x, lifts[0].y - enemyHeights[0], (byte)0, (byte)3, blockW - enemyWidths[0]);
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
                coins[1].place(cars[0].x - 50, floorY - jeepHeight + 7);

                anchorCoinCount = 3;
                if (anchorCoins == null || (anchorCoins != null && anchorCoins.length < anchorCoinCount))
                {
                    anchorCoins = new AnchorCoin[anchorCoinCount];
                }
                for (int i = 0; i < anchorCoinCount; i++)
                {
                    if (anchorCoins[i] == null)
                        anchorCoins[i] = new AnchorCoin();
                }

                anchorCoins[0].setPosition(anchors[1].x + ((boxWidth - coinWidth) >> 1), anchors[1].y - coinHeight);
                anchorCoins[1].setPosition(anchors[6].x + ((boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);
                anchorCoins[2].setPosition(anchors[8].x + ((boxWidth - coinWidth) >> 1), anchors[8].y - coinHeight);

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
                if (bullets == null || (bullets != null && bullets.length < bulletCount))
                {
                    bullets = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new Bullet();
                }

                bullets[0].place(blocks[4].x + 65, blocks[4].y - bulletHeight, 1);
                bullets[1].place(anchors[16].x + ((boxWidth - bulletWidth) >> 1), anchors[16].y - bulletHeight, 1);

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
                    blocks = new Grill[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Grill();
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
                lifts[0].place(blocks[30].x + 80, blocks[30].y - 95, liftImage);

                carCount = 1;
                if (cars == null || (cars != null && cars.length < carCount))
                {
                    cars = new Car[carCount];
                }

                for (int i = 0; i < carCount; i++)
                {
                    if (cars[i] == null)
                        cars[i] = new Car();
                }
                cars[0].place(lifts[0].x + 325, floorY - 8 - carHeight + 10, (byte)2);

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
                anchorCoinCount = 6;
                if (anchorCoins == null || (anchorCoins != null && anchorCoins.length < anchorCoinCount))
                {
                    anchorCoins = new AnchorCoin[anchorCoinCount];
                }
                for (int i = 0; i < anchorCoinCount; i++)
                {
                    if (anchorCoins[i] == null)
                        anchorCoins[i] = new AnchorCoin();
                }

                anchorCoins[0].setPosition(anchors[3].x + ((boxWidth - coinWidth) >> 1), anchors[3].y - coinHeight);
                anchorCoins[1].setPosition(anchors[4].x + ((boxWidth - coinWidth) >> 1), anchors[4].y - coinHeight);
                anchorCoins[2].setPosition(anchors[7].x + ((boxWidth - coinWidth) >> 1), anchors[7].y - coinHeight);
                anchorCoins[3].setPosition(anchors[9].x + ((boxWidth - coinWidth) >> 1), anchors[9].y - coinHeight);
                anchorCoins[4].setPosition(anchors[14].x + ((boxWidth - coinWidth) >> 1), anchors[14].y - coinHeight);
                anchorCoins[5].setPosition(anchors[18].x + ((boxWidth - coinWidth) >> 1), anchors[18].y - coinHeight);

                //bullets
                bulletCount = 4;
                if (bullets == null || (bullets != null && bullets.length < bulletCount))
                {
                    bullets = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new Bullet();
                }
                bullets[0].place(anchors[12].x + ((boxWidth - bulletWidth) >> 1), anchors[12].y - bulletHeight, 1);
                bullets[1].place(blocks[15].x + ((grillWidths[1] - bulletWidth) >> 1), blocks[15].y - bulletHeight, 2);
                bullets[2].place(blocks[7].x + ((grillWidths[1] - bulletWidth) >> 1), blocks[7].y - bulletHeight, 3);
                bullets[3].place(blocks[31].x + ((grillWidths[1] - bulletWidth) >> 1), blocks[31].y - bulletHeight, 2);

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
                enemies[36].place(lifts[0].x, lifts[0].y - enemyHeights[2], (byte)2, (byte)3, blockW - enemyWidths[0]);
                enemies[36].mode = 2;
                enemies[36].guard = 1;
                enemies[37].place(lifts[0].x + (blockW - enemyWidths[2]), lifts[0].y - enemyHeights[0], (byte)2, (byte)2, blockW - enemyWidths[0]);
                enemies[37].mode = 2;
                enemies[37].guard = 1;

                smallBlockCount = 4;
                if (smallBlocks == null || (smallBlocks != null && smallBlocks.length < smallBlockCount))
                {
                    smallBlocks = new SmallBlock[smallBlockCount];
                }
                for (int i = 0; i < smallBlockCount; i++)
                {
                    if (smallBlocks[i] == null)
                        smallBlocks[i] = new SmallBlock();
                }
                smallBlocks[0].place(lifts[0].x + ((blockW - blockWidth) >> 1), lifts[0].y - blockHeight);
                smallBlocks[1].place(blocks[24].x + 30, blocks[24].y - blockHeight);
                smallBlocks[2].place(anchors[5].x + boxWidth + 10, floorY - 8 - blockHeight);
                smallBlocks[3].place(blocks[13].x + 20, floorY - 8 - blockHeight);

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
                    blocks = new Grill[blockCount];
                }

                for (int i = 0; i < blockCount; i++)
                {
                    if (blocks[i] == null)
                        blocks[i] = new Grill();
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
                if (cars == null || (cars != null && cars.length < carCount))
                {
                    cars = new Car[carCount];
                }

                for (int i = 0; i < carCount; i++)
                {
                    if (cars[i] == null)
                        cars[i] = new Car();
                }
                cars[0].place(blocks[3].x + 100, floorY - 8 - carHeight + 10, (byte)3);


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
                lifts[0].place(cars[0].x + carWidth + 80, cars[0].y + 27, liftImage);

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
                bosses[0].place(lifts[0].x - 60, lifts[0].y + blockH + 10);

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

                if (shedImages == null)
                {
                    shedImages = new Image[4];
                    try
                    {
                        for (int i = 0; i < shedImages.length; i++)
                        {
                            shedImages[i] = Image.createImage("/res/objects/shed" + i + ".png");
                        }
                        mineWidth = shedImages[3].getWidth();
                        mineHeight = shedImages[3].getHeight();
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

                crates[0].place(blocks[22].x + 305, floorY - 410 + 25, shedImages[0].getWidth() * 5); 
                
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
                enemies[16].place(lifts[0].x, lifts[0].y - enemyHeights[2], (byte)2, (byte)3, blockW - enemyWidths[0]);
                enemies[16].mode = 2;
                enemies[16].guard = 1;
                enemies[17].place(lifts[0].x + (blockW - enemyWidths[2]), lifts[0].y - enemyHeights[0], (byte)2, (byte)2, blockW - enemyWidths[0]);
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

                anchorCoinCount = 3;
                if (anchorCoins == null || (anchorCoins != null && anchorCoins.length < anchorCoinCount))
                {
                    anchorCoins = new AnchorCoin[anchorCoinCount];
                }
                for (int i = 0; i < anchorCoinCount; i++)
                {
                    if (anchorCoins[i] == null)
                        anchorCoins[i] = new AnchorCoin();
                }
                //centered over two anchors side by side
                anchorCoins[0].setPosition(anchors[6].x + ((boxWidth + boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);
                anchorCoins[1].setPosition(anchors[15].x + ((boxWidth - coinWidth) >> 1), anchors[15].y - coinHeight);
                anchorCoins[2].setPosition(blocks[15].x, blocks[15].y - coinHeight);

                smallBlockCount = 4;
                if (smallBlocks == null || (smallBlocks != null && smallBlocks.length < smallBlockCount))
                {
                    smallBlocks = new SmallBlock[smallBlockCount];
                }
                for (int i = 0; i < smallBlockCount; i++)
                {
                    if (smallBlocks[i] == null)
                        smallBlocks[i] = new SmallBlock();
                }
                smallBlocks[0].place(blocks[2].x + 60, blocks[2].y - blockHeight);
                smallBlocks[1].place(blocks[5].x + 60, blocks[5].y - blockHeight);
                smallBlocks[2].place(blocks[3].x + 40, floorY - blockHeight);
                smallBlocks[3].place(blocks[14].x - 10, blocks[14].y - blockHeight);

                bulletCount = 5;
                if (bullets == null || (bullets != null && bullets.length < bulletCount))
                {
                    bullets = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new Bullet();
                }

                bullets[0].place(anchors[3].x + ((boxWidth - bulletWidth) >> 1), anchors[3].y - bulletHeight, 1);
                bullets[1].place(anchors[11].x + ((boxWidth - bulletWidth) >> 1), anchors[11].y - bulletHeight, 2);
                bullets[2].place(anchors[16].x + ((boxWidth - bulletWidth) >> 1), anchors[16].y - bulletHeight, 3);
                bullets[3].place(anchors[17].x + ((boxWidth - bulletWidth) >> 1), anchors[17].y - bulletHeight, 2);
                bullets[4].place(anchors[14].x + ((boxWidth - bulletWidth) >> 1), anchors[14].y - bulletHeight, 1);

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
                        backgroundWidth = background.getWidth();
                        backgroundHeight = background.getHeight();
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

                crates[0].place(anchors[0].x, floorY + 25 - 410, shedImages[0].getWidth() * 5);
                crates[1].place(crates[0].x + 350, crates[0].y, shedImages[0].getWidth() * 10);
                crates[2].place(crates[1].x + 770, crates[0].y, shedImages[0].getWidth() * 10);
                crates[3].place(crates[2].x + crates[2].width + 175, crates[0].y, shedImages[0].getWidth() * 10);
                crates[4].place(crates[3].x + crates[3].width - 20, crates[0].y, shedImages[0].getWidth() * 10);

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
                if (bullets == null || (bullets != null && bullets.length < bulletCount))
                {
                    bullets = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new Bullet();
                }
                //bullets centered on crates 0, 2 and 4
                bullets[0].place(crates[0].x + ((crates[0].width - bulletWidth) >> 1), crates[0].y - bulletHeight, 1);
                bullets[1].place(crates[2].x + ((crates[2].width - bulletWidth) >> 1), crates[2].y - bulletHeight, 2);
                bullets[2].place(crates[4].x + ((crates[4].width - bulletWidth) >> 1), crates[4].y - bulletHeight, 3);

                anchorCoinCount = 3;
                if (anchorCoins == null || (anchorCoins != null && anchorCoins.length < anchorCoinCount))
                {
                    anchorCoins = new AnchorCoin[anchorCoinCount];
                }

                for (int i = 0; i < anchorCoinCount; i++)
                {
                    if (anchorCoins[i] == null)
                        anchorCoins[i] = new AnchorCoin();
                }

                anchorCoins[0].setPosition(anchors[6].x + ((boxWidth - coinWidth) >> 1), anchors[6].y - coinHeight);
                anchorCoins[1].setPosition(anchors[11].x + ((boxWidth - coinWidth) >> 1), anchors[11].y - coinHeight);
                anchorCoins[2].setPosition(anchors[30].x + ((boxWidth - coinWidth) >> 1), anchors[30].y - coinHeight);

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
                        backgroundWidth = background.getWidth();
                        backgroundHeight = background.getHeight();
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

                crates[0].place(anchors[0].x, floorY + 25 - 410, shedImages[0].getWidth() * 10);
                crates[1].place(crates[0].x + crates[0].width + 355, crates[0].y, shedImages[0].getWidth() * 6);
                crates[2].place(crates[1].x + crates[1].width + 295, crates[0].y, shedImages[0].getWidth() << 2);
                crates[3].place(crates[2].x + crates[2].width + 225, crates[2].y, shedImages[0].getWidth() * 13);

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
                if (bullets == null || (bullets != null && bullets.length < bulletCount))
                {
                    bullets = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new Bullet();
                }
                bullets[0].place(anchors[4].x + ((boxWidth - bulletWidth) >> 1), anchors[4].y - bulletHeight, 1);
                bullets[1].place(crates[2].x + ((crates[2].width - bulletWidth) >> 1), crates[2].y - bulletHeight, 2);
                bullets[2].place(crates[3].x + ((crates[3].width - bulletWidth) >> 1), crates[3].y - bulletHeight, 3);

                anchorCoinCount = 3;
                if (anchorCoins == null || (anchorCoins != null && anchorCoins.length < anchorCoinCount))
                {
                    anchorCoins = new AnchorCoin[anchorCoinCount];
                }
                for (int i = 0; i < anchorCoinCount; i++)
                {
                    if (anchorCoins[i] == null)
                        anchorCoins[i] = new AnchorCoin();
                }
                anchorCoins[0].setPosition(movers[0].x + 120, movers[0].y - coinHeight + 7);
                anchorCoins[1].setPosition(anchors[5].x + ((boxWidth - coinWidth) >> 1), anchors[5].y - coinHeight);
                anchorCoins[2].setPosition(movers[2].x + 190, movers[2].y - coinHeight + 7);

                break;

            case 7:

                if (background == null)
                {
                    try
                    {
                        background = Image.createImage("/res/gameBg2.png");
                        backgroundWidth = background.getWidth();
                        backgroundHeight = background.getHeight();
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

                crates[0].place(0, floorY + 25 - 410, shedImages[0].getWidth() << 3);
                crates[1].place(anchors[2].x, crates[0].y, shedImages[0].getWidth() * 6);
                crates[2].place(anchors[4].x - 30, crates[0].y, shedImages[0].getWidth() * 5);
                crates[3].place(crates[2].x + crates[2].width + 30, crates[0].y, shedImages[0].getWidth() * 5);
                crates[4].place(crates[3].x + crates[3].width + 30, crates[0].y, shedImages[0].getWidth() * 5);
                crates[5].place(crates[4].x + crates[4].width + 30, crates[0].y, shedImages[0].getWidth() * 5);
                crates[6].place(crates[5].x + crates[5].width + 30, crates[0].y, shedImages[0].getWidth() * 5);
                crates[7].place(crates[6].x + crates[6].width + 30, crates[0].y, shedImages[0].getWidth() * 5);
                crates[8].place(crates[7].x + crates[7].width + 30, crates[0].y, shedImages[0].getWidth() * 5);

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

                powerBoxCount = 1;
                if (powerBoxes == null || (powerBoxes != null && powerBoxes.length < powerBoxCount))
                {
                    powerBoxes = new PowerBox[powerBoxCount];
                }
                for (int i = 0; i < powerBoxCount; i++)
                {
                    if (powerBoxes[i] == null)
                        powerBoxes[i] = new PowerBox();
                }

                //power box on the last mover, with a second one on the ground beside it
                powerBoxes[0].place(movers[5].x + movers[5].width - powerBoxWidth - 50, movers[5].y - powerBoxHeight + 10);
                if (powerBoxes[0].partner == null)
                {
                    powerBoxes[0].partner = new PowerBox();
                }
                powerBoxes[0].partner.place(powerBoxes[0].x - 50, floorY - powerBoxHeight);
                powerBoxes[0].partner.range = 50;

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
                if (bullets == null || (bullets != null && bullets.length < bulletCount))
                {
                    bullets = new Bullet[bulletCount];
                }
                for (int i = 0; i < bulletCount; i++)
                {
                    if (bullets[i] == null)
                        bullets[i] = new Bullet();
                }
                bullets[0].place(anchors[4].x + ((boxWidth - bulletWidth) >> 1), anchors[4].y - bulletHeight, 1);
                bullets[1].place(anchors[2].x + ((boxWidth - bulletWidth) >> 1), anchors[2].y - bulletHeight, 3);
                bullets[2].place(crates[3].x + ((crates[3].width - bulletWidth) >> 1), crates[3].y - bulletHeight, 2);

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
}
