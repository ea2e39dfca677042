/*
 * Posts a URL-encoded form of device and app fields taken from a DeviceInfo to one of five
 * recommendation URLs and returns the response body. fetch asks randomServerUrl for the target,
 * builds the form, and sends it synchronously on the calling thread, so it blocks on network I/O
 * and must run off the UI thread. The caller gets a string only for HTTP 200; every other outcome,
 * whether a bad status, a timeout or an I/O error, comes back as null.
 */
package org.cyvirix.lib.device;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ButtonRecFetcher {
	/**
	 * Returns the raw body text without parsing it. Any IOException from encoding, connecting or
	 * reading is swallowed, so null is the only failure signal.
	 */
	public String fetch(DeviceInfo requestInfo) {
		String strResult = null;

		cz.msebera.android.httpclient.client.methods.HttpPost httpRequst = new cz.msebera.android.httpclient.client.methods.HttpPost(randomServerUrl());

		// The pairs are encoded in the order they are added. Values from non-string getters go
		// through String.valueOf first.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("language", String.valueOf(requestInfo
				.getZhRegion())));

		params.add(new BasicNameValuePair("statue", String.valueOf(requestInfo.getChannel())));

		params.add(new BasicNameValuePair("app_name", requestInfo.getAppKey()));
		params.add(new BasicNameValuePair("country_code", String.valueOf(requestInfo
				.getRegionType())));
		params.add(new BasicNameValuePair("phone_model", requestInfo.getDeviceModel()));
		params.add(new BasicNameValuePair("", String.valueOf(requestInfo
				.getSerial())));
		params.add(new BasicNameValuePair("sys_version", String.valueOf(requestInfo
				.getSdkVersion())));
		params.add(new BasicNameValuePair("package_name", String.valueOf(requestInfo
				.getPackageName())));
		params.add(new BasicNameValuePair("phone_model", requestInfo.getDeviceModel()));
		params.add(new BasicNameValuePair("", String.valueOf(requestInfo
				.getSerial())));
		params.add(new BasicNameValuePair("sys_version", String.valueOf(requestInfo
				.getSdkVersion())));
		params.add(new BasicNameValuePair("package_name", String.valueOf(requestInfo
				.getPackageName())));
		try {
			// UTF-8 form encoding. An UnsupportedEncodingException is an IOException, so it lands
			// in the same outer catch and yields null.
			httpRequst.setEntity(new cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				cz.msebera.android.httpclient.params.HttpParams httpParams = httpClient.getParams();
				// Both the connect timeout and the socket read timeout are 5000 ms, so a silent
				// server ends in an IOException after that wait instead of hanging the thread.
				cz.msebera.android.httpclient.params.HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				cz.msebera.android.httpclient.params.HttpConnectionParams.setSoTimeout(httpParams, 5000);
				HttpResponse httpResp = httpClient.execute(httpRequst);
				// Only exactly 200 is accepted. A 204 or a redirect status leaves strResult null,
				// the same as a network failure.
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					strResult = cz.msebera.android.httpclient.util.EntityUtils.toString(httpResp.getEntity());
				}
			} finally {
				// Closes the client's connection, read or not, whatever the status or error.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (IOException e) {

		}

		return strResult;

	}

	/**
	 * Builds five candidate URLs, each a base plus the fixed path, and returns one at random. If
	 * the system property recommend.url is set, all five entries use that same base, so the pick
	 * makes no difference. Otherwise each entry falls back to its own host. The base must end with
	 * "/" because the path is appended without a separator.
	 */
	public String randomServerUrl() {
		List<String> serverUrlList = new ArrayList<String>();
		serverUrlList.add(
				System.getProperty("recommend.url", "http://s1.recommend.example/") + "button_recommend_src/public/index"
				);
		serverUrlList.add(
				System.getProperty("recommend.url", "http://s2.recommend.example/") + "button_recommend_src/public/index"
				);
		serverUrlList.add(
				System.getProperty("recommend.url", "http://s3.recommend.example/") + "button_recommend_src/public/index"
				);
		serverUrlList.add(
				System.getProperty("recommend.url", "http://s4.recommend.example/") + "button_recommend_src/public/index"
				);
		serverUrlList.add(
				System.getProperty("recommend.url", "http://s5.recommend.example/") + "button_recommend_src/public/index"
				);

		Random random = new Random();
		// nextInt(5) yields 0 to 4, each equally likely. For example, 3 selects the fourth host.
		int index = random.nextInt(serverUrlList.size());
		if (index >= serverUrlList.size()) {
			index = 0;
		}

		return serverUrlList.get(index);
	}
}
