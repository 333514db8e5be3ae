/*
 * Scale, position, rotation and size for a clip; scale and size default to (1, 1), position to the
 * origin.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
public class Transform {
    @SerializedName("scale") public Vector2 scale = new Vector2(1, 1);
    @SerializedName("position") public Vector2 position = new Vector2(0, 0);
    @SerializedName("rotation") public double rotation;
    @SerializedName("size") public Vector2 size = new Vector2(1, 1);
}
