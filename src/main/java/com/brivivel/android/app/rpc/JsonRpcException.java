/*
 * Unchecked, so it can reach subscribers through onError; mRpcError keeps the server's code and
 * message.
 */
package com.brivivel.android.app.rpc;

/**
 * The server answered a JSON-RPC request with an error.
 */
public class JsonRpcException extends RuntimeException {
    public final RpcError mRpcError;

    public JsonRpcException(RpcError rpcError) {
        super(rpcError.code + " " + rpcError.message);
        mRpcError = rpcError;
    }
}
