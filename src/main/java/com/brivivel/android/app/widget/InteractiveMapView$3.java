package com.brivivel.android.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class InteractiveMapView$3 extends AnimatorListenerAdapter {

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// Runs after the reverse pass or on cancel. onDraw then shows only selected or pressed
		// booths.
		owner.isAnimating = false;
	}

	InteractiveMapView$3(InteractiveMapView interactivemapview)
	{
		owner = interactivemapview;
	}

	private final InteractiveMapView owner;
}
