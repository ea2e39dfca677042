/*
 * Checks the card recommendation screen with one recommended app installed beforehand. The list
 * holds three cards. The first card, Lidow, is not installed: it shows Install, and its tap opens
 * a market details link. The last card, BlendPic, is installed: it shows Open, and its tap starts
 * that app's start activity.
 */
package org.cyvirix.lib.recommend.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.appinfo.RecommendAppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardRecommendActivityTest {

    /**
     * Returns the text of the TextView with this id inside a card; the cast fails if the id names
     * some other kind of view.
     */
    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsListTheAppsNotInstalledFirstAndATapOpensOrInstallsTheApp() {
        // Registering the package before the activity is built matters, since the installed check
        // runs while the list is filled; installing it later would leave BlendPic on Install.
        PackageInfo blendPic = new PackageInfo();
        blendPic.packageName = RecommendAppInfo.getBlendPicPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blendPic);

        // Both colour extras are passed as strings, not ints.
        Intent intent = new Intent().putExtra("topcolor", "-16777216").putExtra("textcolor", "-1");
        // setup() runs create, start and resume, so the adapter is in place when the list is read.
        CardRecommendActivity activity = Robolectric.buildActivity(CardRecommendActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.recommendListView);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());

        // A null convert view makes the adapter inflate a fresh card, whose click handler the test
        // then fires.
        View first = adapter.getView(0, null, list);
        assertEquals("Lidow", text(first, R.id.appName));
        assertEquals("Install", text(first, R.id.txt_install));
        first.findViewById(R.id.txt_install).performClick();
        assertEquals("market://details?id=" + RecommendAppInfo.getLidowPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        View installed = adapter.getView(2, null, list);
        assertEquals("BlendPic", text(installed, R.id.appName));
        assertEquals("Open", text(installed, R.id.txt_install));
        // getNextStartedActivity pops recorded intents in order, so this reads the launch intent,
        // not the market one consumed above.
        installed.findViewById(R.id.txt_install).performClick();
        assertEquals(new ComponentName(RecommendAppInfo.getBlendPicPackageName(), RecommendAppInfo.getBlendPicStartActivity()),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
