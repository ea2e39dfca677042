// Stand-in for the StartApp SDK (pre-"com.startapp.sdk" layout), which is not served: the members
// the app calls. No ad ever fills: the banner is an empty view.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
