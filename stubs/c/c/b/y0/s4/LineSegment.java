// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * A line segment between two points.
 */
public class LineSegment {

    private final Vector a;
    private final Vector b;

    public LineSegment(final Vector start, final Vector end) {
        this.a = start;
        this.b = end;
    }

    /**
     * This segment transformed by matrix.
     */
    public LineSegment transformBy(final Matrix matrix) {
        return new LineSegment(a.a(matrix), b.a(matrix));
    }

    /**
     * The length.
     */
    public float getLength() {
        return b.c(a).a();
    }

    /** The start point. */
    public Vector getStartPoint() {
        return a;
    }

    /** The end point. */
    public Vector getEndPoint() {
        return b;
    }

}
