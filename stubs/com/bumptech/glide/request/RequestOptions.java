// Stand-in for the Glide image loader's RequestOptions (not the real library): the placeholder
// drawable shown while a URL loads or when it cannot be loaded.
package com.bumptech.glide.request;

public class RequestOptions {
    private int placeholderId;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }
}
