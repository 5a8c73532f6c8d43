package game;

public final class Boss {
    int x;
    int y;
    int health;
    byte fanFrame;
    int hitTimer;
    byte activePart;
    int timer;
    Enemy[] parts = {new Enemy(), new Enemy(), new Enemy()};

    public final void place(int x, int y) {
        this.x = x;
        this.y = y;
        health = 30;
        fanFrame = 0;
        hitTimer = 0;
        // -1 until the first soldier is lowered; the tests wait for it to reach 0, 1 and 2 in
        // turn.
        activePart = -1;
        timer = 0;
        // the soldiers hang just under the rope's top (y + 100); from there the fall in
        // updateEnemy (35 px a tick) lands them on the ground in every level
        for (int i = 0; i < parts.length; i++) {
            parts[i].place(x + 154 - (GameScreen.enemyWidths[0] >> 1), y + 105, (byte) 0, (byte) 1, 260);
        }
    }

    final boolean isActive() {
        // True while a screen-sized view at the camera overlaps the helicopter's box, edges
        // included.
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.helicopterWidth &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.helicopterHeight) {
            return true;
        }
        return false;
    }
}
