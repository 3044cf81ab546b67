/*
 * Turns a flat list of schedule sessions into RecyclerView rows. When the subclass asks for
 * headers, a LocalDate header row goes in front of each run of sessions that share a start day.
 * setItems stores a copy and calls buildRows, which rebuilds mRows and refreshes everything;
 * subclasses call buildRows again after flipping their header switch. Binding looks up mRows by
 * position and writes either a header's formatted day or a session's time, title, place and
 * tracks. The bookmark button is handed to the shared SessionReminderController, whose changes
 * rebind the row.
 */
package com.brivivel.android.app.adapters.guide.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.TracksCirclesView;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import rx.functions.Action1;

/**
 * Session rows (time, title, place, track colours and the my-schedule/reminder button), in the
 * order given, optionally with a header before the sessions of each day. Session rows have view
 * type 0 and day headers view type 1, which is what TwoWayDividerDecoration tells apart.
 */
public abstract class BaseSessionsAdapter extends RecyclerView.Adapter<BaseSessionsAdapter.SessionsAdapterViewHolder> {

    static final int TYPE_SESSION = 0;
    static final int TYPE_HEADER = 1;

    /**
     * Weekday and month are written out in full in the device's language, using the locale that is
     * current when the class is first loaded.
     */
    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale.getDefault());

    protected final Context mContext;
    protected final SessionReminderController mSessionReminderController;

    /**
     * Day headers (LocalDate) and sessions in display order.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * Copy of the last setItems list; buildRows always reads from here, so toggling headers needs
     * no new data.
     */
    private List<Session> mSessions = new ArrayList<>();
    private SessionClickListener mSessionClickListener;

    public interface SessionClickListener {
        void onSessionClick(Session session, int position);
    }

    protected BaseSessionsAdapter(Context context, SessionReminderController sessionReminderController) {
        mContext = context;
        mSessionReminderController = sessionReminderController;
    }

    /**
     * True when a header goes before the sessions of each day.
     */
    protected abstract boolean isShowingHeaders();

    public void setSessionClickListener(SessionClickListener sessionClickListener) {
        mSessionClickListener = sessionClickListener;
    }

    public void setItems(List<Session> sessions) {
        // The list passed in must be non-null to be copied; pass an empty list to clear the
        // schedule.
        mSessions = new ArrayList<>(sessions);
        buildRows();
    }

    protected void buildRows() {
        mRows.clear();
        // Starting at null makes the first session always get a header when headers are on.
        LocalDate day = null;
        for (Session session : mSessions) {
            final LocalDate sessionDay = session.startTime.toLocalDate();
            // Only consecutive sessions are compared, so the order given decides the grouping. Mon
            // 9:00, Mon 11:00, Tue 10:00 gives the rows Mon, s1, s2, Tue, s3 (five rows), while
            // Mon, Tue, Mon gives three headers, with Mon appearing twice.
            if (isShowingHeaders() && !sessionDay.equals(day)) {
                mRows.add(sessionDay);
            }
            day = sessionDay;
            mRows.add(session);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions count header rows too, so a row position is not an index into the session
        // list.
        return mRows.get(position) instanceof LocalDate ? TYPE_HEADER : TYPE_SESSION;
    }

    @Override
    public SessionsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new SessionsAdapterViewHolder(inflater.inflate(R.layout.adapter_item_session_header, parent, false));
        }
        return new SessionsAdapterViewHolder(inflater.inflate(R.layout.adapter_item_session, parent, false));
    }

    @Override
    public void onBindViewHolder(SessionsAdapterViewHolder holder, int position) {
        // The default rebind redraws just this row through notifyItemChanged.
        onBindViewHolder(holder, position, this::notifyItemChanged);
    }

    /**
     * Binds the row at position; when its session's my-schedule state changes, rebind is called
     * with the position.
     */
    public void onBindViewHolder(SessionsAdapterViewHolder holder, int position, Action1<Integer> rebind) {
        final Object row = mRows.get(position);
        if (row instanceof LocalDate) {
            // Header layouts have only the title view; the other holder fields are null for them,
            // so the method must return here.
            holder.titleTextView.setText(((LocalDate) row).format(DAY_FORMAT));
            return;
        }

        final Session session = (Session) row;
        holder.timeTextView.setText(Utils.formatLocalTime(mContext, session.startTime) + " - "
                + Utils.formatLocalTime(mContext, session.endTime));
        holder.titleTextView.setText(session.title);
        Utils.setValueOrHide(session.location, holder.locationTextView);

        // Visibility is set in both branches because holders are recycled between sessions with
        // and without tracks.
        if (session.hasTracks()) {
            holder.trackView.setVisibility(View.VISIBLE);
            Utils.setupSessionTracksColors(mContext, holder.trackView, session);
        } else {
            holder.trackView.setVisibility(View.GONE);
        }

        // The callback captures the position at bind time; buildRows refreshes all rows, so
        // captured positions are renewed whenever the rows change.
        mSessionReminderController.bindBookmarkButton(session, holder.reminderButton,
                holder.reminderMinutesTextView, () -> rebind.call(position));

        holder.itemView.setOnClickListener(v -> {
            if (mSessionClickListener != null) {
                // The listener receives the row position, which counts header rows when headers
                // are on.
                mSessionClickListener.onSessionClick(session, position);
            }
        });
    }

    /**
     * A session row (adapter_item_session) or a day header (adapter_item_session_header, which
     * has only the title).
     */
    public static class SessionsAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only titleTextView exists in a header view; findViewById leaves the other fields null.
         */
        final TextView titleTextView;
        final TextView timeTextView;
        final TextView locationTextView;
        final TracksCirclesView trackView;
        final ImageView reminderButton;
        final TextView reminderMinutesTextView;

        SessionsAdapterViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            timeTextView = (TextView) itemView.findViewById(R.id.time_text_view);
            locationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            trackView = (TracksCirclesView) itemView.findViewById(R.id.track_view);
            reminderButton = (ImageView) itemView.findViewById(R.id.reminder_button);
            reminderMinutesTextView = (TextView) itemView.findViewById(R.id.reminder_minutes_text_view);
        }
    }
}
