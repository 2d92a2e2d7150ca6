/*
 * A value under a native handle whose strict equality is sameNative, so two such values are equal
 * only when they hold the same native value.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * {@link JsValue} that may be held by the engine under a native handle.
 */
public class JsPrimitive extends JsValue {

    JsPrimitive(JsRuntime runtime, long handle) {
        super(runtime, handle);
    }

    /**
     * Check if two JS values are equals, by identity of their native values.
     */
    public boolean strictEquals(JsValue match) {
        return sameNative(match);
    }
}
