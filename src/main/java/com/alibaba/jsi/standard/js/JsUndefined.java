/*
 * Represents both JS undefined and null in Java with one flag, with no native handle involved.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * Undefined or null value.
 */
public class JsUndefined extends JsPrimitiveValue {

    /**
     * True for undefined and false for null; set only by a constructor.
     */
    private boolean undefined;


    /**
     * Check if two JS values are equals.
     */
    @Override
    public boolean strictEquals(JsValue match) {
        if (!match.isUndefined()) {
            return false;
        }

        // isUndefined is true for both kinds, so this second test keeps undefined and null apart.
        return undefined == ((JsUndefined) match).undefined;
    }

    @Override
    public String asString(JsRuntime runtime) {
        // Gives "Void(undefined)" or "Void(null)".
        return String.format("Void(%s)", undefined ? "undefined" : "null");
    }

    @Override
    public JsValue copy(JsRuntime runtime) {
        return new JsUndefined(undefined);
    }


    /**
     * Return a JS undefined object.
     */
    public JsUndefined() {
        this.undefined = true;
    }

    public JsUndefined(boolean value) {
        this.undefined = value;
    }

    @Override
    public boolean isUndefined() {
        // True for null as well, since the class covers both kinds.
        return true;
    }

    public boolean isDefined() {
        return !undefined;
    }

    public boolean isNull() {
        return !undefined;
    }

}
