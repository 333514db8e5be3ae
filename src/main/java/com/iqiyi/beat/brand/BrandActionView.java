/*
 * A single action button for a brand whose look, label and enabled flag follow a BrandStatus
 * value. setBrandStatus switches on that value and sets the text, text colour, background and
 * foreground drawables. For the two in-progress states it shows a spinning loading icon and
 * disables the view. Both spinner styles share one icon view and differ only in image, and their
 * rotate animation is loaded once and reused. Child views come from the brand_action layout
 * inflated in the constructor and are reached through a lazily filled id cache.
 */
package com.iqiyi.beat.brand;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.HashMap;

//品牌状态
public final class BrandActionView extends FrameLayout {

    public HashMap _$_findViewCache;
    /**
     * Starts at STATUS_NONE, but the view is only hidden once setBrandStatus is called with that
     * value.
     */
    public BrandStatus status = BrandStatus.STATUS_NONE;
    /**
     * Loaded on first use by either loading-state method and kept for later calls.
     */
    public Animation loadingAnimation;

    public final BrandStatus getStatus() {
        return this.status;
    }

    /**
     * Stores the value only; nothing on screen changes until setBrandStatus is called.
     */
    public final void setStatus(BrandStatus status) {
        this.status = status;
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null result is stored as well, so an id missing from the layout is looked up again
        // each time.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public BrandActionView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BrandActionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    //初始化view
    public BrandActionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflates into this view itself, so every id used below belongs to this layout.
        LayoutInflater.from(context).inflate(R.layout.brand_action, this);
    }

    /**
     * Sets the gray spinner image, then either shows and rotates the icon or hides it and stops
     * the animation; the image is set even when hiding.
     */
    private final void setLoadingState(boolean isEnter) {
        ImageView brand_loading = (ImageView) _$_findCachedViewById(R.id.brand_loading);
        brand_loading.setImageResource(R.drawable.motion_loading_gray);
        if (isEnter) {
            if (this.loadingAnimation == null) {
                this.loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
            }
            ImageView brand_loading2 = (ImageView) _$_findCachedViewById(R.id.brand_loading);
            brand_loading2.setVisibility(View.VISIBLE);
            ((ImageView) _$_findCachedViewById(R.id.brand_loading)).startAnimation(this.loadingAnimation);
            return;
        }
        ImageView brand_loading3 = (ImageView) _$_findCachedViewById(R.id.brand_loading);
        // INVISIBLE rather than GONE keeps the icon's space, so hiding it does not shift the other
        // children.
        brand_loading3.setVisibility(View.INVISIBLE);
        ((ImageView) _$_findCachedViewById(R.id.brand_loading)).clearAnimation();
    }

    /**
     * Same steps as setLoadingState but with the white spinner image; it is called only for the
     * cancel-background loading state.
     */
    private final void setRejectLoadingState(boolean isEnter) {
        ImageView brand_loading = (ImageView) _$_findCachedViewById(R.id.brand_loading);
        brand_loading.setImageResource(R.drawable.motion_loading_white);
        if (isEnter) {
            if (this.loadingAnimation == null) {
                this.loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
            }
            ImageView brand_loading2 = (ImageView) _$_findCachedViewById(R.id.brand_loading);
            brand_loading2.setVisibility(View.VISIBLE);
            ((ImageView) _$_findCachedViewById(R.id.brand_loading)).startAnimation(this.loadingAnimation);
            return;
        }
        ImageView brand_loading3 = (ImageView) _$_findCachedViewById(R.id.brand_loading);
        brand_loading3.setVisibility(View.INVISIBLE);
        ((ImageView) _$_findCachedViewById(R.id.brand_loading)).clearAnimation();
    }

    //根据当前状态设置 UI 的显示状态
    public final void setBrandStatus(BrandStatus brandStatus) {
        // The status is recorded first, so getStatus matches what is shown whichever case runs.
        this.status = brandStatus;
        // Cases that end in return enable the view; cases that end in break fall through to
        // setEnabled(false). STATUS_NONE and the two loading states are therefore disabled, while
        // STATUS_ENTER, STATUS_ENTERING and STATUS_ENTERED stay clickable.
        switch (brandStatus) {
            case STATUS_NONE:
                setVisibility(View.GONE);
                break;
            case STATUS_ENTER:
                setVisibility(View.VISIBLE);
                TextView brand_text = (TextView) _$_findCachedViewById(R.id.brand_text);
                brand_text.setVisibility(View.VISIBLE);
                // Each text state stops any spinner left over from a loading state before showing
                // its label.
                setLoadingState(false);
                TextView textView = (TextView) _$_findCachedViewById(R.id.brand_text);
                // Apply-to-join label, on the normal background with the dark text colour.
                textView.setText("申请加入");
                ((TextView) _$_findCachedViewById(R.id.brand_text)).setTextColor(Color.parseColor("#0D0D0F"));
                ((FrameLayout) _$_findCachedViewById(R.id.brand_action)).setBackgroundResource(R.drawable.brand_action_nomal);
                FrameLayout brand_action = (FrameLayout) _$_findCachedViewById(R.id.brand_action);
                // Context.getDrawable(int) needs API level 21 or later.
                brand_action.setForeground(getContext().getDrawable(R.drawable.brand_action_fore_back));
                setEnabled(true);
                return;
            // Loading while a join request is being sent: label hidden, gray spinner on the normal
            // background, and the break disables the view.
            case STATUS_ENTERING_FORE:
                setVisibility(View.VISIBLE);
                TextView brand_text5 = (TextView) _$_findCachedViewById(R.id.brand_text);
                brand_text5.setVisibility(View.GONE);
                setLoadingState(true);
                ((FrameLayout) _$_findCachedViewById(R.id.brand_action)).setBackgroundResource(R.drawable.brand_action_nomal);
                FrameLayout brand_action5 = (FrameLayout) _$_findCachedViewById(R.id.brand_action);
                brand_action5.setForeground(getContext().getDrawable(R.drawable.brand_action_none_for_back));
                break;
            // Loading while a request is being withdrawn: white spinner on the cancel background,
            // also disabled by the break.
            case STATUS_REJECT_ENTERING_FORE:
                setVisibility(View.VISIBLE);
                TextView brand_text2 = (TextView) _$_findCachedViewById(R.id.brand_text);
                brand_text2.setVisibility(View.GONE);
                setRejectLoadingState(true);
                ((FrameLayout) _$_findCachedViewById(R.id.brand_action)).setBackgroundResource(R.drawable.brand_action_cancel);
                FrameLayout brand_action2 = (FrameLayout) _$_findCachedViewById(R.id.brand_action);
                brand_action2.setForeground(getContext().getDrawable(R.drawable.brand_action_none_for_back));
                break;
            // A request is pending: withdraw label in the lighter colour on the cancel background,
            // clickable.
            case STATUS_ENTERING:
                setVisibility(View.VISIBLE);
                TextView brand_text4 = (TextView) _$_findCachedViewById(R.id.brand_text);
                brand_text4.setVisibility(View.VISIBLE);
                setLoadingState(false);
                TextView textView3 = (TextView) _$_findCachedViewById(R.id.brand_text);
                textView3.setText("撤销申请");
                ((TextView) _$_findCachedViewById(R.id.brand_text)).setTextColor(Color.parseColor("#99FFFFFF"));
                ((FrameLayout) _$_findCachedViewById(R.id.brand_action)).setBackgroundResource(R.drawable.brand_action_cancel);
                FrameLayout brand_action4 = (FrameLayout) _$_findCachedViewById(R.id.brand_action);
                brand_action4.setForeground(getContext().getDrawable(R.drawable.brand_action_none_for_back));
                setEnabled(true);
                return;
            // Already a member: invite label styled the same way as STATUS_ENTER.
            case STATUS_ENTERED:
                setVisibility(View.VISIBLE);
                TextView brand_text3 = (TextView) _$_findCachedViewById(R.id.brand_text);
                brand_text3.setVisibility(View.VISIBLE);
                setLoadingState(false);
                TextView textView2 = (TextView) _$_findCachedViewById(R.id.brand_text);
                textView2.setText("邀请成员");
                ((TextView) _$_findCachedViewById(R.id.brand_text)).setTextColor(Color.parseColor("#0D0D0F"));
                ((FrameLayout) _$_findCachedViewById(R.id.brand_action)).setBackgroundResource(R.drawable.brand_action_nomal);
                FrameLayout brand_action3 = (FrameLayout) _$_findCachedViewById(R.id.brand_action);
                brand_action3.setForeground(getContext().getDrawable(R.drawable.brand_action_fore_back));
                setEnabled(true);
                return;
        }
        // Reached only through the break cases.
        setEnabled(false);
    }

    public enum BrandStatus {
        //品牌不允许加入
        STATUS_NONE,
        //品牌允许加入
        STATUS_ENTER,
        /**
         * The two *_FORE states are the loading phases between text states; each shows a spinner
         * and leaves the view disabled.
         */
        STATUS_ENTERING_FORE,
        STATUS_REJECT_ENTERING_FORE,
        STATUS_ENTERING,
        STATUS_ENTERED
    }
}
