// Stand-in for OneSignal 3.x, which is not served: only the members the app calls. No push ever
// arrives.
package com.onesignal;

public class OSNotification {
}
