/*
 * Retrofit sends each failed request here. If a response arrived, its status, URL and the API key
 * go to ExceptionHandler.handle; otherwise a connection-error toast is shown on the activity. The
 * original error is returned unchanged, so the caller still receives it.
 */
package com.tortenix.cosmeticsRack.core.api;

import android.app.Activity;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

class RetrofitErrorHandler implements ErrorHandler {

    Activity context;
    String apiKey;
    public RetrofitErrorHandler(Activity context, String apiKey)
    {
        this.context = context;
        this.apiKey = apiKey;
    }
    @Override
    public Throwable handleError(RetrofitError cause) {
        // Overwrites the field itself, so later errors from this handler also report "NULL".
        if (apiKey == null)
            apiKey = "NULL";

        if (cause.getResponse() != null)
        {
            // A status is only available when the server answered; network failures take the toast
            // branch.
            Integer status = cause.getResponse().getStatus();
            ExceptionHandler.handle(apiKey, cause.getUrl(), status.toString(), "Retrofit Error: " + status.toString() + ":" + cause.getUrl() + ":" + apiKey, cause);
        }
        else
            Toaster.showError(context, context.getResources().getString(R.string.connection_error));

        return cause;
    }
}
