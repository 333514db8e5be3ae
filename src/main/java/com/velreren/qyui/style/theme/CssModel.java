/*
 * Holds an integer code, -1 until set, and a map of data, with plain accessors; @Keep keeps the
 * class and fields from being removed or renamed by code shrinking.
 */
package com.velreren.qyui.style.theme;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public final class CssModel {
    @Keep
    private int code = -1;
    @Keep
    private Map<String, ?> data;

    public final int getCode() {
        return this.code;
    }

    public final Map<String, ?> getData() {
        return this.data;
    }

    public final void setCode(int i) {
        this.code = i;
    }

    public final void setData(Map<String, ?> map) {
        this.data = map;
    }
}
