/*
 * Stands in for jp.wasabeef.glide.transformations.RoundedCornersTransformation of
 * glide-transformations, whose only build the registry serves (4.3.0) needs AndroidX and does not
 * fit Glide 4.8 with the support library. It is a small replacement written from the app's only
 * caller (Imagem/ImageResizerService: new RoundedCornersTransformation(5, 5)): a Glide 4.8
 * BitmapTransformation that hands the rounding to Glide's own TransformationUtils.roundedCorners.
 * The margin (a 5 px inset in the original) is kept in the cache key but not drawn.
 */
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.RoundedCornersTransformation.1";

    private final int radius;
    private final int margin;

    /**
     * @param radius corner radius, in pixels
     * @param margin inset of the rounded rectangle, in pixels
     */
    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Unlike the library's class, which insets the rounded rectangle by margin, only radius
        // shapes the output here.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius + margin).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + margin * 100;
    }
}
