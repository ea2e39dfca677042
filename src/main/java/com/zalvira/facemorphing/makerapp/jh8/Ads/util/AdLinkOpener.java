package com.zalvira.facemorphing.makerapp.jh8.Ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.cyvirix.lib.intent.IntentUtils;

/**
 * Opens an ad's link: a URL in the browser, a bare package name in the app store.
 */
public class AdLinkOpener {

    public static void openLink(Context context, String link) {
        if (link.contains("://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            IntentUtils.launchStore(context, link);
        }
    }
}
