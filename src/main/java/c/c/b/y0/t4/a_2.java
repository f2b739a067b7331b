package c.c.b.y0.t4;

import org.spongycastle.cms.Recipient;
import org.spongycastle.cms.RecipientId;

/**
 * Provides a {@code Recipient} and its {@code RecipientId}.
 */
public interface a_2 {

	Recipient a();
	
	/**
	 * Identifies the recipient entry that the Recipient from a() is meant to open.
	 */
	RecipientId b();

}
