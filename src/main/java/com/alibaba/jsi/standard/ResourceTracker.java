/*
 * Keeps releasable resources in a static map keyed by runtime, each runtime's resources in an
 * insertion-ordered set, so that a runtime can release them all at once. JsRuntime does not
 * override equals or hashCode, so runtimes are told apart by identity.
 */
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.Releasable;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps what holds a native resource, by runtime, until it is released.
 */
public class ResourceTracker {

    /**
     * Registered resources by runtime; those registered without a runtime are under null.
     */
    private static final Map<JsRuntime, Set<Releasable>> RESOURCES = new HashMap<>();

    public static void register(JsRuntime runtime, Releasable resource) {
        // A resource registered twice under the same runtime is kept only once.
        RESOURCES.computeIfAbsent(runtime, r -> new LinkedHashSet<>()).add(resource);
    }

    public static void unregister(JsRuntime runtime, Releasable resource) {
        Set<Releasable> resources = RESOURCES.get(runtime);
        if (resources != null) {
            resources.remove(resource);
        }
    }

    public static void register(Releasable resource) {
        register(null, resource);
    }

    public static void unregister(Releasable resource) {
        unregister(null, resource);
    }

    /**
     * Releases what is still registered with a runtime.
     */
    static void releaseAll(JsRuntime runtime) {
        // The set is taken out of the map before anything is released, so a resource that
        // unregisters itself during release finds no set and leaves the loop undisturbed.
        Set<Releasable> resources = RESOURCES.remove(runtime);
        if (resources != null) {
            for (Releasable resource : resources) {
                resource.release();
            }
        }
    }
}
