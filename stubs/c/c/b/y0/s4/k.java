// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;

/**
 * A marked-content section (BMC or BDC) the text lies in.
 */
public class k {

    private final PdfName a;
    private final PdfDictionary b;

    public k(final PdfName tag, final PdfDictionary properties) {
        this.a = tag;
        this.b = properties;
    }

    /** The tag. */
    public PdfName a() {
        return a;
    }

    /** The properties, or null. */
    public PdfDictionary b() {
        return b;
    }

}
