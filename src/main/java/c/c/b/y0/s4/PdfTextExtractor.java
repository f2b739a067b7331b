package c.c.b.y0.s4;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds text from a page.
 */
public final class PdfTextExtractor {

    public static String getTextFromPage(PdfReader document, int pageNr,
            TextExtractionStrategy handler, Map<String, OperatorHandler> operators) throws IOException {
        PdfReaderContentParser parser = new PdfReaderContentParser(document);
        parser.processContent(pageNr, handler, operators);
        return handler.getResultantText();
    }

    public static String getTextFromPage(PdfReader document,
            int pageNr, TextExtractionStrategy handler) throws IOException {
        return getTextFromPage(document, pageNr, handler, new HashMap<String, OperatorHandler>());
    }

    public static String getTextFromPage(PdfReader document, int pageNr) throws IOException {
        return getTextFromPage(document, pageNr, new LocationTextExtractionStrategy());
    }

}
