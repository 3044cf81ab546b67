/*
 * Code-built feature for entering an event code; its label comes from a string resource and its
 * icon is a fixed key.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.conf6sszen.R;

public class EventCodeFeature extends Feature {

    public EventCodeFeature(Context context) {
        name = context.getString(R.string.event_code);
        icon = "eventcode";
    }

}
