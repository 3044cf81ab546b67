/*
 * Lets the user open an event by typing its code. The find_event click reads codeInput, takes one
 * snapshot of the event tuple list from the injected ReactiveDataFacade, and looks for a tuple
 * whose second element has the same eventCode. On a match it switches content to a new
 * EventsListFragment and then to an EventCardFragment for that event, and hides the keyboard. With
 * no match, or on an error, it shows an alert. codeInput is set by the view binder, so the handler
 * needs a bound view.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventCodeFragment extends BaseAppFragment implements AppStageInjectable{

    @Inject
    ReactiveDataFacade dataFacade;

    EditText codeInput;

    public static EventCodeFragment newInstance() {
        return new EventCodeFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enter_code;
    }

    @SuppressWarnings("unchecked")
    public void onFindEventClick() {
        // An empty code is rejected before any data request, while whitespace-only text is not
        // empty and goes on to the lookup.
        final String code = codeInput.getText().toString();
        if(TextUtils.isEmpty(code)) {
            Utils.showAlert(getActivity(), getString(R.string.please_enter_code));
        } else {
            // first() takes the current list and completes, so one click runs exactly one lookup
            // instead of reacting to later list updates; the subscription is dropped with the
            // view.
            this.unsubscribeOnDestroyView(
                dataFacade.getEventTuplesListUpdates()
                    .first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tuples -> {
                            boolean found = false;
                            for (ReactiveDataFacade.EventCardTuple eventCardTuple : tuples) {
                                // Tuples with an empty or null code are skipped, so they can never
                                // match. The first match wins and the loop breaks.
                                if(!TextUtils.isEmpty(eventCardTuple.second.eventCode)
                                        && code.equals(eventCardTuple.second.eventCode)) {
                                    found = true;
                                    getBaseActivity().switchContent(EventsListFragment.newInstance(), true);
                                    EventCardFragment fragment = EventCardFragment.newInstance(eventCardTuple.first.id);
                                    getBaseActivity().switchContent(fragment, false);

                                    Utils.hideKeyboard(getBaseActivity(), codeInput);
                                    break;
                                }
                            }
                            if(!found) {
                                Utils.showAlert(getActivity(), getString(R.string.nothing_found));
                            }
                    },e -> {
                        Timber.e("ERROR", e);
                        Utils.showAlert(getActivity(), getString(R.string.unknown_error));
                    })
            );
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.event_code);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
