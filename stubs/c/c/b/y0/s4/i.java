// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * A line segment between two points.
 */
public class i {

    private final v a;
    private final v b;

    public i(final v start, final v end) {
        this.a = start;
        this.b = end;
    }

    /**
     * This segment transformed by matrix.
     */
    public i a(final l matrix) {
        return new i(a.a(matrix), b.a(matrix));
    }

    /**
     * The length.
     */
    public float b() {
        return b.c(a).a();
    }

    /** The start point. */
    public v c() {
        return a;
    }

    /** The end point. */
    public v d() {
        return b;
    }

}
