/*
 * Binds the info page holder's four views by id and also reads one dimension and one drawable from
 * resources; unbind clears only the view fields.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brivivel.conf6sszen.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseDetailsFragment$InfoPageViewHolder$$ViewBinder<T extends BaseDetailsFragment.InfoPageViewHolder> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.photo_image_view, "field 'mPhotoImageView'"), R.id.photo_image_view, "field 'mPhotoImageView'");
        target.photoImageView = ((RoundedImageView) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.name_text_view, "field 'mNameTextView'"), R.id.name_text_view, "field 'mNameTextView'");
        target.nameTextView = ((TextView) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.position_text_view, "field 'mPositionTextView'"), R.id.position_text_view, "field 'mPositionTextView'");
        target.positionTextView = ((TextView) view);

        view = (View) finder.castView((View) finder.findRequiredView(source, R.id.company_text_view, "field 'mCompanyTextView'"), R.id.company_text_view, "field 'mCompanyTextView'");
        target.companyTextView = ((TextView) view);

        // Resources come from the context of source, so the size and the drawable follow the
        // current configuration. unbind does not clear these two values because they are not
        // views.
        Resources res = finder.getContext(source).getResources();
        // This pixel size is used for both the width and the height of the loaded avatar image.
        target.avatarSize = res.getDimensionPixelSize(R.dimen.header_avatar_size);
        target.placeholder = res.getDrawable(R.drawable.wide_guide_placeholder);
    }

    @Override
    public void unbind(T target) {
        target.photoImageView = null;
        target.nameTextView = null;
        target.positionTextView = null;
        target.companyTextView = null;
    }

}
