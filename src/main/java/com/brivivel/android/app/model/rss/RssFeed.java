/*
 * Holds the entries of a feed, each with a title, link, full and short content and a publication
 * date.
 */
package com.brivivel.android.app.model.rss;

import java.util.Date;
import java.util.List;

/**
 * A news feed converted to JSON.
 */
public class RssFeed {

    public List<RssEntry> entries;

    public static class RssEntry {
        public String title;
        public String link;
        public String content;
        public String contentSnippet;
        public Date publishedDate;

        /**
         * Set from the first image of the content once loaded.
         */
        public String imageURL;
    }
}
