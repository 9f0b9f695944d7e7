/*
 * Adds a Basic Authorization header with a fixed credential to each request, encoded as URL-safe
 * Base64 without line breaks.
 */
package com.tortenix.cosmeticsRack.core.api;

import android.util.Base64;

import retrofit.RequestInterceptor;

public class APIRequestInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        String base64EncodedCredentials =
                "Basic " + Base64.encodeToString("API_KEY_PLACEHOLDER:API_SECRET_PLACEHOLDER".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

        request.addHeader("Authorization", base64EncodedCredentials);
    }
}
