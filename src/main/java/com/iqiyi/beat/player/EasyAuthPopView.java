/*
 * Bottom sheet from the XPopup library that lists the authorization scopes of a purchasable item.
 * setData only stores the item; onCreate, run by the popup when it is built, sets the title from
 * sellName, adds one EasyAuthPopChildView per scope to the scope_root container, and wires the
 * close button to dismiss. setData must therefore be called before the popup is shown for any
 * content to appear.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatBuyItemData;
import com.iqiyi.beat.main.model.BeatShellStyleData;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.HashMap;
import java.util.List;

public final class EasyAuthPopView extends BottomPopupView {

    public BeatBuyItemData buyItemData;

    public EasyAuthPopView(Context context) {
        super(context);
    }

    public HashMap viewCache;

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public int getImplLayoutId() {
        // The popup inflates this layout itself; the ids used in onCreate come from it.
        return R.layout.view_easy_auth;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BeatBuyItemData beatBuyItemData = this.buyItemData;
        // Without an item the title and list stay as laid out, but the close button is still
        // wired.
        if (beatBuyItemData != null) {
            ((TextView) getCachedView(R.id.title_txt)).setText(beatBuyItemData.sellName);
            List<BeatShellStyleData.AuthScopeList> list = beatBuyItemData.authScopeList;
            if (list != null) {
                for (BeatShellStyleData.AuthScopeList auth : list) {
                    Context context = getContext();
                    // Mask 6 builds the child without XML attributes, so its text comes only from
                    // setData.
                    EasyAuthPopChildView easyAuthPopChildView = new EasyAuthPopChildView(context, null, 0, 6);
                    easyAuthPopChildView.setData(auth);
                    View rootView = getRootView();
                    ((LinearLayout) rootView.findViewById(R.id.scope_root)).addView(easyAuthPopChildView);
                }
            }
        }
        ((ImageView) getCachedView(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EasyAuthPopView.this.dismiss();
            }
        });
    }

    /**
     * Only stores the item; the content is built when the popup runs onCreate().
     */
    public final void setData(BeatBuyItemData beatBuyItemData) {
        this.buyItemData = beatBuyItemData;
    }
}
