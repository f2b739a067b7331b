package c.c.b.y0.s4;

/**
 * Stores the processed text for a page.
 */
public interface TextExtractionStrategy extends RenderListener {

    /**
     * PdfTextExtractor.getTextFromPage returns this once the page has been processed.
     */
    String getResultantText();

}
