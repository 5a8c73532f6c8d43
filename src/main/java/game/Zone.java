package game;

public final class Zone {
    int x;
    int y;
    byte delay;
    byte mode;
    byte phase;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.delay = 30;
        this.phase = 2;
    }

    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= this.x - GameScreen.screenWidth &&
                GameScreen.cameraX <= this.x + GameScreen.platformWidth &&
                GameScreen.cameraY >= this.y - GameScreen.screenHeight &&
                GameScreen.cameraY <= this.y + GameScreen.barrelYOffset) {
            return true;
        }
        return false;
    }
}
