package com.zalvira.facemorphing.makerapp.jh8.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The ad-config server. Both answers are JSON, parsed by the callers.
 */
public interface ApiInterface {

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @GET("api/public/{packageName}/Ads")
    Call<ResponseBody> getHomeAdsData(@Path("packageName") String packageName);
}
