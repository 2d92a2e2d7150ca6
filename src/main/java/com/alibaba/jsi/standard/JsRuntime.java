/*
 * Owns nothing itself: release hands the runtime to ResourceTracker, which releases every resource
 * still registered under it.
 */
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.Releasable;

/**
 * A JS runtime: the engine context that holds the values made with it.
 */
public class JsRuntime implements Releasable {

    /**
     * Releases every value that is still registered with this runtime.
     */
    @Override
    public void release() {
        ResourceTracker.releaseAll(this);
    }
}
