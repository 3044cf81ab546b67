/*
 * Stand-in for io.keen.client.android.AndroidKeenClientBuilder (Keen IO analytics; not served by
 * any registry here): builds the in-memory KeenClient stand-in.
 */
package io.keen.client.android;

import android.content.Context;

import io.keen.client.java.KeenClient;

public class AndroidKeenClientBuilder {

    /**
     * The context is ignored here, unlike in the library's builder.
     */
    public AndroidKeenClientBuilder(Context context) {
    }

    public KeenClient build() {
        return new KeenClient() {
        };
    }
}
