/*
 * A mention attachment. The public constructor fills id and name from its arguments, while the
 * private one leaves both null.
 */
package com.brivivel.android.app.model.timeline.attachment;

/**
 * A mentioned attendee: id is the attendee id, name the text shown for the mention.
 */
public class Mention extends Attachment {

    static final String TYPE = "mention";

    public String name;

    /**
     * Even without arguments the type is set, so a mention built this way still reads as
     * "mention".
     */
    private Mention() {
        super(TYPE);
    }

    public Mention(String attendeeId, String name) {
        super(TYPE);
        this.id = attendeeId;
        this.name = name;
    }
}
