// Stand-in for OneSignal 3.x, which is not served, under the obfuscated names the app calls
// (ak = OneSignal, ab = OSNotification, ad = OSNotificationOpenResult): no push ever arrives.
package com.onesignal;

public class ab {
}
