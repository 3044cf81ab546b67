/*
 * Response wrapper holding the advertisements; items stays null unless assigned.
 */
package com.brivivel.android.app.model.ads;

import java.util.List;

public class AdsListResponse {

    public List<Advertisement> items;
}
