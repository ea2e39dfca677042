// Stand-in for the StartApp SDK (pre-"com.startapp.sdk" layout), which is not served: the members
// the app calls. No ad ever fills.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
