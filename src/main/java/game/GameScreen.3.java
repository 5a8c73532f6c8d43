package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Canvas
    implements Runnable
{

    public GangstaPartyMidlet midlet;
    private static GameData gameData;
    GameController controller;
    private long lastFrameTime;
    int state;
    static int gameTime;
    static int screenWidth;
    static int screenHeight;
    int fireDelay = 0;
    int frame;
    private int menuChoice;
    static Random random;
    private Button hud;
    private Image backgroundFar;
    private Image backgroundNear;
    private int backgroundWidth;
    private int backgroundHeight;
    private int playerX;
    private int playerY;
    private int animFrame;
    private int playerWidth;
    private int playerHeight;
    private int bulletX[];
    private int bulletY[];
    private int bulletAngle[];
    private byte bulletKind[];
    private byte frameBytes[];
    private int debrisX[];
    private int debrisY[];
    private int debrisState[];
    private byte debrisImageIndex[];
    private byte enemyFireIntervals[];
    private byte enemySpeed[];
    private Sprite playerSprite;
    private Sprite firedSprite;
    private Sprite deadSprite;
    private Animation animSet;
    private Animation carArray[];
    private Animation firedActor;
    private Sprite sprites[];
    private Animation bodies[];
    private Animation enemyAnimTable[][];
    private Animation effects[];
    private Image shadowImage;
    private Image arrows[];
    private Image fireImages[];
    private byte activeIndex;
    private byte bulletWidths[];
    private byte bulletHeights[];
    private Image debrisImages[];
    private Image bannerImages[];
    private Image boxImage;
    private Image grillImages[];
    private Image liftImage;
    private Image carImage;
    private Image healthBarImage;
    private Image jeepImage;
    private Image jeepFiredImage;
    private Image bomDrumFiredImage;
    private Image gunFlashImage;
    private Image bomDrumImage;
    private Image coinImage;
    private Image flyerImages[];
    private Image doorImage;
    private Image doorFiredImage;
    private Image grenadeImage;
    private Image backImage;
    static int boxWidth;
    static int boxHeight;
    static int grillWidths[];
    static int grillHeights[];
    static int blockW;
    static int blockH;
    static int enemyWidths[];
    static int enemyHeights[];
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
    private Image backgroundImage;
    private Button shootButton;
    private Button player;
    private Button bottomPanel;
    private boolean cameraPanning;
    private byte difficulty;
    private int cooldown2;
    private int ammo;
    private Image energyBarImage;
    private Image gunTypeImages[];
    private boolean finished;
    private Image leftFrames[];
    private Image loseImages[];
    private Image pauseImages[];
    private Image retryImage;
    private Image hintTextImage;
    private Image buttonImages[];
    private Button menuPanel;
    private Image scoreBackground;

    private void setState(int i)
    {
        switch(i)
        {
        case 0:
            controller.showScreen(1);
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
                    for(byte byte0 = 0; byte0 < sprite.length; byte0++)
                    {
                        sprite[byte0] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/").append(byte0).append(".png").toString()));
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
                    for(byte byte1 = 0; byte1 < sprite.length; byte1++)
                    {
                        sprite[byte1] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/fired").append(byte1).append(".png").toString()));
                    }

                    firedActor.offsetX = (new int[] {
                        0, 0, 0, 0, 0, 0
                    });
                    firedActor.offsetY = (new int[] {
                        0, 0, 0, 0, 0, 0
                    });
                    firedActor.frames = sprite;
                    carArray = new Animation[4];
                    for(byte byte2 = 0; byte2 < carArray.length; byte2++)
                    {
                        sprite = new Sprite[6];
                        for(byte byte3 = 0; byte3 < sprite.length; byte3++)
                        {
                            sprite[byte3] = new Sprite(Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(byte2).append("/").append(byte3).append(".png").toString()));
                        }

                        carArray[byte2] = new Animation(playerX, playerY);
                        carArray[byte2].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        carArray[byte2].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        carArray[byte2].frames = sprite;
                    }

                    arrows = new Image[carArray.length];
                    fireImages = new Image[arrows.length];
                    for(byte byte4 = 0; byte4 < arrows.length; byte4++)
                    {
                        arrows[byte4] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(byte4).append("/bullet.png").toString());
                        fireImages[byte4] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(byte4).append("/fire.png").toString());
                    }

                    frameBytes = (new byte[] {
                        25, 35, 40, 50
                    });
                    bulletWidths = new byte[arrows.length];
                    bulletHeights = new byte[arrows.length];
                    for(byte byte5 = 0; byte5 < arrows.length; byte5++)
                    {
                        bulletWidths[byte5] = (byte)arrows[byte5].getWidth();
                        bulletHeights[byte5] = (byte)arrows[byte5].getHeight();
                    }

                    debrisX = new int[25];
                    debrisY = new int[debrisX.length];
                    debrisState = new int[debrisX.length];
                    debrisImageIndex = new byte[debrisX.length];
                    bodies = new Animation[3];
                    for(byte byte6 = 0; byte6 < bodies.length; byte6++)
                    {
                        bodies[byte6] = new Animation(0, 0);
                        sprite = new Sprite[6];
                        for(byte byte8 = 0; byte8 < sprite.length; byte8++)
                        {
                            sprite[byte8] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(byte6).append("/").append(byte8).append(".png").toString()));
                        }

                        bodies[byte6].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        bodies[byte6].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        bodies[byte6].frames = sprite;
                    }

                    effects = new Animation[bodies.length];
                    for(byte byte7 = 0; byte7 < effects.length; byte7++)
                    {
                        effects[byte7] = new Animation(0, 0);
                        sprite = new Sprite[6];
                        for(byte byte9 = 0; byte9 < sprite.length; byte9++)
                        {
                            sprite[byte9] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(byte7).append("/fired").append(byte9).append(".png").toString()));
                        }

                        effects[byte7].offsetX = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        effects[byte7].offsetY = (new int[] {
                            0, 0, 0, 0, 0, 0
                        });
                        effects[byte7].frames = sprite;
                    }

                    sprites = new Sprite[bodies.length];
                    for(byte byte10 = 0; byte10 < sprites.length; byte10++)
                    {
                        sprites[byte10] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(byte10).append("/dead.png").toString()));
                    }

                    enemyWidths = new int[bodies.length];
                    enemyHeights = new int[bodies.length];
                    for(byte byte11 = 0; byte11 < enemyWidths.length; byte11++)
                    {
                        enemyWidths[byte11] = bodies[byte11].frames[0].getWidth();
                        enemyHeights[byte11] = bodies[byte11].frames[0].getHeight() - 3;
                    }

                    enemySpeed = (new byte[] {
                        5, 6, 6
                    });
                    enemyAnimTable = new Animation[bodies.length][2];
                    for(byte byte12 = 0; byte12 < enemyAnimTable.length; byte12++)
                    {
                        for(byte byte13 = 0; byte13 < enemyAnimTable[byte12].length; byte13++)
                        {
                            sprite = new Sprite[6];
                            for(byte byte14 = 0; byte14 < sprite.length; byte14++)
                            {
                                sprite[byte14] = new Sprite(Image.createImage((new StringBuffer()).append("/res/enemy_run").append(byte12).append("/gun").append(byte13).append("/").append(byte14).append(".png").toString()));
                            }

                            enemyAnimTable[byte12][byte13] = new Animation(0, 0);
                            enemyAnimTable[byte12][byte13].offsetX = (new int[] {
                                0, 0, 0, 0, 0, 0
                            });
                            enemyAnimTable[byte12][byte13].offsetY = (new int[] {
                                0, 0, 0, 0, 0, 0
                            });
                            enemyAnimTable[byte12][byte13].frames = sprite;
                        }

                    }

                    debrisImages = new Image[enemyAnimTable.length];
                    bannerImages = new Image[debrisImages.length];
                    for(byte byte15 = 0; byte15 < debrisImages.length; byte15++)
                    {
                        debrisImages[byte15] = Image.createImage((new StringBuffer()).append("/res/enemy_run").append(byte15).append("/gun0/bullet.png").toString());
                        bannerImages[byte15] = Image.createImage((new StringBuffer()).append("/res/enemy_run").append(byte15).append("/gun0/fire.png").toString());
                    }

                    enemyFireIntervals = (new byte[] {
                        25, 30, 35, 40
                    });
                    scoreBackground = Image.createImage("/res/score.png");
                    energyBarImage = Image.createImage("/res/energyBar.png");
                    gunTypeImages = new Image[carArray.length];
                    for(byte byte16 = 0; byte16 < gunTypeImages.length; byte16++)
                    {
                        gunTypeImages[byte16] = Image.createImage((new StringBuffer()).append("/res/player_run/gun").append(byte16).append("/guntype.png").toString());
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
                    for(byte byte17 = 0; byte17 < 3; byte17++)
                    {
                        flyerImages[byte17 + 1] = Image.createImage((new StringBuffer()).append("/res/objects/fan").append(byte17).append(".png").toString());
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
                    for(byte byte18 = 0; byte18 < buttonImages.length; byte18++)
                    {
                        buttonImages[byte18] = Image.createImage((new StringBuffer()).append("/res/message").append(byte18).append(".png").toString());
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
            controller.paused = false;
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
        state = i;
    }

}
