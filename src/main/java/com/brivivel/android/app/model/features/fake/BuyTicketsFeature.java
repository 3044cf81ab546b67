/*
 * Feature built in code rather than from JSON, offering ticket purchase: it keeps an event id and
 * takes its label from a string resource.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.conf6sszen.R;

public class BuyTicketsFeature extends Feature {

    public final String mEventbriteEventId;

    public BuyTicketsFeature(String eventbriteEventId, Context context) {
        mEventbriteEventId = eventbriteEventId;
        name = context.getString(R.string.buy_ticket);
        icon = "eventbrite";
    }

}
