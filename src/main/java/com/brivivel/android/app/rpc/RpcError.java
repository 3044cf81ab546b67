/*
 * Jackson fills the public fields from a JSON-RPC error object.
 */
package com.brivivel.android.app.rpc;

/**
 * The "error" member of a JSON-RPC answer.
 */
public class RpcError {
    public int code;
    public String message;
}
