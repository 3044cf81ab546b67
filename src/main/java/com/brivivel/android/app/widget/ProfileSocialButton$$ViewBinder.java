/*
 * Assigns the icon, title and checkmark views of a ProfileSocialButton after inflation and clears
 * them on unbind; each id must be present in the source or the lookup fails.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

@SuppressWarnings("unckecked")
public class ProfileSocialButton$$ViewBinder<T extends ProfileSocialButton>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon_image_view, "field 'iconImageView'");
        target.iconImageView = finder.castView(view, R.id.icon_image_view, "field 'iconImageView'");
        view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
        // The checkmark is stored as a plain View, so no cast is needed and any view type works
        // under this id.
        view = finder.findRequiredView(source, R.id.checkmark_view, "field 'checkmarkView'");
        target.checkmarkView = view;
    }

    @Override
    public void unbind(final T target) {
        target.iconImageView = null;
        target.titleTextView = null;
        target.checkmarkView = null;
    }
}
