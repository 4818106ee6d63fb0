// Stand-in for the Appodeal ads SDK's Appodeal (not the real library): there is no ad network, so
// show() shows no ad, reports onBannerFailedToLoad() to the banner callbacks and returns false.
package com.appodeal.ads;

import android.app.Activity;

public final class Appodeal {
    public static final int BANNER_VIEW = 64;

    private static BannerCallbacks bannerCallbacks;

    private Appodeal() {
    }

    public static void setBannerViewId(int viewId) {
        // the banner would be drawn into this view; no ad is drawn
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static boolean show(Activity activity, int adTypes) {
        if ((adTypes & BANNER_VIEW) != 0 && bannerCallbacks != null) {
            bannerCallbacks.onBannerFailedToLoad();
        }
        return false;
    }
}
