package free.punjabivideostatus.support;

import a.a.a.a.e_2;

import java.io.UnsupportedEncodingException;

public class ApiClient {

    private static ApiClient instance;
    private final com.c.a.a.a_2 client = new com.c.a.a.a_2();

    private ApiClient() {

    }

    /**
     * The instance is created lazily on the first call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void fetch(final String url, final ResponseCallback callback) {
        client.a(url, new com.c.a.a.c() {
            @Override
            public void a(int statusCode, e_2[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8. Java guarantees that charset, so the catch
                    // exists only because the exception is checked.
                    callback.onResponse(statusCode, headers, new String(responseBody, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
                // A failed request reaches the caller as an empty response, which only clears its
                // loading state.
                callback.onResponse(statusCode, headers, "");
            }

            @Override
            public void a(int retryNo) {

            }

            @Override
            public void c() {

            }
        });

    }

}
