/*
 * Keeps a local cache of button recommendations: the JSON response and one square icon per item,
 * all under cacheDir. fetch runs only on Wi-Fi and when three hours have passed since the stored
 * stamp. On a first run with no stamp it fetches immediately. The callback stops early if the
 * response equals the cached recButInfo.tdata. Otherwise it rewrites the cache, starts an
 * ImageDownloader for each icon not yet on disk as <name>.pdata, and then removes .pdata files no
 * longer listed. setCacheDir must be called before fetch, since cacheDir starts empty and every
 * path is built from it.
 */
package org.cyvirix.lib.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cyvirix.lib.file.LocalFileStore;
import org.cyvirix.lib.net.onlineImag.ImageDownloader;
import org.cyvirix.lib.recapp.RecAppItem;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为 按钮推荐  专门写的一个类。
 *
 */

public class RecButtonHelper {
	/**
	 * Shared by every icon download. On failure it deletes the cached JSON, so the next response
	 * cannot equal it and the whole pass, downloads included, runs again.
	 */
	static ImageDownloader.DownloadListener cleanupCallback = new ImageDownloader.DownloadListener() {

		@Override
		public void onDownloadFinished(Object result) {

		}

		@Override
		public void onDownloadProgress(Integer... progress) {
		}

		@Override
		public void onDownloadFailed() {
			File desFile;
			String desFilePath;

			desFilePath = cacheDir + "/recButInfo.tdata";
			desFile = new File(desFilePath);

			if (desFile.exists()) {
				desFile.delete();
			}
		}
	};

	/**
	 * Set to the 3-hour value by fetch before isFetchDue reads it.
	 */
	private static int intervalMillis = 0;

	static String cacheDir = "";

	public static void fetch(final String key, final Activity activity) {
		// 3 × 60 × 60 × 1000 = 10,800,000 ms.
		intervalMillis = 3 * 60 * 60 * 1000;
		if (isWifiConnected(activity)
				&& isFetchDue(activity)) {
			// Stamped before the request, so a failure still waits the full interval.
			saveFetchTime(activity);

			final DeviceInfo deviceInfo = new DeviceInfo(activity, key);
			deviceInfo.setChannel(2);
			ButtonRecLoader appsLoader = new ButtonRecLoader(deviceInfo);

			appsLoader.setCallback(new ButtonRecLoader.ButtonRecCallback() {

				@Override
				public void onResult(String result) {

					try {
						LocalFileStore store = new LocalFileStore(
								activity.getBaseContext());
						// An unchanged response returns here, with no parsing, downloads or
						// pruning. A null result never matches, since equals(null) is false.
						String localContent = store.readFile(cacheDir
								+ "/recButInfo.tdata");
						if (localContent != null
								&& localContent.equals(result)) {
							return;
						}

						if (result != null) {
							// The JSON is parsed before the write, so an invalid response throws
							// before it can replace the cache.
							JSONObject resultJSON = new JSONObject(result);
							// 缓存
							store.writeFile(cacheDir + "/recButInfo.tdata", result);

							// 解析
							List<RecAppItem> list = RecAppItem
									.parseList(resultJSON);

							if (list == null || !(list.size() > 0))
								return;

							ArrayList<String> filenameList = new ArrayList<String>();
							// The keep list starts with the JSON file name. Only .pdata files are
							// ever pruned.
							filenameList.add("recButInfo.tdata");

							for (int i = 0; i < list.size(); i++) {
								RecAppItem item = list.get(i);
								if (item == null)
									continue;
								// Items without a square icon URL or a derivable file name add
								// nothing to the keep list.
								String iconUrl = item.getIconSquarePath();
								if (iconUrl == null)
									continue;
								String filename = LocalFileStore
										.toFileName(iconUrl);
								if (filename == null)
									continue;

								// icon 是方形的
								String desFilePath = cacheDir + "/" + filename
										+ ".pdata";
								// Added whether or not the file already exists, so icons already
								// on disk survive pruning.
								filenameList.add(filename + ".pdata");

								File desFile = new File(desFilePath);
								// 文件是否存在
								if (!desFile.exists()) {

									// 否则下载
									ImageDownloader downloader = new ImageDownloader();
									// Downloads run asynchronously and are not awaited before the
									// pruning below, which spares them because their names are in
									// the keep list.
									downloader
											.setListener(cleanupCallback);
									downloader.execute(iconUrl,
											desFilePath);

								}
							}

							RecButtonHelper.deleteStaleFiles(filenameList);

						} else {
							// A null result caches a single space. The next real response then
							// differs from it and is processed in full.
							store.writeFile(cacheDir + "/recButInfo.tdata", " ");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			appsLoader.load();

		}
	}

	/**
	 * Deletes every file under cacheDir, searched recursively, whose last dot-separated segment is
	 * "pdata" and whose full name is not in filenameList. Example: with ["recButInfo.tdata",
	 * "a1.pdata"], the file old.pdata is deleted, while a1.pdata and x.tdata are kept.
	 */
	private static void deleteStaleFiles(ArrayList<String> filenameList) {

		ArrayList<File> fileList = new ArrayList<File>();

		collectFiles(fileList, cacheDir);
		for (File filePath : fileList) {
			String filename = filePath.getName();
			String[] segList = filename.split("\\.");
			if (segList.length < 1)
				continue;
			String extend = segList[segList.length - 1];
			if (extend.equals("pdata")) {
				if (filenameList == null || !(filenameList.size() >= 1))
					continue;
				if (!containsName(filename, filenameList)) {
					filePath.delete();
				}
			}
		}

	}

	private static boolean containsName(String filename,
			ArrayList<String> filenameList) {
		for (String s_filename : filenameList) {
			if (s_filename.equals(filename)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Recurses into subdirectories except those whose absolute path contains ".thumnail". Those
	 * subtrees are never scanned, so their files are never pruned.
	 */
	private static void collectFiles(ArrayList<File> fileList, String directory) {
		File dir = new File(directory);
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				fileList.add(file);
			} else if (!file.getAbsolutePath().contains(".thumnail")) {
				collectFiles(fileList, file.getAbsolutePath());
			}
		}
	}

	public static boolean isWifiConnected(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * With no stored stamp, it saves now and returns true, so the very first call fetches at once.
	 */
	public static boolean isFetchDue(Activity activity) {
		String lastTime = PrefsHelper.getString(activity,
				"rec_apps_button", "last_time_dy");
		if (lastTime == null) {
			saveFetchTime(activity);
			return true;
		}

		long lastTimeMillis = Long.parseLong(lastTime);
		long nowMillis = new Date().getTime();
		return nowMillis - lastTimeMillis >= intervalMillis;
	}

	public static void saveFetchTime(Activity activity) {
		PrefsHelper.putString(activity, "rec_apps_button",
				"last_time_dy", String.valueOf(new Date().getTime()));
	}

	/**
	 * Every cache path is built as cacheDir + "/" + name, so pass the directory without a trailing
	 * slash.
	 */
	public static void setCacheDir(String cacheDir) {
		RecButtonHelper.cacheDir = cacheDir;
	}
}
