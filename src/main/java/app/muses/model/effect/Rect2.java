/*
 * A rectangle in floats; width and height start at 1, x and y at 0.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
public class Rect2 {
    @SerializedName("x") public float x;
    @SerializedName("y") public float y;
    @SerializedName("width") public float width = 1;
    @SerializedName("height") public float height = 1;
}
