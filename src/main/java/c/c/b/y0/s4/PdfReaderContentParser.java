package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;
import java.util.Map;

public class PdfReaderContentParser {

    private final PdfReader reader;

    public PdfReaderContentParser(final PdfReader document) {
        this.reader = document;
    }

    /**
     * Feeds one page's content to handler and returns that same handler, so callers read the
     * result from it.
     */
    public <E extends RenderListener> E processContent(final int pageNr, final E handler, final Map<String, OperatorHandler> operators) throws IOException {
        final PdfDictionary resources = reader.getPageN(pageNr).getAsDict(PdfName.RESOURCES);
        final PdfContentStreamProcessor processor = new PdfContentStreamProcessor(handler);

        for (final Map.Entry<String, OperatorHandler> entry : operators.entrySet()) {
            processor.registerContentOperator(entry.getKey(), entry.getValue());
        }

        // Operators reach the processor first, before the page content and its resources are
        // processed.
        processor.processContent(ContentByteUtils.getContentBytesForPage(reader, pageNr), resources);
        return handler;
    }

}
