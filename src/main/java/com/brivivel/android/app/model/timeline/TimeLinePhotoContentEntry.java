/*
 * Photo content with a URL, a title and an optional local image Uri. The Uri is written as its
 * string form and read back through Uri.parse, so it survives a JSON round trip.
 */
package com.brivivel.android.app.model.timeline;

import android.net.Uri;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.IOException;

public class TimeLinePhotoContentEntry extends AbstractTimeLineContentEntry {

    static final String TYPE = "photo";

    public PhotoAttrs attrs;

    public TimeLinePhotoContentEntry() {
        super(TYPE);
    }

    public static class PhotoAttrs {
        public String url;
        public String title;

        /**
         * The picked image of a photo that is not uploaded yet; url stays null until then.
         */
        @JsonSerialize(using = ToStringSerializer.class)
        @JsonDeserialize(using = UriDeserializer.class)
        public Uri localImageUri;
    }

    /**
     * Static and package-private so that the annotation on localImageUri can name it.
     */
    static class UriDeserializer extends JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // getValueAsString returns the text of the string token, which Uri.parse turns back
            // into the Uri that ToStringSerializer wrote.
            return Uri.parse(p.getValueAsString());
        }
    }
}
