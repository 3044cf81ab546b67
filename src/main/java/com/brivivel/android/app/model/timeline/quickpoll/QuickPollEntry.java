/*
 * Plain holder for a quick poll, its vote tally and my own vote.
 */
package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.timeline.Hidden;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A quick poll. voted is the 1-based option of my vote, 0 when I have not voted; stat counts the
 * votes per 1-based option; status is "open", "draft" or "closed".
 */
public class QuickPollEntry {

    public String id;
    public String question;
    public List<String> options;
    public String status;
    public boolean isPublic;
    public Date createdAt;
    public Hidden hidden;

    public int votes;
    /**
     * Keys count options from 1, so the option at list index i is counted under key i + 1; for
     * example, the second option is key 2.
     */
    public Map<Integer, Integer> stat;
    public int voted;
    // Time of my vote, in milliseconds.
    public long votedAt;
}
