/*
 * A plain list of badges as one response carries them, with no cursor for paging.
 */
package com.brivivel.android.app.model.profile;

import java.util.List;

public class BadgeListResponse {

    public List<Badge> items;
}
