/*
 * Exposes a native JS set, turning each operation into one Bridge.cmd on the inherited handle
 * after checkNotDeleted, so a released set throws. Boolean methods treat any non-null reply as
 * success, and other methods fall back to 0 or null when the reply has the wrong type.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * A set.
 */
public class JsSet extends JsObject {

    /**
     * Constructor.
     */
    public JsSet(JsRuntime runtime) {
        super(runtime, Bridge.createNative(runtime, 10));
    }

    public boolean addItem(JsRuntime runtime, JsValue value) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 262, nativeHandle, new Object[]{value});
        return result != null;
    }

    public boolean deleteItem(JsRuntime runtime, JsValue value) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 263, nativeHandle, new Object[]{value});
        return result != null;
    }

    public boolean hasItem(JsRuntime runtime, JsValue value) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 264, nativeHandle, new Object[]{value});
        return result != null;
    }

    public int getSize(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 260, nativeHandle);
        if (result != null && result instanceof Long) {
            // The Long count is narrowed to int; a missing reply reads as 0, the same as an empty
            // set.
            return (int) ((long) result);
        }
        return 0;
    }

    public void clear(JsRuntime runtime) {
        checkNotDeleted();

        // The reply is dropped, so a failed clear is not reported.
        Bridge.cmd(runtime, 261, nativeHandle);
    }

    public JsList getIterator2(JsRuntime runtime) {
        checkNotDeleted();

        // The iteration result arrives as a JsList, or null if the reply is of another type.
        Object result = Bridge.cmd(runtime, 265, nativeHandle);
        if (result != null && result instanceof JsList) {
            return (JsList) result;
        }
        return null;
    }

    JsSet(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    @Override
    public boolean isSet() {
        return true;
    }
}
