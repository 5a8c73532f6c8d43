package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Canvas implements Runnable {

    public GangstaPartyMidlet midlet;
    Controller controller;
    int gameState;
    static int globalValue;
    int fireCount = 0;
    private int previousKey;
    int frameDelay = 6;
    int globalCounter;
    /* Menu pointer ammount */
    private int reloadCount = 0;
    private byte direction;
    private int framesTransform;
    private int startY;
    private int jumpY;
    private int jumpingCounter = 0;
    private int jumpFrame;
    private int againIJumpedCount = 0;
    private int rightMoveCount;
    // Bullets
    private int[] bulletsX;
    private int[] bulletsY;
    private int[] bulletsFlyDirection;
    private byte[] typeBullet;
    // Car animation
    private Animation[] animatedCars;
    // Enemies
    private Sprite[] gackman;
    private Animation[] enemies;
    private Animation[][] enemies2;
    private Animation[] enemiesAngels;
    private Image shadow;
    private Image[] bullets;
    private byte bulletWorking = 0;
    private byte pointer = 0;
    private Image[] helloList;
    private Image gameScreen;
    // arrays for using enemies
    static int[] enemyWidth;
    static int[] enemyHeight;
    private boolean inGameMenu;
    private boolean isGameStop;
    private int persEnd;
    private Graphics g;

    private void handleInput() {
        if (isGameStop) {
            return;
        }
        switch (gameState) {
            case 0:
                controller.handleKey(fireCount);
                break;
            case 1:
                if (fireCount == KEY_NUM8) {
                    jumpingCounter = 5;
                    jumpY = startY;
                    if (!inGameMenu) {
                        globalCounter = 0;
                    }
                    inGameMenu = true;
                } else if (fireCount == KEY_NUM2) {
                    if (jumpingCounter == 0 && framesTransform == 0) {
                        if (framesTransform == 0) {
                            framesTransform = 15;
                            jumpFrame = 2;
                        }
                    }
                    fireCount = 0;
                } else if (fireCount == KEY_NUM4) {
                    if (againIJumpedCount < 5) {
                        againIJumpedCount = 5;
                    } else if ((globalCounter & 1) == 0) {
                        againIJumpedCount += 3;
                    }
                    direction = (byte) (1 + 1);
                } else if (fireCount == KEY_NUM6) {
                    if (rightMoveCount < 5) {
                        rightMoveCount = 5;
                    } else if ((globalCounter & 1) == 0) {
                        rightMoveCount += 3;
                    }
                    direction = (byte) (1 + 2);
                } else if (fireCount == KEY_NUM5) {
                    for (int i = 0; i < bulletsX.length; i++) {
                        if (bulletsFlyDirection[i] != -1) {
                            continue;
                        }
                        if (direction == (byte) (1 + 2)) {
                            bulletsFlyDirection[i] = 0;
                            switch (bulletWorking) {
                                case 0:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            + animatedCars[bulletWorking].sprites[0].getWidth()
                                            - 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y
                                            + 14 - jumpFrame % 3;
                                    break;
                                case 1:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            + animatedCars[bulletWorking].sprites[0].getWidth()
                                            - 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y
                                            + 20 - jumpFrame % 3;
                                    persEnd -= 2;
                                    break;
                                case 2:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            + animatedCars[bulletWorking].sprites[0].getWidth()
                                            - 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y
                                            + 28 - jumpFrame % 3;
                                    persEnd -= 2;
                                    break;
                                case 3:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            + animatedCars[bulletWorking].sprites[0].getWidth()
                                            - 25;
                                    bulletsY[i] = animatedCars[bulletWorking].y
                                            + 11 - jumpFrame % 3;
                                    persEnd -= 2;
                                    break;
                                default:
                                    break;
                            }
                        } else if (direction == (byte) (1 + 1)) {
                            bulletsFlyDirection[i] = 180;
                            switch (bulletWorking) {
                                case 0:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            - bullets[bulletWorking].getWidth()
                                            + 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y + 14 -
                                            jumpFrame % 3;
                                    break;
                                case 1:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            - bullets[bulletWorking].getWidth()
                                            + 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y + 20 -
                                            jumpFrame % 3;
                                    persEnd -= 2;
                                    break;
                                case 2:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            - bullets[bulletWorking].getWidth()
                                            + 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y + 28 -
                                            jumpFrame % 3;
                                    persEnd -= 2;
                                    break;
                                case 3:
                                    bulletsX[i] =
                                            animatedCars[bulletWorking].x
                                            - bullets[bulletWorking].getWidth()
                                            + 20;
                                    bulletsY[i] = animatedCars[bulletWorking].y + 11 -
                                            jumpFrame % 3;
                                    persEnd -= 2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Out of ammo: back to the first weapon
                        if (persEnd < 0) {
                            persEnd = 177;
                            bulletWorking = 0;
                        }
                        typeBullet[i] = bulletWorking;
                        pointer = bulletWorking;
                        previousKey = fireCount;
                        midlet.playSound(0);
                        break;
                    }
                    fireCount = 0;
                }
                return;
            case 4:
                if (globalCounter > 30) {
                    if (fireCount == KEY_NUM5) {
                        if (reloadCount == 0) {
                            initGame2();
                        } else if (reloadCount == 1) {
                            setState(0);
                        }
                        fireCount = 0;
                    }
                }

                fireCount = 0;
                return;
            case 5:
                if (globalCounter > 15 && fireCount == KEY_NUM5) {
                    setState(1);
                }
                break;
            default:
                return;
        }
        fireCount = 0;
    }

    private void drawUnit(Enemy e) {
        if (e.health > 0) {
            if (e.isVisible()) {
                if (Math.abs(e.y + enemyHeight[e.type] - startY) < 20) {
                    g.drawImage(this.shadow,
                            e.x +
                            (enemyWidth[e.type] >> 1),
                            startY, Graphics.HCENTER | Graphics.VCENTER);
                }
                // Correction of the animation
                enemies[e.type].sprites[e.frame].setTransform(
                        Sprite.TRANS_NONE);
                enemies2[e.type][e.weapon].sprites[e.frame].setTransform(
                        Sprite.TRANS_NONE);

                switch (e.state) {
                    case 1:
                    case 2:
                        enemies[e.type].setPosition(
                                e.x,
                                e.y,
                                e.frame);
                        enemies[e.type].paint(g, e.frame);
                        if (e.weapon == 0) {
                            enemies2[e.type][e.weapon].setPosition(
                                    e.x - (20),
                                    e.y + 24,
                                    e.frame);
                        } else if (e.weapon == 1) {
                            enemies2[e.type][e.weapon].setPosition(
                                    e.x - (31),
                                    e.y + 24,
                                    e.frame);
                        }
                        enemies2[e.type][e.weapon].paint(g, e.frame);
                        if (e.effectTime > 0) {
                            enemiesAngels[e.type].sprites[e.frame].setTransform(
                                    Sprite.TRANS_NONE);
                            enemiesAngels[e.type].setPosition(e.x, e.y, e.frame);
                            enemiesAngels[e.type].paint(g, e.frame);
                        }
                        break;
                    case 3:
                        enemies[e.type].sprites[e.frame].setTransform(
                                Sprite.
                                TRANS_MIRROR);
                        enemies[e.type].setPosition(
                                e.x,
                                e.y,
                                e.frame);
                        enemies[e.type].paint(g, e.frame);
                        enemies2[e.type][e.weapon].sprites[e.frame].setTransform(
                                Sprite.
                                TRANS_MIRROR);
                        if (e.weapon == 0) {
                            enemies2[e.type][e.weapon].setPosition(
                                    e.x + 26,
                                    e.y + 24,
                                    e.frame);
                        } else if (e.weapon == 1) {
                            enemies2[e.type][e.weapon].setPosition(
                                    e.x + 19,
                                    e.y + 24,
                                    e.frame);
                        }
                        enemies2[e.type][e.weapon].paint(g, e.frame);
                        if (e.effectTime > 0) {
                            enemiesAngels[e.type].sprites[e.frame].setTransform(
                                    Sprite.
                                    TRANS_MIRROR);
                            enemiesAngels[e.type].setPosition(e.x, e.y, e.frame);
                            enemiesAngels[e.type].paint(g, e.frame);
                        }
                        break;
                }

                if (e.fired) {
                    switch (e.weapon) {
                        case 0:
                            if (e.state == 3) {
                                g.drawImage(helloList[e.weapon], e.x + 65, e.y + 17 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (e.state == 2) {
                                g.drawImage(helloList[e.weapon], e.x - 40, e.y + 15 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                            break;

                        case 1:
                            if (e.state == 3) {
                                g.drawImage(helloList[e.weapon], e.x + 67, e.y + 17 -
                                        e.frame % 3,
                                        Graphics.TOP | Graphics.LEFT);
                            } else if (e.state == 2) {
                                g.drawImage(helloList[e.weapon], e.x - 50, e.y + 20 -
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
            if (e.isVisible()) {
                if (e.deathTimer < 30) {
                    switch (e.state) {
                        case 1:
                        case 2:
                            gackman[e.type].setTransform(Sprite.TRANS_NONE);
                            if (e.y < startY - enemyHeight[e.type]) {
                                gackman[e.type].setPosition(e.x,
                                        e.y +
                                        (enemyHeight[e.type] -
                                        22));
                            } else {
                                gackman[e.type].setPosition(e.x,
                                        e.y +
                                        (enemyHeight[e.type] -
                                        31));
                            }
                            gackman[e.type].paint(g);
                            break;
                        case 3:
                            gackman[e.type].setTransform(Sprite.TRANS_NONE);
                            gackman[e.type].setTransform(Sprite.TRANS_MIRROR);

                            if (e.y < startY - enemyHeight[e.type]) {
                                gackman[e.type].setPosition(e.x,
                                        e.y +
                                        (enemyHeight[e.type] -
                                        22));
                            } else {
                                gackman[e.type].setPosition(e.x,
                                        e.y +
                                        (enemyHeight[e.type] -
                                        31));
                            }
                            gackman[e.type].paint(g);
                            break;
                    }
                }
            }
        }
    }
}
