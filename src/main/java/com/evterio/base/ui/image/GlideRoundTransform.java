/*
 * Glide transformation that centre-crops to the requested size, then redraws the result through a
 * bitmap shader inside a rounded rectangle. The radius is fixed in pixels at construction and is
 * part of equality, hash and disk cache key, so different corner sizes are cached separately.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transform: centre-crops the picture to the target size, then rounds its corners by
 * corner dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.evterio.base.ui.image.GlideRoundTransform";

    private final float radius;

    public GlideRoundTransform(Context context, int corner) {
        // Converts dp to pixels with the system display density: corner 4 at density 3.0 gives a
        // radius of 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * corner;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output has the cropped size and ARGB_8888, so the areas outside the rounded corners
        // can stay transparent; the pool may supply a reused bitmap.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle below matches the source size, so the shader maps pixel for pixel and
        // CLAMP only decides what lies beyond the edges.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Radii are compared exactly, so the same dp at the same density gives equal transforms.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the radius, for example 12.0 after the key, gives each corner size its own
        // disk cache entry.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
