package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Game canvas.

public final class GameScreen extends Canvas
implements Runnable {

    public GangstaPartyMidlet midlet;

    static int screenWidth;

    static int screenHeight;

    private static int viewWidth;

    static int cameraX;

    private int cooldown;
    int fireDelay = 0;
    int frame;

    static Random random;
    private int playerX;
    private int playerY;
    private int animFrame;
    private int playerWidth;
    private int playerHeight;
    private int groundY;
    private int floorY;
    private int airTime;
    private int ignoreTimer;
    private int invulnTimer;
    private int[] bulletX;
    private int[] bulletY;
    private int[] bulletAngle;
    private byte[] bulletKind;
    private byte[] frameBytes;
    private Animation animSet;
    private byte weaponIndex;
    private byte[] bulletWidths;
    private byte[] bulletHeights;
    private Image bomDrumFiredImage;
    private Image bomDrumImage;
    private Image coinImage;
    private Image backImage;
    static int[] enemyWidths;
    static int[] enemyHeights;

    static int jeepWidth;
    static int jeepHeight;
    static int blockWidth;
    static int blockHeight;
    static int coinWidth;
    static int coinHeight;
    static int flyerHeight;

    static int bulletWidth;
    static int bulletHeight;

    static int platformWidth;
    static int barrelYOffset;

    static int crawlerGap;
    static int powerBoxHeight;

    private Enemy[] enemies;
    private Enemy[] flyers;
    private BulletActor[] bullets;
    private Coin[] coins;
    private Block3[] blocks3;
    private Anchor2[] coins2;
    private Boss[] bosses;
    private Bullet[] bullets2;
    private Zone[] barrels;
    private Enemy2[] gunners;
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
    private byte gunnerCount;
    private int[] savedX;
    private byte[] savedType;
    private byte[] savedKind;
    private byte[] savedFlag;
    private int[] confettiX;
    private int[] confettiY;
    private byte[] blastIndex;
    private int cooldown2;
    private int ammo;
    private byte[] shotDamage;
    private int bonusScore;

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
        if (playerX > viewWidth - playerWidth) {
            playerX = viewWidth - playerWidth;
        } else if (playerX < 0) {
            playerX = 0;
        }
        for (byte index = 0; index < coinCount; index++) {
            if (coins[index].isActive() && coins[index].health > 0) {
                Coin coin = coins[index];
                int px = playerX;
                int py = playerY;
                int pw = playerWidth;
                int ph = playerHeight;
                int w = pw;
                int y0 = py;
                int x0 = px;
                Coin coinRef = coin;
                if ((x0 >= coinRef.x - w && x0 <= coinRef.x + jeepWidth && y0 >= coinRef.y - ph && y0 <= coinRef.y + jeepHeight ? 1 : 0) != 0) {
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
            if (barrels[index].isActive() && barrels[index].health > 0) {
                Zone zone = barrels[index];
                int px = playerX;
                int py = playerY;
                int pw = playerWidth;
                int ph = playerHeight;
                int w = pw;
                int y0 = py;
                int x0 = px;
                Zone zoneRef = zone;
                if ((x0 >= zoneRef.x - w && x0 <= zoneRef.x + platformWidth && y0 >= zoneRef.y - ph && y0 <= zoneRef.y + barrelYOffset ? 1 : 0) != 0) {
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
            if (gunners[index].isActive() && gunners[index].health > 0 && gunners[index].containsPoint(playerX, playerY, playerWidth, playerHeight)) {
                if (playerX + playerWidth < gunners[index].x + (crawlerGap >> 1)) {
                    playerX = gunners[index].x - playerWidth;
                } else if (playerX > gunners[index].x + (crawlerGap >> 1)) {
                    playerX = gunners[index].x + crawlerGap;
                }
                break;
            }
            if (!gunners[index].next.isActive() || gunners[index].next.health <= 0 || !gunners[index].next.containsPoint(playerX, playerY, playerWidth, playerHeight)) {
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
            if (blocks3[bi].health > 0 && blocks3[bi].isActive() && blocks3[bi].hitTimer > 0) {
                blocks3[bi].hitTimer--;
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
                        if (blocks3[j].health <= 0 || !blocks3[j].isActive()) {
                            continue;
                        }
                        if (blocks3[j].hitTimer > 0) {
                            blocks3[j].hitTimer--;
                        }
                        Block3 block = blocks3[j];
                        int bx = bulletX[bi];
                        int by = bulletY[bi];
                        byte bw = bulletWidths[weaponIndex];
                        byte bh = bulletHeights[weaponIndex];
                        byte bw2 = bw;
                        int cy = by;
                        int cx = bx;
                        Block3 blockRef = block;
                        if ((cx >= blockRef.x - bw2 && cx <= blockRef.x + blockWidth && cy >= blockRef.y - bh && cy <= blockRef.y + blockHeight ? 1 : 0) != 0) {
                            bulletAngle[bi] = -1;
                            blocks3[j].health -= shotDamage[weaponIndex];
                            blocks3[j].hitTimer = 1;
                            if (blocks3[j].health <= 0) {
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
                            if (gunners[j].health > 0 && gunners[j].isActive()) {
                                if (gunners[j].hitTimer > 0) {
                                    gunners[j].hitTimer--;
                                }
                                if (gunners[j].containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    gunners[j].health -= shotDamage[weaponIndex];
                                    gunners[j].hitTimer = 1;
                                    if (gunners[j].health <= 0) {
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
                            if (gunners[j].next.health > 0 && gunners[j].next.isActive()) {
                                if (gunners[j].next.hitTimer > 0) {
                                    gunners[j].next.hitTimer--;
                                }
                                if (gunners[j].next.containsPoint(bulletX[bi], bulletY[bi], bulletWidths[weaponIndex], bulletHeights[weaponIndex])) {
                                    bulletAngle[bi] = -1;
                                    // The linked part only takes damage once the gunner itself is down
                                    if (gunners[j].health <= 0) {
                                        gunners[j].next.health -= shotDamage[weaponIndex];
                                    }
                                    gunners[j].next.hitTimer = 1;
                                    if (gunners[j].next.health <= 0) {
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
                                        savedType[freeSlots] = flyers[k].type;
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
                            if (coins[j].isActive() && coins[j].health > 0) {
                                Coin coin = coins[j];
                                int bx = bulletX[bi];
                                int by = bulletY[bi];
                                byte bw = bulletWidths[weaponIndex];
                                byte bh = bulletHeights[weaponIndex];
                                byte bw2 = bw;
                                int cy = by;
                                int cx = bx;
                                Coin coinRef = coin;
                                if ((cx >= coinRef.x + 50 - bw2 && cx <= coinRef.x + 50 + (jeepWidth - 90) && cy >= coinRef.y + 20 - bh
                                        && cy <= coinRef.y + 20 + (jeepHeight - 40) ? 1 : 0) != 0) {
                                    bulletAngle[bi] = -1;
                                    coins[j].health -= shotDamage[weaponIndex];
                                    coins[j].hitTimer = 1;
                                    if (coins[j].health <= 0) {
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
                                if (barrels[j].isActive() && barrels[j].health > 0) {
                                    Zone zone = barrels[j];
                                    int bx = bulletX[bi];
                                    int by = bulletY[bi];
                                    byte bw = bulletWidths[weaponIndex];
                                    byte bh = bulletHeights[weaponIndex];
                                    byte bw2 = bw;
                                    int cy = by;
                                    int cx = bx;
                                    Zone zoneRef = zone;
                                    if ((cx >= zoneRef.x + 60 - bw2 && cx <= zoneRef.x + 60 + (platformWidth - 120) && cy >= zoneRef.y + 10 - bh
                                            && cy <= zoneRef.y + 10 + (barrelYOffset - 20) ? 1 : 0) != 0) {
                                        bulletAngle[bi] = -1;
                                        barrels[j].health -= shotDamage[weaponIndex];
                                        barrels[j].hitTimer = 1;
                                        if (barrels[j].health <= 0) {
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
                                    int bx = bulletX[bi];
                                    int by = bulletY[bi];
                                    byte bw = bulletWidths[weaponIndex];
                                    byte bh = bulletHeights[weaponIndex];
                                    byte bw2 = bw;
                                    int cy = by;
                                    int cx = bx;
                                    Boss bossRef = boss;
                                    if ((cx >= bossRef.x + 40 - bw2 && cx <= bossRef.x + 40 + 148 && cy >= bossRef.y + 37 - bh
                                            && cy <= bossRef.y + 37 + 180 ? 1 : 0) != 0) {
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
}
