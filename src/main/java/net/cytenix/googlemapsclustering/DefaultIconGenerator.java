/*
 * Renders marker bitmaps for ClusterManager, which calls getClusterIcon for groups and
 * getClusterItemIcon for single items. setIconStyle must be called before the first group is
 * drawn, because getClusterIcon reads the style's drawable id. The bitmap takes the drawable's
 * intrinsic size, and the text size and baseline are derived from that size.
 */
package net.cytenix.googlemapsclustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Makes marker icons: a cluster gets the style's drawable with its item count written on it, a
 * lone item the default marker.
 */
public class DefaultIconGenerator<T extends ClusterItem> {

    private final Context context;
    private IconStyle iconStyle;

    public DefaultIconGenerator(Context context) {
        this.context = context;
    }

    public void setIconStyle(IconStyle iconStyle) {
        this.iconStyle = iconStyle;
    }

    BitmapDescriptor getClusterIcon(Cluster<T> cluster) {
        // iconStyle comes from setIconStyle and must be set by the time a cluster of two or more
        // items is rendered.
        Drawable drawable = ContextCompat.getDrawable(context, iconStyle.getClusterIconResId());
        // A drawable with no intrinsic size reports -1. Clamping to 1 keeps createBitmap from
        // receiving a width or height that is not positive.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is a third of the shorter side, so a 96x120 icon gets 32 px text.
        paint.setTextSize(Math.min(width, height) / 3f);
        // Centres the text vertically. Ascent is negative, so subtracting the mean of descent and
        // ascent lowers the baseline by half the glyph height. For ascent -30 and descent 8 on a
        // 120 px icon, the baseline is 60 - (8 - 30) / 2 = 71.
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(String.valueOf(cluster.getItems().size()), width / 2f, baseline, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Every lone item gets the default marker, and the item itself is not read.
     */
    BitmapDescriptor getClusterItemIcon(T clusterItem) {
        return BitmapDescriptorFactory.defaultMarker();
    }
}
