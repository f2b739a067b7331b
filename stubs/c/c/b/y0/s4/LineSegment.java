// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * A line segment between two points.
 */
public class LineSegment {

    private final Vector start;
    private final Vector end;

    public LineSegment(final Vector start, final Vector end) {
        this.start = start;
        this.end = end;
    }

    /**
     * This segment transformed by matrix.
     */
    public LineSegment transformBy(final Matrix matrix) {
        return new LineSegment(start.a(matrix), end.a(matrix));
    }

    /**
     * The length.
     */
    public float getLength() {
        return end.c(start).a();
    }

    /** The start point. */
    public Vector getStartPoint() {
        return start;
    }

    /** The end point. */
    public Vector getEndPoint() {
        return end;
    }

}
