/*
 * Face resource for user faces keyed as "face.user.<scene>.<name>", with the scene fixed to
 * kissme; getFaceName recovers the name, and enabled is a flag set by callers.
 */
package com.zalvira.facemorphing.makerapp.jh8.faceresource;

import com.zalvira.facemorphing.makerapp.jh8.activity.facejoin.FaceJoinHomeActivity;

import org.cyvirix.lib.resource.OnlineResource;

public class UserFaceResource extends OnlineResource {

    private FaceJoinHomeActivity.SceneType mode = FaceJoinHomeActivity.SceneType.kissme;

    private boolean enabled = false;

    public UserFaceResource() {
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getFaceName() {
        // The enum's name forms the prefix. "face.user.kissme.smile(facejoin1)" becomes
        // "smile(facejoin1)", and the cut at "(facejoin" leaves "smile".
        String name = this.getKey().replace("face.user." + mode + ".", "");
        if(name.contains("(facejoin")){
            name = name.substring(0, name.indexOf("(facejoin"));
        }
        return name;
    }
}
