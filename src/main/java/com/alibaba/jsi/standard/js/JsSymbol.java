/*
 * Wraps a native symbol created by Bridge.createNative with kind 17 from a JsString description,
 * which getDescription reads back as plain text.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * Symbol.
 */
public class JsSymbol extends JsObject {

    /**
     * Constructor.
     */
    public JsSymbol(JsRuntime runtime, JsString string) {
        super(runtime, Bridge.createNative(runtime, 17, new Object[]{string}));
    }

    public String getDescription(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 302, nativeHandle);
        if (result != null && result instanceof JsString) {
            // Only a JsString reply is unwrapped to its Java text; anything else gives null.
            return ((JsString) result).stringValue();
        }
        return null;
    }

    JsSymbol(JsRuntime runtime, long object) {
        super(runtime, object);
    }


    @Override
    public boolean isSymbol() {
        return true;
    }
}
