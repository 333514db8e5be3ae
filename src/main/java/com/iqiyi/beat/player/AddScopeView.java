/*
 * Renders a scope block made of a title, a description and one child row per statement string.
 * Every setData call rebuilds these from scratch. The view hides itself when the data is empty.
 * Child views are found by id once and then cached.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatInfoData;
import com.iqiyi.beat.main.model.BeatShellStyleData;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public final class AddScopeView extends FrameLayout {

    public HashMap viewCache;

    public AddScopeView(Context context) {
        this(context, null, 0, 6);
    }

    public AddScopeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4);
    }

    public AddScopeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.view_add_scope, this);
    }

    // 掩码中置位的参数使用默认值
    public AddScopeView(Context context, AttributeSet attrs, int defStyleAttr, int defaultMask) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; bit 1 is never
        // read. The one-argument constructor passes 6, so both fall back to defaults. The
        // two-argument constructor passes 4, so it keeps attrs.
        this(context, (defaultMask & 2) != 0 ? null : attrs, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    // 缓存 findViewById 的结果，避免重复查找
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    public final void setData(BeatInfoData.BeyondScope beyondScope) {

        ((LinearLayout) this.getCachedView(R.id.scope_root)).removeAllViews();
        // Clearing the rows runs before the early return, so no stale rows remain. The view is
        // hidden whenever AppUtils reports the value empty, but only null stops the rest of the
        // method.
        this.setVisibility(AppUtils.isEmptyValue(beyondScope) ? View.GONE : View.VISIBLE);
        if (beyondScope == null) {
            return;
        }

        // The scope's note goes into the title view and its title goes into the description view.
        TextView title = (TextView) this.getCachedView(R.id.title);
        title.setText(beyondScope.getNote());
        TextView description = (TextView) this.getCachedView(R.id.description);
        description.setText(beyondScope.getTitle());

        List<String> statementList = beyondScope.getStatement();


        for (String statement : statementList) {
            Context context = this.getContext();
            // Each statement is wrapped in a fresh AuthScopeList so the child view can render it.
            // Rows are appended in list order.
            EasyAuthPopChildView authChildView = new EasyAuthPopChildView(context, null, 0, 6);
            BeatShellStyleData.AuthScopeList authScopeList = new BeatShellStyleData.AuthScopeList();
            authScopeList.setText(statement);
            authChildView.setData(authScopeList);
            ((LinearLayout) this.getCachedView(R.id.scope_root)).addView(authChildView);
        }

    }
}
