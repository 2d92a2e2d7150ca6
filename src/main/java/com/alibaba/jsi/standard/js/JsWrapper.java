/*
 * Wraps a JsRegExp inside a native object of kind 18 and returns it from getWrapped as the same
 * JsRegExp type. getWrapped returns null when the engine's reply is anything else.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * A regular expression wrapper.
 */
public class JsWrapper extends JsObject {

    /**
     * Constructor.
     *
     * @param delegate the wrapped value
     */
    public JsWrapper(JsRuntime runtime, JsRegExp delegate) {
        super(runtime, Bridge.createNative(runtime, 18, new Object[]{delegate}));
    }

    public JsRegExp getWrapped(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 303, nativeHandle);
        if (result != null && result instanceof JsRegExp) {
            return (JsRegExp) result;
        }
        return null;
    }

    JsWrapper(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    @Override
    public boolean isWrapper() {
        return true;
    }
}
