/*
 * Wraps a native JS function: calling, binding and querying it each map to one Bridge.cmd on the
 * inherited nativeHandle after checkNotDeleted. The inner JsFunctionInstance creates its own
 * native value of kind 14, which resolveWith or rejectWith settle with a value and getResult reads
 * back. Because it is a non-static inner class, a JsFunctionInstance can only be built through an
 * enclosing JsFunction instance.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * Function
 */
public class JsFunction extends JsObject {

    public final static int KIND_ZERO = 0;
    public final static int KIND_ONE = 1;
    public final static int KIND_TWO = 2;
    public final static int KIND_THREE = 3;


    public class JsFunctionInstance extends JsObject {
        public JsFunctionInstance(JsRuntime runtime) {
            super(runtime, Bridge.createNative(runtime, 14));
        }

        public boolean resolveWith(JsRuntime runtime, JsValue result) {
            checkNotDeleted();

            // A non-null reply is read as success and anything else as false; rejectWith follows
            // the same rule.
            Object object = Bridge.cmd(runtime, 401, nativeHandle, new Object[]{result});
            return object != null;
        }

        public boolean rejectWith(JsRuntime runtime, JsValue reason) {
            checkNotDeleted();

            Object object = Bridge.cmd(runtime, 402, nativeHandle, new Object[]{reason});
            return object != null;
        }

        public JsValue getResult(JsRuntime runtime) {
            checkNotDeleted();

            Object result = Bridge.cmd(runtime, 400, nativeHandle);
            if (result != null && result instanceof JsValue) {
                return (JsValue) result;
            }
            return null;
        }
    }

    JsFunction(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    public JsFunction bind(JsRuntime runtime, JsArguments args) {
        checkNotDeleted();

        // The arguments travel as one JsArguments object, and a reply that is not a JsFunction
        // yields null.
        Object result = Bridge.cmd(runtime, 420, nativeHandle, new Object[]{args});
        if (result != null && result instanceof JsFunction) {
            return (JsFunction) result;
        }
        return null;
    }

    public JsValue call(JsRuntime runtime, JsArguments args) {
        checkNotDeleted();

        // args is passed whole; the result is the JsValue reply, or null when the reply is missing
        // or of another type.
        Object result = Bridge.cmd(runtime, 421, nativeHandle, new Object[]{args});
        if (result != null && result instanceof JsValue) {
            return (JsValue) result;
        }
        return null;
    }

    public boolean isConstructor(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 422, nativeHandle);
        return result != null;
    }

    public JsValue getThis(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 423, nativeHandle);
        if (result != null && result instanceof JsValue) {
            return (JsValue) result;
        }
        return null;
    }

    public int getArgumentCount(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 424, nativeHandle);
        if (result != null && result instanceof Long) {
            // A missing or non-Long reply yields 1 rather than 0.
            return (int) ((long) result);
        }
        return 1;
    }

    @Override
    public boolean isFunction() {
        return true;
    }
}
