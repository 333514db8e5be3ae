/*
 * A child row inflated from view_pop_buy_child. setData shows the text of one AuthScopeList entry
 * and picks the scope icon by image level from the entry's icon name.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatShellStyleData;

import java.util.HashMap;

public final class PopBuyItemChildView extends FrameLayout {
    public HashMap viewCache;

    /**
     * Mask 6 sets bits 2 and 4, so the four-argument constructor passes a null attribute set and a
     * style of 0.
     */
    public PopBuyItemChildView(Context context) {
        this(context, null, 0, 6);
    }

    /**
     * Mask 4 keeps the given attribute set and replaces only the style with 0.
     */
    public PopBuyItemChildView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4);
    }

    public PopBuyItemChildView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        FrameLayout.inflate(context, R.layout.view_pop_buy_child, this);
    }

    // Bits of defaultMask select which arguments fall back to their defaults.
    public PopBuyItemChildView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Maps the icon name to an image level: "playVolume" gives 1, "offlineBuss" 2 and "MVShooting"
     * 3, while "issue", any other name and null all give 0. Each name is matched first by its hash
     * and then confirmed with equals.
     */
    public final void setData(BeatShellStyleData.AuthScopeList authScopeList) {
        ((TextView) findCachedView(R.id.scope_description)).setText(authScopeList.getText());
        String icon = authScopeList.getIcon();
        int iconLevel = 0;
        if (icon != null) {
            int hashCode = icon.hashCode();
            if (hashCode != 100509913) {
                if (hashCode != 945446956) {
                    if (hashCode != 1048717942) {
                        if (hashCode == 1664362350 && icon.equals("playVolume")) {
                            iconLevel = 1;
                        }
                    } else if (icon.equals("offlineBuss")) {
                        iconLevel = 2;
                    }
                } else if (icon.equals("MVShooting")) {
                    iconLevel = 3;
                }
            } else {
                icon.equals("issue");
            }
        }
        ((ImageView) findCachedView(R.id.ic_scope)).setImageLevel(iconLevel);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
