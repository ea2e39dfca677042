/*
 * Runs RecAppsFetcher on a fresh thread for each load call and posts the resulting string, or
 * null, to the callback through a Handler. The Handler binds to the constructing thread's looper,
 * so create the loader on the main thread.
 */
package org.cyvirix.lib.device;

import android.os.Handler;

public class RecAppsLoader {

	private final Handler handler = new Handler();
	
	DeviceInfo requestInfo;
	RecAppsCallback callback;
	
	public RecAppsLoader(DeviceInfo requestInfo) {
		this.requestInfo = requestInfo;
	}
	public void setCallback(RecAppsCallback callback) {
		this.callback = callback;
	}
	public void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					RecAppsFetcher fetcher = new RecAppsFetcher();
					final String result = fetcher.fetch(requestInfo);
					// Normal results, null included, reach the callback on the handler's thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null)
								callback.onResult(result);
						}
					});
				} catch (Exception e) {
					// If fetch throws, null is delivered straight from the worker thread, not
					// through the handler.
					if (callback != null)
						callback.onResult(null);
				}
			}
		}).start();
	}
	
	public interface RecAppsCallback {
		public void onResult(String result);
	}
}
