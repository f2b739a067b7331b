// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

/**
 * A PDF document read from a file.
 */
public class g3 extends PdfReader {

    public g3(final String path) throws IOException {
        super(path);
    }

    /**
     * The dictionary of a page, pages counted from 1.
     */
    public f1 a(final int pageNr) {
        return new f1(getPageN(pageNr));
    }

    /**
     * The number of pages.
     */
    public int b() {
        return getNumberOfPages();
    }

}
