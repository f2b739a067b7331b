// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * The graphics state, with the text state in it.
 */
public class GraphicsState {

    /** The CTM. */
    Matrix ctm = new Matrix();
    /** Character spacing. */
    float characterSpacing;
    /** Word spacing. */
    float wordSpacing;
    /** Horizontal scaling, 1 for 100%. */
    float horizontalScaling = 1f;
    /** Leading. */
    float leading;
    /** The font, null until Tf. */
    DocumentFont font;
    /** Font size. */
    float fontSize;
    /** Rise. */
    float rise;

    public GraphicsState() {
    }

    /**
     * A copy of source, as q saves it.
     */
    public GraphicsState(final GraphicsState source) {
        ctm = source.ctm;
        characterSpacing = source.characterSpacing;
        wordSpacing = source.wordSpacing;
        horizontalScaling = source.horizontalScaling;
        leading = source.leading;
        font = source.font;
        fontSize = source.fontSize;
        rise = source.rise;
    }

}
