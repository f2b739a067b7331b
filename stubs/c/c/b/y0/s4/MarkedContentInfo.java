// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfName;

/**
 * A marked-content section (BMC or BDC) the text lies in.
 */
public class MarkedContentInfo {

    /** The tag. */
    private final PdfName tag;

    /**
     * Keeps only the tag and offers no getter, unlike the library's class, which can also give the
     * MCID.
     */
    public MarkedContentInfo(final PdfName tag) {
        this.tag = tag;
    }

}
