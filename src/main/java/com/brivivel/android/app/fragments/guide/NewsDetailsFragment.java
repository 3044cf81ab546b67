/*
 * Shows one news item: a title that becomes a tappable link when a link is given, an optional time
 * line, and the HTML body placed into a WebView through a page template read from the assets.
 * newInstance stores all five strings in the argument bundle, and onViewCreated and getTitle read
 * them back. onViewCreated calls getArguments() with no null check, so it needs the arguments that
 * newInstance sets.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

public class NewsDetailsFragment extends BaseAppFragment {

    /**
     * Argument keys; their text only has to match between newInstance and the reads below.
     */
    private static final String PARAM_FEATURE_TITLE = "AboutDetailsFragment.PARAM_FEATURE_TITLE";
    private static final String PARAM_TITLE = "AboutDetailsFragment.PARAM_TITLE";
    private static final String PARAM_LINK = "AboutDetailsFragment.PARAM_LINK";
    private static final String PARAM_TIME = "AboutDetailsFragment.PARAM_TIME";
    private static final String PARAM_CONTENT = "AboutDetailsFragment.PARAM_CONTENT";

    @Bind(R.id.web_view)
    WebView webView;

    @Bind(R.id.time_text_view)
    TextView timeView;

    @Bind(R.id.title_text_view)
    TextView titleView;

    public static NewsDetailsFragment newInstance(String featureTitle, String title,
            String link, String time, String content) {
        Bundle bundle = new Bundle();

        bundle.putString(PARAM_FEATURE_TITLE, featureTitle);
        bundle.putString(PARAM_TITLE, title);
        bundle.putString(PARAM_LINK, link);
        bundle.putString(PARAM_TIME, time);
        bundle.putString(PARAM_CONTENT, content);

        NewsDetailsFragment detailsFragment = new NewsDetailsFragment();
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String bodyContent = getArguments().getString(PARAM_CONTENT);
        String title = getArguments().getString(PARAM_TITLE);
        String time = getArguments().getString(PARAM_TIME);
        String link = getArguments().getString(PARAM_LINK);
        // A null or empty time hides the label instead of leaving an empty line.
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(time);
        }

        // With a link, one URLSpan covers the whole parsed title, from 0 to its length, and
        // LinkMovementMethod makes it respond to taps; without a link the title is only parsed as
        // HTML.
        if (!TextUtils.isEmpty(link)) {
            final Spanned text = Html.fromHtml(title);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new URLSpan(link), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setText(builder);
        } else {
            titleView.setText(Html.fromHtml(title));
        }

        final WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String baseHtml = Utils.loadAssetTextAsString(getBaseActivity(), "base.html");
        // Every ###CONTENT### marker in the template is replaced by the body. For example, a
        // template like "<body>###CONTENT###</body>" with body "<p>Hi</p>" becomes
        // "<body><p>Hi</p></body>", and a null content argument makes replace throw
        // NullPointerException.
        String data = baseHtml.replace("###CONTENT###", bodyContent);
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Uses the feature title argument, with the localized news string as the alternative passed to
     * Utils.nullSafeResult.
     */
    @Override
    public String getTitle(Context context) {
        return Utils.nullSafeResult(
                () -> getArguments().getString(PARAM_FEATURE_TITLE),
                context.getString(R.string.news));
    }
}
