/*
 * Runs a face-swap editor: a base photo sits in a sticker view, and face stickers, a blurred or
 * custom background and animal filters are layered over it before the view is captured and shared.
 * The photo comes from a "uri" extra, which onResume loads asynchronously, or from a bitmap held
 * by InstaFaceApplication. setSourceBitmap installs the photo and saves a copy that the filter bar
 * reads back later. Three bitmaps are shared between the handlers: sourceBitmap feeds the sticker
 * view, previewBitmap fills the background image, and faceBitmap feeds the filter bar; before a
 * new background is loaded, the old preview is recycled unless it is the source bitmap itself.
 * Child activities report back through onActivityResult by request code, and saving ends in
 * showAdThenShare, which may show an interstitial before opening ShareActivity.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.face.resource.FaceOffSource;
import com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CameraActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CropFaceActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.HomeActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.capture.ViewCapture;
import com.zalvira.facemorphing.makerapp.jh8.activity.list.ListFaceOffActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_FaceOff;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Animal;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.FilterBarView;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnFrameSelectListener;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceOffStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.bitmap.BitmapLoadCallback;
import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.blur.StackBlur;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.screen.ScreenUtil;

public class FaceOffActivity extends BaseActivity  implements FilterBarView.OnFilterChangeListener
{
	/**
	 * Static and public; it stays null until initListeners fills it from the default display.
	 */
	public static DisplayMetrics displayMetrics;
	/**
	 * Set only when the launching intent carries a "uri" extra; onResume then decodes it once.
	 */
	private Uri inputUri;
	private RelativeLayout adContainer;

	private FaceOffStickerView stickerView;
	private ImageView bgImageView;
	private Bar_BMenu_Animal animalBar;

	/**
	 * The photo shown in the sticker view; it is replaced by setSourceBitmap and by the filter
	 * callback, and recycled in onDestroy.
	 */
	private Bitmap sourceBitmap;
	/**
	 * Background bitmap for bgImageView; every recycle of it is guarded by a sourceBitmap !=
	 * previewBitmap check so the photo in the sticker view is never freed through this field.
	 */
	private Bitmap previewBitmap;
	
	
	/**
	 * screenWidth and availableSize are kept so fitStickerToImage can restore the square size
	 * computed in initListeners.
	 */
	private int screenWidth;
	private int availableSize;
	
	/**
	 * Guards onResume so the URI is decoded only once; it is set true before the asynchronous load
	 * starts, not when it finishes.
	 */
	private boolean isImageLoad = false;

	Uri imageUri;



	@Override
	public View onCreateView(View parent,String name,Context context, AttributeSet attrs ){
		return super.onCreateView(parent,name,context,attrs);
	}
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs){
		return super.onCreateView(name,context,attrs);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One of two sources is used: a "uri" extra, decoded later in onResume, or the bitmap
		// already held by InstaFaceApplication, installed at once. setSourceBitmap sets the
		// picture on stickerView, so that field must already be assigned when this runs.
		Intent intent = getIntent();
       
        String imageUriStr = intent.getStringExtra("uri");
        if(imageUriStr != null)
        {
        	inputUri = Uri.parse(imageUriStr);
        }
        else
        {
        	sourceBitmap = InstaFaceApplication.getFaceBitmap();
        	if(sourceBitmap != null)
        	{
        		// Marking the image as loaded keeps onResume from trying a URI load.
        		isImageLoad = true;
        		setSourceBitmap(sourceBitmap);
        	}
        	else
        	{
        		finish();
        	}
        }
        if(imageUriStr == null || imageUriStr == "" )
        {
        	// With no extra and no stored bitmap there is nothing to edit, so the activity closes
        	// with a message.
        	if(sourceBitmap==null && inputUri == null)
        	{
        		Toast.makeText(FaceOffActivity.this, "load image failed", Toast.LENGTH_LONG).show();
                finish();
        	}
        }
        
        
        // Ads start with AdMob; loadAd moves to the next network from inside each failure
        // callback.
        adContainer = findViewById(R.id.adView);
    	if(AdConfig.isAdEnabled()){
    		loadAd(true, false, false);
		}
		else{
			adContainer.setVisibility(View.GONE);
		}

	}
	/**
	 * Each call in this class has exactly one flag set, and the failure listeners re-enter with
	 * the next flag, so the order is AdMob, then Facebook, then StartApp. The StartApp banner has
	 * no listener, so the chain ends there. If creating a banner throws, the whole container is
	 * hidden rather than left as an empty gap.
	 */
	private  void loadAd(final boolean admob, final boolean facebook, final boolean startApp) {
    	try {
    		if(admob){
        		adContainer.addView(AdManager.createAdmobBanner(this, new AdListener(){
        			@Override
        			public void onAdFailedToLoad(int errorCode) {
        				loadAd(false, true, false);
        			}
        		}));
    		}
    		else if(facebook){
    			adContainer.addView(AdManager.createFacebookBanner(this, new com.facebook.ads.AdListener(){
					@Override
					public void onError(Ad ad, AdError error) {
						loadAd(false, false, true);
					}
					@Override
					public void onAdLoaded(Ad ad) {}
					@Override
					public void onAdClicked(Ad ad) {}
					@Override
					public void onLoggingImpression(Ad ad) {}
    			}));
    		}
    		else if(startApp){
    			adContainer.addView(AdManager.createStartAppBanner(this));
    		}
    	} catch (Exception e) {
    		adContainer.setVisibility(View.GONE);
    	}
    }

	@Override
	protected void initViews() {
		Map<String, String> event = new HashMap<String, String>();
		event.put("HomeEnter", "FaceOffEnter");
	}
	
	@Override
	protected void initListeners() 
	{
		// The layout is inflated here, so every findViewById in this class, including the ad
		// container lookup in onCreate, depends on this method having run first.
		setContentView(R.layout.activity_main_faceoff);
		displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    
	    bgImageView = findViewById(R.id.img_bg);
	    bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    
	    stickerView = findViewById(R.id.facesticker);
	    stickerView.releaseBitmaps();
	    
	    
	    animalBar = findViewById(R.id.animal_bar);
		// Two reserved keys start the gallery (request 3) or the in-app camera (request 4) and
		// come back through onActivityResult. Any other key is looked up as a downloadable face
		// and shown as the background.
		animalBar.setModeListener(new OnFrameSelectListener(){
			@Override
			public void onFrameSelected(BaseResource resource, String tag) {

				final String key = resource.getKey();

				if(key.equals("face.custom.gallery"))
				{
					try
					{
						Intent pickIntent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Set Intent Type
						pickIntent.setType("image/*");
						// Start Activity
						startActivityForResult(pickIntent, 3);
					}
					catch(Exception e)
					{
						Toast.makeText(FaceOffActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
					}
				}
				else if(key.equals("face.custom.camera"))
				{
					try
					{
						Intent cameraIntent = new Intent(FaceOffActivity.this, CameraActivity.class);
						// Set Mode to Custom
						cameraIntent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
						// Start Activity
						startActivityForResult(cameraIntent, 4);
					}
					catch(Exception e)
					{
						Toast.makeText(FaceOffActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					// A new provider is built and all faces are loaded on every tap before the key
					// is looked up.
					PressFaceResourceProvider provider = new PressFaceResourceProvider(FaceOffActivity.this);
					provider.loadFaces();
					OnlineResource object = (OnlineResource) provider.findFaceByName(key);
					object.loadBitmap(FaceOffActivity.this,new OnlineResource.BitmapCallback(){
						@Override
						public void onLoaded(Bitmap bitmap) {

							// The old preview is recycled only when it is a separate bitmap from
							// the source, because freeing the shared one would also free the
							// sticker view's picture.
							if (sourceBitmap != previewBitmap && previewBitmap != null && !previewBitmap.isRecycled()) {
								previewBitmap.recycle();
								previewBitmap = null;
							}
							previewBitmap = bitmap;
							bgImageView.setImageBitmap(previewBitmap);
						}

						@Override
						public void onFailed() {
						}
					});
				}
			}
			});
		
		findViewById(R.id.layout_back).setOnClickListener(new BackClickListener());
		findViewById(R.id.layout_share).setOnClickListener(new SaveClickListener());
		
		
		
		Bar_AMenu_FaceOff faceoffBottomBar = findViewById(R.id.faceoffBottomBar);
		// Action codes: 1 fits the canvas to the photo, 2 blurs the background, 3 toggles the
		// animal bar, 4 opens the sticker list, 5 does nothing, and 6 toggles the filter bar.
		faceoffBottomBar.setOnFaceOffBottomBarListener(new Bar_AMenu_FaceOff.FaceOffBarListener(){
			@Override
			public void onAction(int type) 
			{
				Bitmap localFaceBitmap;
				switch(type)
				{
				case 1://fit
					hideBars();
					fitStickerToImage();
					break;
				case 2://blur
					hideBars();
					applyBlur(0.1f);
					break;
				case 3:
					
				    // Visibility is read before hideBars() because hideBars() always hides the bar;
				    // reading it afterwards would make this toggle always show the bar.
				    int visible = animalBar.getVisibility();
				    hideBars();
				    if(visible != View.VISIBLE)
				    {
				    	animalBar.setVisibility(View.VISIBLE);
				    }
				    else
				    {
				    	animalBar.setVisibility(View.INVISIBLE);
				    }
					break;
				case 4:
					hideBars();
					// Debounces the list button. A tap within 1000 ms of the last accepted one is
					// ignored: taps at 5000 ms and 5600 ms open the list once, and a third at 6100
					// ms opens it again.
					long time = new Date().getTime();
					if(time - lastClickTime >= 1000)
					{
						lastClickTime = time;
						
						// Show List Activity
						Intent intent = new Intent(FaceOffActivity.this,ListFaceOffActivity.class);
						// Request code 2 brings the chosen sticker's resName back to
						// onActivityResult.
						startActivityForResult(intent, 2);
					}
					break;
				case 5:
					break;
				case 6:

					// Only the animal bar is hidden first: hideBars() would also remove the filter
					// bar, and this tap could then never close it.
					animalBar.setVisibility(View.INVISIBLE);
					// toolBarLayout is assigned only here, and filterBar becomes non-null only in
					// this case, so hideBars always has toolBarLayout when it removes the bar.
					toolBarLayout = findViewById(R.id.toolbar);

					// The filter input is read back from the "face.jpg" copy that setSourceBitmap
					// saved, and it is kept in faceBitmap for later filter changes.
					if(faceBitmap == null)
					{
						faceBitmap = BitmapStorage.readBitmap("face.jpg");
						localFaceBitmap = faceBitmap;
					}
					else
					{
						localFaceBitmap = faceBitmap;
					}

					// A tap while the bar is open closes it and frees faceBitmap, so the next open
					// reads the saved file again.
					if(filterBar != null)
					{
						if(filterBar != null)
						{
							filterBar.clearFilter();
							toolBarLayout.removeView(filterBar);
							filterBar = null;
						}
						if(sourceBitmap != faceBitmap && faceBitmap != null && !faceBitmap.isRecycled())
						{
							faceBitmap.recycle();
							faceBitmap = null;
						}
						return;
					}
					if(filterBar != null)
					{
						filterBar.clearFilter();
						toolBarLayout.removeView(filterBar);
						filterBar = null;
					}
					if(filterBar == null)
					{
						filterBar = new FilterBarView(FaceOffActivity.this, localFaceBitmap);
						filterBar.setBackgroundColor(getResources().getColor(R.color.bg_bg_color));
						filterBar.setOnFilterBarViewListener(FaceOffActivity.this);
					}
					// A new bar has no layout params yet, so a full-width strip 68dp tall is
					// pinned to the bottom. The indexOfChild check keeps the same bar from being
					// added twice.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
					if (params == null) {
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(FaceOffActivity.this, 68.0f));
					}
					params.gravity = android.view.Gravity.BOTTOM;
					int i = toolBarLayout.indexOfChild(filterBar);
					if (i < 0) {
						toolBarLayout.addView(filterBar, params);
					}
					break;
				}
			}});
		
		
		// The sticker view becomes a square with side min(screenWidth, availableSize). For
		// example, if 120dp comes to 360px on a 1080x1920 screen, availableSize is 1560, so the
		// side is 1080.
		screenWidth = ScreenUtil.getScreenWidth(this);
		availableSize = ScreenUtil.getScreenHeight(this) - ScreenUtil.dip2px(this,120.0f);
		// The extra 50dp is taken off only when hasSdkSupport returns false.
		if(!AppUtils.hasSdkSupport()){
			availableSize -= ScreenUtil.dip2px(this,50.0f);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)stickerView.getLayoutParams();
		if(availableSize>screenWidth){
			layoutParams.width = screenWidth;
			layoutParams.height = screenWidth;
		}
		else{
			layoutParams.width = availableSize;
			layoutParams.height = availableSize;
		}
		
	}
	/**
	 * The filter bar is cleared and detached rather than hidden, so the next open of action 6
	 * builds a fresh bar.
	 */
	private void hideBars() {
		animalBar.setVisibility(View.INVISIBLE);
		
		if(filterBar!=null){
			filterBar.clearFilter();
			toolBarLayout.removeView(filterBar);
			filterBar = null;
		}
	}

	@Override
	protected FrameLayout getBannerView() {
		FrameLayout face_addLayout = findViewById(R.id.bottombar);
		return face_addLayout;
	}

	@Override
	protected FrameLayout getToolbarView() {
		return findViewById(R.id.toolbar);
	}
	

	/**
	 * Time in ms of the last accepted list-button tap; it starts at 0, so the first tap always
	 * passes.
	 */
	private long lastClickTime = 0;
	FrameLayout toolBarLayout = null;


	FilterBarView filterBar = null;
	/**
	 * Filter input loaded from "face.jpg". It is dropped when action 6 closes the filter bar and
	 * recycled in onDestroy.
	 */
	Bitmap faceBitmap = null;
	

	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(isImageLoad == false){
			if(inputUri!=null){
				isImageLoad = true;
				showLoading();
				// The decoded size is capped at AppUtils.getMaxImageSize(), and the loading
				// indicator stays up until the callback installs the bitmap.
				BitmapLoader.loadBitmap(this, inputUri, AppUtils.getMaxImageSize(), new BitmapLoadCallback(){
					@Override
					public void onBitmapLoaded(Bitmap bmp) {
						setSourceBitmap(bmp);
						hideLoading();
					}});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The view releases the picture and its stickers before the source bitmap is recycled, so
		// it is not left holding a freed bitmap.
		stickerView.setPictureImageBitmap(null);
		stickerView.releaseBitmaps();
		
		if(sourceBitmap!=null && !sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
		}
		// Clearing the application's bitmap stops a later launch without a URI from picking up
		// this recycled one.
		InstaFaceApplication.setFaceBitmap(null);

		if(faceBitmap!=null && !faceBitmap.isRecycled()){
			faceBitmap.recycle();
		}
		faceBitmap = null;
	}
	
	/**
	 * Takes ownership of bitmap and recycles the previous source, unless it is the same bitmap. The copy saved as "face.jpg" is
	 * what the filter bar later reads back, so filters work from this image rather than from an
	 * already filtered one.
	 */
	private void setSourceBitmap(Bitmap bitmap){
		if(sourceBitmap!=null && sourceBitmap!=bitmap && !sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
		}
		sourceBitmap = bitmap;
		
		BitmapStorage.saveBitmap("face.jpg", sourceBitmap);
		

		stickerView.setPictureImageBitmap(sourceBitmap);

		// Set here as well as in onCreate so that a bitmap arriving through onResume also counts
		// as loaded.
		isImageLoad = true;

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// This check sits outside the RESULT_OK test, so even a cancelled full-screen ad leads on
		// to sharing.
		if(requestCode == 100){
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("uri", imageUri.toString());
			startActivity(intent);
		}
		if(resultCode==RESULT_OK)
		{
			Uri uri = null;
			String filePath = "";
			switch(requestCode)
			{
			case 2:
				// resName is the key chosen in ListFaceOffActivity. A null or zero-sized bitmap is
				// reported with a toast instead of being added as a sticker.
				String resName = data.getStringExtra("resName");
				FaceOffSource stickerSource = new FaceOffSource(this);
				stickerSource.loadCategory(null);
				OnlineResource sticker = (OnlineResource)stickerSource.findByName(resName);
				sticker.loadBitmap(this,new OnlineResource.BitmapCallback(){

					@Override
					public void onLoaded(Bitmap bmp) {
						if(bmp!=null && bmp.getWidth()!=0 && bmp.getHeight()!=0)
						{
							stickerView.addStickerBitmap(bmp);
						}
						else
						{
							Map<String, String> event = new HashMap<String, String>();
							event.put("animialMaterialError", resName);
							Toast.makeText(FaceOffActivity.this, getResources().getString(R.string.animalMaterialError), Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailed() {
						Toast.makeText(FaceOffActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
					}
					
				});
				
				break;
			case 3:
				// If the data URI is missing, IntentUtil reads one from the extras. If neither
				// gives a URI, the crop screen receives an empty string.
				uri = data.getData();
				
				if (uri == null) {
					if (data.getExtras() != null) {
						uri = IntentUtil.getUri(data);
					}
				}
				
				if (uri != null) {
					filePath = uri.toString();
				}
				
				Intent cropIntent = new Intent(this, CropFaceActivity.class);
				
				cropIntent.putExtra("uri", filePath);
				// Set Mode
				cropIntent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
				
				// Start Activity
				startActivityForResult(cropIntent, 4);
				
				break;
				
			case 4:
				// Load the Bitmap
				Bitmap customFace = BitmapStorage.readBitmap("customface.jpg");
				
				if(customFace == null){
					Toast.makeText(FaceOffActivity.this, "No Enough Storage !", Toast.LENGTH_LONG).show();

					return;
				}
				
				if(sourceBitmap!=previewBitmap)
				{
					if(previewBitmap !=null&&!previewBitmap.isRecycled())
					{
						previewBitmap.recycle();
						previewBitmap = null;
					}
				}
				previewBitmap = customFace;
				
				bgImageView.setImageBitmap(previewBitmap);
				break;
			}
			
			
		}
		
		
	}

	

	@Override
	public void onFilterChanged(BaseResource filter, String config, int progress, int max) {
		AnimalResource animal = (AnimalResource)filter;

		

		showLoading();
		FilterProcessor.applyFilter(this, faceBitmap, animal.getFilterType(), new BitmapCallback(){
			@Override
			public void onBitmapReady(final Bitmap bitmap) {
				sourceBitmap = bitmap;
				stickerView.setPictureImageBitmapKeep(sourceBitmap);
				hideLoading();
			}});
	}

	/**
	 * Toggles between two shapes. A square canvas is shrunk on its shorter side to the photo's
	 * aspect ratio and its background is removed; a non-square canvas is reset to the square size
	 * from initListeners. For example, side 1080 and a 1600x1200 photo give height
	 * (int)(1080*0.75+0.5) = 810.
	 */
	private void fitStickerToImage() {
		hideBars();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)stickerView.getLayoutParams();
		if(layoutParams.width ==  layoutParams.height){
			if(sourceBitmap!=null && !sourceBitmap.isRecycled()){
				float fwidth = sourceBitmap.getWidth();
				float fheight = sourceBitmap.getHeight();
				if(fwidth>fheight){
					layoutParams.height = (int) (layoutParams.width*(fheight/fwidth)+0.5f);
				}
				else{
					layoutParams.width = (int) (layoutParams.height*(fwidth/fheight)+0.5f);
				}
			}
			// A fitted canvas leaves no margin around the photo, so the background preview is
			// cleared and freed.
			bgImageView.setImageBitmap(null);
			
			if(sourceBitmap!=previewBitmap)
			{
				if(previewBitmap!=null&&!previewBitmap.isRecycled())
				{
					previewBitmap.recycle();
					previewBitmap = null;
				}
			}
		}
		else{
			if(availableSize>screenWidth){
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
			}
			else{
				layoutParams.width = availableSize;
				layoutParams.height = availableSize;
			}
		}
		stickerView.setLayoutParams(layoutParams);
		stickerView.setPictureImageBitmap(sourceBitmap);
	}
	
	/**
	 * Last radius fraction passed to applyBlur. The pixel radius is (int)(55 * fraction), so 0.1
	 * gives 5.
	 */
	float blurRadius = 0.1f;
	/**
	 * Builds the background from a downscaled copy of the source, 400px wide: square when the
	 * canvas is square, otherwise at the photo's aspect ratio, so a 1200x1600 photo gives 400x533.
	 * If that scale yields nothing, 200px is tried. If both fail, the background is left empty.
	 */
	private void applyBlur(float radius) {
		bgImageView.setImageBitmap(null);
		
		if(sourceBitmap!=previewBitmap)
		{
			if(previewBitmap!=null&&!previewBitmap.isRecycled())
			{
				previewBitmap.recycle();
				previewBitmap = null;
			}
		}
		
		if(sourceBitmap !=null && !sourceBitmap.isRecycled()){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)stickerView.getLayoutParams();
			if(layoutParams.width ==  layoutParams.height){
				previewBitmap = BitmapLoader.scaleBitmap(sourceBitmap, 400, 400);
			}
			else{
				previewBitmap = BitmapLoader.scaleBitmap(sourceBitmap, 400, (int) (sourceBitmap.getHeight()*((float)400/sourceBitmap.getWidth())));
			}
		
			// Retry at a smaller size when the first scale failed
			if(previewBitmap==null||previewBitmap.isRecycled()){
				try {
					if(layoutParams.width ==  layoutParams.height){
						previewBitmap = BitmapLoader.scaleBitmap(sourceBitmap, 200, 200);
					}
					else{
						previewBitmap = BitmapLoader.scaleBitmap(sourceBitmap, 200, (int) (sourceBitmap.getHeight()*((float)200/sourceBitmap.getWidth())));
					}
					if(previewBitmap!=null){
						boolean isRecy = previewBitmap.isRecycled();
					}
				} catch (Exception e) {
					
				}
			}

			Log.i("blur", "BlurStart");
			
			blurRadius = radius;
			// A zero radius skips blurring but still shows the scaled copy. The last argument to
			// StackBlur.blur is true only when the preview is a separate bitmap from the source.
			if(blurRadius!=0 && previewBitmap!=null && !previewBitmap.isRecycled()){
				if(sourceBitmap!=previewBitmap){
					previewBitmap = StackBlur.blur(previewBitmap, (int)(55*blurRadius), true);
				}
				else{
					previewBitmap = StackBlur.blur(previewBitmap, (int)(55*blurRadius), false);
				}
			}
			else if(previewBitmap ==null || previewBitmap.isRecycled()){
				bgImageView.setImageBitmap(null);
				previewBitmap = null;
			}
			
			Log.i("blur", "BlurEnd");
			
			if(previewBitmap!=null && !previewBitmap.isRecycled()){
				bgImageView.setImageBitmap(previewBitmap);
			}
			else if(previewBitmap==null || previewBitmap.isRecycled()){
				bgImageView.setImageBitmap(null);
				previewBitmap = null;
			}
		}
	}
	
	
	
	@Override
	protected void onPrepareSave() {
		// Deselects the active sticker before the view is rendered into resultBitmap.
		stickerView.getFaceStickerView().setHandlingSticker(null);
		resultBitmap = ViewCapture.capture(stickerView);
	}

	@Override
	protected void onImageSaved(final Uri uri) {
		// Kept so the request 100 branch in onActivityResult can still open ShareActivity after
		// the full-screen ad returns.
		imageUri = uri;
		showAdThenShare(uri);
	}

	/**
	 * Every path ends in ShareActivity, either at once or when the ad is closed, hidden or fails.
	 * The Facebook interstitial is tried only on the first call; after that
	 * AdManager.interstitialTurn rotates 0, 1, 2, 0.
	 */
	private void showAdThenShare(final Uri uri){
		// With ads disabled, ShareActivity opens straight away.
		if(AdConfig.isAdEnabled()){
			if(AdManager.useFacebookInterstitial){
				AdManager.useFacebookInterstitial = false;

				if(AdManager.facebookInterstitial.isAdLoaded()){
					AdManager.showFacebookInterstitial(new InterstitialAdListener(){
						@Override
						public void onAdLoaded(Ad ad) {}
						@Override
						public void onAdClicked(Ad ad) {}
						@Override
						public void onLoggingImpression(Ad ad) {}
						@Override
						public void onInterstitialDisplayed(Ad ad) {}
						@Override
						public void onInterstitialDismissed(Ad ad) {
							Intent intent = new Intent(FaceOffActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						@Override
						public void onError(Ad ad, AdError error) {
							Intent intent = new Intent(FaceOffActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						
					});
				}else{
					Intent intent = new Intent(this, ShareActivity.class);
					intent.putExtra("uri", uri.toString());
					startActivity(intent);
				}
			}
			else{
				// Any interstitialTurn value outside 0 to 2 falls to the default branch and shares
				// at once. The turn advances after the switch whichever branch ran: 2 becomes 3
				// and then wraps to 0.
				switch(AdManager.interstitialTurn){
				case 0:
					AdManager.showAdmobInterstitial(new AdListener(){
						@Override
						public void onAdClosed() {
							Intent intent = new Intent(FaceOffActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							Intent intent = new Intent(FaceOffActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
					});
					break;
				case 1:
					// The full-screen ad is started with request code 100, and onActivityResult
					// opens ShareActivity on its return using imageUri. fullScreenAdStyle cycles
					// 1, 2, 3: at 3 it is reset to 0 and the increment below makes it 1.
					if(AdHolder.loadedAd != null )
					{
						if(AdManager.fullScreenAdStyle == 1){
							Intent intent = new Intent(this, FullScreenAdBasic.class);
				    		intent.putExtra("resultCode", 100);
							startActivityForResult(intent, 100);
						}
						else if(AdManager.fullScreenAdStyle == 2){
							Intent intent = new Intent(this, FullScreenAdGradient.class);
				    		intent.putExtra("resultCode", 100);
			            	startActivityForResult(intent, 100);
						}
						else if(AdManager.fullScreenAdStyle == 3){
							AdManager.fullScreenAdStyle = 0;
							Intent intent = new Intent(this, FullScreenAdRoundRect.class);
				    		intent.putExtra("resultCode", 100);
			            	startActivityForResult(intent, 100);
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
					// ShareActivity is started from both adNotDisplayed and adHidden, so either
					// outcome continues the flow.
					AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener(){
						@Override
						public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
						@Override
						public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
							Intent intent = new Intent(FaceOffActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						@Override
						public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {}
						@Override
						public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
							Intent intent = new Intent(FaceOffActivity.this, ShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
					});
					break;
				default:
					Intent intent = new Intent(this, ShareActivity.class);
					intent.putExtra("uri", uri.toString());
					startActivity(intent);
					break;
				}
				AdManager.interstitialTurn += 1;
				if(AdManager.interstitialTurn > 2){
					AdManager.interstitialTurn = 0;
				}
			}
		}
		else{
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("uri", uri.toString());
			startActivity(intent);
		}
	}
}
