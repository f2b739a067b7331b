package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds text from a page.
 */
public final class r {

    public static String a(PdfReader document, int pageNr,
            t handler, Map<String, b_2> properties) throws IOException {
        q writer = new q(document);
        writer.a(pageNr, handler, properties);
        return handler.c();
    }

    public static String a(PdfReader document,
            int pageNr, t handler) throws IOException {
        return a(document, pageNr, handler, new HashMap<String, b_2>());
    }

    public static String a(PdfReader document, int pageNr) throws IOException {
        return a(document, pageNr, new j());
    }

}
