// Stand-in for the maker's cross-promotion library (API calls): not served here; the two calls the
// app makes, answered by standin.StandInServer.
package com.dwi.lib.utils;

import common.ads.apps.model.AppAdListResponse;
import common.ads.apps.model.InstallCountResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("getAppListByCatId")
    Call<AppAdListResponse> getAppListByCatId(@Query("catId") String catId, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("postApplicationCount")
    Call<InstallCountResponse> postApplicationCount(@Field("appName") String appName,
                                                    @Field("appLogo") String appLogo,
                                                    @Field("packageName") String packageName,
                                                    @Field("appKey") String appKey);
}
