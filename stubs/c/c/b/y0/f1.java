// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

/**
 * A PDF dictionary.
 */
public class f1 extends PdfDictionary {

    /**
     * Holds the same entries as source; indirect values stay references.
     */
    public f1(final PdfDictionary source) {
        if (source != null) {
            putAll(source);
        }
    }

    /**
     * The dictionary under key, with references followed, or null if there is none.
     */
    public f1 h(final PdfName key) {
        final PdfObject value = PdfReader.getPdfObject(get(key));
        if (value instanceof f1) {
            return (f1) value;
        }
        return value != null && value.isDictionary() ? new f1((PdfDictionary) value) : null;
    }

}
