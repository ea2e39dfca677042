/*
 * Runs an Android runtime-permission request for one activity. The caller sets the permissions and
 * request code, checks hasPermissions, calls requestPermissions, and forwards the activity's
 * onRequestPermissionsResult here. That method then either notifies the PermissionGrantedListener
 * with the stored code or shows a toast. When PermissionUtils says a rationale should be shown, a
 * non-cancelable Allow/Deny dialog comes first, and Allow sends the request through
 * ActivityPermissionRequest.
 */
package com.miribex.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.miribex.permission.callback.PermissionCallback;
import com.miribex.permission.callback.PermissionUtils;

import java.lang.ref.WeakReference;

public class PermissionHelper {

    public interface PermissionGrantedListener{
        void onPermissionGranted(int requestCode);
    }

    private final Activity activity;


    private String[] permissions;
    private int requestCode;

    PermissionGrantedListener listener;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPermissionListener(PermissionGrantedListener listener){
        this.listener = listener;
    }

    public void setPermissions(String[] permisions,int requestCode){
        this.permissions  = permisions;
        this.requestCode = requestCode;
    }

    public boolean hasPermissions() {
        // Gives false when the activity or the permission list is missing, so setPermissions must
        // come first.
        if(activity != null && permissions != null && PermissionUtils.hasSelfPermissions(activity, permissions)){
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void requestPermissions() {
        // Uses the stored permissions and requestCode, which setPermissions must have set.
        // Activity.requestPermissions is an API 23 method, and its lint check is suppressed on
        // this method.
        if(PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)){
            showRationale(new ActivityPermissionRequest(activity,permissions,requestCode));
        }else{
            activity.requestPermissions(permissions,requestCode);
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arguments' requestCode and permissions are not read; the checks use the stored
        // fields. Order matters. A target SDK below API 23 without the permissions gives the
        // denied toast. Results that verifyPermissions accepts notify the listener. A rationale
        // still wanted counts as a plain denial. Anything else gets the never-ask-again toast.
        if(PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity,this.permissions)){
            showPermissionDenied();
        }else if(PermissionUtils.verifyPermissions(grantResults)){
            notifyGranted();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(activity,this.permissions)){
            showPermissionDenied();
        }else{
            showNeverAskAgain();
        }

    }

    void showRationale(PermissionCallback permissionCallback) {
        showRationaleDialog(R.string.permission_rationale, permissionCallback);
    }

    void showPermissionDenied(){
        Toast.makeText(activity, R.string.permission_denied,Toast.LENGTH_SHORT).show();
    }
    public void showNeverAskAgain(){
        Toast.makeText(activity, R.string.permission__never_askagain,Toast.LENGTH_SHORT).show();
    }

    public void notifyGranted(){
        if(listener != null){
            // Passes the stored requestCode, not the one from the result callback.
            listener.onPermissionGranted(requestCode);
        }
    }



    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive. If the
     * activity has been collected, onAllow does nothing.
     */
    private static final class ActivityPermissionRequest implements PermissionCallback {
        private final WeakReference<Activity> activityRef;
        private String[] permissions;
        private int requestCode;

        private ActivityPermissionRequest(Activity activity,String[] permissions,int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @SuppressLint("NewApi")
        @Override
        public void onAllow() {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.requestPermissions(permissions,requestCode);
            }
        }

        @Override
        public void onDeny() {
        }


    }

    private void showRationaleDialog(int messageId, final PermissionCallback permissionCallback) {
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.onAllow();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         permissionCallback.onDeny();
                    }
                })
                .setCancelable(false)
                .setMessage(messageId)
                .show();
    }

}
