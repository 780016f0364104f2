// Thin class for a name of the shrunk build: Picasso's RequestCreator, with a(int) as placeholder,
// b(int) as error and a(ImageView) as into.
package com.e.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    public x a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    public x b(int errorResId) {
        request.error(errorResId);
        return this;
    }

    public void a(ImageView target) {
        request.into(target);
    }
}
