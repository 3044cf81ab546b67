/*
 * A value object that Jackson writes from its public fields; ids come from one process-wide
 * counter.
 */
package com.brivivel.android.app.rpc;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One JSON-RPC 2.0 request object: {"jsonrpc":"2.0","method":...,"params":[...],"id":n}. Each
 * instance gets its own id, which matches the answer to it inside a batch.
 */
public class RpcRequest {
    /**
     * Shared by all instances and threads; getAndIncrement hands out unique ids without locking,
     * starting at 1.
     */
    private static final AtomicLong sNextId = new AtomicLong(1);

    public final String jsonrpc = "2.0";
    public final String method;
    public final Object[] params;
    public final long id;

    public RpcRequest(String method, Object... params) {
        this.method = method;
        this.params = params;
        this.id = sNextId.getAndIncrement();
    }
}
