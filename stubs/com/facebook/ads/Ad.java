// Stand-in for the Facebook Audience Network SDK's Ad: no ad server here, it only tells listeners which ad spoke.
package com.facebook.ads;

public interface Ad {
}
