package c.c.b.y0.s4;

import c.c.b.y0.p3;
import c.c.b.y0.w1;

public interface w {

    void a(p builder, p3 state, w1 paint);

}
