/*
 * Two plain fields: a hidden flag and the party who set it.
 */
package com.brivivel.android.app.model.timeline;

import java.io.Serializable;

/**
 * Hidden state of a piece of content; by tells who hid it ("owner" or a moderator).
 */
public class Hidden implements Serializable {

    public boolean status;
    public String by;
}
