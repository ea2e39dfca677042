/*
 * Runs the face-gradient editing screen. It loads the stored face.jpg into a FaceGradientView, and
 * bottom-bar actions routed through onAction show one of the frame, animal, control or filter bars
 * at a time. Those bars' listeners push frames, replacement faces, half and blur percentages,
 * modes and filtered pictures into that view. Animal faces come from the bundled provider or, for
 * the gallery and camera keys, from a pick-and-crop round trip that ends by reading customface.jpg
 * in onActivityResult. The menuOpen flag, shared by onAction, hideBars and the animal listener,
 * decides whether back closes bars or finishes the screen. Saving captures the view, and
 * shareImage then opens the share screen either directly or after an interstitial chosen from
 * shared AdManager counters.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CameraActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CropFaceActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.HomeActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.capture.ViewCapture;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_FaceGradient;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Animal;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_FaceControl;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Frame;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.FilterBarView;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnFrameSelectListener;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnMaskStyleListener;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnSplitCountListener;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceGradientView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.screen.ScreenUtil;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class FaceGradientActivity extends BaseActivity implements Bar_AMenu_FaceGradient.FaceGradientBarListener, FilterBarView.OnFilterChangeListener
{
	private View backButton;
	private View shareButton;
	private FaceGradientView faceGradientView;
	
	private Bar_AMenu_FaceGradient faceBottomBar;
	private Bar_BMenu_Frame frameBar;
	private Bar_BMenu_Animal animalBar;
	private Bar_BMenu_FaceControl controlBar;
	
	private Bitmap previewBitmap;
	private Bitmap resultBitmap2;
	
	private RelativeLayout adContainer;
	FilterBarView filterBar = null;
	Bitmap sourceBitmap = null;
	
	boolean menuOpen = false;
	
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
	{
		return super.onCreateView(parent, name, context, attrs);
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void initViews()
	{
		Map<String,String> map = new HashMap<String,String>();
		map.put("HomeEnter","FaceGradientEnter");
	}

	@Override
	protected void initListeners()
	{
		// The layout is inflated here, so every findViewById in this method relies on this call
		// coming first.
		setContentView(R.layout.activity_main_facegradient);
		faceGradientView = findViewById(R.id.size);
		faceBottomBar = findViewById(R.id.faceBottomBar);
		faceBottomBar.setOnFaceBottomBarListener(this);
		
		frameBar = findViewById(R.id.frame_bar);
		frameBar.setModeListener(new OnFrameSelectListener()
		{
			@Override
			public void onFrameSelected(BaseResource resource, String sort)
			{
				// Frame bar entries are cast to OnlineResource, so any other resource type handed
				// over here throws ClassCastException.
				faceGradientView.setFrameRes((OnlineResource) resource);
			}
		});
		
		animalBar = findViewById(R.id.animal_bar);
		animalBar.setModeListener(new OnFrameSelectListener()
		{
			@Override
			public void onFrameSelected(BaseResource resource, String sort)
			{
				String key = resource.getKey();
				// Two reserved keys start a round trip instead of loading a bundled face, and the
				// result comes back to onActivityResult under request code 2 for the gallery or 3
				// for the camera.
				if (key.equals("face.custom.gallery"))
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						// Request code 2 makes onActivityResult forward the picked image to the
						// crop screen rather than using it directly.
						startActivityForResult(intent, 2);
					}
					catch (Exception e)
					{
						Toast.makeText(FaceGradientActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}
				}
				else if (key.equals("face.custom.camera"))
				{
					try
					{
						Intent intent = new Intent(FaceGradientActivity.this, CameraActivity.class);
						intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
						// The camera uses code 3, the same code the crop screen returns with, so
						// both paths finish by reading customface.jpg.
						startActivityForResult(intent, 3);
					}
					catch (Exception e)
					{
						Toast.makeText(FaceGradientActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					// Any other key names a bundled face: a new provider loads its list on every
					// selection and the face is looked up by that key.
					PressFaceResourceProvider provider = new PressFaceResourceProvider(FaceGradientActivity.this);
					provider.loadFaces();
					faceGradientView.loadFace(provider.findFaceByName(key), null);
					// The animal bar stays open, so back closes it before it can finish the screen.
					menuOpen = true;
				}
			}
		});
		
		controlBar = findViewById(R.id.control_bar);
		controlBar.setOnHalfPercentChangeListener(new OnMaskStyleListener()
		{
			@Override
			public void onMaskStyleSelected(int value)
			{
				faceGradientView.setHalfPercent(value);
			}
		});
		controlBar.setOnBlurPercentChangeListener(new OnMaskStyleListener()
		{
			@Override
			public void onMaskStyleSelected(int value)
			{
				faceGradientView.setBlurPercent(value);
			}
		});
		controlBar.setOnModeChangeListener(new OnSplitCountListener()
		{
			@Override
			public void onSplitCountSelected(int mode)
			{
				faceGradientView.setFaceMode(mode);
			}
		});
		backButton = findViewById(R.id.layout_back);
		backButton.setOnClickListener(new BackClickListener());
		shareButton = findViewById(R.id.layout_share);
		shareButton.setOnClickListener(new SaveClickListener());
		
		//adjust max size of view
		int empty = ScreenUtil.getScreenHeightDp(this)-150;
		// Height left after 150 dp of chrome, in pixels. For example, if dip2px turns (640 - 150)
		// = 490 dp into 980 px and the width is 720 px, then 980 > 720, so the view becomes a 720
		// x 720 square and no banner is loaded. When the leftover is no larger than the width, the
		// view keeps its size and the ad container is filled instead.
		int availableSize = ScreenUtil.dip2px(this, empty);
		int screenWidth = ScreenUtil.getScreenWidth(this);
		if(availableSize>screenWidth)
		{
			FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) faceGradientView.getLayoutParams();
			para.width = screenWidth;
			para.height = screenWidth;
		}
		else
		{
			//add adview
			adContainer = findViewById(R.id.adView);
			if (AdConfig.isAdEnabled())
			{
				loadAd(true,false,false);
			}
			else
			{
				adContainer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Tries one banner source per call and falls down a chain: an AdMob load failure calls again
	 * with only facebook set, a Facebook error calls again with only startApp set, and StartApp
	 * has no further fallback. Any exception thrown while building a banner hides the whole
	 * container.
	 */
	private void loadAd(boolean admob, boolean facebook, boolean startApp)
	{
		try
		{
			if (admob)
			{
				View av = AdManager.createAdmobBanner(FaceGradientActivity.this, new AdListener()
				{
					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						loadAd(false, true, false);
					}
				});
				adContainer.addView(av);
			}
			else if (facebook)
			{
				View av = AdManager.createFacebookBanner(FaceGradientActivity.this,new com.facebook.ads.AdListener()
				{
					@Override
					public void onError(Ad ad, AdError adError)
					{loadAd(false,false,true);}
					@Override
					public void onAdLoaded(Ad ad) {}
					@Override
					public void onAdClicked(Ad ad) {}
					@Override
					public void onLoggingImpression(Ad ad) {}
				});
				adContainer.addView(av);
			}
			else if (startApp)
			{
				View av = AdManager.createStartAppBanner(FaceGradientActivity.this);
				adContainer.addView(av);
			}
		}
		catch (Exception e)
		{
			adContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected FrameLayout getBannerView()
	{
		return findViewById(R.id.bottombar);
	}
	
	FrameLayout toolbarLayout = null;

	@Override
	protected FrameLayout getToolbarView()
	{
		return findViewById(R.id.toolbar);
	}

	private boolean loaded = false;

	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag limits the picture load to the first resume, so returning from the gallery,
		// camera, crop or share screens does not reload face.jpg over the edits.
		if (loaded == false)
		{
			loaded = true;
			showLoading();
			// The handler is created on the main thread in onResume, so the load runs there 200 ms
			// later, after the loading indicator has been requested.
			new Handler().postDelayed(new Runnable() 
			{
				@Override
				public void run()
				{
					loadFaceImage();
					hideLoading();
				}
			}, 200);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Every bitmap is checked with isRecycled first, so one already recycled elsewhere is
		// skipped rather than recycled twice, and each field is then nulled.
		faceGradientView.recycleBitmaps();
		if (resultBitmap2 != null && !resultBitmap2.isRecycled())
			resultBitmap2.recycle();
		resultBitmap2 = null;
		
		if (previewBitmap != null && !previewBitmap.isRecycled())
			previewBitmap.recycle();
		previewBitmap = null;
		
		if (sourceBitmap != null && !sourceBitmap.isRecycled())
			sourceBitmap.recycle();
		sourceBitmap = null;
		
		super.onDestroy();
	}
	
	private void loadFaceImage() {
		Bitmap img = BitmapStorage.readBitmap("face.jpg");
		
		// A null read is reported as a storage problem and the screen closes with RESULT_OK and no
		// data, before the view is given any picture.
		if (img == null) {
			Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK, null);
			finish();
			return;
		}
		faceGradientView.setPictureImageBitmap(img);
		faceGradientView.setBackgroundColor(Color.WHITE);
		loaded = true;
	}
	
	Uri imageUri;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Code 100 comes from the full-screen ad activities started by shareImage; the share
		// screen opens whatever the result code, using the uri kept by onImageSaved.
		if (requestCode == 100)
		{
			Intent shareIntent = new Intent(this,ShareActivity.class);
			shareIntent.putExtra("uri", imageUri.toString());
			startActivity(shareIntent);
		}
		
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 2:
					Uri selectedImage = intent.getData();
					// When the picker puts nothing in getData but has extras, IntentUtil.getUri is
					// tried; if both give nothing, the crop screen receives an empty uri string.
					if (selectedImage == null && intent.getExtras() != null)
					{
						selectedImage = IntentUtil.getUri(intent);
					}
					String uriString = "";
					if (selectedImage != null)
						uriString = selectedImage.toString();
					Intent cropIntent = new Intent(this, CropFaceActivity.class);
					cropIntent.putExtra("uri", uriString);
					cropIntent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
					// The crop screen is started with code 3, so its result lands in the case
					// below.
					startActivityForResult(cropIntent, 3);
					break;
					
				case 3:
					// Both the camera and the crop screen end here, and the face is read from
					// customface.jpg rather than from the returned intent; a null read only shows
					// a toast.
					Bitmap customFace = BitmapStorage.readBitmap("customface.jpg");
					if (customFace == null)
					{
						Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG).show();
						return;
					}
					faceGradientView.setAnimalFace(customFace);
					break;
			}
		}
	}

	/**
	 * Hides all three bars and discards the filter bar after clearing its filter. toolbarLayout is
	 * set only in onAction case 6, which is also the only place filterBar is created, so it is set
	 * whenever the removal runs.
	 */
	private void hideBars()
	{
		controlBar.setVisibility(View.INVISIBLE);
		frameBar.setVisibility(View.INVISIBLE);
		animalBar.setVisibility(View.INVISIBLE);
		if (filterBar != null)
		{
			filterBar.clearFilter();
			toolbarLayout.removeView(filterBar);
			filterBar = null;
		}
		menuOpen = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the open bars while menuOpen is true, and only finishes the activity once
		// none are open.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if (menuOpen)
				{
					hideBars();
				}
				else
				{
					finish();
				}
				break;
		}
		return false;
	}
	
	@Override
	public void onAction(int type)
	{
		int visibility;
		// Action codes: 6 toggles the filter bar, 2 the control bar, 4 the animal bar and 5 the
		// frame bar; any other code only recomputes menuOpen below.
		switch (type)
		{
			case 6:
				toolbarLayout = findViewById(R.id.toolbar);
				// The unfiltered photo is read once and kept in sourceBitmap, so each filter
				// starts from the original instead of stacking on the previous result.
				if (sourceBitmap == null)
					sourceBitmap = BitmapStorage.readBitmap("face.jpg");
				if (filterBar == null)
				{
					// The other bars are hidden first so only one bar shows at a time.
					hideBars();
					if (filterBar == null)
					{
						filterBar = new FilterBarView(this, sourceBitmap);
						filterBar.setBackgroundColor(getResources().getColor(R.color.bg_bg_color));
						filterBar.setOnFilterBarViewListener(this);
					}
					FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)filterBar.getLayoutParams();
					if (layoutParam == null)
					{
						// A newly built bar has no params yet, so it gets full width and a 68 dp
						// height, pinned by the gravity below to the bottom of the toolbar.
						layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(this, 68.0F));
					}
					layoutParam.gravity = Gravity.BOTTOM;
					if (toolbarLayout.indexOfChild(filterBar) < 0)
					{
						toolbarLayout.addView(filterBar, layoutParam);
					}
				}
				else
				{
					hideBars();
					// A second tap closes the filter bar. sourceBitmap is recycled only when the
					// view is not displaying that same bitmap, and the next opening reads face.jpg
					// again.
					if (faceGradientView.pictureBitmap != sourceBitmap && sourceBitmap != null && !sourceBitmap.isRecycled())
					{
						sourceBitmap.recycle();
						sourceBitmap = null;
					}
				}
				break;
				
			case 2:
				// Visibility is read before hideBars makes every bar invisible, so a second tap on
				// the same button closes the bar instead of reopening it. For example, tapping 2
				// twice first shows the control bar and then leaves all bars hidden.
				visibility = controlBar.getVisibility();
				hideBars();
				if (visibility != View.VISIBLE)
					controlBar.setVisibility(View.VISIBLE);
				else
					controlBar.setVisibility(View.INVISIBLE);
				break;
				
			case 4:
				visibility = animalBar.getVisibility();
				hideBars();
				if (visibility != View.VISIBLE)
					animalBar.setVisibility(View.VISIBLE);
				else
					animalBar.setVisibility(View.INVISIBLE);
				break;
				
			case 5:
				visibility = frameBar.getVisibility();
				hideBars();
				if (visibility != View.VISIBLE)
					frameBar.setVisibility(View.VISIBLE);
				else
					frameBar.setVisibility(View.INVISIBLE);
				break;
				
			default:
				break;
		}
		// Set after every action from the bars left open, so the back key closes an open bar
		// before it can finish the screen, and finishes it once a tap has closed the last bar.
		menuOpen = filterBar != null || controlBar.getVisibility() == View.VISIBLE
				|| animalBar.getVisibility() == View.VISIBLE || frameBar.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onFilterChanged(BaseResource res, String data, int type, int position)
	{
		// Filter entries are cast to AnimalResource. The filter is always applied to sourceBitmap,
		// which case 6 loads before the bar exists; the result replaces the view's picture and the
		// loading indicator is hidden only when the callback fires.
		AnimalResource animalResource = (AnimalResource) res;
		showLoading();
		FilterProcessor.applyFilter(FaceGradientActivity.this, sourceBitmap, animalResource.getFilterType(), new BitmapCallback()
		{
			@Override
			public void onBitmapReady(Bitmap bitmap)
			{
				faceGradientView.setPictureImageBitmap(bitmap);
				hideLoading();
			}
		});
	}

	@Override
	protected void onPrepareSave()
	{
		// The saved image is the view as drawn, with frame, faces and filter included, captured
		// into the inherited resultBitmap.
		resultBitmap = ViewCapture.capture(faceGradientView);
	}
	
	@Override
	protected void onImageSaved(Uri uri)
	{
		// The uri is kept because the full-screen ad path only returns through onActivityResult
		// code 100, which needs it to open the share screen.
		imageUri = uri;
		shareImage(uri);
	}
	
	/**
	 * Every ad-enabled path opens ShareActivity with the saved uri, either at once or when the
	 * chosen interstitial closes or fails. A pending Facebook interstitial comes first; its flag
	 * is cleared before the loaded check, so it is tried at most once per setting even when the ad
	 * is not ready.
	 */
	private void shareImage(final Uri uri)
	{
		if (AdConfig.isAdEnabled())
		{
			if (AdManager.useFacebookInterstitial)
			{
				AdManager.useFacebookInterstitial = false;
				if (AdManager.facebookInterstitial.isAdLoaded())
				{
					AdManager.showFacebookInterstitial(new InterstitialAdListener()
					{
						@Override
						public void onInterstitialDisplayed(Ad ad)
{}						
						@Override
						public void onInterstitialDismissed(Ad ad)
						{
							Intent intent = new Intent(FaceGradientActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						@Override
						public void onError(Ad ad, AdError adError)
						{
							Intent intent = new Intent(FaceGradientActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						@Override
						public void onAdLoaded(Ad ad)
{}						
						@Override
						public void onAdClicked(Ad ad)
{}
						@Override
						public void onLoggingImpression(Ad ad)
{}
					});
				}
				else
				{
					Intent intent = new Intent(this, ShareActivity.class);
					intent.putExtra("uri", uri.toString());
					startActivity(intent);
				}
			}
			else
			{
				// interstitialTurn picks the network per save: 0 AdMob, 1 a full-screen ad
				// activity, 2 StartApp; the increment below then wraps 3 back to 0. Any other
				// value goes straight to the share screen and is also wrapped to 0 after the
				// increment.
				switch (AdManager.interstitialTurn)
				{
					case 0:
						AdManager.showAdmobInterstitial(new AdListener() {
										@Override
										public void onAdClosed()
										{
											Intent intent = new Intent(FaceGradientActivity.this, ShareActivity.class);
											intent.putExtra("uri", uri.toString());
											startActivity(intent);
										}

										@Override
										public void onAdFailedToLoad(int errorCode)
										{
											Intent intent = new Intent(FaceGradientActivity.this, ShareActivity.class);
											intent.putExtra("uri", uri.toString());
											startActivity(intent);
										}
									});
						break;
					case 1:
						if (AdHolder.loadedAd != null)
						{
							// fullScreenAdStyle picks the layout and then advances: 1 shows Basic
							// and becomes 2, 2 shows Gradient and becomes 3, and 3 is reset to 0
							// before RoundRect, so the increment brings it back to 1. These
							// activities start with code 100, which onActivityResult turns into
							// the share screen.
							if (AdManager.fullScreenAdStyle == 1)
								startActivityForResult(new Intent(this,FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
							else if (AdManager.fullScreenAdStyle == 2)
								startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
							else if (AdManager.fullScreenAdStyle == 3)
							{
								AdManager.fullScreenAdStyle = 0;
								startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
							}
							AdManager.fullScreenAdStyle++;
						}
						else
						{
							Intent intent = new Intent(this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						break;
					case 2:
						AdManager.showStartAppAd(this,StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
										@Override
										public void adHidden(com.startapp.android.publish.adsCommon.Ad ad)
										{
											Intent intent = new Intent(FaceGradientActivity.this, ShareActivity.class);
											intent.putExtra("uri", uri.toString());
											startActivity(intent);
										}

										@Override
										public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad)
										{
											Intent intent = new Intent(FaceGradientActivity.this, ShareActivity.class);
											intent.putExtra("uri", uri.toString());
											startActivity(intent);
										}

										@Override
										public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {}

										@Override
										public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
									});
						break;
					default:
						Intent intent = new Intent(this, ShareActivity.class);
						intent.putExtra("uri", uri.toString());
						startActivity(intent);
						break;
				}
				AdManager.interstitialTurn++;
				if (AdManager.interstitialTurn > 2)
					AdManager.interstitialTurn = 0;
			}
		}
		else
		{
			// With ads disabled the share screen opens straight away.
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("uri", uri.toString());
			startActivity(intent);
		}
	}
}
