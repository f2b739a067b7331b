package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;
import java.util.Map;

public class q {

    private final PdfReader a;

    public q(final PdfReader document) {
        this.a = document;
    }

    /**
     * Feeds one page's content to handler and returns that same handler, so callers read the
     * result from it.
     */
    public <E extends s> E a(final int pageNr, final E handler, final Map<String, b_2> properties) throws IOException {
        final PdfDictionary resources = a.getPageN(pageNr).getAsDict(PdfName.RESOURCES);
        final p builder = new p(handler);

        for (final Map.Entry<String, b_2> entry : properties.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }

        // Properties reach the builder first, before the page content and its resources are
        // processed.
        builder.a(a_2.a(a, pageNr), resources);
        return handler;
    }

}
