// Stand-in for the Glide image loader's RequestManager (not the real library): starts a
// RequestBuilder with its default RequestOptions (the placeholder). asGif() loads the same way
// (a GIF shows as a still image).
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private RequestOptions options = new RequestOptions();

    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder asGif() {
        return new RequestBuilder(options);
    }

    public RequestBuilder load(Integer resourceId) {
        return asGif().load(resourceId);
    }

    public RequestBuilder load(String url) {
        return asGif().load(url);
    }
}
