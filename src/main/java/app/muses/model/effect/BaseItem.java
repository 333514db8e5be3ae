/*
 * Serializable base that gives each item an id and a type, bound to JSON keys of the same names.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public abstract class BaseItem implements Serializable {
    @SerializedName("id") public String id;
    @SerializedName("type") public String type;
}
