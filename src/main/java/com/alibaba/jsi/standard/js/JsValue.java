/*
 * Base of all JS values: holds the runtime and a native handle, registers itself with
 * ResourceTracker when the handle is non-zero, and frees both in release. Every type test returns
 * false here, and subclasses override the one they match. Methods that talk to the engine send a
 * Bridge.cmd with the handle, and most call checkNotDeleted first, so after release they throw
 * instead of using a stale handle. Pure Java values keep a zero handle, and the native-backed
 * methods then fall back to null, false or true.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;
import com.alibaba.jsi.standard.ResourceTracker;

/**
 * JS value.
 */
public class JsValue implements Releasable {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_OBJECT = 4;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;

    /**
     * Set by release and never cleared; checkNotDeleted throws once it is true.
     */
    private boolean deleted = false;
    /**
     * Null for values built without a native handle and after release.
     */
    JsRuntime runtime = null;
    /**
     * Zero means no native value; release resets it to zero.
     */
    long nativeHandle = 0;

    /**
     * Creates a value without a native handle.
     */
    JsValue(JsRuntime runtime) {
        // The runtime argument is not stored, so such a value has no runtime and is never
        // registered.
        this.runtime = null;
        this.nativeHandle = 0;
    }

    /**
     * Releases the native resource held by {@link #nativeHandle}.
     */
    @Override
    public void release() {
        // Guarded on both fields, so a second release, or a release of a handle-less value, frees
        // nothing twice.
        if (nativeHandle != 0 && !deleted) {
            // Deletes the native value first, then zeroes the handle and unregisters while runtime
            // is still set, because unregister takes the runtime before it is nulled.
            Bridge.nativeDelete(nativeHandle, FLAG_SET);
            this.nativeHandle = 0;
            ResourceTracker.unregister(runtime, this);
            runtime = null;
        }

        // Marked deleted even when there was no handle, so any later checked call throws.
        deleted = true;
    }

    /**
     * Build {@link JsValue#runtime} and {@link JsValue#nativeHandle}.
     *
     * @param runtime {@link JsRuntime} is the generator
     * @param handle  the native handle
     */
    JsValue(JsRuntime runtime, long handle) {
        this.runtime = runtime;
        this.nativeHandle = handle;

        if (nativeHandle != 0) {
            // Only native-backed values are tracked, which matches the handle check in release.
            ResourceTracker.register(runtime, this);
        }
    }

    public boolean isBoolean() {
        return false;
    }

    public boolean isBigInt() {
        return false;
    }

    public boolean isNumber() {
        return false;
    }

    public boolean isNumberObject() {
        return false;
    }

    public boolean isString() {
        return false;
    }

    public boolean isSymbol() {
        return false;
    }

    public boolean isArray() {
        return false;
    }

    public boolean isMap() {
        return false;
    }

    public boolean isSet() {
        return false;
    }

    public boolean isError() {
        return false;
    }

    public boolean isDate() {
        return false;
    }

    public boolean isRegExp() {
        return false;
    }

    public boolean isPromise() {
        return false;
    }

    public boolean isFunction() {
        return false;
    }

    public boolean isWrapper() {
        return false;
    }

    public boolean isObject() {
        return false;
    }

    public boolean isProxy() {
        return false;
    }

    public boolean isUndefined() {
        return false;
    }

    /** Get this value as an object, or null if it is none. */
    public JsObject toObject() {
        return null;
    }

    /** Check if sealed. */
    boolean isSealed(JsRuntime runtime) {
        return false;
    }

    JsValue resolveValue(JsRuntime runtime) {
        return this;
    }

    /** Get string value */
    public String asString(JsRuntime runtime) {
        // There is no checkNotDeleted here; after release the handle is zero, so the method
        // returns null.
        if (nativeHandle != 0) {
            Object result = Bridge.cmd(runtime, 50, nativeHandle);
            if (result instanceof String) {
                return (String) result;
            }
        }
        return null;
    }

    /** Get a copied value. */
    public JsValue copy(JsRuntime runtime) {
        if (nativeHandle != 0) {
            Object result = Bridge.cmd(runtime, 51, nativeHandle);
            if (result instanceof JsValue) {
                return (JsValue) result;
            }
        }
        return null;
    }

    public JsValueHandle toHandle(JsRuntime runtime) {
        // The handle is unmanaged and not registered with ResourceTracker, unlike the one from
        // getPrototypeHandle.
        return new JsValueHandle(runtime, this, false);
    }


    /**
     * Compare identity of native objects.
     */
    public boolean sameNative(JsValue match) {
        if (nativeHandle != 0 && match.nativeHandle != 0) {
            // Needs both handles non-zero; the command runs with a null runtime, and any non-null
            // reply means the two share a native object.
            Object result = Bridge.cmd(null, 52, nativeHandle, match.nativeHandle);
            return result != null;
        }
        return false;
    }

    /** Get a reference. */
    public JsValueReference getReference(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 750, nativeHandle);
        if (result != null && result instanceof Long) {
            // The Long reply becomes a JsValueReference, which registers itself when the pointer
            // is non-zero.
            return new JsValueReference((Long) result);
        }
        return null;
    }

    /** Get a handle that is registered for release. */
    final JsValueHandle getPrototypeHandle(JsRuntime runtime) {
        checkNotDeleted();

        if (nativeHandle != 0) {
            Object result = Bridge.cmd(runtime, 53, nativeHandle);
            if (result != null && result instanceof JsValue) {
                // Created with managed true, so the handle is registered, and releasing it also
                // releases the wrapped value.
                return new JsValueHandle(runtime, (JsValue) result, true);
            }
        }
        return null;
    }

    final JsValue getPrototype(JsRuntime runtime) {
        checkNotDeleted();

        if (nativeHandle != 0) {
            Object result = Bridge.cmd(runtime, 54, nativeHandle);
            if (result != null && result instanceof JsValue) {
                return (JsValue) result;
            }
        }
        return null;
    }

    /** Check if frozen; true when there is no native handle. */
    final boolean isFrozen(JsRuntime runtime) {
        checkNotDeleted();

        if (nativeHandle != 0) {
            Object result = Bridge.cmd(runtime, 55, nativeHandle);
            return result != null;
        }
        // A value with no native handle counts as frozen, and through isSealed so does a
        // JsValueHandle wrapping such an object.
        return true;
    }

    // Deprecated

    @Deprecated
    public JsValueReference getReference() {
        // Uses the stored runtime field in place of an argument.
        return getReference(runtime);
    }

    /** Throws if this value has been deleted. */
    final void checkNotDeleted() {
        if (deleted) {
            throw new RuntimeException("JSValue has been deleted: " + this);
        }
    }
}
