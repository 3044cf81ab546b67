/*
 * A plain list of badge tags as one response carries them, with no cursor.
 */
package com.brivivel.android.app.model.profile.tags;

import java.util.List;

public class BadgeTagsListResponse {

    public List<BadgeTag> items;
}
