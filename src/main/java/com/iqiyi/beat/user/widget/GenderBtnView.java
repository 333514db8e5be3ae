/*
 * Shows a gender label and icon chosen once during construction from a styled integer attribute. A
 * value of 0 selects the woman string and drawable, and 1, also the default, selects the man ones.
 * Any other value leaves the inflated layout as it is. Child views are found through
 * findCachedView, which memoizes findViewById by id.
 */
package com.iqiyi.beat.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.iqiyi.beat.R;

import java.util.HashMap;

public final class GenderBtnView extends LinearLayout {
    public HashMap viewCache;
    
    /**
     * Written only in the constructor; changing it later does not update the label or icon.
     */
    public int gender = 1;
    
    public GenderBtnView(Context context) {
        this(context, null);
    }
    
    public GenderBtnView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public GenderBtnView(final Context ctx, final AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        // Reads styleable index 0 as the gender; defStyleAttr is passed as both the default style
        // attribute and the default style resource.
        TypedArray array = ctx.obtainStyledAttributes(attributeSet, R.styleable.GenderBtnView, defStyleAttr, defStyleAttr);
        this.gender = array.getInt(0, 1);
        array.recycle();
        // Inflates into this LinearLayout, so gender_choice and gender_icon are found among its
        // children below.
        LayoutInflater.from(ctx).inflate(R.layout.gender_choice_btn, this);
        if (gender == 0) {
            TextView genderChoice = (TextView) findCachedView(R.id.gender_choice);
            genderChoice.setText(getContext().getResources().getString(R.string.gender_woman));
            ImageView genderIcon = (ImageView) findCachedView(R.id.gender_icon);
            genderIcon.setImageResource(R.drawable.gender_woman);
        } else if (gender == 1) {
            TextView genderChoice = (TextView) findCachedView(R.id.gender_choice);
            genderChoice.setText(getContext().getResources().getString(R.string.gender_man));
            ImageView genderIcon = (ImageView) findCachedView(R.id.gender_icon);
            genderIcon.setImageResource(R.drawable.gender_man);
        }
    }
    
    /**
     * Creates the cache on first use. A missing id stores null and is searched again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
