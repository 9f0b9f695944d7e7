package com.tortenix.cosmeticsRack.core.api;

import android.app.Activity;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Every factory call builds its own OkHttpClient and adapter with 60 second read and connect
 * timeouts; nothing is shared between calls.
 */
public class APIService
{
    /**
     * The backend's URL; the system property api.endpoint points the app at another server.
     */
    public static final String ENDPOINT = System.getProperty("api.endpoint", "https://api.backend.example/cos_api_v9");

    public static APIInterface getService(Activity context)
    {
        OkHttpClient http = new OkHttpClient();

        // change this default
        http.setReadTimeout(60, TimeUnit.SECONDS);
        http.setConnectTimeout(60, TimeUnit.SECONDS);

        RequestInterceptor interceptor = new APIRequestInterceptor();
        // Nothing is logged: the headers carry the client credential and the per-user key. The
        // error handler gets the string "null", not a null reference, so reports carry it
        // unchanged.
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ENDPOINT)
                .setErrorHandler(new RetrofitErrorHandler(context, "null"))
                .setClient(new NullBodyAwareOkClient(http))
                .setRequestInterceptor(interceptor)
                .build();
        return adapter.create(APIInterface.class);
    }

    /**
     * Get the service based on apikey
     */
    public static APIInterface getTokenService(Activity context, String apikey)
    {
        OkHttpClient http = new OkHttpClient();

        // change this default
        http.setReadTimeout(60, TimeUnit.SECONDS);
        http.setConnectTimeout(60, TimeUnit.SECONDS);

        RequestInterceptor interceptor = new APIRequestTokenInterceptor(apikey);
        // HTTP errors are reported under this apikey; failures without a response show a toast on
        // context.
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ENDPOINT)
                .setErrorHandler(new RetrofitErrorHandler(context, apikey))
                .setClient(new NullBodyAwareOkClient(http))
                .setRequestInterceptor(interceptor)
                .build();
        return adapter.create(APIInterface.class);
    }

    /**
     * No error handler is set, so Retrofit's default applies and no toast is shown; usable without
     * an Activity.
     */
    public static APIInterface getNoActivityTokenService(String apikey)
    {
        OkHttpClient http = new OkHttpClient();

        // change this default
        http.setReadTimeout(60, TimeUnit.SECONDS);
        http.setConnectTimeout(60, TimeUnit.SECONDS);

        RequestInterceptor interceptor = new APIRequestTokenInterceptor(apikey);
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setEndpoint(ENDPOINT)
                .setClient(new NullBodyAwareOkClient(http))
                .setRequestInterceptor(interceptor)
                .build();
        return adapter.create(APIInterface.class);
    }

}
