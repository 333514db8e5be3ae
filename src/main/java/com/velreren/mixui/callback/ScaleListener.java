/*
 * Single-method callback that is handed a float scale value.
 */
package com.velreren.mixui.callback;

public interface ScaleListener {
    void onScaleChanged(float scale);
}
