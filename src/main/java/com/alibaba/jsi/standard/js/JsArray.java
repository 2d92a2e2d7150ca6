/*
 * Exposes a JS array held in the native engine: each method first calls checkNotDeleted, then
 * sends one Bridge.cmd with the inherited nativeHandle and converts the reply. The boolean methods
 * read any non-null reply as success, and a reply of the wrong type becomes null or 0. A released
 * array throws on every checked call.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * An array.
 */
public class JsArray extends JsObject {

    /**
     * Constructor.
     */
    public JsArray(JsRuntime runtime) {
        // The public constructor asks Bridge to create a fresh native value of kind 9, while the
        // package-private constructor adopts a handle that already exists.
        super(runtime, Bridge.createNative(runtime, 9));
    }

    /**
     * Get array item.
     *
     * @param index index
     */
    public JsValue getItem(JsRuntime runtime, JsValue index) {
        checkNotDeleted();

        // The index travels as a JsValue inside the argument array, and any reply that is not a
        // JsValue, null included, yields null.
        Object result = Bridge.cmd(runtime, 232, nativeHandle, new Object[]{index});
        if (result != null && result instanceof JsValue) {
            return (JsValue) result;
        }
        return null;
    }

    /**
     * Remove array item.
     *
     * @param index index
     * @return true if success
     */
    public boolean removeItem(JsRuntime runtime, JsValue index) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 234, nativeHandle, new Object[]{index});
        return result != null;
    }

    /**
     * Get length.
     *
     * @return length
     */
    public int getLength(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 230, nativeHandle);
        if (result != null && result instanceof Long) {
            // The Long reply is narrowed to int, keeping its low 32 bits; a missing or non-Long
            // reply gives 0, the same as an empty array.
            return (int) ((long) result);
        }
        return 0;
    }

    public void clear(JsRuntime runtime) {
        checkNotDeleted();

        // The reply is ignored, so clear reports no failure to the caller.
        Bridge.cmd(runtime, 231, nativeHandle);
    }

    public JsList getKeys2(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 236, nativeHandle);
        if (result != null && result instanceof JsList) {
            return (JsList) result;
        }
        return null;
    }

    JsArray(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    public boolean setItem(JsRuntime runtime, JsValue index, JsValue value) {
        checkNotDeleted();

        // Index and value go in one argument array, index first; a non-null reply is read as
        // success.
        Object result = Bridge.cmd(runtime, 233, nativeHandle, new Object[]{index, value});
        return result != null;
    }

    public boolean containsItem(JsRuntime runtime, JsValue item) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 235, nativeHandle, new Object[]{item});
        return result != null;
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
