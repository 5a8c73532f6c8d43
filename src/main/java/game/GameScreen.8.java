package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// This file is one part of the game screen class. It holds the code that draws the
// scene: the background layers, the level objects, the enemies, the player and the HUD.
// It uses this member, which other parts declare:
//   private void drawUnit(Enemy enemy)
public final class GameScreen extends Canvas implements Runnable {

	public GangstaPartyMidlet midlet;
	private static Assets assets;
	
	GameController controller;
	private static int horizonY;
	static int cameraX;
	static int cameraY;
	private static int farCameraX;
	private static int farCameraY;
	static int screenWidth;
	static int screenHeight;
	int frame;
	int frame2;
	static Random random;
	private Button hud;  
	private Image backgroundFar;
	private Image backgroundNear;
	private Image background;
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
	private int groundY;
	private int floorY;
	private int cooldown;
	private int airTime;
	private int ignoreTimer;
	private int invulnTimer;
	private int[] bulletX;
	private int[] bulletY;
	private int[] bulletAngle;
	private byte[] bulletKind;
	private int[] debrisX;
	private int[] debrisY;
	private int[] debrisState;
	private byte[] debrisImageIndex;
	private Sprite playerSprite;
	private Sprite firedSprite;
	private Sprite deadSprite;
	private Animation animSet;
	private Animation[] carArray;
	private Animation firedActor;
	private Sprite[] sprites;
	private Image shadowImage;
	private Image[] arrows;
	private Image[] fireImages;
	private byte weaponIndex;
	private byte activeIndex; 
	private Image[] debrisImages;
	private Image[] bannerImages;
	private Image boxImage;
	private Image[] grillImages;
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
	private byte hurtFlag;
	static int boxWidth;
	static int boxHeight;
	static int[] grillWidths;
	static int[] grillHeights;
	static int blockW;
	static int blockH;
	static int carWidth;
	static int carHeight;
	static int blockWidth;
	static int coinWidth;
	static int coinHeight;
	static int bulletWidth;
	static int bulletHeight;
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
	private Button shootButton;
	private Button player;
	private Button controlButton;
	private boolean paused;
	private byte difficulty;
	private int cooldown2;
	private int ammo;
	private Image energyBarImage;
	private Image[] gunTypeImages;
	private Graphics graphics;
	private Image[] bgImages;
	private Image explosionImage;
	private Image explosionFlashImage;
	private Image[] bossImages;
	private boolean finished;
	private Image[] pauseImages;
	private Image retryImage;
	private Image secondOptionImage;
	private Image[] buttonImages;
	private byte backdropIndex;
	private Image scorePanelImage;
	private int bonusScore;

    private void drawScene() {
        graphics.setColor(4794137);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        switch (difficulty) {
            case 1:
            case 2:
            case 3:
            case 4: {
                graphics.translate(-farCameraX, -farCameraY);
                graphics.setClip(farCameraX, farCameraY, screenWidth, screenHeight);
                int tileX;
                int nextX;
                int lastX;
                for (byte tile = 0; tile < 2 && (tileX = cityOffsetX + tile * ((backgroundWidth + backgroundWidth) + backgroundWidth - 2)) < farCameraX + screenWidth; tile++) {
                    if (tileX + backgroundWidth > farCameraX) {
                        graphics.drawImage(backgroundNear, tileX, horizonY - backgroundHeight, 20);
                    }
                    if ((nextX = tileX + 1 * backgroundWidth) >= farCameraX + screenWidth) {
                        break;
                    }
                    if (nextX + backgroundWidth > farCameraX) {
                        graphics.drawImage(backgroundNear, nextX, horizonY - backgroundHeight, 20);
                    }
                    if ((lastX = nextX + 1 * backgroundWidth) >= farCameraX + screenWidth) {
                        break;
                    }
                    if (lastX + backgroundWidth > farCameraX) {
                        graphics.drawImage(backgroundNear, lastX, horizonY - backgroundHeight, 20);
                    }
                }
                graphics.setColor(985351);
                graphics.fillRect(farCameraX, horizonY - 74, screenWidth, 74);
                graphics.translate(farCameraX, farCameraY);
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
                        graphics.drawImage(background, tileX, horizonY - cityOffsetY - 60, 20);
                    }
                    if ((nextX = tileX + 1 * backgroundWidth2) >= cameraX + screenWidth) {
                        break;
                    }
                    if (nextX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, nextX, horizonY - cityOffsetY - 60, 20);
                    }
                    if ((lastX = nextX + 1 * backgroundWidth2) >= cameraX + screenWidth) {
                        break;
                    }
                    if (lastX + backgroundWidth2 > cameraX) {
                        graphics.drawImage(background, lastX, horizonY - cityOffsetY - 60, 20);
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
                    graphics.drawImage(bgImages[1], crates[0].x + column * bgImages[0].getWidth(), crates[0].y - 25, 20);
                    graphics.drawImage(bgImages[0], crates[0].x + column * bgImages[0].getWidth(), (crates[0].y - 25) + bgImages[1].getHeight(), 20);
                    graphics.drawImage(bgImages[1], crates[0].x + column * bgImages[0].getWidth(), ((crates[0].y - 25) + bgImages[1].getHeight()) + bgImages[0].getHeight(), 20);
                    graphics.drawImage(bgImages[0], crates[0].x + column * bgImages[0].getWidth(), (((crates[0].y - 25) + bgImages[1].getHeight()) + bgImages[0].getHeight()) + bgImages[1].getHeight(), 20);
                }
                for (byte column = 0; column < crates[0].width / bgImages[0].getWidth(); column++) {
                    graphics.drawImage(bgImages[2], crates[0].x + column * bgImages[0].getWidth(), crates[0].y - 25, 20);
                    graphics.drawImage(bgImages[2], (crates[0].x + column * bgImages[0].getWidth()) + 18, crates[0].y - 25, 20);
                    graphics.drawImage(bgImages[2], (crates[0].x + column * bgImages[0].getWidth()) + 36, crates[0].y - 25, 20);
                }
            }
        }
        for (byte slot = 0; slot < 50; slot++) {
            boolean visible = false;
            boolean anyLeft = false;
            if (slot < blockCount) {
                Block2 grill = blocks[slot];
                visible = cameraX >= grill.x - screenWidth && (cameraX <= grill.x + grillWidths[grill.imageIndex] && cameraY >= grill.y - screenHeight && cameraY <= grill.y + grillHeights[grill.imageIndex]);
                if (visible) {
                    graphics.drawImage(grillImages[blocks[slot].imageIndex], blocks[slot].x, blocks[slot].y, 20);
                }
                anyLeft = true;
            }
            if (slot < cloudCount) {
                Point cloud = clouds[slot];
                visible = cameraX >= cloud.x - screenWidth && (cameraX <= cloud.x + mineWidth && cameraY >= cloud.y - screenHeight && cameraY <= cloud.y + mineHeight);
                if (visible) {
                    graphics.drawImage(bgImages[3], clouds[slot].x, clouds[slot].y, 20);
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
                        graphics.drawImage(explosionImage, gunners[slot].x, gunners[slot].y, 20);
                        if (gunners[slot].mode > 0) {
                            gunners[slot].mode--;
                            graphics.drawImage(explosionFlashImage, gunners[slot].x, gunners[slot].y, 20);
                        }
                    }
                    anyLeft = true;
                }
                if (gunners[slot].next.delay > 0) {
                    if (gunners[slot].next.isTouchingPlayer()) {
                        graphics.drawImage(bossImages[2], gunners[slot].next.x, gunners[slot].next.y + powerBoxHeight, 20);
                        if (gunners[slot].delay > 0) {
                            graphics.drawImage(bossImages[0], gunners[slot].next.x, gunners[slot].next.y, 20);
                        } else {
                            graphics.drawImage(bossImages[3], gunners[slot].next.x, gunners[slot].next.y, 20);
                        }
                        if (gunners[slot].next.mode > 0) {
                            gunners[slot].next.mode--;
                            graphics.drawImage(bossImages[1], gunners[slot].next.x, gunners[slot].next.y, 20);
                        }
                        if (frame % gunners[slot].next.phase == 0) {
                            graphics.drawImage(bannerImages[0], gunners[slot].next.x - 20, gunners[slot].next.y + 70, 20);
                            graphics.drawImage(bannerImages[0], (gunners[slot].next.x + crawlerGap) + 77, gunners[slot].next.y + 70, 20);
                        }
                        graphics.setColor(16711680);
                        graphics.fillRoundRect(gunners[slot].next.x + 20, gunners[slot].next.y - 50, 150, 10, 5, 5);
                        graphics.setColor(65280);
                        graphics.fillRoundRect(gunners[slot].next.x + 20, gunners[slot].next.y - 50, 150 - gunners[slot].next.delay * 3, 10, 5, 5);
                    }
                    anyLeft = true;
                }
            }
            if (slot < anchorCount) {
                Anchor anchor = anchors[slot];
                visible = cameraX >= anchor.x - screenWidth && (cameraX <= anchor.x + boxWidth && cameraY >= anchor.y - screenHeight && cameraY <= anchor.y + boxHeight);
                if (visible) {
                    graphics.drawImage(boxImage, anchors[slot].x, anchors[slot].y, 20);
                }
                anyLeft = true;
            }
            if (slot < blockCount2) {
                Block block = blocks2[slot];
                visible = cameraX >= block.x - screenWidth && (cameraX <= block.x + blockW && cameraY >= block.y - screenHeight && cameraY <= block.y + blockH);
                if (visible) {
                    graphics.drawImage(blocks2[slot].image, blocks2[slot].x, blocks2[slot].y, 20);
                }
                anyLeft = true;
            }
            if (slot < carCount) {
                BulletActor car = bullets[slot];
                visible = cameraX >= car.x - screenWidth && (cameraX <= car.x + carWidth && cameraY >= car.y - screenHeight && cameraY <= car.y + carHeight);
                if (visible) {
                    if (bullets[slot].enemy.hitPoints > 0) {
                        graphics.drawImage(healthBarImage, bullets[slot].x + 50, bullets[slot].y - healthBarImage.getHeight() + 10, 20);
                    }
                    drawUnit(bullets[slot].enemy);
                    graphics.drawImage(carImage, bullets[slot].x, bullets[slot].y, 20);
                }
                anyLeft = true;
            }
            if (slot < blockCount3) {
                if (blocks3[slot].delay > 0) {
                    if (blocks3[slot].isTouchingPlayer()) {
                        if (blocks3[slot].mode > 0) {
                            graphics.drawImage(bomDrumFiredImage, blocks3[slot].x, blocks3[slot].y, 20);
                        } else {
                            graphics.drawImage(bomDrumImage, blocks3[slot].x, blocks3[slot].y, 20);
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
                        graphics.drawImage(bgImages[2], crates[index].x + column * bgImages[0].getWidth(), crates[index].y - 25, 20);
                        graphics.drawImage(bgImages[2], (crates[index].x + column * bgImages[0].getWidth()) + 18, crates[index].y - 25, 20);
                        graphics.drawImage(bgImages[2], (crates[index].x + column * bgImages[0].getWidth()) + 36, crates[index].y - 25, 20);
                    }
                }
            }
        }
        for (byte index = 0; index < coinCount; index++) {
            if (coins[index].delay > 0) {
                if (coins[index].isTouchingPlayer()) {
                    if (coins[index].mode > 0) {
                        graphics.drawImage(jeepFiredImage, coins[index].x, coins[index].y, 20);
                        drawUnit(coins[index].parts[0]);
                        drawUnit(coins[index].parts[1]);
                        graphics.drawImage(doorFiredImage, coins[index].x + 91, coins[index].y + 2, 20);
                        coins[index].mode--;
                    } else {
                        graphics.drawImage(jeepImage, coins[index].x, coins[index].y, 20);
                        drawUnit(coins[index].parts[0]);
                        drawUnit(coins[index].parts[1]);
                        graphics.drawImage(doorImage, coins[index].x + 91, coins[index].y + 2, 20);
                    }
                }
            }
        }
        for (byte index = 0; index < barrelCount; index++) {
            if (barrels[index].delay > 0) {
                if (barrels[index].isTouchingPlayer()) {
                    graphics.drawImage(grenadeImage, barrels[index].x, barrels[index].y, 20);
                    if (barrels[index].mode > 0) {
                        graphics.drawImage(backImage, barrels[index].x, barrels[index].y, 20);
                        barrels[index].mode--;
                    }
                    if (frame % barrels[index].phase == 0) {
                        graphics.drawImage(bannerImages[0], barrels[index].x - 20, barrels[index].y + 50, 20);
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
                boolean visible = cameraX >= coin.x - screenWidth && (cameraX <= coin.x + coinWidth && cameraY >= coin.y - screenHeight && cameraY <= coin.y + coinHeight);
                if (visible) {
                    graphics.drawImage(coinImage, coins2[index].x, coins2[index].y, 20);
                }
            }
        }
        for (byte index = 0; index < bulletCount; index++) {
            if (bullets2[index].x > 0) {
                Bullet bullet = bullets2[index];
                boolean visible = cameraX >= bullet.x - screenWidth && (cameraX <= bullet.x + bulletWidth && cameraY >= bullet.y - screenHeight && cameraY <= bullet.y + bulletHeight);
                if (visible) {
                    graphics.drawImage(gunTypeImages[bullets2[index].imageIndex], bullets2[index].x, bullets2[index].y, 20);
                }
            }
        }
        for (byte index = 0; index < bossCount; index++) {
            if (bosses[index].health > 0) {
                if (bosses[index].isTouchingPlayer()) {
                    graphics.drawImage(flyerImages[1 + bosses[index].imageIndex], bosses[index].x - 40, bosses[index].y, 20);
                    if (bosses[index].flashTimer > 0) {
                        graphics.drawImage(gunFlashImage, bosses[index].x, bosses[index].y, 20);
                        bosses[index].flashTimer--;
                    } else {
                        graphics.drawImage(flyerImages[0], bosses[index].x, bosses[index].y, 20);
                    }
                    if (bosses[index].timer == 0) {
                        bosses[index].timer = 2;
                    }
                }
                if (bosses[index].timer > 0) {
                    if (bosses[index].timer < 80) {
                        bosses[index].timer += 2;
                    } else if ((frame & 0x1f) == 0) {
                        if (bosses[index].segment == -1) {
                            bosses[index].segment = 0;
                        } else if (bosses[index].parts[bosses[index].segment].hitPoints <= 0 && bosses[index].segment < bosses[index].parts.length - 1) {
                            bosses[index].segment++;
                            frame = 0;
                        }
                    }
                    if (bosses[index].segment <= bosses[index].parts.length - 1) {
                        graphics.setColor(0);
                        graphics.fillRect(bosses[index].x + 154, bosses[index].y + 100, 2, bosses[index].timer * 5);
                    }
                }
            }
            for (byte part = 0; part < bosses[index].segment + 1; part++) {
                drawUnit(bosses[index].parts[part]);
            }
        }
        for (byte index = 0; index < savedX.length; index++) {
            if (savedFlag[index] < 30 && savedX[index] > 0) {
                if (savedType[index] == 2) {
                    sprites[savedKind[index]].setTransform(0);
                    sprites[savedKind[index]].setPosition(savedX[index], groundY - 20);
                    sprites[savedKind[index]].paint(graphics);
                } else if (savedType[index] == 3) {
                    sprites[savedKind[index]].setTransform(0);
                    sprites[savedKind[index]].setTransform(2);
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
                graphics.drawImage(debrisImages[debrisImageIndex[index]], debrisX[index], debrisY[index], 20);
            }
        }
        for (byte index = 0; index < bulletX.length; index++) {
            if (bulletAngle[index] != -1) {
                graphics.drawImage(arrows[bulletKind[index]], bulletX[index], bulletY[index], 20);
            }
        }
        for (byte index = 0; index < confettiX.length; index++) {
            if (blastIndex[index] >= 0) {
                graphics.drawImage(blastImages[blastIndex[index]], confettiX[index], confettiY[index], 3);
                graphics.drawImage(blastImages[(blastIndex[index] + 1) % blastImages.length], confettiX[index] - 80, confettiY[index], 3);
                graphics.drawImage(blastImages[(blastIndex[index] + 2) % blastImages.length], confettiX[index] + 80, confettiY[index], 3);
                graphics.drawImage(blastImages[(blastIndex[index] + 3) % blastImages.length], confettiX[index], confettiY[index] - 80, 3);
                graphics.drawImage(blastImages[(blastIndex[index] + 1) % blastImages.length], confettiX[index], confettiY[index] + 80, 3);
                graphics.drawImage(blastImages[Math.abs(random.nextInt() % blastImages.length)], confettiX[index] - 40, confettiY[index] - 40 - Math.abs(random.nextInt() % 50), 3);
                graphics.drawImage(blastImages[(blastIndex[index] + 4) % blastImages.length], confettiX[index] + 40, confettiY[index] + 40 + Math.abs(random.nextInt() % 50), 3);
                graphics.drawImage(blastImages[(blastIndex[index] + 2) % blastImages.length], confettiX[index] + 40 + Math.abs(random.nextInt() % 50), confettiY[index] - 40, 3);
                graphics.drawImage(blastImages[Math.abs(random.nextInt() % blastImages.length)], confettiX[index] - 40 - Math.abs(random.nextInt() % 50), confettiY[index] + 40, 3);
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
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 46, carArray[weaponIndex].y + 5 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 5 - animFrame % 3, 20);
                        }
                        break;
                    case 1:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 56, carArray[weaponIndex].y + 10 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 10 - animFrame % 3, 20);
                        }
                        break;
                    case 2:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 18 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 18 - animFrame % 3, 20);
                        }
                        break;
                    case 3:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 3 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 3 - animFrame % 3, 20);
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
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 46, carArray[weaponIndex].y + 3 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 20, carArray[weaponIndex].y + 3 - animFrame % 3, 20);
                        }
                        break;
                    case 1:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 56, carArray[weaponIndex].y + 10 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 10 - animFrame % 3, 20);
                        }
                        break;
                    case 2:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 18 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 18 - animFrame % 3, 20);
                        }
                        break;
                    case 3:
                        if (facing == 3) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x + 72, carArray[weaponIndex].y + 3 - animFrame % 3, 20);
                        } else if (facing == 2) {
                            graphics.drawImage(fireImages[activeIndex], carArray[weaponIndex].x - 18, carArray[weaponIndex].y + 3 - animFrame % 3, 20);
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
            graphics.drawImage(shadowImage, playerX + (playerWidth >> 1), groundY, 3);
        }
        graphics.translate(cameraX, cameraY);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        shootButton.paint(graphics);
        controlButton.paint(graphics);
        graphics.drawImage(backgroundImage, 5, player.y + (player.height - backgroundImage.getHeight() >> 1), 20);
        player.paint(graphics);
        hud.paint(graphics);
        graphics.drawImage(energyBarImage, 0, 0, 20);
        graphics.setColor(16711680);
        graphics.fillRoundRect(62, 10, 350, 4, 10, 10);
        graphics.setColor(65280);
        graphics.fillRoundRect(62, 10, cooldown2, 4, 10, 10);
        graphics.drawImage(gunTypeImages[weaponIndex], 101, 31, 3);
        graphics.setColor(16711680);
        graphics.fillRoundRect(141, 21, 177, 9, 10, 10);
        graphics.setColor(16751104);
        graphics.fillRoundRect(141, 21, ammo, 9, 10, 10);
        graphics.drawImage(scorePanelImage, screenWidth - 215, 0, 20);
        assets.drawText(new StringBuffer().append("").append(bonusScore).toString(), graphics, (screenWidth - 215) + 110, 16, 0, 1);
        if (finished) {
            if (difficulty == 1) {
                graphics.drawImage(pauseImages[0], screenWidth >> 1, screenHeight >> 1, 3);
                graphics.drawImage(retryImage, 160, 134, 20);
                graphics.drawImage(buttonImages[backdropIndex], 160, 167, 20);
            } else {
                graphics.drawImage(pauseImages[1], screenWidth >> 1, screenHeight >> 1, 3);
                graphics.drawImage(retryImage, 160, 104, 20);
                graphics.drawImage(buttonImages[backdropIndex], 160, 137, 20);
                graphics.drawImage(secondOptionImage, 160, 193, 20);
                graphics.drawImage(buttonImages[backdropIndex + 1], 160, 225, 20);
            }
        }
    }
}
