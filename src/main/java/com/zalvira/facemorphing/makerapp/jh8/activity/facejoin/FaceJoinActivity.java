/*
 * Combines a user picture (pic1, from the "uri" extra) with a second picture (pic2) inside
 * FaceJoinView, lets the user adjust pic1 through an edit bar, then saves and shares the result.
 * In join mode pic2 is downloaded through an OnlineResource keyed by "resid", and captions mention
 * "userid"; in supply mode pic2 is a bundled mask for the scene and sharing also needs accepted
 * terms, kept in preferences shared with FaceJoinExpActivity. initViews validates the extras and
 * may finish early, initListeners builds the layout only if picLoader was created, and onResume
 * loads pic1 once. onPrepareSave renders the image and onImageSaved shares it and counts supply
 * shares.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.facejoin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.facejoin.FaceJoinHomeActivity.SceneType;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_Edit;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceJoinView;
import com.zalvira.facemorphing.makerapp.jh8.widget.GradientImageView;
import com.zalvira.facemorphing.makerapp.jh8.widget.ImageLayout.OnItemClickListener;

import java.util.HashMap;

import org.cyvirix.lib.bitmap.BitmapLoadCallback;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class FaceJoinActivity extends BaseActivity {
	
	public enum FaceJoinMode {
		join,
		supply
	}

	/**
	 * Both defaults are overwritten from the "property" and "scene" extras in initViews.
	 */
	private FaceJoinMode mode = FaceJoinMode.join;
	private SceneType scene = SceneType.kissme;
	/**
	 * In join mode this must be non-blank; it becomes the watermark ID and the @-mention in share
	 * captions.
	 */
	private String userId = "";

	private Uri imageUri;
	
	/**
	 * Holds the image decoded from imageUri; null until the load started in onResume completes.
	 */
	private Bitmap pic1;

	private FaceJoinView joinView;
	
	private OnlineResource picLoader;
	
	private CheckBox expCheckBox;
	/**
	 * Set on the first onResume so pic1 is loaded once, not again each time the screen resumes,
	 * such as after returning from the explanation screen.
	 */
	private boolean loadStarted;
	
	/**
	 * Built on the first share tap in supply mode while the box is unticked, then reused.
	 */
	private AlertDialog expDialog;
	
	/**
	 * Only the exact stored value "accept" counts; a missing entry (null) and the empty string
	 * written on untick both give false.
	 */
	private boolean isTermsAccepted(){
		String accept = org.cyvirix.lib.prefs.PrefsHelper.getString(InstaFaceApplication.getAppContext(), "facejoin", "supplyaccept");
		if(accept != null && accept.equals("accept")){
			return true;
		}
		return false;
	}
	
	
	 @Override
	    public View onCreateView(String name, Context context, AttributeSet attrs) {
	        View view =  super.onCreateView(name, context, attrs);
	        return view;
	    }

	 @Override
		public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
			return super.onCreateView(parent, name, context, attrs);
		}
	
	@Override
	protected void initViews() {

		Intent intent = getIntent();
		String urlString = intent.getStringExtra("uri");
		// Without "uri", imageUri stays null and onResume says there is no image.
		if(urlString != null){
			imageUri = Uri.parse(urlString);
		}
		String facejoinmode = intent.getStringExtra("property");
		if(facejoinmode == null || facejoinmode.trim().equals("")){
			this.finish();
			return;
		}
		
		String facejoinscene = intent.getStringExtra("scene");
		if(facejoinscene == null || facejoinscene.trim().equals("")){
			this.finish();
			return;
		}
		
		// valueOf needs the exact constant name, such as "join" or "supply"; any other text throws
		// IllegalArgumentException.
		this.mode = FaceJoinMode.valueOf(facejoinmode);
		this.scene = SceneType.valueOf(facejoinscene);
		this.userId = intent.getStringExtra("userid");
		
		// The loader is created in both modes, but only join mode loads from it later, so supply
		// mode may leave "resid" null.
		String resID = intent.getStringExtra("resid");
		picLoader = new OnlineResource();
		picLoader.setContext(this);
		picLoader.setKey(resID);
		picLoader.setType(BaseResource.ResourceType.ONLINE);
		
		// Join mode also needs non-blank "userid" and "resid"; for example userid "  " finishes
		// the screen.
		if(mode == FaceJoinMode.join){
			if(userId == null || resID == null){
				finish();
				return;
			}
			
			if(userId.trim().equals("") || resID.trim().equals("")){
				finish();
				return;
			}
		}
		
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put("FaceJoinEnter", facejoinmode);
	}

	@Override
	protected void initListeners() {
		// picLoader stays null only when initViews returned early because "property" or "scene" was
		// missing. In that case no views are set up.
		if(picLoader == null){
			return;
		}
		// The layout is set here rather than in initViews, so every findViewById below depends on
		// this call coming first.
		setContentView(R.layout.activity_main_facejoin);
		
		this.findViewById(R.id.layout_back).setOnClickListener(
				new BackClickListener());
		
		View btnShare = this.findViewById(R.id.layout_share);
		btnShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!org.cyvirix.lib.install.AppInstallChecker.isAppInstalled(InstaFaceApplication.getAppContext(), org.cyvirix.lib.constants.PackageNames.instagramPackage)){
					Toast.makeText(InstaFaceApplication.getAppContext(), R.string.warning_no_installed_instagram, Toast.LENGTH_LONG).show();
					return;
				}
				// Saving is delegated to the inherited SaveClickListener only once the app named
				// by PackageNames.instagramPackage is found installed.
				new SaveClickListener().onClick(v);
			}
		});
		
		TextView desView = this.findViewById(R.id.expdes);
		desView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FaceJoinActivity.this, FaceJoinExpActivity.class);
				startActivity(intent);
			}
		});

		FrameLayout faceLayout = this.findViewById(R.id.facemarklayout);
		
		joinView = this.findViewById(R.id.size);
		joinView.setWatermarkID(userId);
		joinView.setScene(scene);
		

		// Ticking or unticking writes the preference that isTermsAccepted and FaceJoinExpActivity
		// also use, so the choice outlives this screen.
		expCheckBox = this.findViewById(R.id.checkexp);
		expCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					org.cyvirix.lib.prefs.PrefsHelper.putString(InstaFaceApplication.getAppContext(), "facejoin", "supplyaccept", "accept");
				}else{
					// Unchecking stores an empty string instead of removing the entry, which
					// isTermsAccepted reads as not accepted.
					org.cyvirix.lib.prefs.PrefsHelper.putString(InstaFaceApplication.getAppContext(), "facejoin", "supplyaccept", "");
				}
				
			}
		});
		
		

		// Supply mode shows a bundled mask as pic2, picked by scene; a scene without a matching
		// asset leaves pic2 unset.
		if (mode == FaceJoinMode.supply) {
			
			joinView.setPic2Gravity(GradientImageView.ImageGravity.all);
			if(scene == SceneType.kissme){
				Bitmap bitmap = org.cyvirix.lib.bitmap.BitmapUtils.loadAssetBitmap(getResources(), "ui/joinmask1.png");
				joinView.setPic2(bitmap);
			}
			
			if(scene == SceneType.justjoin){
				Bitmap bitmap = org.cyvirix.lib.bitmap.BitmapUtils.loadAssetBitmap(getResources(), "ui/joinmask2.png");
				joinView.setPic2(bitmap);
			}
			
			if(scene == SceneType.cutepets){
				Bitmap bitmap = org.cyvirix.lib.bitmap.BitmapUtils.loadAssetBitmap(getResources(), "ui/joinmask3.png");
				joinView.setPic2(bitmap);
			}
			
			faceLayout.setVisibility(View.INVISIBLE);
			
			View expLayout = this.findViewById(R.id.explayout);
			expLayout.setVisibility(View.VISIBLE);
			
			
			// Replaces the share listener set above, adding the terms check before saving.
			btnShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!org.cyvirix.lib.install.AppInstallChecker.isAppInstalled(InstaFaceApplication.getAppContext(), org.cyvirix.lib.constants.PackageNames.instagramPackage)){
						Toast.makeText(InstaFaceApplication.getAppContext(), R.string.warning_no_installed_instagram, Toast.LENGTH_LONG).show();
						return;
					}
					if(expCheckBox.isChecked()){
						new SaveClickListener().onClick(v);
					}else{
						// terms not accepted yet: ask the user to read them first
						if(expDialog == null){
							expDialog =  new AlertDialog.Builder(FaceJoinActivity.this)
				            .setTitle(R.string.facejoinalert)
				            .setNegativeButton(R.string.alert_dialog_cancel,
				                    new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int whichButton) {
				                        }
				                    }
				            )
				            .setPositiveButton(R.string.alert_dialog_ok,
				                    new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int whichButton) {
				                        	Intent intent = new Intent(FaceJoinActivity.this, FaceJoinExpActivity.class);
											startActivity(intent);
				                        }
				                    }
				            ).create();
						}
						expDialog.show();
					}
				}
			});
		} else {
			// Join mode fetches pic2 asynchronously; onFailed does nothing, so after a failure the
			// screen stays open without a second picture.
			picLoader.loadBitmap(this, new OnlineResource.BitmapCallback() {
				
				@Override
				public void onLoaded(Bitmap bitmap) {
					joinView.setPic2(bitmap);
					
				}
				
				@Override
				public void onFailed() {
					
				}
			});
		}

		Bar_AMenu_Edit bar_amenu_edit = (Bar_AMenu_Edit) this
				.findViewById(R.id.edit_bar);
		// Edit bar taps are routed by item name to EditActionListener.
		bar_amenu_edit.setItemClickListener(new EditActionListener());
		
		
		
		
		// joinView becomes a square whose side is dip2px of the screen width in dp minus 100,
		// capped at the screen height; the face strip gets that width and a tenth of it as height.
		// Example: if dip2px returns 780 and the height is 1920, the square is 780 and the strip
		// 78 tall; with height 700 they would be 700 and 70.
		int screenWidth = org.cyvirix.lib.screen.ScreenUtil.getScreenWidthDp(this);
		int screenHeight = org.cyvirix.lib.screen.ScreenUtil.getScreenHeight(this);
		int screensize = org.cyvirix.lib.screen.ScreenUtil.dip2px(this, screenWidth-100);
        if(screensize > screenHeight){
        	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)joinView.getLayoutParams();
            params.width = screenHeight;
            params.height = screenHeight;
            
            FrameLayout.LayoutParams facelayoutparams = (FrameLayout.LayoutParams)faceLayout.getLayoutParams();
            facelayoutparams.width = screenHeight;
            facelayoutparams.height = screenHeight/10;
        }else{
        	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)joinView.getLayoutParams();
            params.width = screensize;
            params.height = screensize;
            
            FrameLayout.LayoutParams facelayoutparams = (FrameLayout.LayoutParams)faceLayout.getLayoutParams();
            facelayoutparams.width = screensize;
            facelayoutparams.height = screensize/10;
        }
        
	}
	
	

	@Override
	protected FrameLayout getToolbarView() {
		return null;
	}

	@Override
	protected FrameLayout getBannerView() {
		return this.findViewById(R.id.bottom_bar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Checked on every resume, so accepting on the explanation screen ticks the box on return;
		// ticking fires the listener, which writes "accept" again.
		if(isTermsAccepted()){
			expCheckBox.setChecked(true);
		}
		
		if(loadStarted){
			return;
		}
		loadStarted = true;
		
		if (imageUri != null) {
			showLoading();
			// hideLoading runs in the callback before the null check, so the indicator is cleared
			// even when loading fails.
			org.cyvirix.lib.bitmap.BitmapLoader.loadBitmap(this, imageUri, 640, new BitmapLoadCallback() {

				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					hideLoading();
					pic1 = bitmap;
					joinView.setPic1(pic1);
					// A null bitmap counts as failure: the user is warned and the screen closes,
					// as there is nothing to combine.
					if(pic1 == null){
						Toast.makeText(InstaFaceApplication.getAppContext(), R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
						FaceJoinActivity.this.finish();
					}
				}
			});
		}else{
			Toast.makeText(InstaFaceApplication.getAppContext(), R.string.warning_no_image, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// joinView is null when initViews finished the screen before its views were set up.
		if(joinView != null){
			joinView.recycleBitmaps();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return false;
	}

	/**
	 * Both modes render through joinView.renderResult(mode) into the inherited resultBitmap; only
	 * join mode sets PNG, while supply keeps the inherited saveFormat.
	 */
	@Override
	protected void onPrepareSave() {
		if (mode == FaceJoinMode.join) {
			resultBitmap = joinView.renderResult(mode);
	        saveFormat = Bitmap.CompressFormat.PNG;
		} else
			resultBitmap = joinView.renderResult(mode);
		
	}

	@Override
	protected void onImageSaved(Uri uri) {
		// Shares the saved URI to the app named by PackageNames.instagramPackage, using the
		// caption chosen by mode and scene.
		org.cyvirix.lib.bitmap.output.share.ImageShare.shareImage(this, org.cyvirix.lib.constants.PackageNames.instagramPackage, "", getShareText(), uri);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("FaceJoinShare", mode.toString());
		
		// count the shares per scene in supply mode
		if(mode == FaceJoinMode.supply){
			// The counter is kept per scene under group "facejoin_<scene>", key "supply", as a
			// string. Example: a stored "4" becomes "5"; a missing value starts from "0" and an
			// unparsable one from 0, and both store "1".
			String supply = org.cyvirix.lib.prefs.PrefsHelper.getString(InstaFaceApplication.getAppContext(), "facejoin_" + scene.toString(), "supply");
			if(supply == null){
				supply = "0";
			}
			int pcount = 0;
			try{
				pcount = Integer.valueOf(supply);
			}catch(Exception e){}
			org.cyvirix.lib.prefs.PrefsHelper.putString(InstaFaceApplication.getAppContext(), "facejoin_" + scene.toString(), "supply", String.valueOf(pcount + 1));
		}
	}
	
	private String getShareText(){
		String text = "";
		if(mode == FaceJoinMode.join){
			if(scene == SceneType.kissme){
				text = "#instaface2 #facejoin2like #thanks #for #kiss @" + userId;
			}
			if(scene == SceneType.justjoin){
				text = "#instaface2 #facejoin2like @" + userId;
			}
			if(scene == SceneType.cutepets){
				text = "#instaface2 #facejoin2like #love #dog #cat @" + userId;
			}
			
		}
		if(mode == FaceJoinMode.supply){
			if(scene == SceneType.kissme){
				text = "#instaface2 #facejoin4likes #kissme #followme";
			}
			if(scene == SceneType.justjoin){
				text = "#instaface2 #facejoin4likes";
			}
			if(scene == SceneType.cutepets){
				text = "#instaface2 #facejoin4likes #love #my #dog #cat";
			}
		}
		return text;
	}

	/**
	 * Maps edit bar item names to joinView operations: rotation by ±90 or ±3 degrees, mirroring on
	 * two axes, zoom by 10/9 or its inverse 9/10 (one zoom then one narrow restores the scale; two
	 * zooms give about 1.235), panning by 10 along either axis, and resetting pic1. Unknown names
	 * do nothing.
	 */
	private class EditActionListener implements OnItemClickListener {

		@Override
		public void onItemClick(View layout, String name) {
			if (name == "edit_right90")
				joinView.rotateBy(90);
			else if (name == "edit_left90")
				joinView.rotateBy(-90);
			else if (name == "edit_eversion")
				joinView.mirror(180);
			else if (name == "edit_upturn")
				joinView.mirror(0);
			else if (name == "edit_zoom")
				joinView.zoomBy(10f / 9f);
			else if (name == "edit_narrow")
				joinView.zoomBy(9f / 10f);
			else if (name == "edit_reset")
				joinView.resetPic1();
			else if (name == "edit_down")
				joinView.pan(0, 10);
			else if (name == "edit_up")
				joinView.pan(0, -10);
			else if (name == "edit_left")
				joinView.pan(-10, 0);
			else if (name == "edit_right")
				joinView.pan(10, 0);
			else if (name == "edit_rotationleft")
				joinView.rotateBy(-3);
			else if (name == "edit_rotationright")
				joinView.rotateBy(+3);

		}
	}

}
