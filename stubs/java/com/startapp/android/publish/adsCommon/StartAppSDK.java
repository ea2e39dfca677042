// Stand-in for the StartApp SDK (pre-"com.startapp.sdk" layout), which is not served: the members
// the app calls. No ad ever fills.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
