// Thin class for a name of the shrunk build: Volley's VolleyError.
package com.a.a;

import com.android.volley.VolleyError;

public class t extends VolleyError {

    public t(VolleyError error) {
        super(error.getMessage(), error);
    }
}
