package free.punjabivideostatus.support;

import a.a.a.a.e_2;

public interface ResponseCallback {
    /**
     * response is the response body decoded as UTF-8 text, or empty when the request failed.
     */
    void onResponse(int statusCode, e_2[] headers, String response);
}
