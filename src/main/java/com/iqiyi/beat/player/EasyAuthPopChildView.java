/*
 * Shows one line of scope description text in an inflated child layout. The text comes either from
 * the first entry of AttrIds.textAttrs when the view is built from XML attributes, or from setData
 * with an auth scope entry. The one- and two-argument constructors route through the four-argument
 * one, which blanks arguments by bit mask before reaching the three-argument constructor.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatShellStyleData;

import app.core.AttrIds;

import java.util.HashMap;

public final class EasyAuthPopChildView extends FrameLayout {

    public EasyAuthPopChildView(Context context) {
        // Mask 6 sets bits 2 and 4, so both attributeSet and defStyleAttr are replaced by null and
        // 0.
        this(context, null, 0, 6);
    }

    public EasyAuthPopChildView(Context context, AttributeSet attributeSet) {
        // Mask 4 only resets defStyleAttr to 0 and keeps the given attributes.
        this(context, attributeSet, 0, 4);
    }

    public EasyAuthPopChildView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        FrameLayout.inflate(context, R.layout.view_scope_auth_child, this);
        if (attributeSet != null) {
            // Only read when attributes exist, and the TypedArray is recycled once the string is
            // taken; an undefined attribute gives a null string, which setText accepts.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AttrIds.textAttrs);
            String string = obtainStyledAttributes.getString(0);
            ((TextView) getCachedView(R.id.scope_description)).setText(string);
            obtainStyledAttributes.recycle();
        }
    }

    // bits of defaultsMask select the default value for the omitted arguments
    public EasyAuthPopChildView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HashMap viewCache;

    /**
     * Lazy id-to-view cache; null results are stored as null and looked up again on the next call.
     */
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

    public final void setData(BeatShellStyleData.AuthScopeList authScopeList) {
        ((TextView) getCachedView(R.id.scope_description)).setText(authScopeList.getText());
    }
}
