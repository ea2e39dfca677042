/*
 * Lets the user edit a stored face picture in a FaceMaskView. The picture face.jpg is loaded once,
 * on the first resume. Bottom-bar actions then toggle one of several option bars (mask style,
 * frame, animal face, eraser, filter), and each bar forwards its selection to the view. An animal
 * face can also come from the gallery or camera: the gallery route goes through CropFaceActivity,
 * and both routes return as customface.jpg. The menuOpen flag is shared by onAction, the animal
 * listener and hideAllMenus, and decides whether back closes bars or finishes. After saving,
 * showShareScreen may show an interstitial before opening ShareActivity with the saved uri.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CameraActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CropFaceActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.HomeActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_Face;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Animal;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_EraserSize;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Frame;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_MaskStyle;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.FilterBarView;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnFrameSelectListener;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnMaskStyleListener;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceMaskView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.HashMap;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.screen.ScreenUtil;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

/**
 * Listens to three sources: the face bottom bar through onAction, the eraser bar through
 * onSizeSelected and onBack, and the filter bar through onFilterChanged.
 */
public class FaceMaskActivity extends BaseActivity implements 
        Bar_AMenu_Face.FaceBottomBarListener,
        Bar_BMenu_EraserSize.EraserSizeListener,
        FilterBarView.OnFilterChangeListener {

    private FaceMaskView faceMaskView;

    private View backButton;
    private View shareButton;

    private Bar_AMenu_Face faceBar;
    private Bar_BMenu_Animal animalBar;
    private Bar_BMenu_Frame frameBar;
    private Bar_BMenu_MaskStyle maskStyleBar;
    private Bar_BMenu_EraserSize eraserBar;

    private Bitmap cachedBitmap;
    /**
     * Non-null exactly while a filter bar has been built by action 6 and not yet closed by
     * hideAllMenus, which clears it, detaches it and nulls this field.
     */
    FilterBarView filterBar = null;
    /**
     * Source picture for every filter, read lazily from face.jpg on action 6. Because each filter
     * starts from this bitmap rather than from the view's current picture, filters replace each
     * other instead of stacking.
     */
    Bitmap filterBitmap = null;
    /**
     * True while a bar is open, so the back key closes menus instead of finishing the activity.
     */
    boolean menuOpen = false;
    /**
     * Only assigned by action 6, and only read by hideAllMenus when filterBar is non-null, so it
     * is always set before use.
     */
    FrameLayout toolbarContainer = null;

    /**
     * Looked up only when the layout leaves room for a banner; loadAd relies on it being set.
     */
    private RelativeLayout adContainer;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void initViews() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("HomeEnter", "FaceMaskEnter");
    }


    @Override
    protected void initListeners() {
    	// The layout must be inflated here, before any of the findViewById calls below, or they
    	// would all return null.
    	setContentView(R.layout.activity_main_facemask);
    	
        faceMaskView = findViewById(R.id.size);

        faceBar = findViewById(R.id.faceBottomBar);
        faceBar.setOnFaceBottomBarListener(this);
        
        ((ImageView)findViewById(R.id.im_edit)).setImageResource(R.drawable.maskmode);
        
        eraserBar = findViewById(R.id.eraser_bar);
        eraserBar.setListener(this);
        
        frameBar = findViewById(R.id.frame_bar);
        frameBar.setModeListener(new OnFrameSelectListener() {
            @Override
            public void onFrameSelected(BaseResource baseResource, String type) {
                // The cast assumes the frame bar only delivers OnlineResource items; any other
                // type would throw ClassCastException here.
                OnlineResource frame = (OnlineResource) baseResource;
                faceMaskView.setFrameRes(frame);
            }
        });
        
        animalBar = findViewById(R.id.animal_bar);
        animalBar.setModeListener(new OnFrameSelectListener() {
            @Override
            public void onFrameSelected(BaseResource baseResource, String type) {
                String key = baseResource.getKey();
                // Two reserved keys open an image source instead of selecting a bundled face.
                // Request codes 2 (gallery) and 3 (camera) are handled in onActivityResult.
                if (key.equals("face.custom.gallery")) {
                    try {
                    	Intent i = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        // Code 2 leads on to the crop screen, which in turn reports back with code
                        // 3.
                        startActivityForResult(i, 2);
                    } catch (Exception e) {
                        Toast.makeText(FaceMaskActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                    }
                } else if (key.equals("face.custom.camera")) {
                    try {
                        Intent intent = new Intent(FaceMaskActivity.this, CameraActivity.class);
                        intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
                        // The camera result also uses code 3, so it goes straight to reading
                        // customface.jpg without the crop step.
                        startActivityForResult(intent, 3);
                    } catch (Exception e) {
                        Toast.makeText(FaceMaskActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
                    }

                } else
                {
                	  // A fresh provider is built and loadFaces is called on every selection. The
                	  // bar key is then used as the face name to look up.
                	  PressFaceResourceProvider pressFaceResourceProvider = new PressFaceResourceProvider(FaceMaskActivity.this);
                      pressFaceResourceProvider.loadFaces();
                      faceMaskView.loadFace(pressFaceResourceProvider.findFaceByName(key),null);
                      // The animal bar stays open, so back closes it before finishing.
                      menuOpen = true;
                }

            }
        });

        maskStyleBar = findViewById(R.id.control_bar);
        maskStyleBar.setModeListener(new OnMaskStyleListener() {
            @Override
            public void onMaskStyleSelected(int maskmode) {
                faceMaskView.setMode(maskmode);
            }
        });

        backButton = findViewById(R.id.layout_back);
        backButton.setOnClickListener(new BackClickListener());

        shareButton= findViewById(R.id.layout_share);
        shareButton.setOnClickListener(new SaveClickListener());
        
        // Available height is the screen height minus 150 dp, converted to pixels. Example: on a
        // 640 dp high screen at density 2, (640 − 150) gives 490 dp, which is 980 px. If the width
        // is 720 px, then 980 > 720, so the view becomes 720×720 and no banner is loaded.
        final int availableSize = ScreenUtil.dip2px(this, ScreenUtil.getScreenHeightDp(this) - 150);
        final int screenWidth = ScreenUtil.getScreenWidth(this);
        if (availableSize > screenWidth) {
        	// Too little room: shrink the view to a square and show no banner
        	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) faceMaskView.getLayoutParams();
        	layoutParams.width = screenWidth;
        	layoutParams.height = screenWidth;
        } else {
            adContainer=findViewById(R.id.adView);
            if(AdConfig.isAdEnabled()){
            	// The banner chain always starts with AdMob; the failure callbacks in loadAd move
            	// on to the next network.
            	loadAd(true, false, false);
            }
            else{
            	adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call builds one banner for the single flag that is true. An AdMob failure re-enters
     * with Facebook, and a Facebook error re-enters with StartApp, giving the order AdMob, then
     * Facebook, then StartApp.
     */
    private void loadAd(boolean isAdmob, boolean isFacebook, boolean isStartApp){
    	try {
    		if(isAdmob){
        		View adMob = AdManager.createAdmobBanner(this, new AdListener() {
        			@Override
        			public void onAdFailedToLoad(int errorCode) {
        				loadAd(false, true, false);
        			}
        		});
        		adContainer.addView(adMob);
        	}
        	else if(isFacebook){
        		View facebookAd = AdManager.createFacebookBanner(this, new com.facebook.ads.AdListener() {
        			@Override
        			public void onAdLoaded(Ad ad) {
        				
        			}
        			@Override
        			public void onError(Ad ad, AdError adError) {
        				loadAd(false, false, true);
        			}
        			@Override
        			public void onLoggingImpression(Ad ad) {
        				
        			}
        			@Override
        			public void onAdClicked(Ad ad) {
        				
        			}
        		});
        		adContainer.addView(facebookAd);
        	}
            else if(isStartApp){
            	View banner = AdManager.createStartAppBanner(this);
        		adContainer.addView(banner);
            }
		} catch (Exception e) {
			// An exception from any banner creation hides the whole container instead of trying
			// the next network.
			adContainer.setVisibility(View.GONE);
		}
    }


    @Override
    protected FrameLayout getBannerView() {
        // Supplies the frame with id bottombar through the inherited getBannerView hook.
        return findViewById(R.id.bottombar);
    }


    @Override
    protected FrameLayout getToolbarView() {

        // Supplies the frame with id toolbar through the inherited getToolbarView hook; action 6
        // attaches the filter bar to this same frame.
        return findViewById(R.id.toolbar);
    }

    /**
     * Guards the one-time picture load. onResume sets it before posting, so a second resume during
     * the 200 ms delay does not post the load again.
     */
    private boolean initialized = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (!initialized) {
        	initialized = true;
        	showLoading();
            // The Handler is created in onResume, so the runnable runs on the main looper 200 ms
            // later. The face is decoded there, after the loading indicator has been shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadFaceImage();
                    hideLoading();
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // The view's bitmaps and both cached bitmaps are recycled before the base class tears
        // down. Each field is nulled so no recycled bitmap can be reached through it.
        faceMaskView.recycleBitmaps();
    	if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
    		cachedBitmap.recycle();
    	}
    	cachedBitmap = null;
    	
    	if (filterBitmap != null && !filterBitmap.isRecycled()) {
    		filterBitmap.recycle();
    	}
    	filterBitmap = null;
        super.onDestroy();
    }
  

    private void loadFaceImage() {
        // This reads the picture stored under face.jpg. On failure the result is set to
        // RESULT_OK.
        Bitmap face = BitmapStorage.readBitmap("face.jpg");
        if(face == null){
        	Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK, null);
			finish();
        }
          
        // The view is given the stored face; the false flag here differs from the true passed when
        // a filtered result is shown.
        faceMaskView.setPicture(face,false);
        faceMaskView.setBackgroundColor(Color.WHITE);
        initialized = true;
    }

    /**
     * Set by onImageSaved and read back when the full-screen ad screen returns with request code
     * 100.
     */
    Uri imageUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request 100 comes from the full-screen ad screens started in showShareScreen. The share
    	// screen opens whatever result code they return, which is why this check sits outside the
    	// RESULT_OK test.
    	if(requestCode==100){
    		Intent intent = new Intent(this,ShareActivity.class);
    		intent.putExtra("uri", imageUri.toString());
    		startActivity(intent);
    	}
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 2:
                // Some gallery apps return no data uri. In that case IntentUtil reads one from the
                // extras, and if that also fails an empty string is passed to the crop screen.
                Uri uri = data.getData();
                if (uri == null) {
                    if (data.getExtras() != null) { // if the result was an Intent parameter
                        uri = IntentUtil.getUri(data);
                    }
                }
                String uriString = "";
                if (uri != null) {
                    uriString = uri.toString();
                }
                Intent intent = new Intent(
                        FaceMaskActivity.this,
                        CropFaceActivity.class);
                intent.putExtra("uri", uriString);
                intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
                startActivityForResult(intent, 3);
               
                break;
            case 3:
            	// Reached both from the camera and from the crop screen; both leave their result
            	// in customface.jpg.
            	Bitmap customFace = BitmapStorage.readBitmap("customface.jpg");
            	if(customFace == null){
            		Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
            		// On a failed read the current animal face is kept and nothing else changes.
            		return;
            	}
                faceMaskView.setAnimalFace(customFace);
                break;
            }
        }
    }

    /**
     * Closes every bar, drops the filter bar and leaves erase mode. It also resets menuOpen, which
     * onAction recomputes afterwards.
     */
    private void hideAllMenus() {
        maskStyleBar.setVisibility(View.INVISIBLE);
        frameBar.setVisibility(View.INVISIBLE);
        animalBar.setVisibility(View.INVISIBLE);
		if (filterBar != null) {
			// The filter is cleared before the bar is removed. Nulling the field makes the next
			// action 6 build a new bar.
			filterBar.clearFilter();
			toolbarContainer.removeView(filterBar);
			filterBar = null;
		}

		menuOpen = false;
		eraserBar.setVisibility(View.INVISIBLE);
		faceMaskView.setErasering(false);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuOpen) {
				hideAllMenus();
			} else {
				finish();
			}
		}

        return false;
    }

    /**
     * Actions 2, 5, 4 and 7 toggle the mask style, frame, animal and eraser bars, and action 6
     * toggles the filter bar. Each case reads its bar's visibility before hideAllMenus hides it.
     * Example: with the frame bar visible, action 5 records VISIBLE, hides every bar, and then
     * leaves the frame bar invisible, so a second tap closes it.
     */
    @Override
    public void onAction(final int actionId) {
        FrameLayout.LayoutParams lp;
		switch (actionId) {
		case 2: {
			int visibility = maskStyleBar.getVisibility();
			hideAllMenus();

			if (visibility != View.VISIBLE) {
				maskStyleBar.setVisibility(View.VISIBLE);
			} else {
				maskStyleBar.setVisibility(View.INVISIBLE);
			}

			break;
		}
		case 5: {
			int visibility = frameBar.getVisibility();
			hideAllMenus();

			if (visibility != View.VISIBLE) {
				frameBar.setVisibility(View.VISIBLE);
			} else {
				frameBar.setVisibility(View.INVISIBLE);
			}
			
			break;
		}
		case 4: {
			int visibility = animalBar.getVisibility();
			hideAllMenus();

			if (visibility != View.VISIBLE) {
				animalBar.setVisibility(View.VISIBLE);
			} else {
				animalBar.setVisibility(View.INVISIBLE);
			}
			
			break;
		}
		case 7: {
			int visibility = eraserBar.getVisibility();
			hideAllMenus();

			if (visibility != View.VISIBLE) {
				eraserBar.setVisibility(View.VISIBLE);
				// Erase mode is on only while the eraser bar is shown; hideAllMenus and onBack
				// both turn it off.
				faceMaskView.setErasering(true);
			} else {
				eraserBar.setVisibility(View.INVISIBLE);
			}
			
			break;
		}
		case 6: {
			toolbarContainer = findViewById(R.id.toolbar);
                // The source picture is read only once and reused until the filter bar is closed.
                if (filterBitmap == null) {
                    // the filter source is the original face picture
                    filterBitmap = BitmapStorage.readBitmap("face.jpg");
                    
                }
				if (filterBar == null) {
					hideAllMenus();
					if (filterBar == null) {
						filterBar = new FilterBarView(FaceMaskActivity.this,
								filterBitmap);
						filterBar.setBackgroundColor(getResources().getColor(
								R.color.bg_bg_color));
						filterBar.setOnFilterBarViewListener(FaceMaskActivity.this);
					}
					// A new bar has no layout params yet, so it gets full width and a height of 68
					// dp, pinned to the bottom of the toolbar frame.
					lp = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
					if (lp == null) {
						int height = ScreenUtil.dip2px(this, 68.0F);
						lp = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT,
								height);
					}

					lp.gravity = Gravity.BOTTOM;
					// The bar is added only when the frame does not already hold it, so it is
					// never added twice.
					if (toolbarContainer.indexOfChild(filterBar) < 0) {
						toolbarContainer.addView(filterBar, lp);
					}
				} else {
					// A second action 6 closes the filter bar. The source bitmap is recycled
					// unless the view currently shows that same object, and it is read again from
					// face.jpg the next time the bar opens.
					hideAllMenus();
                    if (faceMaskView.pictureBitmap != filterBitmap && filterBitmap != null && !filterBitmap.isRecycled()) {
                        filterBitmap.recycle();
                        filterBitmap = null;
                    }
				}
			
			break;
		}
		}
		// This is set after every action from the bars left open. Back then calls hideAllMenus
		// while a bar is open, and finishes once a tap has closed the last one.
		menuOpen = filterBar != null || maskStyleBar.getVisibility() == View.VISIBLE || frameBar.getVisibility() == View.VISIBLE
				|| animalBar.getVisibility() == View.VISIBLE || eraserBar.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onFilterChanged(BaseResource resource, String type, int groupPosition, int childPosition) {
        // The cast assumes the filter bar delivers AnimalResource items; its filter type selects
        // the effect.
        AnimalResource animalResource = (AnimalResource) resource;
        showLoading();
        // The filter is applied to filterBitmap, never to the displayed picture. The callback
        // shows the result and hides the loading indicator.
        FilterProcessor.applyFilter(this, filterBitmap, animalResource.getFilterType(),
                     
                new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                faceMaskView.setPicture(bitmap, true);
                hideLoading();
            }
        });
	}

	@Override
	protected void onPrepareSave() {
		// Hands the view's composed picture to the inherited resultBitmap field for saving.
		this.resultBitmap = faceMaskView.getResultBitmap();
	}
	
	@Override
	protected void onImageSaved(Uri uri) {
		// The uri is kept because the full-screen ad path returns through onActivityResult with
		// request code 100 before the share screen opens.
		this.imageUri = uri;
		showShareScreen(uri);
	}
	
	/**
	 * With ads on, a one-shot Facebook flag takes priority; otherwise interstitialTurn rotates
	 * through AdMob (0), a full-screen ad screen (1) and StartApp (2). Most paths open
	 * ShareActivity with the uri, either directly or from the ad's close or failure callback.
	 */
	private void showShareScreen(final Uri uri){
		if(AdConfig.isAdEnabled()){
			if(AdManager.useFacebookInterstitial){
	    		// The flag is cleared before the loaded check, so the next save uses the rotation
	    		// even if no Facebook ad was shown.
	    		AdManager.useFacebookInterstitial=false;
	    		if(AdManager.facebookInterstitial.isAdLoaded()){
					AdManager.showFacebookInterstitial(new InterstitialAdListener() {
						
						@Override
						public void onInterstitialDismissed(Ad ad) {
							// Both dismissal and error lead to the share screen, so it opens
							// whether or not the ad is seen.
							Intent intent = new Intent(FaceMaskActivity.this,
									ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						
						@Override
						public void onLoggingImpression(Ad ad) {
							
						}
						
						@Override
						public void onError(Ad ad, AdError adError) {
							Intent intent = new Intent(FaceMaskActivity.this,
									ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						
						@Override
						public void onAdLoaded(Ad ad) {
							
						}
						
						@Override
						public void onAdClicked(Ad ad) {
							
						}

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}
					});
	    		}
	    		else{
	    			Intent intent = new Intent(FaceMaskActivity.this,
							ShareActivity.class);
					intent.putExtra("uri", uri.toString());
					startActivity(intent);
	    		}
	    	}
	    	else{
		    	switch (AdManager.interstitialTurn) {
		    	case 0:{
					AdManager.showAdmobInterstitial(new AdListener(){
						@Override
				        public void onAdClosed() {
							Intent intent = new Intent(FaceMaskActivity.this,
									ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
				        }
						
						@Override
				        public void onAdFailedToLoad(int errorCode) {
							Intent intent = new Intent(FaceMaskActivity.this,
									ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
				        }
					});
					break;
				}
		    	case 1:{
		    		// Without a loaded ad in AdHolder, the share screen opens at once and the
		    		// full-screen style counter is left alone.
		    		if(AdHolder.loadedAd != null){
		    			if(AdManager.fullScreenAdStyle==1){
			    			startActivityForResult(
			    					new Intent(this,FullScreenAdBasic.class).putExtra("resultCode", 100),
			    					100);
						}
						else if(AdManager.fullScreenAdStyle==2){
							startActivityForResult(
									new Intent(this,FullScreenAdGradient.class).putExtra("resultCode", 100),
			    					100);
						}
						else if(AdManager.fullScreenAdStyle==3){
							// Style 3 resets the counter to 0, and the increment below makes it 1.
							// Styles therefore cycle 1, 2, 3, 1.
							AdManager.fullScreenAdStyle=0;
							startActivityForResult(
									new Intent(this,FullScreenAdRoundRect.class).putExtra("resultCode", 100),
			    					100);
						}
		    			AdManager.fullScreenAdStyle++;
		    		}
		    		else{
		    			Intent intent = new Intent(FaceMaskActivity.this,
								ShareActivity.class);
						intent.putExtra("uri", uri.toString());
						startActivity(intent);
		    		}
					break;
				}
		    	case 2:{
		    		// The share screen opens when the StartApp ad is hidden or could not be
		    		// displayed.
		    		AdManager.showStartAppAd(FaceMaskActivity.this,StartAppAd.AdMode.AUTOMATIC,new AdDisplayListener() {
						
						@Override
						public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							Intent intent = new Intent(FaceMaskActivity.this,
									ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						
						@Override
						public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
							Intent intent = new Intent(FaceMaskActivity.this,
									ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						
						@Override
						public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							
						}
						
						@Override
						public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
							
						}
					});
					break;
				}
		    	// Reached when interstitialTurn holds a value outside 0 to 2.
		    	default:{
		    		Intent intent = new Intent(this,ShareActivity.class);
		    		intent.putExtra("uri", uri.toString());
		    		startActivity(intent);
					break;
				}
		    	}
		    	// The turn advances after every rotation pass and wraps above 2. Example: 2
		    	// becomes 3, which is reset to 0, so the next save starts again at AdMob.
		    	AdManager.interstitialTurn++;
		    	if(AdManager.interstitialTurn>2){
		    		AdManager.interstitialTurn=0;
		    	}
	    	}
		}else{
			Intent intent = new Intent(this,ShareActivity.class);
    		intent.putExtra("uri", uri.toString());
    		startActivity(intent);
		}
	}

	@Override
	public void onSizeSelected(int eraser) {
		// Forwards the chosen eraser size from the eraser bar to the view.
		faceMaskView.setEraserSize(eraser);
	}

	@Override
	public void onBack() {
		// Closes only the eraser bar and leaves erase mode. Unlike hideAllMenus, it does not
		// change menuOpen.
		eraserBar.setVisibility(View.INVISIBLE);
		faceMaskView.setErasering(false);
	}
	
}
