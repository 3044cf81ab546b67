/*
 * Plain holder for one object's average score, its vote count and this device's own vote.
 */
package com.brivivel.android.app.model;

/**
 * Rating of one object (rating.fetch).
 */
public class Rating {

    public String id;

    public double average;

    public int count;

    /**
     * The device's own vote, 0 for none.
     */
    public int my;
}
