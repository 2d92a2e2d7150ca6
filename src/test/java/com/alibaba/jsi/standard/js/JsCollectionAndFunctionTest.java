/*
 * Checks arrays, sets, functions and deferred results against standard JS behavior. The arrays
 * test fills and empties the shared array, while the functions and deferredResults tests call,
 * bind and settle that array's push method.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsCollectionAndFunctionTest {

    /**
     * JUnit 4 makes a new instance for each test method, so every test starts with its own runtime
     * and an empty array.
     */
    private final JsRuntime runtime = new JsRuntime();
    private final JsArray array = new JsArray(runtime);

    @Test
    public void arrays() {
        assertTrue(array.setItem(runtime, new JsNumber(0), new JsString("a")));
        assertTrue(array.setItem(runtime, new JsNumber(1), new JsNumber(2.5)));
        assertEquals(2, array.getLength(runtime));
        assertEquals(2.5, ((JsNumber) array.getItem(runtime, new JsNumber(1))).doubleValue(), 0);
        assertTrue(array.containsItem(runtime, new JsString("a")));
        assertFalse(array.containsItem(runtime, new JsString("b")));
        JsList keys = array.getKeys2(runtime);
        assertEquals(2, keys.size());
        assertEquals(1, ((JsNumber) keys.get(1)).intValue());

        // Removing index 0 shifts the rest down, so 2.5 moves from index 1 to index 0; index 3 is
        // past the end, so removing it gives false.
        assertTrue(array.removeItem(runtime, new JsNumber(0)));
        assertEquals("2.5", array.getItem(runtime, new JsNumber(0)).asString(runtime));
        assertFalse(array.removeItem(runtime, new JsNumber(3)));
        array.clear(runtime);
        assertEquals(0, array.getLength(runtime));
        assertTrue(array.getItem(runtime, new JsNumber(0)).isUndefined());
    }

    @Test
    public void sets() {
        JsSet set = new JsSet(runtime);
        JsObject item = new JsObject(runtime);
        assertTrue(set.addItem(runtime, item));
        // Adding the same object again gives false. Membership goes by identity, so a fresh empty
        // object is not found in the set.
        assertFalse(set.addItem(runtime, item));
        assertTrue(set.addItem(runtime, new JsString("s")));
        assertEquals(2, set.getSize(runtime));
        assertTrue(set.hasItem(runtime, item));
        assertFalse(set.hasItem(runtime, new JsObject(runtime)));
        // The items come back in insertion order: the object first, then "s".
        JsList items = set.getIterator2(runtime);
        assertTrue(items.get(0).sameNative(item));
        assertEquals("s", items.get(1).asString(runtime));

        assertTrue(set.deleteItem(runtime, item));
        assertFalse(set.deleteItem(runtime, item));
        set.clear(runtime);
        assertEquals(0, set.getSize(runtime));
    }

    @Test
    public void functions() {
        JsFunction push = (JsFunction) array.getNamed(runtime, "push");
        // Array.prototype.push declares one parameter and is not a constructor, and an unbound
        // function reports an undefined this.
        assertEquals(1, push.getArgumentCount(runtime));
        assertFalse(push.isConstructor(runtime));
        assertTrue(push.getThis(runtime).isUndefined());
        // push returns the new length, so pushing two strings onto the empty array gives 2.
        JsValue length = push.call(runtime, new JsArguments(array, new JsString("a"), new JsString("b")));
        assertEquals(2, ((JsNumber) length).intValue());

        // Binding fixes this to the array and "c" as the first argument, so the bound function
        // counts max(0, 1 - 1) = 0 arguments, and calling it with none appends "c".
        JsFunction bound = push.bind(runtime, new JsArguments(array, new JsString("c")));
        assertTrue(bound.getThis(runtime).sameNative(array));
        assertEquals(0, bound.getArgumentCount(runtime));
        assertFalse(bound.isConstructor(runtime));
        bound.call(runtime, new JsArguments(null));
        assertEquals("a,b,c", array.asString(runtime));

        JsFunction constructor = (JsFunction) array.getNamed(runtime, "constructor");
        assertTrue(constructor.isConstructor(runtime));
        // Array is a constructor, binding it keeps that, and calling it without new still makes an
        // array.
        assertTrue(constructor.bind(runtime, new JsArguments(null)).isConstructor(runtime));
        assertTrue(constructor.call(runtime, new JsArguments(null)).isArray());

        JsObject closed = new JsObject(runtime);
        closed.preventExtensions(runtime);
        // push cannot add to a non-extensible object, and the failed call gives null rather than a
        // value.
        assertNull(push.call(runtime, new JsArguments(closed, new JsString("d"))));
    }

    @Test
    public void deferredResults() {
        JsFunction push = (JsFunction) array.getNamed(runtime, "push");
        // A new JsFunctionInstance is unsettled, so its result is null until it is resolved.
        JsFunction.JsFunctionInstance deferred = push.new JsFunctionInstance(runtime);
        assertNull(deferred.getResult(runtime));
        assertTrue(deferred.resolveWith(runtime, push));
        // Only the first settle counts: later rejects or resolves give false, and the result stays
        // push.
        assertFalse(deferred.rejectWith(runtime, new JsString("late")));
        assertFalse(deferred.resolveWith(runtime, new JsString("late")));
        assertTrue(deferred.getResult(runtime).sameNative(push));
        JsFunction.JsFunctionInstance done = push.new JsFunctionInstance(runtime);
        assertTrue(done.resolveWith(runtime, array));
        assertTrue(done.getResult(runtime).sameNative(array));

        JsFunction.JsFunctionInstance rejected = push.new JsFunctionInstance(runtime);
        assertTrue(rejected.rejectWith(runtime, push));
        // Only a resolved instance gives a result; a rejected one gives null.
        assertNull(rejected.getResult(runtime));
    }
}
