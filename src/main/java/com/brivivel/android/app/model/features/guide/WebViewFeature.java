/*
 * A feature configured only by the url of a page, nested under webview as in the JSON.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.base.Feature;

/**
 * Feature showing one web page.
 */
public class WebViewFeature extends Feature {

    public Webview webview;

    public static class Webview {
        public String url;
    }
}
