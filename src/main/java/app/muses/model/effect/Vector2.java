/*
 * A pair of doubles; the no-argument constructor leaves both at zero, the other sets both.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
public class Vector2 {
    @SerializedName("x") public double x;
    @SerializedName("y") public double y;

    public Vector2() {
    }

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
