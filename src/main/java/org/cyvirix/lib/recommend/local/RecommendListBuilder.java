/*
 * Builds the display maps for the recommended apps, one per app still offered after
 * RecommendPackageFilter drops entries tied to the running app's own package. Each map carries the
 * name, package, start activity, install rank, description, button label and the asset paths of
 * its icon and picture, which are the keys RecommendAdapter reads. buildItems then moves
 * not-installed apps ahead of installed ones and returns the list, or null if nothing was added.
 */
package org.cyvirix.lib.recommend.local;

import android.content.Context;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.appinfo.RecommendAppInfo;
import org.cyvirix.lib.install.AppInstallChecker;
import org.cyvirix.lib.intent.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListBuilder {

    private List<String> packageNames;
    private Context context;

    private List<Map<String, String>> items;

    public RecommendListBuilder(Context context) {
        items = new ArrayList<Map<String, String>>();
        this.context = context;
        // The filtered list depends on the running app's package, so it is computed once here,
        // before buildItems.
        packageNames = RecommendPackageFilter.getOtherRecommendedPackages(context.getPackageName());
    }

    /**
     * Adds up to three maps in a fixed order (Lidow, BlendPic, InstaBox) and stores them in the
     * items field. Example: if only BlendPic is installed, the result is Lidow, InstaBox,
     * BlendPic.
     */
    public List<Map<String, String>> buildItems() {
        if (packageNames.contains(RecommendAppInfo.getLidowPackageName())) {
            Map<String, String> installItem = new HashMap<String, String>();
            installItem.put("appName", RecommendAppInfo.getAppName(RecommendAppInfo.getLidowPackageName()));
            installItem.put("packageName", RecommendAppInfo.getLidowPackageName());
            installItem.put("startActivityName", RecommendAppInfo.getLidowStartActivity());

            // The rank is 0 when installed and 1 when not, stored as text under this key for the
            // adapter's click handler.
            installItem.put("", String.valueOf(getInstallRank(RecommendAppInfo.getLidowPackageName())));
            // Description index 2 selects the Lidow text in getDescription.
            installItem.put("txt_desc", getDescription(2));
            installItem.put("txt_install", getInstallLabel(RecommendAppInfo.getLidowPackageName()));

            // Asset paths that RecommendAdapter loads with BitmapUtils.loadAssetBitmap.
            installItem.put("image_icon", "recommend/lidow_icon.png");
            installItem.put("image_main", "recommend/lidow_pic.jpg");
            items.add(installItem);
        }

        if (packageNames.contains(RecommendAppInfo.getBlendPicPackageName())) {
            Map<String, String> installItem = new HashMap<String, String>();
            installItem.put("appName", RecommendAppInfo.getAppName(RecommendAppInfo.getBlendPicPackageName()));
            installItem.put("packageName", RecommendAppInfo.getBlendPicPackageName());
            installItem.put("startActivityName", RecommendAppInfo.getBlendPicStartActivity());

            installItem.put("", String.valueOf(getInstallRank(RecommendAppInfo.getBlendPicPackageName())));
            installItem.put("txt_desc", getDescription(3));
            installItem.put("txt_install", getInstallLabel(RecommendAppInfo.getBlendPicPackageName()));

            installItem.put("image_icon", "recommend/blendpic_icon.png");
            installItem.put("image_main", "recommend/blendpic_pic.jpg");
            items.add(installItem);
        }

        if (packageNames.contains(RecommendAppInfo.getInstaBoxPackageName())) {
            Map<String, String> installItem = new HashMap<String, String>();
            installItem.put("appName", RecommendAppInfo.getAppName(RecommendAppInfo.getInstaBoxPackageName()));
            installItem.put("packageName", RecommendAppInfo.getInstaBoxPackageName());
            installItem.put("startActivityName", RecommendAppInfo.getInstaBoxStartActivity());

            installItem.put("", String.valueOf(getInstallRank(RecommendAppInfo.getInstaBoxPackageName())));
            installItem.put("txt_desc", getDescription(5));
            installItem.put("txt_install", getInstallLabel(RecommendAppInfo.getInstaBoxPackageName()));

            installItem.put("image_icon", "recommend/instabox_icon.png");
            installItem.put("image_main", "recommend/instabox_pic.jpg");
            items.add(installItem);
        }


        // Returns null when no map was added, since sortNotInstalledFirst maps an empty list to
        // null.
        items = sortNotInstalledFirst(items);
        return items;
    }

    /**
     * Puts not-installed apps first and installed ones last, each group in its original order. It
     * refills and returns the same list, and returns null for a null or empty one.
     */
    private List<Map<String, String>> sortNotInstalledFirst(List<Map<String, String>> items) {
        if (items == null || items.size() <= 0) {
            return null;
        }
        List<Map<String, String>> installedItems = new ArrayList<Map<String, String>>();
        List<Map<String, String>> unInstalledItems = new ArrayList<Map<String, String>>();
        for (int j = 0; j < items.size(); j++) {
            Map<String, String> item = items.get(j);
            if (isInstalled(String.valueOf(item.get("packageName")))) {
                installedItems.add(item);
            } else {
                unInstalledItems.add(item);
            }
        }
        // The same list object is refilled, so the field and the returned list stay one object.
        items.clear();
        for (int j = 0; j < unInstalledItems.size(); j++) {
            Map<String, String> item = unInstalledItems.get(j);
            items.add(item);
        }
        unInstalledItems.clear();

        for (int j = 0; j < installedItems.size(); j++) {
            Map<String, String> item = installedItems.get(j);
            items.add(item);
        }
        installedItems.clear();

        return items;
    }


    /**
     * Maps indexes 1 to 5 to description string resources; any other index gives an empty string.
     * buildItems uses 2, 3 and 5.
     */
    private String getDescription(int index) {

        switch (index) {
            case 1:
                return context.getResources().getString(R.string.recommend_instasquare);
            case 2:
                return context.getResources().getString(R.string.recommend_lidow);
            case 3:
                return context.getResources().getString(R.string.recommend_blendpic);
            case 4:
                return context.getResources().getString(R.string.recommend_photomirror);
            case 5:
                return context.getResources().getString(R.string.recommend_instabox);
        }
        return "";
    }

    private int getInstallRank(String packageName) {
        if (isInstalled(packageName)) {
            return 0;
        }
        return 1;
    }

    /**
     * A null package counts as not installed, without calling AppInstallChecker.
     */
    private boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        return AppInstallChecker.isAppInstalled(context, packageName);
    }

    /**
     * Chooses the open label when IntentUtils reports the package installed and the install label
     * otherwise. This check is separate from isInstalled, which uses AppInstallChecker.
     */
    private String getInstallLabel(String packageName) {
        if (IntentUtils.isPackageInstalled(context, packageName)) {
            return context.getResources().getString(R.string.recommend_open);
        }
        return context.getResources().getString(R.string.recommend_install);
    }

}
