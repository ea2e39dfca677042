package org.cyvirix.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

/**
 * The "more" share: any app that takes a picture.
 */
public class MoreShare {

    public static void shareMore(Activity activity, Uri uri) {
        ImageShare.shareImage(activity, null, "", "", uri);
    }
}
