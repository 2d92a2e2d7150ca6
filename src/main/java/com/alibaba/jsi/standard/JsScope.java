/*
 * Wraps the native handle of a runtime's global object. The constructor is private, so fromHandle
 * is the only way to get one, and it makes a new JsScope on every call.
 */
package com.alibaba.jsi.standard;

/**
 * The global scope of a runtime.
 */
public class JsScope {

    private final long handle;

    private JsScope(long handle) {
        this.handle = handle;
    }

    /**
     * Get the scope under a native handle.
     *
     * @param handle the native handle of the global object
     */
    public static JsScope fromHandle(long handle) {
        return new JsScope(handle);
    }
}
