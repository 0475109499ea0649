/*
 * Picasso transformation that crops the loaded bitmap to its centred square, then draws that
 * square through a shader into a circle on a transparent bitmap.
 */
package com.evrolix.zhongxin.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso图片变换：裁剪为圆形（头像）
 */
public class ImageTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centre crop example: a 300x200 bitmap gives size 200, with the square starting at x 50,
        // y 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when it is already that exact square. Picasso
        // requires a transformation to recycle any input it replaces, so the source is recycled
        // only when a new bitmap was made.
        if (squared != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        // The shader maps square pixels to the same coordinates in result, so the circle shows the
        // inscribed disc. Everything outside the disc stays transparent in the ARGB_8888 bitmap.
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        // squared is no longer needed once it has been drawn into result. When it is the same
        // object as source, this call also recycles the input.
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so one fixed value fits a transformation that
        // has no parameters.
        return "circle";
    }
}
