/*
 * Holds a native regular expression: the constructor hands the pattern and a case flag to
 * Bridge.createNative with kind 5, and getSource reads the pattern text back. Its resolveValue,
 * isSealed and toHandle overrides match JsObject's, going through getPrototype, isFrozen and
 * getPrototypeHandle.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * A regular expression.
 */
public class JsRegExp extends JsPrimitive {

    /**
     * Constructor.
     *
     * @param pattern the expression pattern
     */
    public JsRegExp(JsRuntime runtime, String pattern, boolean ignoreCase) {
        // ignoreCase travels as the long argument, 1 for true and 0 for false, with the pattern in
        // the argument array.
        super(runtime, Bridge.createNative(runtime, 5, ignoreCase ? 1L : 0L, 0.0,
                new Object[]{pattern}));
    }

    public String getSource(JsRuntime runtime) {
        checkNotDeleted();

        String pattern = null;
        // With no native handle no command is sent and the result stays null.
        if (nativeHandle != 0) {
            Object result = Bridge.cmd(runtime, 80, nativeHandle);
            if (result != null && result instanceof String) {
                pattern = (String) result;
            }
        }
        return pattern;
    }

    JsRegExp(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    @Override
    final boolean isSealed(JsRuntime runtime) {
        return isFrozen(runtime);
    }

    @Override
    final JsValue resolveValue(JsRuntime runtime) {
        return getPrototype(runtime);
    }

    @Override
    public boolean isRegExp() {
        return true;
    }

    @Override
    public JsValueHandle toHandle(JsRuntime runtime) {
        return getPrototypeHandle(runtime);
    }
}
