/*
 * Fills each event row from the EventCard held in the second slot of the tuple. It supplies only
 * newView and bindView to AbstractCustomViewAdapter. Optional fields, such as a missing icon URL,
 * start date or venue, are passed to setValueOrHide as null.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.ImageUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.List;

/**
 * Event rows of the events list: the event's icon, name, start date and venue. getItem gives the
 * event's tuple.
 */
public class EventCardAdapter extends AbstractCustomViewAdapter<ReactiveDataFacade.EventCardTuple> {

    public EventCardAdapter(Context context, List<ReactiveDataFacade.EventCardTuple> events) {
        super(context, events);
    }

    @Override
    protected View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_item_event_card, parent, false);
    }

    @Override
    protected void bindView(View view, ReactiveDataFacade.EventCardTuple tuple) {
        // Only the EventCard half of the tuple is read for this row.
        final EventCard card = tuple.second;
        final ImageView iconView = (ImageView) view.findViewById(R.id.photo_image_view);
        final int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.event_card_icon_size);
        // nullSafe turns a missing icon into a null URL. The icon is requested square at iconSize
        // pixels, with the event card placeholder.
        ImageUtils.displayUri(Utils.nullSafe(() -> card.icon.getURL()), iconView, iconSize, iconSize, null,
                mContext.getResources().getDrawable(R.drawable.event_card_placeholder));
        ((TextView) view.findViewById(R.id.name_text_view)).setText(card.name);
        // A null startDate passes null to setValueOrHide. Otherwise the date is formatted with its
        // year and an abbreviated month name.
        Utils.setValueOrHide(card.startDate == null ? null
                        : DateUtils.formatDateTime(mContext, card.startDate.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH),
                (TextView) view.findViewById(R.id.date_text_view));
        Utils.setValueOrHide(card.venue, (TextView) view.findViewById(R.id.venue_text_view));
    }
}
