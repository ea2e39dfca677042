/*
 * Uses a Robolectric activity and its shadow package manager to install named packages, calls the
 * IntentUtils launch methods, and reads back the intents they start. launchComponent opens the
 * named component when its package is installed and falls back to the market details page
 * otherwise. launchStore sets the intent's package to the Play Store only after that package is
 * installed.
 */
package org.cyvirix.lib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.cyvirix.lib.constants.PackageNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {
    /**
     * An activity rather than the application, so started intents are recorded on its shadow.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Installs a package that has only a name.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Consumes the next started intent.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchComponentOpensAnInstalledAppAndTheMarketPageOtherwise() {
        IntentUtils.launchComponent(app, "com.example.sister", "com.example.sister.Main");
        Intent market = next();
        assertEquals("market://details?id=com.example.sister", market.getDataString());
        // The market fallback is not tied to any package.
        assertNull(market.getPackage());

        install("com.example.sister");
        IntentUtils.launchComponent(app, "com.example.sister", "com.example.sister.Main");
        Intent open = next();
        assertEquals("com.example.sister.Main", open.getComponent().getClassName());
        // Masks out the new-task bit, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void launchStorePinsThePlayStoreOnlyWhenItIsInstalled() {
        IntentUtils.launchStore(app, "com.example.sister");
        // With no Play Store installed, the market intent carries no package.
        assertNull(next().getPackage());

        install(PackageNames.playStorePackage);
        IntentUtils.launchStore(app, "com.example.sister");
        Intent pinned = next();
        assertEquals(PackageNames.playStorePackage, pinned.getPackage());
        assertEquals("market://details?id=com.example.sister", pinned.getDataString());
    }
}
