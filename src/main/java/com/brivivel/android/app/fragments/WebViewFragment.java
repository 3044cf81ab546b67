/*
 * A WebViewFragment carries its title, content and isUrl flag in its argument bundle under the
 * PARAM_* keys. onViewCreated reads them back and either loads the url or renders the text as
 * HTML, and getTitle returns the stored title. withArguments is shared with subclasses, so every
 * factory writes the same bundle layout that these readers expect.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.conf6sszen.R;

/**
 * Shows a web page, given by its url or as HTML text. Links open inside the page view.
 */
public class WebViewFragment extends BaseAppFragment {

    static final String PARAM_TITLE = "WebViewFragment.PARAM_TITLE";
    static final String PARAM_CONTENT = "WebViewFragment.PARAM_CONTENT";
    static final String PARAM_IS_URL = "WebViewFragment.PARAM_IS_URL";

    /**
     * @param isUrl true when content is the page's url, false when it is the HTML itself
     */
    public static WebViewFragment newInstance(String title, String content, boolean isUrl) {
        return withArguments(new WebViewFragment(), title, content, isUrl);
    }

    /**
     * Generic so that a subclass factory gets its own type back. It replaces the empty bundle that
     * BaseFragment's constructor set.
     */
    static <F extends WebViewFragment> F withArguments(F fragment, String title, String content, boolean isUrl) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putBoolean(PARAM_IS_URL, isUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // With a plain WebViewClient set, clicked links load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        String content = getArguments().getString(PARAM_CONTENT);
        // A null url leaves the view blank, while null HTML content is rendered as an empty page.
        if (getArguments().getBoolean(PARAM_IS_URL)) {
            if (content != null) {
                webView.loadUrl(content);
            }
        } else {
            // The asset base url lets relative references in the HTML resolve against the app's
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", content == null ? "" : content,
                    "text/html", "utf-8", null);
        }
    }

    @Override
    public String getTitle(Context context) {
        // Returns null when no arguments are present, so the hosting activity keeps its default
        // title.
        return getArguments() == null ? null : getArguments().getString(PARAM_TITLE);
    }
}
