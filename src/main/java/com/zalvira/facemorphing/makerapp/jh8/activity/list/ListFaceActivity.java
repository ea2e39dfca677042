/*
 * Face picker screen built on BaseActivity hooks. initListeners sets the layout, finds the
 * FaceGridFragment declared in it, makes this activity the fragment's item listener and adds a
 * lock listener that asks in a dialog whether to watch an ad. Accepting runs showAdThenSelect,
 * which unlocks the item through the fragment once the ad loads or fails to load. Unlocking does
 * not choose the item: the user taps it again, and that tap returns the item's key.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.face.activity.list.adapter.FaceGridFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cyvirix.lib.resource.BaseResource;

/**
 * Picker screen for faces. A chosen item's key goes back under the extra "resName" with RESULT_OK.
 * The back view returns RESULT_CANCELED with no data.
 */
public class ListFaceActivity extends BaseActivity implements FaceGridFragment.OnItemChosenListener {
    /**
     * Both onCreateView overrides only pass through to super.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);

    }
    @Override
    protected FrameLayout getBannerView() {
        return null;
    }

    @Override
    protected FrameLayout getToolbarView() {
        return null;
    }

    /**
     * Set in initListeners. The ad callbacks use it later to unlock an item.
     */
    private FaceGridFragment faceGridFragment;

    @Override
    public void onItemChosen(BaseResource resource) {
        Intent data = new Intent();

        // The extra carries the resource's key, which the caller reads under "resName".
        data.putExtra("resName", resource.getKey());

        // The result is set before finish, so the caller receives it when this screen closes.
        setResult(RESULT_OK, data);
        finish();
    }

    private View backView;

    @Override
    protected void initListeners() {
        // The layout must be set first, because the fragment looked up below comes from it.
        setContentView(R.layout.activity_list_face);

        // The fragment is declared in activity_list_face, so it exists once setContentView
        // returns.
        faceGridFragment = (FaceGridFragment) getSupportFragmentManager().findFragmentById(R.id.grids);



        faceGridFragment.setItemListener(this);
        faceGridFragment.setLockListener(new FaceGridFragment.OnLockedItemListener() {
            @Override
            public void onLockedItemClick(int position) {
                // A new dialog is built for each locked tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(ListFaceActivity.this);
                builder.setMessage(R.string.dialog_showaddetail);
                builder.setTitle(R.string.dialog_showadtitle);
                builder.setPositiveButton(R.string.dialog_showadok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped grid position is passed through, so the same item is unlocked
                        // after the ad.
                        showAdThenSelect(position);
                    }
                });
                builder.setNegativeButton(R.string.dialog_showadcancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and the item stays locked.
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        backView = findViewById(R.id.layout_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with a null data Intent.
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });
        // When hasSdkSupport() is false, the image view's bottom margin is set to 0 in its
        // existing layout params.
        if(!AppUtils.hasSdkSupport()){
            View imgFull = findViewById(R.id.image);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imgFull.getLayoutParams();
            params.bottomMargin = 0;
        }
    }
    // A locked item is unlocked once the interstitial ad has been loaded or has failed to load.
    private void showAdThenSelect(final int position) {
        // Each unlock attempt builds a new interstitial. The loading dialog stays up until
        // the ad loads or fails.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("");
        AdRequest request = new AdRequest.Builder().build();
        // The loading indicator shows before the request, and each of the two callbacks hides it.
        showLoading();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // If isLoaded() returns false here, neither hideLoading nor unlockItem runs.
                if(interstitialAd.isLoaded()){
                    hideLoading();
                    // The item is unlocked right after show is called, not when the ad is closed.
                    interstitialAd.show();
                    faceGridFragment.unlockItem(position);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load also unlocks the item, so the user still gets it when no ad is
                // available.
                hideLoading();
                faceGridFragment.unlockItem(position);
            }
        });
    }

    /**
     * initViews, onPrepareSave and onImageSaved are empty for this screen.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void onPrepareSave() {

    }

    @Override
    protected void onImageSaved(Uri uri) {

    }

}
