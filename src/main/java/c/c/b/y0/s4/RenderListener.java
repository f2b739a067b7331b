package c.c.b.y0.s4;

/**
 * Receives text tokens generated from parsing the content stream.
 */
public interface RenderListener {

    void renderImage(ImageRenderInfo image);

    /**
     * Receives whole lines as TextRenderInfo, whose text and width are computed on first use.
     */
    void renderText(TextRenderInfo line);

    void beginTextBlock();

    void endTextBlock();

}
