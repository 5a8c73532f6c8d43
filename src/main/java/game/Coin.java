/*
 * Places one object with health 30 and two Enemy parts, and tests whether the camera's view
 * overlaps its jeep-sized box; LevelsTest reads these objects as the jeeps.
 */
package game;

public final class Coin {
    int x;
    int y;
    byte health;
    byte hitTimer;
    Enemy[] parts = {new Enemy(), new Enemy()};

    public final void place(int x, int y) {
        this.x = x;
        this.y = y;
        health = 30;
        hitTimer = 0;
        // Both parts sit 20 px above the object, at 40 and 91 px to its right; LevelsTest expects
        // both dead once the jeep's health reaches 0.
        parts[0].place(x + 40, y - 20, (byte) 0, (byte) 2, 0);
        parts[1].place(x + 91, y - 20, (byte) 0, (byte) 2, 0);
    }

    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.jeepWidth &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.jeepHeight) {
            return true;
        }
        return false;
    }
}
