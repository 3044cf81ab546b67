package com.brivivel.android.app.utils;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.conf6sszen.R;

/**
 * Makes a mention clickable: tapping it opens that attendee's profile.
 */
final class MentionsHelper$1 extends ClickableSpan {
	final BaseAppActivity activity;
	final Mention mention;
	final Resources resources;

	MentionsHelper$1(BaseAppActivity activity, Mention mention, Resources resources) {
		this.activity = activity;
		this.mention = mention;
		this.resources = resources;
	}

	@Override
	public void onClick(final View widget) {
		AttendeeProfileFragmentBuilder fragmentBuilder = new AttendeeProfileFragmentBuilder(mention.id);
		activity.switchContent(fragmentBuilder.build());
	}

	@Override
	public void updateDrawState(final TextPaint ds) {
		// Shows the mention in the brand colour and drops the underline that ClickableSpan draws
		// by default.
		ds.setColor(resources.getColor(R.color.brivivel_blue));
		ds.setUnderlineText(false);
	}
}
