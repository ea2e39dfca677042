// Stand-in for Facebook Audience Network, which is not served: the members the app calls.
// No ad ever fills, so nothing is rendered: the view is empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
