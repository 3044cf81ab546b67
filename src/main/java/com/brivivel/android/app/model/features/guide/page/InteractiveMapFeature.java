/*
 * Feature holding a list of interactive maps, starting with an immutable empty list. Its toString
 * prints that list under a fixed label.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.InteractiveMap;

import java.util.Collections;
import java.util.List;

public class InteractiveMapFeature extends Feature {

    public List<InteractiveMap> maps = Collections.emptyList();

    @Override
    public String toString() {
        return "ExhibitMapFeature{" +
               "maps=" + maps +
               "}";
    }
}
