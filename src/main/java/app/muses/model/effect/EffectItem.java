/*
 * Describes one effect as a Gson-mapped item. The JsonAdapter annotation routes Gson through
 * EffectAdapter for this type, so that adapter decides the JSON form, not the SerializedName keys
 * alone.
 */
package app.muses.model.effect;

import com.iqiyi.muses.data.adapter.EffectAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(EffectAdapter.class)
public class EffectItem extends BaseItem {
    @SerializedName("muses_res_id") public String mutesResId;
    @SerializedName("effect_id") public String effectId;
    @SerializedName("track_orders") @Deprecated
    public ArrayList<Object> trackOrders;
    @SerializedName("outer_id") public int outerId;
    @SerializedName("name") public String name;
    @SerializedName("effect_type") public int effectType;
    @SerializedName("path") public String path;
    /**
     * On construction this starts at 2 and property starts at an empty string, while the other
     * fields start at zero, false or null.
     */
    @SerializedName("apply_target_type") public int applyTargetType = 2;
    @SerializedName("apply_order") public int applyOrder;
    @SerializedName("property") public String property = "";
    @SerializedName("value") public double value;
    @SerializedName("change_type") public int changeType;
    @SerializedName("property_extra_res") public List<Object> propertyExtraRes;
}
