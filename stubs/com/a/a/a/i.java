// Thin class for a name of the shrunk build: Volley's StringRequest, taking the shrunk listeners.
package com.a.a.a;

import com.a.a.o;
import com.a.a.t;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {

    public i(int method, String url, final o.b_2<String> listener, final o.a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new t(error)));
    }

    public i(String url, o.b_2<String> listener, o.a_2 errorListener) {
        this(Request.Method.GET, url, listener, errorListener);
    }
}
