/*
 * Maps JS object operations onto Bridge.cmd calls against the native handle inherited from
 * JsValue, calling checkNotDeleted first so that a released object throws. Properties can be
 * reached by JsValue key, by String name or by int index, and several name-based methods wrap the
 * name in a JsString and delegate to the key-based ones. Boolean methods read any non-null reply
 * as success. The overrides of resolveValue, isSealed and toHandle route through JsValue's
 * getPrototype, isFrozen and getPrototypeHandle, which is what JsValueHandle sees for objects.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;
import com.alibaba.jsi.standard.JsScope;

/**
 * Object
 */
public class JsObject extends JsValue {

    /**
     * Constructor.
     *
     * @param runtime runtime
     */
    public JsObject(JsRuntime runtime) {
        super(runtime, Bridge.createNative(runtime, 7));
    }

    public boolean setIndexed(JsRuntime runtime, int index, JsValue item) {
        checkNotDeleted();

        // The int index is passed as its own argument, separate from the argument array that
        // carries the item.
        Object result = Bridge.cmd(runtime, 101, nativeHandle, index, new Object[]{item});
        return result != null;
    }

    public boolean defineProperty(JsRuntime runtime, JsValue key, JsValue descriptor) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 100, nativeHandle, new Object[]{key, descriptor});
        return result != null;
    }

    public boolean deleteIndexed(JsRuntime runtime, int index) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 107, nativeHandle, index);
        return result != null;
    }

    public JsValue getPropertyByValue(JsRuntime runtime, JsValue property) {
        checkNotDeleted();

        // Any non-null reply is cast straight to JsValue without a type check, unlike getIterator.
        Object result = Bridge.cmd(runtime, 102, nativeHandle, new Object[]{property});
        if (result != null) {
            return (JsValue) result;
        }
        return null;
    }

    public boolean deleteProperty(JsRuntime runtime, JsValue property) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 104, nativeHandle, new Object[]{property});
        return result != null;
    }

    public boolean hasProperty(JsRuntime runtime, JsValue property) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 106, nativeHandle, new Object[]{property});
        return result != null;
    }

    public boolean hasNamedProperty(JsRuntime runtime, String name) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 115, nativeHandle, new Object[]{name});
        return result != null;
    }

    public JsList getKeys(JsRuntime runtime) {
        checkNotDeleted();

        // Returns the reply cast to JsList, or null when the engine gives nothing.
        Object result = Bridge.cmd(runtime, 110, nativeHandle);
        if (result != null) {
            return (JsList) result;
        }
        return null;
    }

    public JsList getOwnKeys(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 111, nativeHandle);
        if (result != null) {
            return (JsList) result;
        }
        return null;
    }

    public JsValue getConstructor(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 116, nativeHandle);
        if (result != null) {
            return (JsValue) result;
        }
        return null;
    }

    public JsIterator getIterator(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 119, nativeHandle);
        if (result != null && result instanceof JsIterator) {
            return (JsIterator) result;
        }
        return null;
    }

    public boolean preventExtensions(JsRuntime runtime) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 122, nativeHandle);
        return result != null;
    }

    public JsScope getScope() {
        checkNotDeleted();

        // Runs with a null runtime, so it needs none; a Long reply is turned into a JsScope
        // through JsScope.fromHandle, and anything else gives null.
        Object result = Bridge.cmd(null, 118, nativeHandle);
        if (result != null && result instanceof Long) {
            return JsScope.fromHandle((long) result);
        }
        return null;
    }

    @Override
    final JsValue resolveValue(JsRuntime runtime) {
        // JsValueHandle.get calls this, so a handle to an object yields the value from
        // getPrototype rather than the object itself.
        return getPrototype(runtime);
    }

    @Override
    final boolean isSealed(JsRuntime runtime) {
        // Sealed here means whatever isFrozen reports for the native value, which is true when
        // there is no handle.
        return isFrozen(runtime);
    }

    JsObject(JsRuntime runtime, long object) {
        super(runtime, object);
    }

    public boolean setNamed(JsRuntime runtime, String name, JsValue item) {
        // Behaves exactly as setNamedValue.
        return setNamedValue(runtime, name, item);
    }

    public boolean setIndexAt(JsRuntime runtime, int index) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 105, nativeHandle, index);
        return result != null;
    }

    public boolean deleteNamed(JsRuntime runtime, String name) {
        // Wraps the name in a JsString and goes through the key-based deleteProperty.
        return deleteProperty(runtime, new JsString(name));
    }

    public JsValue getNamed(JsRuntime runtime, String name) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 113, nativeHandle, new Object[]{name});
        if (result != null) {
            return (JsValue) result;
        }
        return null;
    }

    public boolean hasNamed(JsRuntime runtime, String name) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 114, nativeHandle, new Object[]{name});
        return result != null;
    }

    public boolean instanceOf(JsRuntime runtime, JsValue jsValue) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 117, nativeHandle, new Object[]{jsValue});
        return result != null;
    }

    public JsValue getIndexed(JsRuntime runtime, int index) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 103, nativeHandle, index);
        if (result != null) {
            return (JsValue) result;
        }
        return null;
    }

    public boolean hasIndexed(JsRuntime runtime, int index) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 109, nativeHandle, index);
        return result != null;
    }

    public int indexOf(JsRuntime runtime, JsValue value) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 120, nativeHandle, new Object[]{value});
        if (result != null && result instanceof Long) {
            // The Long reply is narrowed to int; when it is missing or not a Long the method
            // returns 0, which is also a valid index.
            return (int) ((long) result);
        }
        return 0;
    }

    public boolean hasOwnNamed(JsRuntime runtime, String name) {
        // Builds a JsString key and delegates to hasProperty.
        return hasProperty(runtime, new JsString(name));
    }

    @Override
    public boolean isObject() {
        return true;
    }

    @Override
    public JsValueHandle toHandle(JsRuntime runtime) {
        // Returns a managed handle registered with ResourceTracker, or null when the engine gives
        // no value.
        return getPrototypeHandle(runtime);
    }

    @Override
    public JsObject toObject() {
        return this;
    }

    public boolean setNamedValue(JsRuntime runtime, String name, JsValue value) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 112, nativeHandle, new Object[]{name, value});
        return result != null;
    }

    public boolean getNamedValue(JsRuntime runtime, String name) {
        // Delegates to setPrimitive with the name as a JsString key and returns its success flag.
        return setPrimitive(runtime, new JsString(name));
    }

    public boolean deleteIndexAt(JsRuntime runtime, int index) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 121, nativeHandle, index);
        return result != null;
    }

    public JsValue getNamedProperty(JsRuntime runtime, String name) {
        // Wraps the name in a JsString and looks it up through getPropertyByValue.
        return getPropertyByValue(runtime, new JsString(name));
    }

    public boolean setPrimitive(JsRuntime runtime, JsPrimitive key) {
        checkNotDeleted();

        Object result = Bridge.cmd(runtime, 108, nativeHandle, new Object[]{key});
        return result != null;
    }
}
