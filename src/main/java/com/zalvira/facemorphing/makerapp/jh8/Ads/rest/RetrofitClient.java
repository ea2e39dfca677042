package com.zalvira.facemorphing.makerapp.jh8.Ads.rest;

import retrofit2.Retrofit;

/**
 * One Retrofit client for the ad-config server, whose address is the setting config.url.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("config.url", "http://config.example/"))
                    .build();
        }
        return retrofit;
    }
}
