package game;

public final class Enemy2 {

    int x;
    int y;

    byte delay;
    byte mode;
    byte phase;
    Enemy2 next;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        delay = (byte) (30 + Math.abs(GameScreen.random.nextInt() % 20));
        phase = 2;
    }

    final boolean containsPoint(int x, int y, int offsetX, int offsetY) {
        if (x >= this.x - offsetX && x <= this.x + GameScreen.crawlerGap && y >= this.y - offsetY && y <= this.y + GameScreen.powerBoxHeight) {
            return true;
        }
        return false;
    }

    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.crawlerGap &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.powerBoxHeight) {
            return true;
        }
        return false;
    }
}
