package free.punjabivideostatus.support;

import cz.msebera.android.httpclient.Header;

public interface ResponseCallback {
    /**
     * response is the response body decoded as UTF-8 text, or empty when the request failed.
     */
    void onResponse(int statusCode, Header[] headers, String response);
}
