// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0;

import com.lowagie.text.pdf.PdfName;

/**
 * A PDF name.
 */
public class e2 extends PdfName {

    /** The key of a page's resources. */
    public static final e2 X4 = new e2("Resources");

    public e2(final String name) {
        super(name);
    }

}
