/*
 * Schedule day holding its sessions. Equality depends only on date, id and title. The JSON
 * sessions setter turns a missing list into an empty one, so a day deserialized through it has a
 * list to return from getItems.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.features.HasItems;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDateTime;

public class Day implements HasItems<Session> {
    public String title;
    public String id;
    public LocalDateTime date;
    public List<Session> sessions = Collections.emptyList();

    @Override
    public List<Session> getItems() {
        return sessions;
    }

    @JsonProperty("sessions")
    public void setSessions(List<Session> sessions) {
        // The explicit type argument keeps the conditional typed as List of Session.
        this.sessions = sessions == null ? Collections.<Session>emptyList() : sessions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        Day day = (Day) other;

        // Each clause is a null-safe equality test: two null dates match, but a null and a
        // non-null date do not. Sessions are left out, so days with equal date, id and title are
        // equal even with different sessions.
        return !(date != null ? !date.equals(day.date) : day.date != null)
            && !(id != null ? !id.equals(day.id) : day.id != null)
            && !(title != null ? !title.equals(day.title) : day.title != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal days get equal hashes. The
        // order here differs from equals, but that does not change consistency.
        int result = date != null ? date.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }
}
