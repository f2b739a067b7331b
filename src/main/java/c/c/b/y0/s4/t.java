package c.c.b.y0.s4;

/**
 * Stores the processed text for a page.
 */
public interface t extends s {

    /**
     * r.a returns this once the page has been processed.
     */
    String c();

}
