/*
 * Holds three float components and gives the dot and cross products, the length, the unit vector,
 * the difference, and a row-vector product with a 3×3 Matrix. Each operation that yields a vector
 * builds a new one and leaves this one unchanged.
 */
package c.c.b.y0.s4;

import java.util.Arrays;

/**
 * A new 3-space vector.
 */
public class Vector {

    /** The components of this vector. */
    private final float[] a = new float[]{0f, 0f, 0f};

    /**
     * Creates a new 3-space vector with the specified disperson from the
     * origin.
     */
    public Vector(final float x, final float y, final float z) {
        a[0] = x;
        a[1] = y;
        a[2] = z;
    }

    /**
     * Index 0, 1 or 2 gives x, y or z; any other index throws ArrayIndexOutOfBoundsException.
     */
    public float a(final int component) {
        return a[component];
    }

    public float b(final Vector vector) {
        return a[0] * vector.a[0]
                + a[1] * vector.a[1]
                + a[2] * vector.a[2];
    }

    public float a() {
        // Euclidean length: (3, 4, 0) gives 5.
        return (float) Math.sqrt( b() );
    }

    public float b() {
        return a[0] * a[0]
                + a[1] * a[1]
                + a[2] * a[2];
    }

    public Vector c() {
        final float length = a();
        // A zero vector divides 0 by 0 and gives NaN in every component.
        return new Vector(a[0] / length, a[1] / length, a[2] / length);
    }

    public Vector c(final Vector subtractor) {
        final float x = a[0] - subtractor.a[0];
        final float y = a[1] - subtractor.a[1];
        final float z = a[2] - subtractor.a[2];
        return new Vector(x, y, z);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Vector.class != obj.getClass()) {
            return false;
        }
        final Vector other = (Vector) obj;
        // Arrays.equals compares floats by their bit patterns, so NaN equals NaN while 0.0 and
        // -0.0 differ.
        if (!Arrays.equals(a, other.a)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(a);
        return result;
    }

    @Override
    public String toString() {
        return a[0] + "," + a[1] + "," + a[2];
    }

    public Vector a(final Matrix matrix) {
        // Treats this as a row vector and the matrix entries a(0) to a(8) as three rows. With z =
        // 1, entries a(6) and a(7) add a translation: (1, 2, 1) through an identity with a(6) = 10
        // and a(7) = 20 gives (11, 22, 1).
        final float x = a[0] * matrix.a(0) + a[1] * matrix.a(3) + a[2] * matrix.a(6);
        final float y = a[0] * matrix.a(1) + a[1] * matrix.a(4) + a[2] * matrix.a(7);
        final float z = a[0] * matrix.a(2) + a[1] * matrix.a(5) + a[2] * matrix.a(8);
        return new Vector(x, y, z);
    }

    /**
     * Calculates the cross product of two vectors.
     */
    public Vector a(final Vector vector) {
        // (1, 0, 0) crossed with (0, 1, 0) gives (0, 0, 1).
        final float x = a[1] * vector.a[2] - a[2] * vector.a[1];
        final float y = a[2] * vector.a[0] - a[0] * vector.a[2];
        final float z = a[0] * vector.a[1] - a[1] * vector.a[0];
        return new Vector(x, y, z);
    }

}
