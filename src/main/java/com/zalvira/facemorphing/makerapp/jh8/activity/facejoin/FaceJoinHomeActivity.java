/*
 * Runs the face-join home screen with three scenes (kissme, justjoin, cutepets), each offering a
 * join button and a supply button. A join button fetches the user list from the server and shows
 * it in a UserListDialog. Choosing a user calls back into onUserJoin, which checks the per-scene
 * join limit, downloads that user's picture if needed and then opens the gallery. A supply button
 * opens the gallery straight away in supply mode. The fields scene, mode and selectedItem are set
 * before the gallery opens and read in onActivityResult, which sends the picked image URI and
 * those values to FaceJoinActivity.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.facejoin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.UserFaceResource;
import com.zalvira.facemorphing.makerapp.jh8.widget.NewCountView;
import com.zalvira.facemorphing.makerapp.jh8.widget.UserListDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.dialog.ProgressDialogFragment;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.screen.ScreenUtil;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class FaceJoinHomeActivity extends BaseActivity implements UserListDialog.UserListDialogListener{
	
	/**
	 * Maximum joins per scene, counted by onDownloaded, before isOverLimit blocks joining.
	 */
	private int joinLimit = 4;
	/**
	 * Set by every scene button before the user list or gallery opens; later read for the prefs
	 * keys and the "scene" extra.
	 */
	private FaceJoinHomeActivity.SceneType scene = FaceJoinHomeActivity.SceneType.kissme;
	private FaceJoinActivity.FaceJoinMode mode = FaceJoinActivity.FaceJoinMode.join;///默认是join模式
	
	private NewCountView scene1NewCount;
	private NewCountView scene2NewCount;
	private NewCountView scene3NewCount;
	
	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected FrameLayout getBannerView() {
		return null;
	}

	@Override
	protected FrameLayout getToolbarView() {
		return null;
	}

	@Override
	protected void initViews() {
		HashMap<String, String> event = new HashMap<>();
		event.put("HomeEnter", "FaceJoinEnter");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initListeners() {
		setContentView(R.layout.activity_home_facejoin);
		// On screens narrower than 460dp, each scene gets a height of three quarters of (screen
		// width dp minus 100), converted to pixels. For example, 360dp gives 260, and the height
		// is 75% of 260dp in pixels. The top margins push scene1 one height plus one 20dp gap down
		// and scene3 two heights plus two gaps down, so the three stack without overlap.
		int width = ScreenUtil.getScreenWidthDp(this) - 100;
		if(width < 360){
			double h = ScreenUtil.dip2px(this, width) * 0.75;
			int ih = (int) h;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.scene1).getLayoutParams();
			params.height = ih;
			params.setMargins(0, ScreenUtil.dip2px(this, 20.0f) + ih, 0, 0);
			findViewById(R.id.scene2).getLayoutParams().height = ih;
			params = (RelativeLayout.LayoutParams) findViewById(R.id.scene3).getLayoutParams();
			params.height = ih;
			params.setMargins(0, 2 * ScreenUtil.dip2px(this, 20.0f) + 2 * ih, 0, 0); 
		}
		
		// setContentView above must run first, or these findViewById calls find no views.
		findViewById(R.id.layout_back).setOnClickListener(new BackClickListener());
		findViewById(R.id.find).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gallery.example/tag/facejoin2like"));
					startActivity(browserIntent);
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_webbrowser, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		View scenes = findViewById(R.id.scenes);
		// On wide screens the scenes container is capped at 540dp so the cards do not stretch.
		if(ScreenUtil.getScreenWidthDp(this) > 540){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scenes.getLayoutParams();
			params.width = ScreenUtil.dip2px(this, 540.0f);
		}
		
		scene1NewCount = findViewById(R.id.scene1new);
		scene1NewCount.setVisibility(View.INVISIBLE);
		
		scene2NewCount = findViewById(R.id.scene2new);
		scene2NewCount.setVisibility(View.INVISIBLE);
		
		scene3NewCount = findViewById(R.id.scene3new);
		scene3NewCount.setVisibility(View.INVISIBLE);
		
		// The join buttons leave mode unchanged; onUserJoin sets it to join before the gallery
		// opens.
		findViewById(R.id.scene1join).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					scene = FaceJoinHomeActivity.SceneType.kissme;
					showChooser();
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.scene2join).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					scene = FaceJoinHomeActivity.SceneType.justjoin;
					showChooser();
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.scene3join).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					scene = FaceJoinHomeActivity.SceneType.cutepets;
					showChooser();
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The supply buttons skip the user list and the join limit and go straight to the gallery
		// in supply mode, using request code 1 like every picker here.
		findViewById(R.id.scene1supply).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					scene = FaceJoinHomeActivity.SceneType.kissme;
					mode = FaceJoinActivity.FaceJoinMode.supply;
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.scene2supply).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					scene = FaceJoinHomeActivity.SceneType.justjoin;
					mode = FaceJoinActivity.FaceJoinMode.supply;
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.scene3supply).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					scene = FaceJoinHomeActivity.SceneType.cutepets;
					mode = FaceJoinActivity.FaceJoinMode.supply;
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}catch(Exception e){
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@Override
	protected void onPrepareSave() {
		
	}

	@Override
	protected void onImageSaved(Uri uri) {
		
	}
	
	// The empty list then makes showChooser say why.
	private void onLoadFailed(){
		itemList.clear();
		finish();
	}
	
	/**
	 * Rebuilt on each showChooser call; onBack cancels it and drops the reference.
	 */
	private AlertDialog pickerDialog;
	/**
	 * Shared by loadUserFaces, which refills it, and the UserListDialog that displays it.
	 */
	private List<UserFaceResource> itemList = new ArrayList<UserFaceResource>();
	private void showChooser(){
		// When offline, the network request is skipped and only a warning is shown.
		if(AppUtils.isNetworkAvailable(this)){
			loadUserFaces();
			// Empty when the server returned no users or the load threw.
			if(itemList.size() == 0){
				Toast.makeText(this, R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
				return;
			}
			
			pickerDialog = new UserListDialog(this, itemList, this);
			pickerDialog.show();
		}
		else{
			Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Lists the users to join with from the content server's facejoin/users.json, an array of
	 * {"key", "asset"}; a user whose picture is not downloaded yet is marked new. Runs on the
	 * calling thread (the base permits network there).
	 */
	private void loadUserFaces(){
		itemList.clear();
		try{
			InputStream in = new URL(AppUtils.getBaseUrl() + "facejoin/users.json").openStream();
			// The "\A" delimiter makes next() return the whole stream as one token. An empty
			// response throws here and lands in onLoadFailed.
			JSONArray users = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for(int i = 0; i < users.length(); i++){
				UserFaceResource user = new UserFaceResource();
				user.setKey(users.getJSONObject(i).getString("key"));
				user.setAssetName(users.getJSONObject(i).getString("asset"));
				user.setType(BaseResource.ResourceType.ONLINE);
				// Enabled is the inverse of availability, so users whose picture is already on the
				// device are not enabled.
				user.setEnabled(!user.isAvailable(this));
				itemList.add(user);
			}
		}catch(Exception e){
			onLoadFailed();
		}
	}
	
	/**
	 * The constant names become part of the prefs keys ("facejoin_" + name) and the "scene" extra,
	 * so renaming one changes the stored data it points to.
	 */
	public enum SceneType {
		kissme,
		justjoin,
		cutepets
	}
	
	// Joining is blocked once the join count reaches the limit and nothing has been supplied yet.
	private boolean isOverLimit(){
		
		int join_num = 0;
		int supply_num = 0;
		
		// A missing record counts as "0", and an unparseable one leaves the count at 0. For
		// example, join "4" with supply "0" gives true, while join "4" with supply "1" gives
		// false.
		String record = PrefsHelper.getString(InstaFaceApplication.getAppContext(), "facejoin_" + scene.toString(), "join");
		if(record == null){
			record = "0";
		}
		try{
			join_num = Integer.valueOf(record);
		}
		catch(Exception ex){
			
		}
		
		record = PrefsHelper.getString(InstaFaceApplication.getAppContext(), "facejoin_" + scene.toString(), "supply");
		if(record == null){
			record = "0";
		}
		try{
			supply_num = Integer.valueOf(record);
		}
		catch(Exception ex){
			
		}
		
		if(join_num >= joinLimit && supply_num == 0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Built once on first need and reused on later over-limit attempts.
	 */
	AlertDialog timeLimitDialog;

	@Override
	protected void onStart() {

		super.onStart();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// On devices without highMemory, inSampleSize 2 decodes each asset at half width and
		// height, a quarter of the pixels.
		int scale = 1;
		if (InstaFaceApplication.highMemory) {
			scale = 1;
		} else {
			scale = 2;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// The scene images are decoded on every start because onStop recycles them.
		ImageView scene1Image = findViewById(R.id.img_scene1);
		scene1Image.setImageBitmap(BitmapUtils.decodeAssetBitmap(
				getResources(), "ui/facejoin1.png", options));
		ImageView scene2Image = findViewById(R.id.img_scene2);

		scene2Image.setImageBitmap(BitmapUtils.decodeAssetBitmap(
				getResources(), "ui/facejoin2.png", options));
		ImageView scene3Image = findViewById(R.id.img_scene3);
		scene3Image.setImageBitmap(BitmapUtils.decodeAssetBitmap(
				getResources(), "ui/facejoin3.png", options));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Each drawable's callback is detached and the ImageView cleared before recycle, so the
		// view never draws a recycled bitmap.
		ImageView scene1Image = findViewById(R.id.img_scene1);
		BitmapDrawable scene1Drawable = (BitmapDrawable) scene1Image.getDrawable();
		scene1Drawable.setCallback(null);
		scene1Image.setImageBitmap(null);
		scene1Drawable.getBitmap().recycle();
		
		ImageView scene2Image = findViewById(R.id.img_scene2);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) scene2Image.getDrawable();
		bitmapDrawable.setCallback(null);
		scene2Image.setImageBitmap(null);
		bitmapDrawable.getBitmap().recycle();
		
		ImageView scene3Image = findViewById(R.id.img_scene3);
		bitmapDrawable = (BitmapDrawable) scene3Image.getDrawable();
		bitmapDrawable.setCallback(null);
		scene3Image.setImageBitmap(null);
		bitmapDrawable.getBitmap().recycle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes the activity directly; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeated on every resume, so returning to the screen offline always shows the warning.
		if(!AppUtils.isNetworkAvailable(this)){
			Toast.makeText(this, R.string.warning_failed_connectnet, Toast.LENGTH_LONG).show();;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled pick or missing result data does nothing.
		if (resultCode != RESULT_OK || data == null)
			return;
		switch (requestCode) {
		case 1:
			Uri uri = data.getData();
			// Some pickers return the image in extras instead of a data URI; IntentUtil.getUri is
			// tried then. If it fails, the no-storage warning is shown.
			if (uri == null && data.getExtras() != null) {
				try {
					uri = IntentUtil.getUri(data);
				} catch (Exception ex) {
				}
				if (uri == null) {
					Toast.makeText(this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
					return;
				}
			}
			if (uri == null)
			{
				Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
				return;
			}
			String pic = uri.toString();
			Intent intent = new Intent(this, FaceJoinActivity.class);
			intent.putExtra("uri", pic);
			intent.putExtra("scene", scene.toString());
			intent.putExtra("property", mode.toString());
			// selectedItem stays set after onUserJoin, so whenever it is non-null its ids are
			// added, whatever the mode.
			if(selectedItem != null){
				intent.putExtra("userid", selectedItem.getFaceName());
				intent.putExtra("resid", selectedItem.getKey());
			}
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void showLoading(){
		try{
			// Any progress fragment still attached is removed before a new one is made, so at most
			// one is tracked. Exceptions, for example from a transaction after state save, are
			// ignored.
			if(progressDialog != null){
				FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
				ft.remove(progressDialog);
				ft.addToBackStack((String)null);
				ft.commit();
				progressDialog = null;
			}
			
			if(progressDialog == null){
				progressDialog = new ProgressDialogFragment();
				Bundle arg = new Bundle();
				arg.putString("text", getResources().getString(R.string.downloading));
				progressDialog.setArguments(arg);
				progressDialog.setCancelable(false);
			}
			progressDialog.show(getSupportFragmentManager(), "process");
		}
		catch(Exception e){
			
		}
	}
	
	@Override
	public void hideLoading(){
		try{
			if(progressDialog != null){
				// Dismissing while allowing state loss lets the download callback close the dialog
				// even after the activity state was saved.
				progressDialog.dismissAllowingStateLoss();
				FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
				ft.remove(progressDialog);
				ft.addToBackStack((String)null);
				ft.commit();
				progressDialog = null;
			}
		}
		catch(Exception e){
			
		}
	}
	
	private UserFaceResource selectedItem;
	
	@Override
	public void onBack() {
		
		// Called from the dialog's listener; dropping the reference lets showChooser build a new
		// dialog next time.
		if(pickerDialog != null){
			pickerDialog.cancel();
		}
		pickerDialog = null;
	}

	@Override
	public void onUserJoin(final UserFaceResource resource) {
		
		// When over the limit, the dialog's negative button only dismisses it. The positive button
		// switches to supply mode and opens the gallery, keeping the current scene.
		if(isOverLimit()){
			if(timeLimitDialog == null){
				timeLimitDialog = new AlertDialog.Builder(FaceJoinHomeActivity.this).setTitle(
						R.string.warning_failed_timeslimit).setNegativeButton(R.string.dialog_giveup, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setPositiveButton(R.string.dialog_gotoshare, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							mode = FaceJoinActivity.FaceJoinMode.supply;
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, 1);
						}catch(Exception e){
							Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
						}
					}
				}).create();
			}
			
			timeLimitDialog.show();
			return;
		}
		
		// Stored before any download so onActivityResult can send this user's name and key.
		selectedItem = resource;
		if(resource.isAvailable(InstaFaceApplication.getAppContext())){
			mode = FaceJoinActivity.FaceJoinMode.join;
			try{
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}catch(Exception e){
				Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
			}
		}
		else{
			showLoading();
			String url = AppUtils.getBaseUrl() + resource.getAssetName();
			// The full-size image URL is the asset path with "_icon" removed, so "x_icon.png"
			// becomes "x.png".
			url = url.replace("_icon", "");
			Log.e("image_url", url);
			resource.setUrl(url);
			resource.download(InstaFaceApplication.getAppContext(), new OnlineResource.DownloadCallback() {
				
				@Override
				public void onFailed() {
					hideLoading();
					Toast.makeText(FaceJoinHomeActivity.this, R.string.warning_failed_getfacejoin, Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onDownloaded(String p) {
					mode = FaceJoinActivity.FaceJoinMode.join;
					hideLoading();
					// Once downloaded, the user is disabled, matching how loadUserFaces marks
					// users already on the device.
					resource.setEnabled(false);
					int join_num = 0;
					String record = PrefsHelper.getString(InstaFaceApplication.getAppContext(), "facejoin_" + scene.toString(), "join");
					if(record == null){
						record = "0";
					}
					try{
						join_num = Integer.valueOf(record);
					}
					catch(Exception ex){
						
					}
					
					// The join count rises only after a fresh download; for example, "3" becomes
					// "4", and a user already on the device adds nothing. When the count reaches
					// joinLimit with no supply recorded, the next isOverLimit returns true.
					PrefsHelper.putString(InstaFaceApplication.getAppContext(), "facejoin_" + scene.toString(), "join",
							String.valueOf(join_num + 1));
					
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}
			});
		}
	}
}
