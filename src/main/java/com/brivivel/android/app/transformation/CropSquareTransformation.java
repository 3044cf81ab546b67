/*
 * A Picasso transformation that centre-crops images to a square.
 */
package com.brivivel.android.app.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Cuts the largest centred square out of the image.
 */
public class CropSquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        // Example: a 300x200 source gives size 200, x 50 and y 0.
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;
        final Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when nothing is cut, so the source is recycled
        // only when a new bitmap was made.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this string in its cache keys, so it must stay stable.
        return "cropSquare()";
    }
}
