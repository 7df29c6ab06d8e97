/*
 * Start and count pair, both zero by default; copyFrom overwrites both from another instance.
 */
package app.drawing;

public class PointSegment {

    public int start = 0;

    public int count = 0;

    public void copyFrom(PointSegment other) {
        start = other.start;
        count = other.count;
    }
}
