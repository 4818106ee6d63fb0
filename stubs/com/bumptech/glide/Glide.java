// Stand-in for the Glide image loader's Glide (not the real library): Glide.with(context) gives a
// RequestManager; see RequestBuilder for how images are loaded.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
