/*
 * Wraps one shared AsyncHttpClient in a lazily created singleton and turns its byte-array
 * callbacks into a single String callback. fetch issues a GET. On success the body is decoded as
 * UTF-8; on failure the status is reported with an empty string. Callers therefore implement only
 * ResponseCallback.onResponse and treat "" as no data.
 */
package free.punjabivideostatus.support;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class ApiClient {

    private static ApiClient instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void fetch(final String url, final ResponseCallback callback) {
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // UTF-8 support is required on every Java platform, so this exception should
                    // not occur; if it did, the callback would not be called at all.
                    callback.onResponse(statusCode, headers, new String(responseBody, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request reaches the caller as an empty response, which only clears its
                // loading state.
                callback.onResponse(statusCode, headers, "");
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

}
