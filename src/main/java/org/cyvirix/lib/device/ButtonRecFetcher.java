package org.cyvirix.lib.device;

import b.a.a.a.b.j;
import b.a.a.a.i.b.k;
import b.a.a.a.k.m;
import b.a.a.a.s;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ButtonRecFetcher {
	public String fetch(DeviceInfo requestInfo) {
		String strResult = null;

		b.a.a.a.b.c.h httpRequst = new b.a.a.a.b.c.h(randomServerUrl());

		List<m> params = new ArrayList<m>();

		params.add(new m("language", String.valueOf(requestInfo
				.getZhRegion())));

		params.add(new m("statue", String.valueOf(requestInfo.getChannel())));

		params.add(new m("app_name", requestInfo.getAppKey()));
		params.add(new m("country_code", String.valueOf(requestInfo
				.getRegionType())));
		params.add(new m("phone_model", requestInfo.getDeviceModel()));
		params.add(new m("", String.valueOf(requestInfo
				.getSerial())));
		params.add(new m("sys_version", String.valueOf(requestInfo
				.getSdkVersion())));
		params.add(new m("package_name", String.valueOf(requestInfo
				.getPackageName())));
		params.add(new m("phone_model", requestInfo.getDeviceModel()));
		params.add(new m("", String.valueOf(requestInfo
				.getSerial())));
		params.add(new m("sys_version", String.valueOf(requestInfo
				.getSdkVersion())));
		params.add(new m("package_name", String.valueOf(requestInfo
				.getPackageName())));
		try {
			httpRequst.a(new b.a.a.a.b.b.a_2(params, "UTF-8"));
			j httpClient = new k();
			b.a.a.a.l.e params11 = httpClient.a();
			b.a.a.a.l.c_2.c(params11, 5000);
			b.a.a.a.l.c_2.a(params11, 5000);
			s httpResp = httpClient.a(httpRequst);
			if (httpResp.a().b() == 200) {
				strResult = b.a.a.a.o.g.c(httpResp.b());
			}
		} catch (IOException e) {

		}

		return strResult;

	}

	public String randomServerUrl() {
		List<String> serverUrlList = new ArrayList<String>();
		serverUrlList.add(
				"http://s1.recommend.example/button_recommend_src/public/index"
				);
		serverUrlList.add(
				"http://s2.recommend.example/button_recommend_src/public/index"
				);
		serverUrlList.add(
				"http://s3.recommend.example/button_recommend_src/public/index"
				);
		serverUrlList.add(
				"http://s4.recommend.example/button_recommend_src/public/index"
				);
		serverUrlList.add(
				"http://s5.recommend.example/button_recommend_src/public/index"
				);

		Random random = new Random();
		int index = random.nextInt(serverUrlList.size());
		if (index >= serverUrlList.size()) {
			index = 0;
		}

		return serverUrlList.get(index);
	}
}
