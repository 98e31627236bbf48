// Stand-in for the maker's cross-promotion library (API client): not served here. The base URL is
// read from the system property "applist.api.base" (e.g. http://<loopback>:<port>/), which the
// start command and the tests point at standin.StandInServer; unset, calls go to localhost and
// fail as offline. Answers are delivered on the main thread, as Retrofit does on a device.
package com.dwi.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String baseUrlProperty = "applist.api.base";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(baseUrlProperty, "http://localhost/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
