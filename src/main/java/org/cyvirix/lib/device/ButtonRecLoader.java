/*
 * Runs ButtonRecFetcher on a new thread per load call and hands the result to the callback through
 * a Handler. new Handler() binds to the looper of the thread that constructs the loader, so build
 * it on the main thread.
 */
package org.cyvirix.lib.device;

import android.os.Handler;

public class ButtonRecLoader {
	
	private final Handler handler = new Handler();
	
	DeviceInfo requestInfo;
	ButtonRecCallback callback;
	
	public ButtonRecLoader(DeviceInfo requestInfo) {
		this.requestInfo = requestInfo;
	}
	public void setCallback(ButtonRecCallback callback) {
		this.callback = callback;
	}
	public void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					ButtonRecFetcher fetcher = new ButtonRecFetcher();
					final String result = fetcher.fetch(requestInfo);
					// A success, or a null from fetch, is delivered on the handler's thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null)
								callback.onResult(result);
						}
					});
				} catch (Exception e) {
					// An exception from the fetch calls the callback with null directly on the
					// worker thread.
					if (callback != null)
						callback.onResult(null);
				}
			}
		}).start();
	}
	
	public interface ButtonRecCallback {
		public void onResult(String result);
	}
}
