// Stand-in for Facebook Audience Network, which is not served: the members the app calls.
// No ad ever fills.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
