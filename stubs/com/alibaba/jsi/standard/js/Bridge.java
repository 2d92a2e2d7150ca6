/*
 * Stand-in for the native engine library that the device build links through this class. That
 * library cannot be had here, so this class does its work over Mozilla Rhino: one global scope per
 * JsRuntime, and one process-wide table of the values it hands out under native handles.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gate to the JS engine.
 */
final class Bridge {

    /**
     * Makes the Java value of one kind around a native handle.
     */
    private interface Kind {
        JsValue make(JsRuntime runtime, long handle);
    }

    /**
     * A value under a native handle, with the kind it is handed out as.
     */
    private static final class Held {
        final Object value;
        final Kind kind;

        Held(Object value, Kind kind) {
            this.value = value;
            this.kind = kind;
        }
    }

    /**
     * A deferred result, unsettled until it is resolved or rejected once.
     */
    private static final class Deferred extends NativeObject {
        Boolean resolved;
        Object result;
    }

    /**
     * An object holding a wrapped regular expression.
     */
    private static final class Wrapper extends NativeObject {
        Object wrapped;
    }

    /** Associated with a global object: its handle. */
    private static final String GLOBAL_HANDLE = "handle";
    /** Associated with a global object: the compiled functions of its scripts, by command. */
    private static final String FUNCTIONS = "functions";
    /** Associated with a function bound by command 420: the this it was bound to and its target. */
    private static final String BOUND = "bound";

    private static final Map<Long, Held> HANDLES = new HashMap<>();
    private static final Map<JsRuntime, ScriptableObject> SCOPES = new WeakHashMap<>();
    private static long lastHandle = 0;

    /**
     * The JS function that does each created type and command, called with the value under the
     * handle (or, to create, the long and double), then the index, then the objects.
     */
    private static final Map<Integer, String> SCRIPTS = new HashMap<>();

    /**
     * How each command's result is answered: b yes or no, n a count, s a string, v a value, o a
     * value or no when undefined, l a list, i an iterator.
     */
    private static final Map<Integer, Character> ANSWERS = new HashMap<>();

    static {
        script(' ', "(i, d, pattern) => new RegExp(pattern, i == 1 ? 'i' : '')", 5);
        script(' ', "() => ({})", 7);
        script(' ', "() => []", 9);
        script(' ', "() => new Set()", 10);
        script(' ', "(l, d) => new Number(d)", 16);
        script(' ', "(l, d, description) => Symbol(description)", 17);
        script('s', "v => String(v)", 50);
        script('v', "v => Object.isFrozen(v) ? Object.freeze(Object.create(v)) : Object.create(v)", 53);
        script('v', "v => Object.getPrototypeOf(v)", 54);
        script('b', "v => Object.isFrozen(v)", 55);
        script('s', "r => r.source", 80);
        script('b', "(o, key, descriptor) => Object.defineProperty(o, key, descriptor)", 100);
        script('b', "(o, key, item) => (o[key] = item, true)", 101, 112, 233);
        script('v', "(o, key) => o[key]", 102, 103, 113, 232);
        script('b', "(o, key) => key in o && delete o[key] && !(key in o)", 104, 107);
        script('b', "(o, i) => (o[i] = undefined, true)", 105);
        script('b', "(o, key) => Object.prototype.hasOwnProperty.call(o, key)", 106, 115);
        script('b', "(o, key) => o[key] !== undefined", 108);
        script('b', "(o, key) => key in o", 109, 114);
        script('l', "o => { const keys = []; for (let key in o) keys.push(key); return keys; }", 110);
        script('l', "o => Object.getOwnPropertyNames(o)", 111);
        script('v', "o => o.constructor", 116);
        script('b', "(o, type) => o instanceof type", 117);
        script('i', "o => o[Symbol.iterator]()", 119);
        script('n', "(o, item) => Array.prototype.indexOf.call(o, item)", 120);
        script('b', "(o, i) => Array.prototype.splice.call(o, i, 1).length === 1", 121, 234);
        script('b', "o => Object.preventExtensions(o)", 122);
        script('n', "a => a.length", 230, 424);
        script('b', "a => (a.length = 0, true)", 231);
        script('b', "(a, item) => a.includes(item)", 235);
        script('l', "a => Array.from(a.keys())", 236);
        script('n', "s => s.size", 260);
        script('b', "s => (s.clear(), true)", 261);
        script('b', "(s, item) => !s.has(item) && s.add(item)", 262);
        script('b', "(s, item) => s.delete(item)", 263);
        script('b', "(s, item) => s.has(item)", 264);
        script('l', "s => Array.from(s)", 265);
        script('v', "n => n.valueOf()", 300);
        script('o', "s => s.description", 302);
        script('v', "(f, self, values) => Function.prototype.bind.apply(f, [self].concat(values))", 420);
        script('v', "(f, self, values) => f.apply(self, values)", 421);
        script('b', "f => typeof f.prototype === 'object'", 422);
    }

    private static void script(char answer, String source, int... cmds) {
        for (int cmd : cmds) {
            SCRIPTS.put(cmd, source);
            ANSWERS.put(cmd, answer);
        }
    }

    private Bridge() {
    }

    static long createNative(JsRuntime runtime, int type) {
        return createNative(runtime, type, 0, 0, new Object[0]);
    }

    static long createNative(JsRuntime runtime, int type, long l, double d) {
        return createNative(runtime, type, l, d, new Object[0]);
    }

    static long createNative(JsRuntime runtime, int type, Object[] objects) {
        return createNative(runtime, type, 0, 0, objects);
    }

    static long createNative(JsRuntime runtime, int type, long l, double d, Object[] objects) {
        try (Context cx = enter()) {
            ScriptableObject scope = scope(runtime, cx);
            Object value;
            if (type == 14) {
                value = newObject(scope, new Deferred());
            } else if (type == 18) {
                Wrapper wrapper = newObject(scope, new Wrapper());
                wrapper.wrapped = in(objects[0]);
                value = wrapper;
            } else {
                value = run(cx, scope, type, new ArrayList<>(Arrays.asList(l, d)), objects);
            }
            return handle(value, kindOf(value));
        } catch (RhinoException e) {
            return 0;
        }
    }

    static Object cmd(JsRuntime runtime, int cmd, long handle) {
        return cmd(runtime, cmd, handle, null, new Object[0]);
    }

    static Object cmd(JsRuntime runtime, int cmd, long handle, Object[] objects) {
        return cmd(runtime, cmd, handle, null, objects);
    }

    static Object cmd(JsRuntime runtime, int cmd, long handle, long l) {
        return cmd(runtime, cmd, handle, (Long) l, new Object[0]);
    }

    static Object cmd(JsRuntime runtime, int cmd, long handle, long l, Object[] objects) {
        return cmd(runtime, cmd, handle, (Long) l, objects);
    }

    static void nativeDelete(long handle, int flag) {
        HANDLES.remove(handle);
    }

    private static Object cmd(JsRuntime runtime, int cmd, long handle, Long l, Object[] objects) {
        Held held = HANDLES.get(handle);
        if (held == null) {
            return null;
        }
        Object value = held.value;
        Object[] bound = value instanceof ScriptableObject
                ? (Object[]) ((ScriptableObject) value).getAssociatedValue(BOUND) : null;
        switch (cmd) {
            case 51:
            case 751:
                return wrap(runtime, value, held.kind);
            case 52:
                Held match = HANDLES.get(l);
                return match != null && match.value == value ? Boolean.TRUE : null;
            case 118:
                return value instanceof Scriptable ? ((ScriptableObject) ScriptableObject.getTopLevelScope(
                        (Scriptable) value)).getAssociatedValue(GLOBAL_HANDLE) : null;
            case 303:
                return value instanceof Wrapper ? out(runtime, ((Wrapper) value).wrapped) : null;
            case 400:
                return value instanceof Deferred && Boolean.TRUE.equals(((Deferred) value).resolved)
                        ? out(runtime, ((Deferred) value).result) : null;
            case 401:
            case 402:
                if (!(value instanceof Deferred) || ((Deferred) value).resolved != null) {
                    return null;
                }
                ((Deferred) value).resolved = cmd == 401;
                ((Deferred) value).result = in(objects[0]);
                return Boolean.TRUE;
            case 422:
                value = bound != null ? bound[1] : value;
                break;
            case 423:
                return bound != null ? out(runtime, bound[0]) : new JsUndefined();
            case 750:
                return handle(value, held.kind);
            case 752:
                HANDLES.remove(handle);
                return Boolean.TRUE;
            default:
                break;
        }
        if (!SCRIPTS.containsKey(cmd)) {
            return null;
        }
        try (Context cx = enter()) {
            ScriptableObject scope = scope(runtime, cx);
            List<Object> args = new ArrayList<>();
            args.add(value);
            if (l != null) {
                args.add((double) l);
            }
            Object result = run(cx, scope, cmd, args, objects);
            if (cmd == 420) {
                ((ScriptableObject) result).associateValue(BOUND, new Object[]{args.get(1), value});
            }
            switch (ANSWERS.get(cmd)) {
                case 'b':
                    return Context.toBoolean(result) ? Boolean.TRUE : null;
                case 'n':
                    return (long) Context.toNumber(result);
                case 's':
                    return Context.toString(result);
                case 'o':
                    return result == Undefined.instance ? null : out(runtime, result);
                case 'l':
                    JsList list = new JsList();
                    for (Object item : cx.getElements((Scriptable) result)) {
                        list.add(out(runtime, item));
                    }
                    return list;
                case 'i':
                    return result instanceof Scriptable ? wrap(runtime, result, JsIterator::new) : null;
                default:
                    return out(runtime, result);
            }
        } catch (RhinoException e) {
            return null;
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setInterpretedMode(true);
        return cx;
    }

    /**
     * The global scope of a runtime, made on first use, its global object under a handle.
     */
    private static ScriptableObject scope(JsRuntime runtime, Context cx) {
        return SCOPES.computeIfAbsent(runtime, r -> {
            ScriptableObject global = cx.initStandardObjects();
            global.associateValue(GLOBAL_HANDLE, handle(global, JsObject::new));
            global.associateValue(FUNCTIONS, new HashMap<Integer, Function>());
            return global;
        });
    }

    private static <T extends NativeObject> T newObject(Scriptable scope, T object) {
        object.setParentScope(scope);
        object.setPrototype(ScriptableObject.getObjectPrototype(scope));
        return object;
    }

    /**
     * Runs the strict-mode JS function of a created type or command, compiled once per scope, on the
     * arguments, the objects after them.
     */
    @SuppressWarnings("unchecked")
    private static Object run(Context cx, ScriptableObject scope, int cmd, List<Object> args, Object[] objects) {
        for (Object object : objects) {
            if (object instanceof JsArguments) {
                JsArguments arguments = (JsArguments) object;
                Object[] values = new Object[arguments.values.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in(arguments.values[i]);
                }
                args.add(in(arguments.thisValue));
                args.add(cx.newArray(scope, values));
            } else {
                args.add(in(object));
            }
        }
        Function function = ((Map<Integer, Function>) scope.getAssociatedValue(FUNCTIONS)).computeIfAbsent(cmd,
                c -> (Function) cx.evaluateString(scope,
                        "(function () { 'use strict'; return " + SCRIPTS.get(c) + "; })()", "bridge", 1, null));
        return function.call(cx, scope, scope, args.toArray());
    }

    private static long handle(Object value, Kind kind) {
        HANDLES.put(++lastHandle, new Held(value, kind));
        return lastHandle;
    }

    /**
     * The JS value of an argument.
     */
    private static Object in(Object object) {
        if (object == null) {
            return Undefined.instance;
        } else if (object instanceof JsNumber) {
            return ((JsNumber) object).doubleValue();
        } else if (object instanceof JsString) {
            return ((JsString) object).stringValue();
        } else if (object instanceof JsUndefined) {
            return ((JsUndefined) object).isNull() ? null : Undefined.instance;
        } else if (object instanceof JsValue) {
            Held held = HANDLES.get(((JsValue) object).nativeHandle);
            return held != null ? held.value : Undefined.instance;
        }
        return object;
    }

    /**
     * The Java value of a result.
     */
    private static JsValue out(JsRuntime runtime, Object value) {
        if (value == null) {
            return new JsUndefined(false);
        } else if (value == Undefined.instance) {
            return new JsUndefined();
        } else if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == (int) number ? new JsNumber((int) number) : new JsNumber(number);
        } else if (value instanceof CharSequence) {
            return new JsString(value.toString());
        }
        return wrap(runtime, value, kindOf(value));
    }

    private static JsValue wrap(JsRuntime runtime, Object value, Kind kind) {
        return kind.make(runtime, handle(value, kind));
    }

    private static Kind kindOf(Object value) {
        if (value instanceof Wrapper) {
            return JsWrapper::new;
        } else if (!(value instanceof Scriptable)) {
            return JsValue::new;
        }
        switch (((Scriptable) value).getClassName()) {
            case "Symbol":
                return JsSymbol::new;
            case "RegExp":
                return JsRegExp::new;
            case "Array":
                return JsArray::new;
            case "Set":
                return JsSet::new;
            case "Number":
                return JsNumberObject::new;
            default:
                return value instanceof Function ? JsFunction::new : JsObject::new;
        }
    }
}
