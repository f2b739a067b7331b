// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

/**
 * Reads a page's content.
 */
public final class ContentByteUtils {

    private ContentByteUtils() {
    }

    /**
     * The page's content bytes, decoded, with all its content streams joined.
     */
    public static byte[] getContentBytesForPage(final PdfReader document, final int pageNr) throws IOException {
        return document.getPageContent(pageNr);
    }

}
