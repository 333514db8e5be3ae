/*
 * Inflates a row of indicator images and marks one as current. setNext gives the selected child
 * one image and the child before it another.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.beat.R;

import app.imageloader.ImageLoader2;

public class PointView extends LinearLayout {

    public View rootView;
    public LinearLayout rootLayout;
    public int currentIndex = 0;

    public PointView(Context context) {
        super(context);
        initView();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_base_point_view, this);
        rootLayout = rootView.findViewById(R.id.root_layout);
    }

    /**
     * index must be a valid child index of rootLayout, and both children used are cast to
     * ImageView. For index 0, the previous dot wraps around to the last child: with 3 dots,
     * setNext(0) resets child 2 and marks child 0, while setNext(2) resets child 1.
     */
    public void setNext(int index) {
        this.currentIndex = index;

        ImageView lastView;
        ImageView currentView;
        if (index == 0) {
            lastView = (ImageView) rootLayout.getChildAt(rootLayout.getChildCount() - 1);
            currentView = (ImageView) rootLayout.getChildAt(currentIndex);
        } else {
            lastView = (ImageView) rootLayout.getChildAt(index - 1);
            currentView = (ImageView) rootLayout.getChildAt(currentIndex);
        }


        // Each image address is stored in the view's tag, and ImageLoader2.loadFromTag loads from
        // it; the previous dot and the current dot each get their own fixed image.
        lastView.setTag("https://img-a.cdn.example/rms/resource/image/20201026/58c398454a3f47f4a830e41aab926ba1.png");
        ImageLoader2.loadFromTag(lastView);
        currentView.setTag("https://img-b.cdn.example/rms/resource/image/20201026/1da7c71960cd4337b62d5f55ff091bc3.png");
        ImageLoader2.loadFromTag(currentView);
    }
}
