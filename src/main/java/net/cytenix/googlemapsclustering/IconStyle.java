/*
 * An immutable holder for the drawable resource that cluster icons are drawn on, created through
 * its Builder. The Builder ignores the Context it takes. If setClusterIconResId is never called,
 * the Builder produces a style whose id is 0.
 */
package net.cytenix.googlemapsclustering;

import android.content.Context;

import androidx.annotation.DrawableRes;

/**
 * How cluster icons look: the drawable the item count is drawn on.
 */
public class IconStyle {

    private final int clusterIconResId;

    private IconStyle(Builder builder) {
        clusterIconResId = builder.clusterIconResId;
    }

    @DrawableRes
    public int getClusterIconResId() {
        return clusterIconResId;
    }

    public static class Builder {

        private int clusterIconResId;

        public Builder(Context context) {
        }

        public Builder setClusterIconResId(@DrawableRes int resId) {
            clusterIconResId = resId;
            return this;
        }

        public IconStyle build() {
            return new IconStyle(this);
        }
    }
}
