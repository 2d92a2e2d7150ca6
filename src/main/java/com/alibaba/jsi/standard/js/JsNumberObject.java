/*
 * Wraps a native number object: the constructor passes the double to Bridge.createNative with kind
 * 16, and doubleValue asks the engine for it back as a JsNumber.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * A number object.
 */
public class JsNumberObject extends JsObject {

    /**
     * Constructor.
     *
     * @param value the initial value
     */
    public JsNumberObject(JsRuntime runtime, double value) {
        super(runtime, Bridge.createNative(runtime, 16, 0L, value));
    }

    /**
     * Get double value.
     *
     * @return the value
     */
    public double doubleValue(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 300, nativeHandle);
        if (result != null && result instanceof JsNumber) {
            return ((JsNumber) result).doubleValue();
        }
        // A missing or non-JsNumber reply gives 0, indistinguishable from a stored zero.
        return 0;
    }

    JsNumberObject(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    @Override
    public boolean isNumberObject() {
        return true;
    }
}
