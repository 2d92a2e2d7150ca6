/*
 * Builds an object, an array, a set, a symbol and a regular expression in one runtime, then prints
 * each value's string form along with something read back from it. Every call takes the runtime.
 * The runtime is released last because values made with a runtime can no longer be used once it is
 * released.
 */
import com.alibaba.jsi.standard.JsRuntime;
import com.alibaba.jsi.standard.js.JsArray;
import com.alibaba.jsi.standard.js.JsNumber;
import com.alibaba.jsi.standard.js.JsObject;
import com.alibaba.jsi.standard.js.JsRegExp;
import com.alibaba.jsi.standard.js.JsSet;
import com.alibaba.jsi.standard.js.JsString;
import com.alibaba.jsi.standard.js.JsSymbol;

/**
 * Makes a few JS values through the library and prints what the engine gives back.
 */
public class Example {

    public static void main(String[] args) {
        JsRuntime runtime = new JsRuntime();

        JsObject object = new JsObject(runtime);
        object.setNamed(runtime, "answer", new JsNumber(42));
        System.out.println("object: " + object.asString(runtime) + ", keys " + object.getKeys(runtime).size()
                + ", answer " + object.getNamed(runtime, "answer").asString(runtime));

        JsArray array = new JsArray(runtime);
        array.setItem(runtime, new JsNumber(0), new JsString("a"));
        array.setItem(runtime, new JsNumber(1), new JsString("b"));
        System.out.println("array: [" + array.asString(runtime) + "], length " + array.getLength(runtime));

        JsSet set = new JsSet(runtime);
        set.addItem(runtime, new JsString("x"));
        // A set holds a value only once, so adding the same string a second time leaves the
        // printed size at 1.
        set.addItem(runtime, new JsString("x"));
        System.out.println("set: " + set.asString(runtime) + ", size " + set.getSize(runtime));

        JsSymbol symbol = new JsSymbol(runtime, new JsString("tag"));
        System.out.println("symbol: " + symbol.asString(runtime) + ", description " + symbol.getDescription(runtime));

        // Passing true makes the expression ignore case, so it prints as /a+b/i.
        JsRegExp regExp = new JsRegExp(runtime, "a+b", true);
        System.out.println("regexp: " + regExp.asString(runtime) + ", source " + regExp.getSource(runtime));

        runtime.release();
    }
}
