package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;
import com.alibaba.jsi.standard.ResourceTracker;

/**
 * A reference of some {@link JsValue}.
 */
public class JsValueReference implements Releasable {

    long nativeHandle;

    /**
     * Constructor.
     *
     * @param object the value pointer
     */
    JsValueReference(Long object) {
        // Unboxing a null Long throws NullPointerException.
        nativeHandle = object;

        if (nativeHandle != 0) {
            // Registered without a runtime, unlike JsValue.
            ResourceTracker.register(this);
        }
    }

    @Override
    public void release() {
        // Zeroing the handle makes a second release do nothing.
        if (nativeHandle != 0) {
            Bridge.cmd(null, 752, nativeHandle);
            nativeHandle = 0;
            ResourceTracker.unregister(this);
        }
    }

    /**
     * Get the referenced object.
     *
     * @return the referenced value
     */
    public JsValue resolve(JsRuntime runtime) {
        Object result = Bridge.cmd(runtime, 751, nativeHandle);
        // Any result that is not a JsValue gives null.
        if (result != null && result instanceof JsValue) {
            return (JsValue) result;
        }
        return null;
    }
}
