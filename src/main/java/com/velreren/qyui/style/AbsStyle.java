package com.velreren.qyui.style;

import java.io.Serializable;

/**
 * Base of the CSS-style types (app.style.types): one style attribute whose value is a T
 * (a Float for opacity, a YogaAlign for align-items, ...).
 */
public abstract class AbsStyle<T> implements Serializable {
    protected T value;
}
