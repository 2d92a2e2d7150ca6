/*
 * Base for values kept in Java alone: it passes null to JsValue, and each subclass decides its own
 * strict equality.
 */
package com.alibaba.jsi.standard.js;

/**
 * {@link JsValue} held in Java alone, without a native handle.
 */
public abstract class JsPrimitiveValue extends JsValue {

    JsPrimitiveValue() {
        super(null);
    }

    /**
     * Check if two JS values are equals.
     */
    public abstract boolean strictEquals(JsValue match);
}
