/*
 * Returns the package names of the three recommendable apps, minus entries tied to the given
 * package name.
 */
package org.cyvirix.lib.recommend.local;

import org.cyvirix.lib.appinfo.RecommendAppInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendPackageFilter {

    /**
     * Starts from Lidow, BlendPic and InstaBox, then removes names according to which known
     * package the caller passed; the first matching branch wins. List.remove drops one matching
     * entry and does nothing when the name is absent. Example: passing the BlendPic package leaves
     * Lidow and InstaBox, while an unrelated package leaves all three. A null packageName throws
     * at equals.
     */
    public static List<String> getOtherRecommendedPackages(String packageName) {
        List<String> packageNames = new ArrayList<String>();
        new RecommendAppInfo();
        packageNames.add(RecommendAppInfo.getLidowPackageName());
        packageNames.add(RecommendAppInfo.getBlendPicPackageName());
        packageNames.add(RecommendAppInfo.getInstaBoxPackageName());
        if (packageName.equals(RecommendAppInfo.getLidowPackageName())) {
            packageNames.remove(RecommendAppInfo.getLidowPackageName());
        } else if (packageName.equals(RecommendAppInfo.getBlendPicPackageName())) {
            packageNames.remove(RecommendAppInfo.getBlendPicPackageName());
        } else if (packageName.equals(RecommendAppInfo.getPairedPackageName())) {
            packageNames.remove(RecommendAppInfo.getPairedPackageName());
        } else if (packageName.equals(RecommendAppInfo.getPairedAltPackageName())) {
            packageNames.remove(RecommendAppInfo.getPairedPackageName());
        } else if (packageName.equals(RecommendAppInfo.getInstaBoxPackageName())) {
            packageNames.remove(RecommendAppInfo.getInstaBoxPackageName());
            packageNames.remove(RecommendAppInfo.getInstaBoxRelatedPackageName());
        } else if (packageName.equals(RecommendAppInfo.getInstaBoxRelatedPackageName())) {
            packageNames.remove(RecommendAppInfo.getInstaBoxRelatedPackageName());
        }
        return packageNames;
    }

}
