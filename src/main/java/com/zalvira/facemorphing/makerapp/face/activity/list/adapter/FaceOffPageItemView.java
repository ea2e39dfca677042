/*
 * A pager page with up to three resource tiles in fixed slots, each slot an image with its own
 * download icon and progress bar. setResources clears the previous page, copies the list, and
 * shows the first three bitmaps; ONLINE resources not yet present get a download icon. A tap looks
 * up the resource at that slot's index. A ready or non-ONLINE resource goes straight to the
 * registered listener. A missing ONLINE one is downloaded first if the network is up: the spinner
 * shows during the download and the listener is called on success. clear detaches the images and
 * recycles the bitmaps that setResources collected.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.AppUtils;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

import java.util.ArrayList;
import java.util.List;

public class FaceOffPageItemView extends LinearLayout {

	ImageView image1;
	ImageView image2;
	ImageView image3;

	ImageView downloadIcon1;
	ImageView downloadIcon2;
	ImageView downloadIcon3;

	ProgressBar progressBar1;
	ProgressBar progressBar2;
	ProgressBar progressBar3;

	Context context;

	public FaceOffPageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	private void initViews(final Context context) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.faceoff_pager_item, this, true);

		image1 = findViewById(R.id.imageView1);
		image2 = findViewById(R.id.imageView2);
		image3 = findViewById(R.id.imageView3);

		downloadIcon1 = findViewById(R.id.imgDownload1);
		downloadIcon2 = findViewById(R.id.imgDownload2);
		downloadIcon3 = findViewById(R.id.imgDownload3);

		progressBar1 = findViewById(R.id.progressBar1);
		progressBar2 = findViewById(R.id.progressBar2);
		progressBar3 = findViewById(R.id.progressBar3);

		// Slot 1 maps to index 0. A tap does nothing until a listener is registered.
		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}

				// A page holding fewer resources than this slot needs ignores the tap, so an empty
				// slot on the last page is inert.
				if (resources.size() < 1)
					return;

				final OnlineResource resource = resources.get(0);
				if (resource.getType() == BaseResource.ResourceType.ONLINE) {
					if (resource.isAvailable(context)) {
						if (listener != null) {
							listener.onItemClick(resource);
						}
					} else {
						// Without network nothing is downloaded and the overlays stay unchanged;
						// only a toast is shown.
						if (AppUtils.isNetworkAvailable(FaceOffPageItemView.this.context)) {
							downloadIcon1.setVisibility(INVISIBLE);
							progressBar1.setVisibility(VISIBLE);
							// The URL is the base URL plus the asset name with every "_icon"
							// removed. For example, an asset "a_icon.png" is fetched as base +
							// "a.png".
							String imageUrl = AppUtils.getBaseUrl() + resource.getAssetName();
							imageUrl = imageUrl.replace("_icon", "");
							Log.e("image_url", imageUrl);
							resource.setUrl(imageUrl);
							// On success the listener, if still set, receives the resource and
							// both overlays hide. On failure the download icon comes back, and a
							// later tap retries because isAvailable still reports the resource as
							// missing.
							resource.download(context, new OnlineResource.DownloadCallback() {
								@Override
								public void onDownloaded(String path) {
									if (listener != null) {
										listener.onItemClick(resource);
									}
									downloadIcon1.setVisibility(INVISIBLE);
									progressBar1.setVisibility(INVISIBLE);
								}

								@Override
								public void onFailed() {
									downloadIcon1.setVisibility(View.VISIBLE);
									progressBar1.setVisibility(View.INVISIBLE);
								}
							});
						} else {
							Toast.makeText(context, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					if (listener != null) {
						listener.onItemClick(resource);
					}
				}
			}
		});

		// Slot 2 follows the same flow as slot 1, using index 1 and its own icon and spinner.
		image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}

				if (resources.size() < 2)
					return;

				final OnlineResource resource = resources.get(1);
				if (resource.getType() == BaseResource.ResourceType.ONLINE) {
					if (resource.isAvailable(context)) {
						if (listener != null) {
							listener.onItemClick(resource);
						}
					} else {
						if (AppUtils.isNetworkAvailable(FaceOffPageItemView.this.context)) {
							downloadIcon2.setVisibility(INVISIBLE);
							progressBar2.setVisibility(VISIBLE);
							String imageUrl = AppUtils.getBaseUrl() + resource.getAssetName();
							imageUrl = imageUrl.replace("_icon", "");
							Log.e("image_url", imageUrl);
							resource.setUrl(imageUrl);
							resource.download(context, new OnlineResource.DownloadCallback() {
								@Override
								public void onDownloaded(String path) {
									if (listener != null) {
										listener.onItemClick(resource);
									}
									downloadIcon2.setVisibility(INVISIBLE);
									progressBar2.setVisibility(INVISIBLE);
								}

								@Override
								public void onFailed() {
									downloadIcon2.setVisibility(View.VISIBLE);
									progressBar2.setVisibility(View.INVISIBLE);
								}
							});
						} else {
							Toast.makeText(context, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					if (listener != null) {
						listener.onItemClick(resource);
					}
				}
			}
		});

		// Slot 3 follows the same flow, using index 2 and the third icon and spinner.
		image3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}

				OnlineResource resource;
				if (resources.size() < 3)
					return;

				resource = resources.get(2);
				if (resource.getType() == BaseResource.ResourceType.ONLINE) {
					if (resource.isAvailable(context)) {
						if (listener != null) {
							listener.onItemClick(resource);
						}
					} else {
						if (AppUtils.isNetworkAvailable(FaceOffPageItemView.this.context)) {
							downloadIcon3.setVisibility(INVISIBLE);
							progressBar3.setVisibility(VISIBLE);
							String imageUrl = AppUtils.getBaseUrl() + resource.getAssetName();
							imageUrl = imageUrl.replace("_icon", "");
							Log.e("image_url", imageUrl);
							resource.setUrl(imageUrl);
							resource.download(context, new OnlineResource.DownloadCallback() {
								@Override
								public void onDownloaded(String path) {
									if (listener != null) {
										listener.onItemClick(resource);
									}
									downloadIcon3.setVisibility(INVISIBLE);
									progressBar3.setVisibility(INVISIBLE);
								}

								@Override
								public void onFailed() {
									downloadIcon3.setVisibility(View.VISIBLE);
									progressBar3.setVisibility(View.INVISIBLE);
								}
							});
						} else {
							Toast.makeText(context, getResources().getString(R.string.warning_failed_connectnet), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					if (listener != null) {
						listener.onItemClick(resource);
					}
				}
			}
		});
	}

	/**
	 * Receives the resource of a tapped tile once that resource can be used, either at once or
	 * after its download finishes.
	 */
	public interface FaceOffItemClickListener {
		void onItemClick(OnlineResource res);
	}

	/**
	 * This page's resources in slot order: indices 0 to 2 match image1 to image3. Any entries
	 * beyond the third are stored but never shown or clickable.
	 */
	List<OnlineResource> resources = new ArrayList<>();
	FaceOffItemClickListener listener;

	public void setOnFaceOffResItemClickListener(FaceOffItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Bitmaps taken from each resource in setResources, in the same order, kept so that clear can
	 * recycle them. clear skips null entries.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<>();

	/**
	 * The images are detached before recycling so no slot draws a recycled bitmap. Download icons
	 * and progress bars are not touched here.
	 */
	public void clear() {
		image1.setImageBitmap(null);
		image2.setImageBitmap(null);
		image3.setImageBitmap(null);

		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
		resources.clear();
	}

	/**
	 * Clearing first recycles the previous page's bitmaps. The input is then copied into a new
	 * list, so later changes to the caller's list do not change which resource a tap picks.
	 */
	public void setResources(List<OnlineResource> resources) {
		clear();

		this.resources = new ArrayList<>();

		for (int i = 0; i < resources.size(); i++) {
			OnlineResource resource = resources.get(i);
			this.resources.add(resource);
			Bitmap bitmap = resource.getBitmap();
			bitmaps.add(bitmap);

			// Only indices 0, 1 and 2 reach a slot. A slot with no resource keeps whatever icon
			// state it had before.
			if (i == 0) {
				if (resource.getType() != BaseResource.ResourceType.ONLINE) {
					downloadIcon1.setVisibility(INVISIBLE);
				} else {
					if (resource.isAvailable(context)) {
						downloadIcon1.setVisibility(INVISIBLE);
					} else {
						downloadIcon1.setVisibility(VISIBLE);
					}
				}
				image1.setImageBitmap(bitmap);
			}
			if (i == 1) {
				if (resource.getType() != BaseResource.ResourceType.ONLINE) {
					downloadIcon2.setVisibility(INVISIBLE);
				} else {
					if (resource.isAvailable(context)) {
						downloadIcon2.setVisibility(INVISIBLE);
					} else {
						downloadIcon2.setVisibility(VISIBLE);
					}
				}
				image2.setImageBitmap(bitmap);
			}
			if (i == 2) {
				if (resource.getType() != BaseResource.ResourceType.ONLINE) {
					downloadIcon3.setVisibility(INVISIBLE);
				} else {
					if (resource.isAvailable(context)) {
						downloadIcon3.setVisibility(INVISIBLE);
					} else {
						downloadIcon3.setVisibility(VISIBLE);
					}
				}
				image3.setImageBitmap(bitmap);
			}
		}
	}
}
