/*
 * Shows one section of an about feature. newInstance packs the feature name, section title and
 * HTML content into the fragment's arguments, and the view and the screen title are later read
 * back from them. Because the values live in the arguments bundle rather than in fields, they
 * survive the system recreating the fragment.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.RichTextView;
import com.brivivel.conf6sszen.R;

/**
 * One section of an about feature: its title and its text (HTML). The screen is titled with the
 * feature's name.
 */
public class AboutDetailsFragment extends BaseAppFragment {

    /**
     * The keys are prefixed with the class name, which keeps them apart from keys other classes
     * put into bundles.
     */
    private static final String PARAM_FEATURE_TITLE = "AboutDetailsFragment.PARAM_FEATURE_TITLE";
    private static final String PARAM_TITLE = "AboutDetailsFragment.PARAM_TITLE";
    private static final String PARAM_CONTENT = "AboutDetailsFragment.PARAM_CONTENT";

    public static AboutDetailsFragment newInstance(String featureTitle, String title, String content) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_TITLE, featureTitle);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        AboutDetailsFragment fragment = new AboutDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title and content are read from the arguments on every view creation, so a recreated
        // view shows the same section.
        Utils.setValueOrHide(getArguments().getString(PARAM_TITLE), (TextView) view.findViewById(R.id.title_text_view));
        ((RichTextView) view.findViewById(R.id.rich_text_view)).setText(getArguments().getString(PARAM_CONTENT));
    }

    @Override
    public String getTitle(Context context) {
        // The lookup is passed as a lambda so that Utils.nullSafeResult evaluates it itself, with
        // the generic about string given as the alternative result.
        return Utils.nullSafeResult(
                () -> getArguments().getString(PARAM_FEATURE_TITLE),
                context.getString(R.string.about));
    }
}
