/*
 * A section of an about feature, with priorities for sorting and text for search.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A titled text of an about feature.
 */
public class AboutSection implements HasPriority, SearchableItem {

    public String id;
    public String type;
    public String title;

    /**
     * HTML.
     */
    public String content;

    public Map<String, Double> priority;

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }

    @Override
    public List<String> searchBy() {
        // The search terms are the title and the content turned from HTML into plain text. The
        // fixed-size list always has two entries, title first.
        return Arrays.asList(title, Utils.htmlToText(content));
    }
}
