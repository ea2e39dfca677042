// Stand-in for Facebook Audience Network, which is not served: the members the app calls.
// No ad ever fills.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
