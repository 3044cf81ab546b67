/*
 * A list of briefcases; each element follows Briefcase's type rules, so an unknown kind shows up
 * as a null entry.
 */
package com.brivivel.android.app.model.briefcase;

import java.util.List;

public class BriefcaseListResponse {

    public List<Briefcase> items;
}
