/*
 * Feature that exposes its about sections as its items. getItems hands back the sections field
 * itself, not a copy.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.Collections;
import java.util.List;

public class AboutFeature extends Feature implements HasItems<AboutSection> {
    /**
     * Starts as an immutable empty list until something assigns a list.
     */
    public List<AboutSection> sections = Collections.emptyList();

    @Override
    public List<AboutSection> getItems() {
        return sections;
    }
}
