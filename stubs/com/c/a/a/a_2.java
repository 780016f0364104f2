// Thin class for a name of the shrunk build: android-async-http's AsyncHttpClient, with a(url,
// handler) as get.
package com.c.a.a;

import com.loopj.android.http.AsyncHttpClient;

public class a_2 extends AsyncHttpClient {

    public void a(String url, c responseHandler) {
        get(url, responseHandler);
    }
}
