package app.muses.model.effect;

import com.iqiyi.muses.data.adapter.EffectAdapter;
import d.l.c.v.a;
import d.l.c.v.b;
import java.util.ArrayList;
import java.util.List;

/**
 * EffectAdapter is referenced here, so changes to these fields may need matching changes there.
 */
@a(EffectAdapter.class)
public class EffectItem extends BaseItem {
    @b("muses_res_id") public String mutesResId;
    @b("effect_id") public String effectId;
    /**
     * Deprecated, but kept under its key.
     */
    @b("track_orders") @Deprecated
    public ArrayList<Object> trackOrders;
    @b("outer_id") public int outerId;
    @b("name") public String name;
    @b("effect_type") public int effectType;
    @b("path") public String path;
    /**
     * Defaults to 2 when not set, unlike the other int fields, which default to 0.
     */
    @b("apply_target_type") public int applyTargetType = 2;
    @b("apply_order") public int applyOrder;
    /**
     * Starts as "" rather than null.
     */
    @b("property") public String property = "";
    @b("value") public double value;
    @b("change_type") public int changeType;
    @b("property_extra_res") public List<Object> propertyExtraRes;
}
