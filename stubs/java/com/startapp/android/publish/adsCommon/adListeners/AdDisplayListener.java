// Stand-in for the StartApp SDK (pre-"com.startapp.sdk" layout), which is not served: the members
// the app calls. No ad ever fills.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}
