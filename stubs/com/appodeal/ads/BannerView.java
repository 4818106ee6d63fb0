// Stand-in for the Appodeal ads SDK's BannerView (not the real library): the layout slot of a
// banner; it stays empty, as no ad is shown.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
