// Stand-in for OneSignal 3.x, which is not served, under the obfuscated names the app calls
// (ak = OneSignal, ab = OSNotification, ad = OSNotificationOpenResult): no push ever arrives.
package com.onesignal;

import android.content.Context;

public class ak {
    /** NotificationOpenedHandler. */
    public interface j {
        void a(ad result);
    }

    /** NotificationReceivedHandler. */
    public interface k {
        void a(ab notification);
    }

    /** OSInFocusDisplayOption. */
    public enum l { None, InAppAlert, Notification }

    /** startInit. */
    public static Builder b(Context context) {
        return new Builder();
    }

    public static void p() {
    }

    public static class Builder {
        /** setNotificationReceivedHandler. */
        public Builder a(k handler) {
            return this;
        }

        /** setNotificationOpenedHandler. */
        public Builder a(j handler) {
            return this;
        }

        /** inFocusDisplaying. */
        public Builder a(l option) {
            return this;
        }

        /** init. */
        public void a() {
        }
    }
}
