/*
 * Adds the same fixed Basic Authorization header as APIRequestInterceptor to each request, plus an
 * X-3ZAPI-KEY header carrying the key given at construction.
 */
package com.tortenix.cosmeticsRack.core.api;

import android.util.Base64;

import retrofit.RequestInterceptor;

public class APIRequestTokenInterceptor implements RequestInterceptor {
    /**
     * Fixed for the interceptor's life, so a different key needs a new interceptor and a new
     * adapter.
     */
    private String apiKey;

    public APIRequestTokenInterceptor(String key)
    {
        apiKey = key;
    }
    @Override
    public void intercept(RequestFacade request) {
        String authorizationValue =
                "Basic " + Base64.encodeToString("API_KEY_PLACEHOLDER:API_SECRET_PLACEHOLDER".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

        request.addHeader("Authorization", authorizationValue);
        request.addHeader("X-3ZAPI-KEY", apiKey);
    }
}
