// Stand-in for the Glide image loader's RequestBuilder (not the real library). into(view):
// - a resource id is set on the view at once (setImageResource);
// - a URL: the view shows the placeholder (if any), then the image is downloaded off the main
//   thread (HttpURLConnection + BitmapFactory) and set on the main looper; an empty or null URL,
//   or a failed download, keeps the placeholder.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {
    private final RequestOptions options;
    private Integer resourceId;
    private String url;

    RequestBuilder(RequestOptions options) {
        this.options = options;
    }

    public RequestBuilder load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public void into(final ImageView view) {
        if (resourceId != null) {
            view.setImageResource(resourceId);
            return;
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        final String source = url;
        if (source == null || source.isEmpty()) {
            return;
        }
        new Thread(() -> {
            final Bitmap bitmap = download(source);
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            }
        }).start();
    }

    private static Bitmap download(String source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
