package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Canvas implements Runnable {

    public GangstaPartyMidlet midlet;
    private static Assets assets;
    GameController controller;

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
    int frameLimit = 4 + 2;
    int frame;
    
    static Random random;
    private Image backgroundFar;
    private Image backgroundNear;
    private int cityOffsetX;
    private int backgroundWidth;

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
    
    private int[] debrisX;
    private int[] debrisY;
    
    private int[] debrisState;
    
    private byte[] debrisImageIndex;
    private byte[] enemyFireIntervals;
    private byte[] enemySpeed;

    private Sprite playerSprite;
    private Sprite firedSprite;

    private Animation animSet;
    private Animation[] carArray;
    private Animation firedActor;
    private Animation[] bodies;
    private Animation[][] enemyAnimTable;    
    
    private byte weaponIndex;
    
    private Image[] debrisImages;
    private Image backImage;
    
    private byte hurtFlag;
    
    static int[] enemyWidths;
    static int[] enemyHeights;
    static int flyerHeight;
    static int crawlerGap;

    //------------objects----------
    private Enemy[] enemies;
    private Enemy[] flyers;        

    private BulletActor[] bullets;
    private Coin[] coins;
    
    private Boss[] bosses;
    
    private Zone[] barrels;
    private Enemy2[] gunners;
    
    private byte enemyCount;
    private byte bulletCount;
    private byte coinCount;
    private byte bossCount;
    private byte flyerCount;
    
    private byte barrelCount;
    private byte gunnerCount;
            
    private int[] savedX;
    private byte[] savedFlag;
    
    //-----------effects-------------
    private Image[] blastImages;
    private byte[] blastIndex;
    
    private int cooldown2;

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
                        enemy.y -= enemySpeed[enemy.animIndex];
                        break;

                    case 1: // down
                        enemy.y += enemySpeed[enemy.animIndex];
                        if (enemy.y < groundY - enemyHeights[enemy.animIndex]) {
                            enemy.y += 30;
                            if (enemy.y > groundY - enemyHeights[enemy.animIndex]) {
                                enemy.y = groundY - enemyHeights[enemy.animIndex];
                                enemy.mode = 2;
                            }
                        }
                        break;

                    case 2: // left
                        enemy.x -= enemySpeed[enemy.animIndex];
                        break;

                    case 3: // right
                        enemy.x += enemySpeed[enemy.animIndex];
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
                    enemy.frame = (byte) ((enemy.frame + 1) % bodies[enemy.animIndex].frames.length);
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
                                    debrisX[k] = enemy.x + enemyAnimTable[enemy.animIndex][enemy.gunType].frames[0].getWidth();
                                    debrisY[k] = enemy.y + 29 - enemy.frame % 3;
                                    break;

                                case 1:
                                    debrisX[k] = enemy.x + enemyAnimTable[enemy.animIndex][enemy.gunType].frames[0].getWidth() + 5;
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
        for (byte bulletIdx = 0; bulletIdx < bulletCount; bulletIdx++) {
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

            if (bosses[k].frame >= 0) {
                updateEnemy(bosses[k].parts[bosses[k].frame]);
                if (bosses[k].health > 0 && bosses[k].frame == bosses[k].parts.length - 1 && frame > 10 && (frame & 1) == 0 && (bosses[k].parts[bosses[k].frame].y > groundY - enemyHeights[bosses[k].parts[bosses[k].frame].animIndex] - 10)) {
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
        Zone next;
        for (byte k = 0; k < gunnerCount; k++) {
            next = gunners[k].zone;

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
            playerSprite.setTransform(0);
            animFrame = 0;
            carArray[weaponIndex].frames[animFrame].setTransform(0);
        } else if (facing == 2) {
        	playerSprite.setTransform(0);
        	playerSprite.setTransform(Sprite.TRANS_MIRROR);
            animFrame = 0;
            carArray[weaponIndex].frames[animFrame].setTransform(0);
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
        }
        
        playerSprite.setPosition(playerX, playerY);
        
        if (hurtFlag > 0) {
            if (facing == 3) {
            	firedSprite.setTransform(0);
            	animFrame = 0;
            } else if (facing == 2) {
            	firedSprite.setTransform(0);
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
            animSet.frames[animFrame].setTransform(0);
            carArray[weaponIndex].frames[animFrame].setTransform(0);
        } else if (facing == 2) {
            animSet.frames[animFrame].setTransform(0);
            animSet.frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
            carArray[weaponIndex].frames[animFrame].setTransform(0);
            carArray[weaponIndex].frames[animFrame].setTransform(Sprite.TRANS_MIRROR);
        }

        animSet.draw(playerX, playerY, animFrame);

        if (hurtFlag > 0) {
            if (facing == 3) {
                firedActor.frames[animFrame].setTransform(0);
            } else if (facing == 2) {
                firedActor.frames[animFrame].setTransform(0);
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
    if (animTick == 53) {
        carArray[weaponIndex].frames[animFrame].setPosition(carArray[weaponIndex].x, carArray[weaponIndex].y + Math.abs(random.nextInt() % 3));
        animTick = 0;
    }
}


}
