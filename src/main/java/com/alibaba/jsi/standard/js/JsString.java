/*
 * Keeps a JS string wholly in Java: the constructor passes no runtime and a zero handle to
 * JsPrimitive, and equality, printing and copying all use the stored String.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * {@link JsValue} with type of string.
 */
public class JsString extends JsPrimitive {

    private String value;

    /**
     * Check if two JS values are equals.
     */
    @Override
    public boolean strictEquals(JsValue match) {
        if (!match.isString()) {
            return false;
        }

        // Compared with String.equals, so equal text from separate instances matches; a stored
        // null throws NullPointerException here.
        return value.equals(((JsString) match).value);
    }

    @Override
    public boolean isString() {
        return true;
    }

    @Override
    public String asString(JsRuntime runtime) {
        return value;
    }

    @Override
    public JsValue copy(JsRuntime runtime) {
        return new JsString(value);
    }

    public String stringValue() {
        return value;
    }

    /**
     * Constructor.
     */
    public JsString(String string) {
        super(null, 0);
        this.value = string;
    }
}
