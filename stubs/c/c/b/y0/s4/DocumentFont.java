// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMapAwareDocumentFont;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfEncodings;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import java.util.Arrays;

/**
 * A font of the page, for widths and for decoding shown bytes to text.
 */
public class DocumentFont {

    private final BaseFont baseFont;
    private final double[] fontMatrix;

    /**
     * The font a page's /Font entry points to. Falls back to Helvetica with WinAnsi bytes when
     * the entry is not a reference OpenPDF can read as a font.
     */
    public DocumentFont(final PdfObject entry) {
        BaseFont font = null;
        if (entry instanceof PRIndirectReference) {
            try {
                font = new CMapAwareDocumentFont((PRIndirectReference) entry);
            }
            catch (final RuntimeException cause) {
                font = null;
            }
        }
        baseFont = font != null ? font : helvetica();
        fontMatrix = matrix(PdfReader.getPdfObject(entry));
    }

    /**
     * The width of the glyph for a unicode char, in thousandths of the font size.
     */
    public int getWidth(final int ch) {
        return baseFont.getWidth(ch);
    }

    /**
     * Decodes shown bytes to text.
     */
    public String decode(final byte[] bytes, final int offset, final int length) {
        if (baseFont instanceof CMapAwareDocumentFont) {
            return ((CMapAwareDocumentFont) baseFont).decode(bytes, offset, length);
        }
        return PdfEncodings.convertToString(Arrays.copyOfRange(bytes, offset, offset + length), BaseFont.WINANSI);
    }

    /**
     * The font matrix, [0.001 0 0 0.001 0 0] unless the font gives its own /FontMatrix.
     */
    public double[] getFontMatrix() {
        return fontMatrix.clone();
    }

    private static double[] matrix(final PdfObject font) {
        final double[] m = {0.001, 0, 0, 0.001, 0, 0};
        if (font instanceof PdfDictionary) {
            final PdfArray given = ((PdfDictionary) font).getAsArray(PdfName.FONTMATRIX);
            if (given != null && given.size() == 6) {
                for (int k = 0; k < 6; k++) {
                    final PdfObject value = PdfReader.getPdfObject(given.getPdfObject(k));
                    if (value != null && value.isNumber()) {
                        m[k] = ((PdfNumber) value).doubleValue();
                    }
                }
            }
        }
        return m;
    }

    private static BaseFont helvetica() {
        try {
            return BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
        }
        catch (final Exception cause) {
            throw new IllegalStateException(cause);
        }
    }

}
