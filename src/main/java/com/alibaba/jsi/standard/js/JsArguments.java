/*
 * Carries the this value and the argument values of a call in package-visible fields. For example,
 * new JsArguments(null) gives a null this and an empty values array.
 */
package com.alibaba.jsi.standard.js;

/**
 * The this value and the argument values of a function call.
 */
public class JsArguments {

    final JsValue thisValue;
    final JsValue[] values;

    /**
     * Constructor.
     *
     * @param thisValue the this value
     * @param values    the argument values
     */
    public JsArguments(JsValue thisValue, JsValue... values) {
        this.thisValue = thisValue;
        this.values = values;
    }
}
