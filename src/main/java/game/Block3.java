package game;

public final class Block3 {
    int x;
    int y;
    byte delay;
    byte mode;

    public final void place(int x, int y) {
        this.x = x;
        this.y = y;
        delay = 5;
        mode = 0;
    }

    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.blockWidth &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.blockHeight) {
            return true;
        }
        return false;
    }
}
