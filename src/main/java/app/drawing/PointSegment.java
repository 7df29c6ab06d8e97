package app.drawing;

public class PointSegment {

    public int x = 0;

    public int y = 0;

    /**
     * Copies both coordinates by value; other must not be null.
     */
    public void copyFrom(PointSegment other) {
        x = other.x;
        y = other.y;
    }
}
