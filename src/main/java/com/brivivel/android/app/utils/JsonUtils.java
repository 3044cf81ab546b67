/*
 * Builds the app's shared Jackson ObjectMapper and holds custom deserializers. The mapper binds
 * fields directly, ignores unknown properties, reads empty strings as null objects and leaves
 * nulls out when writing. It also registers modules that drop twitter4j Status values, adjust
 * AppInfo after reading and add ThreeTen date support. ColorIntDeserializer turns colour text or
 * plain integers into ints.
 */
package com.brivivel.android.app.utils;

import android.graphics.Color;

import com.brivivel.android.app.model.AppInfo;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule;

import java.io.IOException;

import twitter4j.Status;

public class JsonUtils {
    public static ObjectMapper buildObjectMapper() {
        final ObjectMapper objectMapper = new ObjectMapper();

        // Fields of any visibility are bound while getters and setters are ignored, so JSON
        // property names must match field names.
        objectMapper.setVisibilityChecker(objectMapper.getVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE));

        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);

        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        objectMapper.registerModule(createTwitterModule());
        // The copy is taken after the twitter module is registered but before the studio and
        // ThreeTen modules. The AppInfo deserializer's inner read therefore uses a mapper without
        // itself and does not recurse.
        objectMapper.registerModule(createStudioModule(objectMapper.copy()));

        objectMapper.registerModule(new ThreeTenModule());

        return objectMapper;
    }

    private static Module createTwitterModule() {
        final SimpleModule module = new SimpleModule("twitter");

        module.addDeserializer(Status.class, new JsonDeserializer<Status>() {
            @Override
            public Status deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
                // Consumes the whole object or array so parsing continues after it; every Status
                // becomes null.
                jp.skipChildren();
                return null;
            }
        });

        return module;
    }

    private static Module createStudioModule(ObjectMapper objectMapper) {
        final SimpleModule module = new SimpleModule("studio");

        module.addDeserializer(AppInfo.class, new JsonDeserializer<AppInfo>() {
            @Override
            public AppInfo deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
                // Buffers the subtree, re-serializes it to text and parses that text with the
                // copied mapper using its default AppInfo binding.
                JsonNode node = jp.readValueAsTree();
                AppInfo appInfo = objectMapper.readValue(node.toString(), AppInfo.class);

                // A null epochSecond is left alone; a value of 1500 becomes 1500000.
                if (appInfo.date.epochSecond != null) {
                    appInfo.date.epochSecond *= 1000;
                }

                return appInfo;
            }
        });

        return module;
    }

    /**
     * Reads a colour given as "#RRGGBB", "#AARRGGBB" (or a colour name) into an AARRGGBB int. A
     * number is taken as it is.
     */
    public static class ColorIntDeserializer extends JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // Integer tokens pass through unchanged, e.g. 16711680 stays 16711680.
            if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
                return jp.getIntValue();
            }
            try {
                // Surrounding whitespace is trimmed first; "#FF0000" gives 0xFFFF0000, because a
                // six-digit form gets full alpha.
                return Color.parseColor(jp.getText().trim());
            } catch (IllegalArgumentException e) {
                // An unparseable colour becomes a Jackson format error that names Integer as the
                // target type.
                throw ctxt.weirdStringException(jp.getText(), Integer.class, "not a colour");
            }
        }
    }
}
