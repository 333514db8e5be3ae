// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.impl.LoadingPopupView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * A centred loading popup with the caller's layout; the title, when not empty, goes into the
 * layout's TextView with the id "tv_title".
 */
public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private TextView tv_title;
    public CharSequence title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        tv_title = view instanceof TextView ? (TextView) view : null;
        setup();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        setup();
        return this;
    }

    public void setup() {
        if (title != null && title.length() != 0 && tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }
}
