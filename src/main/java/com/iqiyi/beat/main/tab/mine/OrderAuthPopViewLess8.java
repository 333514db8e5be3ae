/*
 * Popup showing a caller-supplied title and a confirm button that closes it. The title is taken in
 * the constructor and applied to the title view in onCreate. The confirm button gets a throttled
 * click whose action calls dismiss. Views are found through an id-keyed cache that keeps the first
 * lookup for each id.
 */
package com.iqiyi.beat.main.tab.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.core.BasePopupView;

import app.ui.util.CommonUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OrderAuthPopViewLess8 extends BasePopupView {
    public HashMap _$_findViewCache;
    /**
     * Changing it after onCreate does not update the shown text, because the title view is filled
     * only once in onCreate.
     */
    public String titleStr;

    public final String getTitleStr() {
        return this.titleStr;
    }

    public final void setTitleStr(String title) {
        this.titleStr = title;
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * The title is only stored here, because the popup's views do not exist yet; onCreate applies
     * it.
     */
    public OrderAuthPopViewLess8(Context context, String title) {
        super(context);
        this.titleStr = title;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.view_order_auth_popview_less8;
    }

    @Override
    public void onCreate() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.title);
        textView.setText(this.titleStr);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.sure);
        // Local Function1 that closes this popup. Being an inner class, it keeps a reference to
        // the popup for the dismiss call.
        final class DismissAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                OrderAuthPopViewLess8.this.dismiss();
                return Unit.INSTANCE;
            }

            public DismissAction() {
                super(1);
            }
        }
        // Uses the helper's default-argument form rather than the three-argument call used in
        // ChangeUserIconTipDialog.
        CommonUtils.setThrottledClick$default(textView2, 0L, new DismissAction(), 1);
    }
}
