/*
 * A second singleton with the same shape as NetworkAdaper, holding its own ApiService.
 * initInstance builds it against the admin base URL. setupRetrofitClient(String) rebuilds it
 * against a full URL the caller passes, rather than a suffix, so the two singletons can point at
 * different servers at once. getInstance returns null until initInstance has run.
 */
package com.syderio.runnerapp.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class NetworkAdapterAdmin {

    public static NetworkAdapterAdmin cInstance;
    public ApiService apiService;

    public static NetworkAdapterAdmin getInstance() {
        return cInstance;
    }

    public static void initInstance() {
        if (cInstance == null) {
            cInstance = new NetworkAdapterAdmin();
            cInstance.setupRetrofitClient();
        }
    }

    public void setupRetrofitClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
        // The BASIC log level prints each call's method, URL and status, not its headers or bodies.
        apiService = new RestAdapter
                .Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(NetworkConstant.SUPER_ADMIN_URL)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ApiService.class);
    }

    /**
     * The url goes to setEndpoint unchanged, and each call builds a fresh OkHttpClient and
     * service; services fetched earlier from getNetworkServices keep the old endpoint.
     */
    public void setupRetrofitClient(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
        apiService = new RestAdapter
                .Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(url)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ApiService.class);
    }

    public ApiService getNetworkServices() {
        return apiService;
    }

}
