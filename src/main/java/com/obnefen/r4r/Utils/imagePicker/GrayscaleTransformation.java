/*
 * Grayscale Glide transformation. It draws the source bitmap into a pool bitmap of the source's
 * own size, using a paint whose color matrix has zero saturation, and returns that copy. The
 * requested outWidth and outHeight are not used. The ID string is what keys the disk cache for
 * results of this transformation.
 */
package com.obnefen.r4r.Utils.imagePicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BitmapTransformation {
    private static final String ID="GrayscaleTransformation()";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap result=pool.get(bitmap.getWidth(), bitmap.getHeight(),bitmap.getConfig()!=null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(result);
        ColorMatrix grayscaleMatrix=new ColorMatrix();
        grayscaleMatrix.setSaturation(0);


        Paint paint=new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return(result);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
    }
}
