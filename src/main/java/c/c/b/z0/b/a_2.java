/*
 * Its one method ignores the stream and always throws NullPointerException.
 */
package c.c.b.z0.b;

import java.io.OutputStream;

public class a_2 {

	public void a (final OutputStream out) {
		throw null;
	}

}
