// Stand-in for Google Mobile Ads (play-services-ads <=19), which is not served: the members the
// app calls. No ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
