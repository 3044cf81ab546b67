/*
 * Builds a web page fragment whose toolbar title is the feature's name and whose content is always
 * loaded as a url.
 */
package com.brivivel.android.app.fragments;

/**
 * The page of a web view feature, titled with the feature's name.
 */
public class WebViewFeatureFragment extends WebViewFragment {

    public static WebViewFeatureFragment newInstance(String name, String url) {
        return withArguments(new WebViewFeatureFragment(), name, url, true);
    }
}
