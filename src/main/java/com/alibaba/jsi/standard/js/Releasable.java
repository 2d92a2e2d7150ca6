package com.alibaba.jsi.standard.js;

/**
 * Something that holds a native resource until it is released.
 */
public interface Releasable {

    /**
     * Releases the native resource.
     */
    void release();
}
