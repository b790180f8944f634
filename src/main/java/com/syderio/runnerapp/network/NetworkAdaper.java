/*
 * Keeps one shared Retrofit ApiService for the app. initInstance must run before getInstance,
 * which otherwise returns null, and it builds the service against the admin base URL.
 * setupRetrofitClient(String) later replaces that service with one aimed at a store-specific base,
 * so later calls to getNetworkServices reach the store.
 */
package com.syderio.runnerapp.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class NetworkAdaper {
    public static NetworkAdaper cInstance;
    public ApiService apiService, apiServiceForStoreSelection;

    public static NetworkAdaper getInstance() {

        return cInstance;
    }

    public static void initInstance() {
        // Once the instance exists, further calls do nothing, so the client is built only on the
        // first call.
        if (cInstance == null) {
            cInstance = new NetworkAdaper();
            cInstance.setupRetrofitClient();
        }
    }

    public void setupRetrofitClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // One-minute connect and read timeouts; a slower server fails the call through the
        // callback's failure path.
        okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
        apiService = new RestAdapter
                .Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(NetworkConstant.SUPER_ADMIN_URL)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ApiService.class);
    }

    public void setupRetrofitClient(String storeSuffix) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
        // A new service replaces apiService, and references taken earlier from getNetworkServices
        // keep using the old endpoint.
        apiService = new RestAdapter
                .Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(String.format(NetworkConstant.STORE_URL, storeSuffix))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build()
                .create(ApiService.class);
    }

    public ApiService getNetworkServices() {
        return apiService;
    }


}
