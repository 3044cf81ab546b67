/*
 * Writes a String-to-Double map into a Parcel and reads it back. read must consume exactly what
 * write produced, in the same order: the count, then key and value pairs.
 */
package com.brivivel.android.app.utils.parcelable;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcels a priority map: its size (-1 for null), then each key and value.
 */
public class PriorityBagger {

    public void write(Map<String, Double> value, Parcel out, int flags) {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(value.size());
        for (Map.Entry<String, Double> entry : value.entrySet()) {
            out.writeString(entry.getKey());
            // writeValue tags the value with its type, so a null Double comes back as null rather
            // than failing.
            out.writeValue(entry.getValue());
        }
    }

    public Map<String, Double> read(Parcel in) {
        int size = in.readInt();
        // A null map was written as -1. Any negative count reads back as null, and 0 gives an
        // empty map. Example: {"a"=1.5} is written as 1, "a", 1.5 and read back as one entry.
        if (size < 0) {
            return null;
        }
        Map<String, Double> value = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            value.put(key, (Double) in.readValue(Double.class.getClassLoader()));
        }
        return value;
    }
}
