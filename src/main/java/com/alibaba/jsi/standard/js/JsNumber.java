/*
 * Holds a JS number entirely on the Java side as a double plus a flag saying whether it was built
 * from an int. The flag changes only how the value is printed, copied and read back through
 * intValue.
 */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JsRuntime;

/**
 * {@link JsValue} with type of number.
 */
public class JsNumber extends JsPrimitiveValue {

    private double value;
    private boolean integer;

    /**
     * Check if two JS values are equals.
     */
    @Override
    public boolean strictEquals(JsValue match) {
        if (!match.isNumber()) {
            return false;
        }

        // Compares the doubles with ==, ignoring the integer flag: new JsNumber(2) equals new
        // JsNumber(2.0), while NaN never equals itself.
        return value == ((JsNumber) match).value;
    }

    @Override
    public String asString(JsRuntime runtime) {
        if (integer) {
            // Built from the int 3 this prints "3"; built from the double 3.0 it prints "3.0".
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    @Override
    public JsValue copy(JsRuntime runtime) {
        if (integer) {
            return new JsNumber((int) value);
        } else {
            return new JsNumber(value);
        }
    }

    /**
     * Constructor.
     */
    public JsNumber(int number) {
        this.value = number;
        this.integer = true;
    }

    /**
     * Constructor.
     */
    public JsNumber(double number) {
        this.value = number;
        this.integer = false;
    }

    public double doubleValue() {
        return value;
    }

    public boolean isInteger() {
        return integer;
    }

    public int intValue() {
        if (!integer) {
            // Only values from the int constructor pass; a double such as 2.0 still throws.
            throw new AssertionError("Not a integer");
        }
        return (int) value;
    }

    @Override
    public boolean isNumber() {
        return true;
    }
}
