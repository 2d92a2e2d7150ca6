/*
 * A JsObject that only code in this package can make, from a runtime and a native handle.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * An iterator object.
 */
public class JsIterator extends JsObject {

    JsIterator(JsRuntime runtime, long object) {
        super(runtime, object);
    }
}
