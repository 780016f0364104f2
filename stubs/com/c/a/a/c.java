// Thin class for a name of the shrunk build: android-async-http's AsyncHttpResponseHandler, with
// a(status, headers, body) as onSuccess, a(status, headers, body, error) as onFailure, a(int) as
// onRetry and c() as onFinish.
package com.c.a.a;

import a.a.a.a.e_2;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

public abstract class c extends AsyncHttpResponseHandler {

    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);

    public void a(int retryNo) {
    }

    public void c() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        a(statusCode, wrap(headers), responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        a(statusCode, wrap(headers), responseBody, error);
    }

    @Override
    public void onRetry(int retryNo) {
        a(retryNo);
    }

    @Override
    public void onFinish() {
        c();
    }

    private static e_2[] wrap(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e_2[] wrapped = new e_2[headers.length];
        for (int n = 0; n < headers.length; n++) {
            wrapped[n] = new e_2(headers[n]);
        }
        return wrapped;
    }
}
