package c.c.b.y0.s4;

/**
 * Receives text tokens generated from parsing the content stream.
 */
public interface s {

    void a(e_2 run);

    /**
     * Receives whole lines as u, whose text and width are computed on first use.
     */
    void a(u line);

    void a();

    void b();

}
