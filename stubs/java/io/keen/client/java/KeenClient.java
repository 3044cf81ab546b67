/*
 * Stand-in for io.keen.client.java.KeenClient (Keen IO analytics; not served by any registry
 * here). Only the members the app calls. Events are kept in memory and logged; nothing is sent
 * anywhere.
 */
package io.keen.client.java;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class KeenClient {
    private static final Logger LOG = Logger.getLogger("KeenClient");

    private static KeenClient sClient;

    private KeenProject mDefaultProject;
    private Map<String, Object> mGlobalProperties = Collections.emptyMap();
    private final List<Map<String, Object>> mQueue = new ArrayList<>();

    protected KeenClient() {
    }

    public static synchronized void initialize(KeenClient client) {
        sClient = client;
    }

    public static synchronized KeenClient client() {
        return sClient;
    }

    public void setDefaultProject(KeenProject project) {
        mDefaultProject = project;
    }

    public void setGlobalProperties(Map<String, Object> globalProperties) {
        mGlobalProperties = globalProperties;
    }

    /**
     * Queues an event of the given collection; the global properties are added to it.
     */
    public synchronized void queueEvent(String eventCollection, Map<String, Object> event) {
        Map<String, Object> queued = new HashMap<>(mGlobalProperties);
        queued.putAll(event);
        queued.put("keen.collection", eventCollection);
        mQueue.add(queued);
        LOG.fine("queued " + queued);
    }

    /**
     * "Sends" the queued events: logs and drops them.
     */
    public synchronized void sendQueuedEventsAsync() {
        // No event leaves the device here, while the library posts queued events to the Keen API
        // on a background executor.
        for (Map<String, Object> event : mQueue) {
            LOG.fine("sent " + event);
        }
        mQueue.clear();
    }
}
