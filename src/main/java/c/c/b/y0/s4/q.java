package c.c.b.y0.s4;

import c.c.b.y0.e2;
import c.c.b.y0.f1;
import c.c.b.y0.g3;

import java.io.IOException;
import java.util.Map;

public class q {

    private final g3 a;

    public q(final g3 document) {
        this.a = document;
    }

    /**
     * Feeds one page's content to handler and returns that same handler, so callers read the
     * result from it.
     */
    public <E extends s> E a(final int pageNr, final E handler, final Map<String, b_2> properties) throws IOException {
        final f1 resources = a.a(pageNr).h(e2.X4);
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
