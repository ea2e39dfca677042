/*
 * Holds one recommended app's display data and turns a JSON response into a list of such items.
 * parseList reads the "data" array, builds one RecAppItem per element through the setters, and
 * returns null rather than a partial list when the array is empty or any step throws. Every field
 * is a nullable String that stays null unless its JSON key is present and not null.
 */
package org.cyvirix.lib.recapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐App用类
 *
 */

public class RecAppItem {

    //App名
    private String appName = null;

    //包名
    private String packageName = null;

    //起动的Activity的名称
    private String startActivityName = null;

    /**
     * Icon path variants, each filled only from the JSON key with the same name; iconSquarePath is
     * the only one with a getter.
     */
    private String iconSquarePath = null;

    private String iconRoundPath = null;

    private String iconOtherPath = null;

    private String imagePath = null;

    //描述值
    private String appText = null;

    /**
     * Button labels, read from the okBtnText and cancelBtnText keys.
     */
    private String okBtnText = null;

    private String cancelBtnText = null;

    /**
     * Copied from the idFlag key as text, without parsing.
     */
    private String idFlag = null;

    //显示顺序
    private String beRecOrder = null;

    //备用1
    private String backup1 = null;

    //备用2
    private String backup2 = null;

    //备用3
    private String backup3 = null;

    //备用4
    private String backup4 = null;

    private String reserved = null;


    public RecAppItem() {

    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setStartActivityName(String startActivityName) {
        this.startActivityName = startActivityName;
    }


    public void setAppText(String appText) {
        this.appText = appText;
    }


    public void setOkBtnText(String okBtnText) {
        this.okBtnText = okBtnText;
    }


    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }


    public void setIdFlag(String idFlag) {
        this.idFlag = idFlag;
    }


    public void setIconSquarePath(String iconSquarePath) {
        this.iconSquarePath = iconSquarePath;
    }

    public String getIconSquarePath() {
        return this.iconSquarePath;
    }

    public void setIconRoundPath(String iconRoundPath) {
        this.iconRoundPath = iconRoundPath;
    }

    public void setIconOtherPath(String iconOtherPath) {
        this.iconOtherPath = iconOtherPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBeRecOrder(String beRecOrder) {
        this.beRecOrder = beRecOrder;
    }

    public void setBackup1(String backup1) {
        this.backup1 = backup1;
    }

    public void setBackup2(String backup2) {
        this.backup2 = backup2;
    }

    public void setBackup3(String backup3) {
        this.backup3 = backup3;
    }

    public void setBackup4(String backup4) {
        this.backup4 = backup4;
    }

    /**
     * Returns one item per element of mainJson's "data" array, in array order. An empty array
     * gives null, not an empty list, so callers must check for null in both the empty and the
     * failure case. Example: {"data":[{"beRecAppName":"A","beRecOrder":"2"}]} gives a one-item
     * list with appName "A", beRecOrder "2" and every other field null.
     */
    public static List<RecAppItem> parseList(JSONObject mainJson) {
        try {
            JSONArray jsonArray = mainJson.getJSONArray("data");
            // A missing "data" key makes getJSONArray throw, which the catch below also turns into
            // null.
            if (jsonArray == null) {
                return null;
            } else {
                if (jsonArray.length() <= 0) {
                    return null;
                }
                List<RecAppItem> listitem = new ArrayList<RecAppItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, so one bad element
                    // discards the whole list.
                    JSONObject objItem = jsonArray.getJSONObject(i);
                    RecAppItem item = new RecAppItem();
                    // isNull is true both for an absent key and for a JSON null, so either case
                    // leaves the field null. For the first three fields the JSON key names differ
                    // from the field names: beRecAppName goes to appName, beRecAppPackageName to
                    // packageName and beRecAppStartActivity to startActivityName.
                    if (!objItem.isNull("beRecAppName")) {
                        item.setAppName(objItem.getString("beRecAppName"));
                    }
                    if (!objItem.isNull("beRecAppPackageName")) {
                        item.setPackageName(objItem.getString("beRecAppPackageName"));
                    }
                    if (!objItem.isNull("beRecAppStartActivity")) {
                        item.setStartActivityName(objItem.getString("beRecAppStartActivity"));
                    }

                    if (!objItem.isNull("iconSquarePath")) {
                        item.setIconSquarePath(objItem.getString("iconSquarePath"));
                    }
                    if (!objItem.isNull("iconRoundPath")) {
                        item.setIconRoundPath(objItem.getString("iconRoundPath"));
                    }
                    if (!objItem.isNull("iconOtherPath")) {
                        item.setIconOtherPath(objItem.getString("iconOtherPath"));
                    }
                    if (!objItem.isNull("imagePath")) {
                        item.setImagePath(objItem.getString("imagePath"));
                    }

                    if (!objItem.isNull("appText")) {
                        item.setAppText(objItem.getString("appText"));
                    }

                    if (!objItem.isNull("okBtnText")) {
                        item.setOkBtnText(objItem.getString("okBtnText"));
                    }

                    if (!objItem.isNull("cancelBtnText")) {
                        item.setCancelBtnText(objItem.getString("cancelBtnText"));
                    }

                    if (!objItem.isNull("idFlag")) {
                        item.setIdFlag(objItem.getString("idFlag"));
                    }

                    // The display order is kept as text; parseList does not sort by it.
                    if (!objItem.isNull("beRecOrder")) {
                        item.setBeRecOrder(objItem.getString("beRecOrder"));
                    }

                    if (!objItem.isNull("backup1")) {
                        item.setBackup1(objItem.getString("backup1"));
                    }

                    if (!objItem.isNull("backup2")) {
                        item.setBackup2(objItem.getString("backup2"));
                    }

                    if (!objItem.isNull("backup3")) {
                        item.setBackup3(objItem.getString("backup3"));
                    }

                    if (!objItem.isNull("backup4")) {
                        item.setBackup4(objItem.getString("backup4"));
                    }
                    listitem.add(item);
                }
                return listitem;
            }
        } catch (Exception e) {
            // Any exception, including one from a null mainJson, ends here and yields null.
            return null;
        }
    }
}
