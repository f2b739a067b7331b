// Stand-in for the bundled PDF library's class, written over OpenPDF.
package c.c.b.y0.s4;

/**
 * A 3×3 matrix [a b 0; c d 0; e f 1], as PDF writes it, used with row vectors.
 */
public class Matrix {

    private final float[] values;

    /** The identity. */
    public Matrix() {
        this(1f, 0f, 0f, 1f, 0f, 0f);
    }

    public Matrix(final float a, final float b, final float c, final float d, final float e, final float f) {
        this.values = new float[]{a, b, 0f, c, d, 0f, e, f, 1f};
    }

    private Matrix(final float[] values) {
        this.values = values;
    }

    /**
     * The entry at row k/3, column k%3.
     */
    public float a(final int k) {
        return values[k];
    }

    /**
     * The product this × other.
     */
    public Matrix multiply(final Matrix other) {
        final float[] r = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float sum = 0f;
                for (int x = 0; x < 3; x++) {
                    sum += values[row * 3 + x] * other.values[x * 3 + col];
                }
                r[row * 3 + col] = sum;
            }
        }
        return new Matrix(r);
    }

}
