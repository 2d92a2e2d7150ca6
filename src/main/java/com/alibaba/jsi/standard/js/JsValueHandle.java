package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;
import com.alibaba.jsi.standard.ResourceTracker;

/**
 * A handle of some {@link JsValue}.
 */
public class JsValueHandle implements Releasable {

    private JsRuntime runtime;
    private JsValue value;

    /**
     * Constructor.
     *
     * @param object  the value object
     * @param managed if true, registered for release with the runtime
     */
    JsValueHandle(JsRuntime runtime, JsValue object, boolean managed) {
        this.runtime = runtime;
        this.value = object;

        // Only managed handles are registered. The unmanaged ones made by JsValue.toHandle are
        // not.
        if (managed) {
            ResourceTracker.register(runtime, this);
        }
    }

    /**
     * Get the referenced object.
     *
     * @param runtime valid runtime
     * @return the resolved value
     */
    public JsValue get(JsRuntime runtime) {
        // A handle with no value resolves to null.
        return value != null ? value.resolveValue(runtime) : null;
    }

    /**
     * Check if handle is sealed.
     *
     * @return true if sealed
     */
    public boolean isSealed(JsRuntime runtime) {
        // A handle with no value counts as sealed.
        return value != null ? value.isSealed(runtime) : true;
    }

    @Override
    public void release() {
        // Unregisters even an unmanaged handle. The handle owns its value: releasing it also
        // releases the wrapped JsValue, after which that value throws on checked use.
        ResourceTracker.unregister(runtime, this);

        if (value != null) {
            value.release();
        }
    }
}
