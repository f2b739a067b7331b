// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * The graphics state, with the text state in it.
 */
public class d_2 {

    /** The CTM. */
    l a = new l();
    /** Character spacing. */
    float b;
    /** Word spacing. */
    float c_4;
    /** Horizontal scaling, 1 for 100%. */
    float d = 1f;
    /** Leading. */
    float e;
    /** The font, null until Tf. */
    n f;
    /** Font size. */
    float g;
    /** Rise. */
    float i;

    public d_2() {
    }

    /**
     * A copy of source, as q saves it.
     */
    public d_2(final d_2 source) {
        a = source.a;
        b = source.b;
        c_4 = source.c_4;
        d = source.d;
        e = source.e;
        f = source.f;
        g = source.g;
        i = source.i;
    }

}
