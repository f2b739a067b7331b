// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0;

import com.lowagie.text.pdf.PdfString;

/**
 * A PDF string. toString() gives the raw value, one char per byte for strings read from content.
 */
public class q3 extends PdfString {

    public q3(final String value, final String encoding) {
        super(value, encoding);
    }

    /**
     * The text as unicode (UTF-16 with a byte order mark, else PDFDocEncoding).
     */
    public String A() {
        return toUnicodeString();
    }

    /**
     * The bytes of the string.
     */
    public byte[] m() {
        return getBytes();
    }

    /**
     * The encoding given at construction (null for strings read from content).
     */
    public String y() {
        return getEncoding();
    }

}
