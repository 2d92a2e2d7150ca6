package com.alibaba.jsi.standard.js;

import java.util.ArrayList;

/**
 * A list of {@link JsValue}s given back by the engine.
 */
public class JsList extends ArrayList<JsValue> {
}
