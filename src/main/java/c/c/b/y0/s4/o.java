/*
 * Its one constructor takes a position, a displacement and a GraphicsState, and stores none of
 * them.
 */
package c.c.b.y0.s4;

public class o {

    public o(int pos, int verticalDisplacement, GraphicsState style) {

    }

}
