/*
 * Stand-in for io.keen.client.java.KeenProject (Keen IO analytics; not served by any registry
 * here): the project id and its keys.
 */
package io.keen.client.java;

public class KeenProject {
    private final String mProjectId;
    private final String mWriteKey;
    private final String mReadKey;

    public KeenProject(String projectId, String writeKey, String readKey) {
        mProjectId = projectId;
        mWriteKey = writeKey;
        mReadKey = readKey;
    }
}
