package game;

public final class Point {
    /**
     * Fields are package-private, so same-package code can bypass setPosition.
     */
    int x;
    int y;

    /**
     * Overwrites both coordinates at once, with no range check on either.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
