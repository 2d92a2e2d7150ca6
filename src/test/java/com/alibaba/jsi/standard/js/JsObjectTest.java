/*
 * Checks JsObject property access by name, by key value and by index, then keys, constructor,
 * iterator, scope, extensibility and release. The named reads tell own properties apart from
 * inherited ones. The indexed deletes are checked both for removal that shifts later items down
 * and for holes that leave them in place.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JsObjectTest {

    /**
     * JUnit 4 makes a new instance per test method, so each test gets a fresh runtime and an empty
     * object.
     */
    private final JsRuntime runtime = new JsRuntime();
    private final JsObject object = new JsObject(runtime);

    @Test
    public void namedProperties() {
        assertTrue(object.setNamed(runtime, "a", new JsNumber(1)));
        assertTrue(object.setNamedValue(runtime, "b", new JsString("x")));
        assertEquals(1, ((JsNumber) object.getNamed(runtime, "a")).intValue());
        assertEquals("x", object.getNamedProperty(runtime, "b").asString(runtime));
        assertTrue(object.hasOwnNamed(runtime, "b"));
        assertTrue(object.hasOwnNamed(runtime, "b"));
        assertTrue(object.hasNamedProperty(runtime, "b"));
        // toString is inherited from Object.prototype: hasNamed finds it, but it is not an own
        // property.
        assertTrue(object.hasNamed(runtime, "toString"));
        assertFalse(object.hasOwnNamed(runtime, "toString"));
        assertTrue(object.getNamedValue(runtime, "a"));

        // After the first delete the property is gone, so a second delete gives false and reading
        // it gives undefined.
        assertTrue(object.deleteNamed(runtime, "a"));
        assertFalse(object.hasNamed(runtime, "a"));
        assertFalse(object.deleteNamed(runtime, "a"));
        assertFalse(object.getNamedValue(runtime, "a"));
        assertTrue(object.getNamed(runtime, "a").isUndefined());
    }

    @Test
    public void propertiesByKeyValue() {
        JsObject descriptor = new JsObject(runtime);
        descriptor.setNamed(runtime, "value", new JsNumber(7));
        JsSymbol key = new JsSymbol(runtime, new JsString("k"));
        // A descriptor with only a value makes a non-configurable property, so the delete of the
        // symbol-keyed property is refused.
        assertTrue(object.defineProperty(runtime, key, descriptor));
        assertEquals("7", object.getPropertyByValue(runtime, key).asString(runtime));
        assertTrue(object.hasProperty(runtime, key));
        assertFalse(object.deleteProperty(runtime, key));

        // A truthy configurable, here 1, makes "n" deletable.
        descriptor.setNamed(runtime, "configurable", new JsNumber(1));
        assertTrue(object.defineProperty(runtime, new JsString("n"), descriptor));
        assertTrue(object.setPrimitive(runtime, new JsString("n")));
        assertTrue(object.deleteProperty(runtime, new JsString("n")));

        // A number is not an object and so cannot serve as a descriptor; defining fails and "m"
        // never appears.
        assertFalse(object.defineProperty(runtime, new JsString("m"), new JsNumber(1)));
        assertFalse(object.hasProperty(runtime, new JsString("m")));
        assertFalse(object.setPrimitive(runtime, new JsString("m")));
    }

    @Test
    public void indexedAccess() {
        JsObject array = new JsArray(runtime);
        assertTrue(array.setIndexed(runtime, 0, new JsString("a")));
        array.setIndexed(runtime, 1, new JsString("b"));
        array.setIndexed(runtime, 2, new JsString("c"));
        assertEquals("b", array.getIndexed(runtime, 1).asString(runtime));
        assertEquals(2, array.indexOf(runtime, new JsString("c")));

        // deleteIndexAt removes the slot and shifts later items down, so [a, b, c] becomes [b, c]
        // and "c" moves from index 2 to index 1; index 5 is past the end.
        assertTrue(array.deleteIndexAt(runtime, 0));
        assertEquals(1, array.indexOf(runtime, new JsString("c")));
        assertFalse(array.deleteIndexAt(runtime, 5));

        // deleteIndexed leaves a hole: the slot is no longer present and reads as undefined, and
        // with "c" gone indexOf gives -1.
        assertTrue(array.deleteIndexed(runtime, 1));
        assertFalse(array.hasIndexed(runtime, 1));
        assertFalse(array.deleteIndexed(runtime, 1));
        assertTrue(array.getIndexed(runtime, 1).isUndefined());
        assertEquals(-1, array.indexOf(runtime, new JsString("c")));

        assertTrue(array.setIndexAt(runtime, 1));
        assertTrue(array.hasIndexed(runtime, 1));
    }

    @Test
    public void introspection() {
        object.setNamed(runtime, "shown", new JsNumber(1));
        // An empty descriptor makes a non-enumerable property, so getKeys lists only "shown" while
        // getOwnKeys lists both names.
        object.defineProperty(runtime, new JsString("hidden"), new JsObject(runtime));
        assertEquals(1, object.getKeys(runtime).size());
        assertEquals("shown", object.getKeys(runtime).get(0).asString(runtime));
        assertEquals(2, object.getOwnKeys(runtime).size());

        JsValue constructor = object.getConstructor(runtime);
        assertTrue(constructor.isFunction());
        assertTrue(object.instanceOf(runtime, constructor));
        assertFalse(object.instanceOf(runtime, new JsArray(runtime).getConstructor(runtime)));

        // A plain object has no Symbol.iterator and gives null, while an array gives an iterator
        // with a next function.
        assertNull(object.getIterator(runtime));
        JsIterator iterator = new JsArray(runtime).getIterator(runtime);
        assertTrue(iterator.getNamed(runtime, "next").isFunction());
        assertNotNull(object.getScope());

        assertTrue(object.preventExtensions(runtime));
        // After preventExtensions no property can be added, so the set gives false and the name
        // stays absent.
        assertFalse(object.setNamedValue(runtime, "late", new JsNumber(2)));
        assertFalse(object.hasNamed(runtime, "late"));

        object.release();
        try {
            object.getKeys(runtime);
            fail("a released object was read");
        } catch (RuntimeException expected) {
        }
    }
}
