/*
 * Binds checked-in event rows for the menu by supplying the row layout and the binding to
 * AbstractCustomViewAdapter, which is constructed with null instead of a list. Each bind sets the
 * row's name from the event card. It also attaches a check-out listener that passes the row's
 * tuple to the callback given at construction.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.conf6sszen.R;

import rx.functions.Action1;

/**
 * The checked-in events of the left menu: the event's name and a check-out button, whose tap is
 * handed to onCheckoutClick. getItem gives the event's tuple.
 */
public class MenuEventAdapter extends AbstractCustomViewAdapter<ReactiveDataFacade.EventCardTuple> {

    private final Action1<ReactiveDataFacade.EventCardTuple> mOnCheckoutClick;

    public MenuEventAdapter(Context context, Action1<ReactiveDataFacade.EventCardTuple> onCheckoutClick) {
        super(context, null);
        mOnCheckoutClick = onCheckoutClick;
    }

    @Override
    protected View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_item_menu_event, parent, false);
    }

    @Override
    protected void bindView(View view, ReactiveDataFacade.EventCardTuple tuple) {
        ((TextView) view.findViewById(R.id.name_text_view)).setText(tuple.second.name);
        // The listener is replaced on each bind, so a recycled row reports the tuple it currently
        // shows. The callback is invoked without a null check, so it must not be null.
        view.findViewById(R.id.checkout_button).setOnClickListener(v -> mOnCheckoutClick.call(tuple));
    }
}
