/*
 * Reads the first element of a JSON response's "data" array into a RecSchemeInfo, passing each
 * present key to a setter. A missing or empty array, a missing or non-integer "recid", or any
 * other exception makes parse return null. All state lives in static fields, so it is shared by
 * every instance rather than held per object.
 */
package org.cyvirix.lib.recapp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecSchemeInfo {

    /**
     * Static fields hold one value per class, not one per parsed object.
     */
    private static String recId = null;
    private static String recScheme = null;
    private static String marketUrl = null;
    private static String recAppId = null;

    private static String desc = null;

    private static String okText = null;

    private static String giveUpText = null;

    private static String recAppIconUrl = null;

    private static String recAppImageUrl = null;

    private static String reserved1 = null;

    private static String reserved2 = null;

    private static String reserved3 = null;

    private static String reserved4 = null;

    private static String reserved5 = null;

    private static String extraText = null;

    private static String extraValue = null;

    /**
     * Only element 0 is read; later elements are ignored. Example:
     * {"data":[{"recid":7,"desc":"d"}]} passes "7" to setRecId and "d" to setDesc, while
     * {"data":[{"desc":"d"}]} returns null because getInt throws for the missing recid.
     */
    public static RecSchemeInfo parse(JSONObject mainJson) {
        // The instance is made before the try, but every failure path below returns null, not this
        // object.
        RecSchemeInfo item = new RecSchemeInfo();
        try {
            JSONArray jsonArray = mainJson.getJSONArray("data");
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            } else {
                JSONObject objItem = jsonArray.getJSONObject(0);
                // recid is required and must be numeric. Unlike the other keys it has no isNull
                // guard, and getInt's number is turned into the text that setRecId receives.
                item.setRecId(String.valueOf(objItem.getInt("recid")));

                if (!objItem.isNull("recScheme")) {
                    item.setRecScheme(objItem.getString("recScheme"));
                }
                if (!objItem.isNull("marketUrl")) {
                    item.setMarketUrl(objItem.getString("marketUrl"));
                }
                if (!objItem.isNull("recAppId")) {
                    item.setRecAppId(objItem.getString("recAppId"));
                }

                if (!objItem.isNull("desc")) {
                    item.setDesc(objItem.getString("desc"));
                }
                if (!objItem.isNull("okText")) {
                    item.setOkText(objItem.getString("okText"));
                }

                if (!objItem.isNull("recAppIconUrl")) {
                    item.setRecAppIconUrl(objItem.getString("recAppIconUrl"));
                }
                if (!objItem.isNull("recAppImageUrl")) {
                    item.setRecAppImageUrl(objItem.getString("recAppImageUrl"));
                }
                if (!objItem.isNull("giveUpText")) {
                    item.setGiveUpText(objItem.getString("giveUpText"));
                }

                return item;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // The setters keep no value, so every getter returns null.
    public void setRecId(String recid) {
    }

    public String getExtraText() {
        return extraText;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setRecScheme(String recScheme) {
    }


    public void setMarketUrl(String marketUrl) {
    }

    public String getRecAppImageUrl() {
        return recAppImageUrl;
    }

    public void setRecAppId(String recAppId) {
    }


    public void setDesc(String desc) {
    }

    public String getDesc() {
        return desc;
    }

    public void setOkText(String okText) {
    }

    public String getGiveUpText() {
        return giveUpText;
    }

    public void setGiveUpText(String giveUpText) {
    }

    public void setRecAppIconUrl(String recAppIconUrl) {
    }

    public void setRecAppImageUrl(String recAppImageUrl) {
    }
}
