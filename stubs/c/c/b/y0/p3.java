// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0;

import com.lowagie.text.pdf.PdfLiteral;

/**
 * A content-stream operator, such as Tj or BT; toString() gives its name.
 */
public class p3 extends PdfLiteral {

    public p3(final String name) {
        super(name);
    }

}
