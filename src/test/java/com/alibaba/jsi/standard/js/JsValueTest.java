/*
 * Checks the life cycle and equality of values: release of values, runtimes, handles and
 * references, then boxed and special values, values kept only in Java, and copies of engine
 * values. Values kept in Java compare by content, and engine values compare by identity of their
 * native value.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JsValueTest {

    /**
     * JUnit 4 makes a new instance for each test method, so every test has its own runtime.
     */
    private final JsRuntime runtime = new JsRuntime();

    @Test
    public void releasingValueOrRuntimeEndsUse() {
        JsObject object = new JsObject(runtime);
        object.release();
        try {
            object.getReference(runtime);
            fail("a released value was used");
        } catch (RuntimeException expected) {
        }

        JsArray array = new JsArray(runtime);
        // Releasing the runtime ends use of the array made with it: asString then gives null,
        // while getLength throws.
        runtime.release();
        assertNull(array.asString(runtime));
        try {
            array.getLength(runtime);
            fail("a value of a released runtime was used");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void boxedAndSpecialValues() {
        assertEquals(2.5, new JsNumberObject(runtime, 2.5).doubleValue(runtime), 0);
        assertEquals("tag", new JsSymbol(runtime, new JsString("tag")).getDescription(runtime));
        // A symbol made with a null description reports null as its description.
        assertNull(new JsSymbol(runtime, null).getDescription(runtime));

        JsRegExp regExp = new JsRegExp(runtime, "a+b", true);
        assertEquals("a+b", regExp.getSource(runtime));
        // The true flag makes the expression ignore case, which shows as the i flag in its string
        // form.
        assertEquals("/a+b/i", regExp.asString(runtime));
        JsRegExp wrapped = new JsWrapper(runtime, regExp).getWrapped(runtime);
        // The wrapper gives back the same native expression, so the result is strictly equal to
        // regExp but not to a new expression with the same source and flag.
        assertTrue(wrapped.strictEquals(regExp));
        assertFalse(wrapped.strictEquals(new JsRegExp(runtime, "a+b", true)));

        regExp.release();
        try {
            regExp.getSource(runtime);
            fail("a released expression was read");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void primitivesWithoutEngine() {
        assertTrue(new JsNumber(1).strictEquals(new JsNumber(1.0)));
        // NaN is not strictly equal to itself in JS, and a number never equals a string.
        assertFalse(new JsNumber(Double.NaN).strictEquals(new JsNumber(Double.NaN)));
        assertFalse(new JsNumber(1).strictEquals(new JsString("1")));
        assertEquals("3", new JsNumber(3).copy(runtime).asString(runtime));
        // A number made from a double keeps that kind in its string form, so 3.0 gives "3.0" while
        // 3 gives "3".
        assertEquals("3.0", new JsNumber(3.0).asString(runtime));
        assertEquals(3, new JsNumber(3).intValue());
        try {
            new JsNumber(2.0).intValue();
            fail("intValue of a double");
        } catch (AssertionError expected) {
        }

        assertTrue(new JsString("a").strictEquals(new JsString("a").copy(runtime)));
        assertFalse(new JsString("a").strictEquals(new JsString("b")));

        // JsUndefined(false) stands for null and is strictly equal to its own copy, but not to the
        // undefined made by the no-argument constructor.
        assertTrue(new JsUndefined(false).strictEquals(new JsUndefined(false).copy(runtime)));
        assertFalse(new JsUndefined().strictEquals(new JsUndefined(false)));
        assertTrue(new JsUndefined(false).isNull());
        assertFalse(new JsUndefined().isDefined());
        assertEquals("Void(undefined)", new JsUndefined().asString(runtime));
    }

    @Test
    public void engineValues() {
        JsArray array = new JsArray(runtime);
        JsValue copy = array.copy(runtime);
        // A copy of an engine value shares its native value, so it is both an array and an object
        // and the same native value as the original.
        assertTrue(copy.isArray() && copy.isObject());
        assertTrue(copy.sameNative(array));
        assertFalse(array.sameNative(new JsArray(runtime)));
        assertFalse(array.sameNative(new JsString("")));
        assertEquals("[object Object]", new JsObject(runtime).asString(runtime));
        assertTrue(new JsSymbol(runtime, new JsString("s")).copy(runtime).isSymbol());
        assertTrue(new JsNumberObject(runtime, 1.5).copy(runtime).isNumberObject());

        // Once the copy is released, asString and copy give null on it and it matches no other
        // value.
        copy.release();
        assertNull(copy.asString(runtime));
        assertNull(copy.copy(runtime));
        assertFalse(copy.sameNative(array));
    }

    @Test
    public void handles() {
        JsObject object = new JsObject(runtime);
        JsValueHandle handle = object.toHandle(runtime);
        assertTrue(handle.get(runtime).sameNative(object));
        assertFalse(handle.isSealed(runtime));

        JsString string = new JsString("s");
        JsValueHandle stringHandle = string.toHandle(runtime);
        // A value kept only in Java comes back from its handle as the very same instance.
        assertTrue(stringHandle.get(runtime) == string);

        // Releasing a handle ends only the handle; the object it came from still gives a
        // reference.
        handle.release();
        try {
            handle.get(runtime);
            fail("a released handle was read");
        } catch (RuntimeException expected) {
        }
        assertTrue(object.getReference(runtime) != null);
    }

    @Test
    public void references() {
        JsSet set = new JsSet(runtime);
        JsValueReference reference = set.getReference(runtime);
        set.release();
        // A reference outlives the value it was taken from: after the set is released it still
        // resolves to a set, until the reference itself is released.
        JsValue resolved = reference.resolve(runtime);
        assertTrue(resolved.isSet());
        assertEquals("[object Set]", resolved.asString(runtime));

        reference.release();
        assertNull(reference.resolve(runtime));
    }
}
