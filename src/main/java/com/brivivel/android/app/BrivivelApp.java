/*
 * Creates one Config when the class loads, and config() hands that same instance to every caller.
 * Its GuideConfig holds the square-crop Picasso transformation used for guide item images.
 */
package com.brivivel.android.app;

import com.brivivel.android.app.transformation.CropSquareTransformation;
import com.squareup.picasso.Transformation;

/**
 * App-wide presentation settings.
 */
public class BrivivelApp {

    private static final Config CONFIG = new Config();

    public static Config config() {
        return CONFIG;
    }

    public static class Config {
        public final GuideConfig guideConfig = new GuideConfig();
    }

    public static class GuideConfig {
        /**
         * Applied to the photos and logos of guide items (speakers, exhibitors, sponsors).
         */
        public final Transformation guideImageTransform = new CropSquareTransformation();
    }
}
