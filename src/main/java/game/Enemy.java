/*
 * Holds one enemy's placement, counters and firing settings; place resets every counter and flag,
 * sets health to 5 and takes width from GameScreen's tables, while containsPoint and isActive test
 * box overlap with a given box or the camera view.
 */
package game;

public final class Enemy {
    int x;
    int y;
    int width;
    byte kind;
    byte mode;
    int range;
    int homeX;
    int health;
    int hitTimer;
    int fireDelay;
    int respawnTimer;
    int fireRate;
    byte gunType;
    byte frame;
    boolean fired;
    boolean patrol;
    byte guard;

    public final void place(int x, int y, byte kind, byte mode, int range) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.mode = mode;
        this.range = range;
        homeX = x;
        width = GameScreen.enemyWidths[kind];
        health = 5;
        frame = 0;
        fireDelay = 0;
        respawnTimer = 0;
        hitTimer = 0;
        fired = false;
        patrol = false;
        guard = 0;
        gunType = 0;
        // nextInt() % 20 lies in -19..19, so abs gives 0..19 and fireRate ends in 20..39.
        fireRate = 20 + Math.abs(GameScreen.random.nextInt() % 20);
    }

    final boolean containsPoint(int px, int py, int pw, int ph) {
        if (px >= x - pw && px <= x + GameScreen.enemyWidths[kind] && py >= y - ph && py <= y + GameScreen.enemyHeights[kind]) {
            return true;
        }
        return false;
    }

    final boolean isActive() {
        // True when a screen-sized view at the camera overlaps the enemy box; for example, an
        // enemy at x=300 with screenWidth 240 needs cameraX of at least 60.
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.enemyWidths[kind] &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.enemyHeights[kind]) {
            return true;
        }
        return false;
    }
}
