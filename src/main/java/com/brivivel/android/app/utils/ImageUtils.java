/*
 * Builds Picasso requests for remote images. displayUri adds an optional resize with centre crop,
 * an optional transformation and a placeholder that also stands in on error, and ovalURI passes
 * the shared circle transformation into it. An empty url skips loading entirely and shows the
 * placeholder at once.
 */
package com.brivivel.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads guide images (logos, photos) into image views with Picasso.
 */
public class ImageUtils {

    private static final Transformation OVAL_TRANSFORMATION = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // The circle's diameter is the shorter side. The shader reads the source from its
            // top-left corner, so for a non-square source the circle covers the top-left square.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float radius = size / 2f;
            new Canvas(result).drawCircle(radius, radius, radius, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle the source
            // itself.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // This string is part of Picasso's cache key, so circled and plain copies of the same
            // URL are cached separately.
            return "oval";
        }
    };

    /**
     * The image cut to a circle, width by height; the placeholder while loading, on failure and
     * for an empty url.
     */
    public static void ovalURI(String url, ImageView imageView, int width, int height, Drawable placeholder) {
        displayUri(url, imageView, width, height, OVAL_TRANSFORMATION, placeholder);
    }

    /**
     * The image centre-cropped to width by height, then passed through the transformation when one
     * is given.
     */
    public static void displayUri(String url, ImageView imageView, int width, int height,
                                  Transformation transformation, Drawable placeholder) {
        Picasso picasso = Picasso.with(imageView.getContext());
        if (TextUtils.isEmpty(url)) {
            // Any pending load is cancelled so that an older request cannot replace the
            // placeholder later in a reused view.
            picasso.cancelRequest(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        RequestCreator request = picasso.load(url);
        // A zero or negative size skips the resize and centre crop, and the image loads at full
        // size.
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        if (transformation != null) {
            request.transform(transformation);
        }
        if (placeholder != null) {
            request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }
}
