package com.tortenix.cosmeticsRack.core.api;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Retrofit client over OkHttp 2 that gives a bodiless POST an empty body: OkHttp 2 refuses a POST
 * without one, and most POSTs of APIInterface carry their values in the path.
 */
public class NullBodyAwareOkClient extends OkClient {

    public NullBodyAwareOkClient(OkHttpClient client) {
        super(client);
    }

    @Override
    public Response execute(Request request) throws IOException {
        if (request.getBody() == null && "POST".equals(request.getMethod())) {
            request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(),
                    new TypedByteArray("application/octet-stream", new byte[0]));
        }
        return super.execute(request);
    }
}
