// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * An image drawn on the page.
 */
public class ImageRenderInfo {

    /** The CTM when the image was drawn; it maps the unit square onto the image's place. */
    private final Matrix ctm;

    /**
     * Keeps only the CTM and offers no getters, unlike the library's class, which also gives the
     * image and its CTM.
     */
    public ImageRenderInfo(final Matrix ctm) {
        this.ctm = ctm;
    }

}
