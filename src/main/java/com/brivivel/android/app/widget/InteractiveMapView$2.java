package com.brivivel.android.app.widget;

import android.util.Property;

/**
 * Animator property for transition. It ignores the target argument and always reads and writes the
 * owning view.
 */
class InteractiveMapView$2 extends Property {

	@Override
	public Object get(Object obj)
	{
		return getTransition((InteractiveMapView)obj);
	}

	@Override
	public void set(Object obj, Object obj1)
	{
		setTransition((InteractiveMapView)obj, (Float)obj1);
	}

	public Float getTransition(InteractiveMapView view)
	{
		return Float.valueOf(owner.transition);
	}

	public void setTransition(InteractiveMapView view, Float float1)
	{
		owner.setTransition(float1.floatValue());
	}

	InteractiveMapView$2(InteractiveMapView interactivemapview, Class class1, String s)
	{
		super(class1, s);
		owner = interactivemapview;
	}

	private final InteractiveMapView owner;
}
