/*
 * Builds a placeholder page in code and tunes it from optional XML attributes read by index from
 * Styleable.EMPTY_VIEW. The page is a container holding a Lottie image sized from the screen
 * width, a tip text below it and a hidden button below that. Every constructor calls initLayout,
 * which fills lottieView, textView and button; the setters and getters depend on those fields.
 * setNetError switches between an error state and the plain state. The error state shows a refresh
 * button and puts a clickable span in the tip that calls tipsClickListener.
 * showNoPageContentAnimation plays a looping asset and returns to the plain state. A weakly held
 * update listener cancels the animation while the image is not visible.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import app.debuglog.DebugLog;
import app.ui.widgets.EmptyViewClickListener;
import app.res.Styleable;
import app.theme2.ThemeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import display.compat.DensityUtils;
import display.compat.ScreenMetrics;

import java.lang.ref.WeakReference;

/**
 * 空页面/缺省页/占位页 布局
 * 支持xml创建
 */
public class EmptyView extends RelativeLayout {
    public Button button;
    public TextView textView;
    public LottieAnimationView lottieView;
    public TipsClickListener tipsClickListener;
    
    /**
     * Field initialisers run after super() returns and before the constructor body calls
     * initLayout, so getContext() is already available here; setTextClickableSpan reads this
     * colour.
     */
    public int netErrorTextColor = ContextCompat.getColor(getContext(), R.color.base_level3_CLR);

	public final void initLayout(Context context, AttributeSet attrs) {
        if (DebugLog.isDebug) {
            DebugLog.d("X2C", String.format("===> use X2C inflate layout : %s", "R.layout.empty_view_page"));
        }
        Resources res = context.getResources();
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setId(R.id.empty_page_container);

        {
            // Created as a SafeLottieView, which is why the later cast to LottieAnimationView
            // holds. Its height is 0.48 of the screen width: a 1080 px wide screen gives 518 px
            // (518.4 truncated).
            ImageView emptyImage = new SafeLottieView(context);
            int screenWidth = ScreenMetrics.getCurrentScreenWidth(context);
            int height = (int)(screenWidth*0.480f);

            LayoutParams imgLp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            emptyImage.setId(R.id.empty_image);
            imgLp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);

            // Converts 0 dp, so the bottom margin starts at 0 unless attribute index 3 overrides
            // it.
            float bottomMargin = 0f;
            imgLp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin, res.getDisplayMetrics());
            emptyImage.setLayoutParams(imgLp);

            contentLayout.addView(emptyImage);
        }

        {
            TextView emptyText = new TextView(context);
            LayoutParams tipsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            emptyText.setId(R.id.empty_text);
            tipsLp.addRule(RelativeLayout.BELOW, R.id.empty_image);
            tipsLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            emptyText.setGravity(Gravity.CENTER);
            emptyText.setText(R.string.empty_nothing);
            emptyText.setTextColor(ContextCompat.getColor(getContext(), R.color.base_level3_CLR));
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            emptyText.setLayoutParams(tipsLp);

            contentLayout.addView(emptyText);
        }

        {
            Button emptyButton = new Button(context);
            LayoutParams btnLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            emptyButton.setId(R.id.empty_btn);
            btnLp.addRule(RelativeLayout.BELOW, R.id.empty_text);
            btnLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            float btnMarginTop = 22f;
            btnLp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, btnMarginTop, res.getDisplayMetrics());
            emptyButton.setText(R.string.empty_login);
            emptyButton.setTextColor(Color.parseColor("#0FD651"));
            // Starts hidden; attribute index 10 or setNetError(true) can make it visible.
            emptyButton.setVisibility(View.GONE);
            emptyButton.setLayoutParams(btnLp);

            contentLayout.addView(emptyButton);
        }

        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // findViewById searches this view's children, so these lookups only work after
        // contentLayout was added above.
        lottieView = (LottieAnimationView) findViewById(R.id.empty_image);
        //监听lottieImageView的ValueAnimator，判断如果关闭页面时没有及时停止，需要暂停动画
        lottieView.addAnimatorUpdateListener(new WeakLottieUpdateListener(lottieView));

        textView = (TextView) findViewById(R.id.empty_text);
        button = (Button) findViewById(R.id.empty_btn);

        // Each attribute is read by its index into Styleable.EMPTY_VIEW, and each one is applied
        // only when hasValue reports it, so the built-in defaults stay otherwise. These indices
        // must match the order of that array.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.EMPTY_VIEW);

            if (typedArray.hasValue(5)) {
                Drawable imgDrawable = typedArray.getDrawable(5);
                lottieView.setImageDrawable(imgDrawable);
            }

            // The image's params are RelativeLayout.LayoutParams because they were created as such
            // for contentLayout, so the cast holds.
            RelativeLayout.LayoutParams imgMarginLp = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            if (typedArray.hasValue(4)) {
                int marginTop = typedArray.getDimensionPixelSize(4, 280);
                if (imgMarginLp != null) {
                    imgMarginLp.topMargin = marginTop;
                }
            }
            if (typedArray.hasValue(3)) {
                int bottomMargin = typedArray.getDimensionPixelSize(3, 14);
                if (imgMarginLp != null) {
                    imgMarginLp.bottomMargin = bottomMargin;
                }
            }
            // Re-applies the edited params so that the margin changes request a new layout.
            lottieView.setLayoutParams(imgMarginLp);

            // The folder, loop and autoplay settings apply only when an animation name (index 7)
            // is present. The image folder is set before setAnimation. A true loop value repeats
            // forever and false plays once.
            if (typedArray.hasValue(7)) {
                if (typedArray.hasValue(8)) {
                    String imgFolder = typedArray.getString(8);
                    lottieView.setImageAssetsFolder(imgFolder);
                }
                String animationName = typedArray.getString(7);
                lottieView.setAnimation(animationName);

                if (typedArray.hasValue(9)) {
                    Boolean isLoop = typedArray.getBoolean(9, true);
                    lottieView.setRepeatCount(isLoop ? ValueAnimator.INFINITE : 0);
                }
                if (typedArray.hasValue(6)) {
                    Boolean autoPlay = typedArray.getBoolean(6, false);
                    if (autoPlay) {
                        lottieView.playAnimation();
                    }
                }
            }

            if (typedArray.hasValue(11)) {
                CharSequence tipsText = typedArray.getText(11);
                textView.setText(tipsText);
            }
            if (typedArray.hasValue(12)) {
                int textColor = typedArray.getColor(12, Color.parseColor("#8b8b8b"));
                textView.setTextColor(textColor);
            }
            // When attrs exist, visibility is always decided here: hidden unless index 10 is true.
            boolean btnVisible = false;
            if (typedArray.hasValue(10)) {
                btnVisible = typedArray.getBoolean(10, false);
            }
            button.setVisibility(btnVisible ? View.VISIBLE : View.GONE);
            if (typedArray.hasValue(0)) {
                Drawable btnBg = typedArray.getDrawable(0);
                button.setBackground(btnBg);
            }
            if (typedArray.hasValue(1)) {
                CharSequence btnText = typedArray.getText(1);
                button.setText(btnText);
            }
            if (typedArray.hasValue(2)) {
                int btnTextColor = typedArray.getColor(2, Color.parseColor("#0FD651"));
                button.setTextColor(btnTextColor);
            }
            // Recycled only after the last read; the array must not be used after this.
            typedArray.recycle();
        }
	}

	/**
	 * Passes null attrs, so only the code defaults apply, and then reassigns the same colour
	 * resource to netErrorTextColor.
	 */
	public EmptyView(Context context) {
	    super(context);
	    initLayout(context, null);
        netErrorTextColor = ContextCompat.getColor(context, R.color.base_level3_CLR);
    }

	public EmptyView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initLayout(context, attrs);
    }

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context, attrs);
    }

    /**
     * 设置图片距顶部的距离
     * @param imageMarginTop 距离父布局顶部的高度，像素值
     */
    public void setImageMarginTop(int imageMarginTop) {
        // Returns quietly when the image is missing; the margin is in pixels and replaces any
        // value from attribute index 4.
        ImageView imageView = lottieView;
        if (imageView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = imageMarginTop;
        }
        if (layoutParams != null) {
            imageView.setLayoutParams(layoutParams);
        }
    }
    
    /**
     * Only setTextClickableSpan reads this, so it must be set before setNetError(true) to take
     * effect.
     */
    public void setNetErrorTxtColor(int color){
    	netErrorTextColor = color;
    }
    
    /**
     * 设置点击事件
     * @param onClickListener 监听
     */
    public void setOnButtonClickListener(OnClickListener onClickListener) {
        // Unlike setNetError, a missing button is reported with an exception instead of being
        // skipped.
        if (button == null) {
            throw new IllegalStateException("empty button is not initial");
        }
        button.setOnClickListener(onClickListener);
    }

    /**
     * The setup block runs on every true call, even when the button is already visible; repeating
     * it is harmless. The false branch assumes the button is non-null.
     */
    public void setNetError(boolean isNetError){
    	if (isNetError) {
    	    if(button != null){
    	        button.setTextColor(button.getResources().getColor(R.color.base_level1_CLR));
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                button.setText("刷新页面");
                button.setHeight(DensityUtils.dpToPx(30));
                button.setBackgroundResource(R.drawable.empty_btn_bg);

                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.setVisibility(View.VISIBLE);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    // EmptyViewClickListener replaces any listener given earlier through
                    // setOnButtonClickListener.
                    button.setOnClickListener(new EmptyViewClickListener(this));
                    button.setClickable(true);
                }
    	    }
            // The span and the error colour are applied even when the button is missing.
            setTextClickableSpan(textView);
            // The container is not clickable in the error state and clickable again in the plain
            // state.
            setClickable(false);
		} else {
            button.setVisibility(View.GONE);
            setClickable(true);
		}
    }

    private void setTextClickableSpan(TextView textView) {
        // The span from 8 to 14 covers the last six characters, after the comma; changing this
        // text means updating those offsets.
        String text = "网络遇到问题了，查看解决方案";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (tipsClickListener == null)
                    return;
                tipsClickListener.netErrorTipClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link part in the green colour resource, without underline or shadow.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.base_green2_CLR));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Colours the part of the text outside the span.
        textView.setTextColor(netErrorTextColor);
        textView.setText(ss);
    }

    @Keep
    public void showNoPageContentAnimation(String friendTips) {
        // The local variable shadows the field but refers to the same view, taken from
        // getLottieView.
        LottieAnimationView lottieView = (LottieAnimationView) getLottieView();
        //可能此时需要暂停一下lottieImageView上的动画
        if (lottieView == null)
            return;
        // Stops any current playback before the view switches to the new asset.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.setImageAssetsFolder("images/");
        ThemeUtils.checkInit();
        lottieView.setAnimation("no_page_content.json");
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.playAnimation();
        if (textView != null) {
            textView.setText(friendTips);
        }
        // Hides the button and makes the container clickable; this branch dereferences button.
        setNetError(false);
    }

    public Button getButton() {
        return button;
    }

    public ImageView getImageView() {
        return lottieView;
    }

    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    public TextView getTextView() {
        return textView;
    }

    public interface TipsClickListener {
        public void netErrorTipClicked(); //网络不佳，查看解决方案点击事件接口
    }
    public void setTipsClickListener(TipsClickListener tipsClickListener){
        this.tipsClickListener = tipsClickListener;
    }

    /**
     * 以弱引用持有lottie控件，控件不可见时若仍在播放则取消动画
     */
    public static class WeakLottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Held weakly; once the view has been collected, updates do nothing.
         */
        public WeakReference<LottieAnimationView> lottieViewRef;

        public WeakLottieUpdateListener(LottieAnimationView lottieView) {
            lottieViewRef = new WeakReference<>(lottieView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView lottieView = lottieViewRef.get();
            // Runs on every animation frame and cancels playback when the view's own visibility is
            // INVISIBLE or GONE. The visibility of its parents is not checked.
            if (lottieView != null && lottieView.getVisibility() != VISIBLE) {
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
            }
        }
    }

    /**
     * 绘制异常时只在调试模式下抛出
     */
    public static class SafeLottieView extends LottieAnimationView {

        public SafeLottieView(Context context) {
            super(context);
        }

        public SafeLottieView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void onDraw(Canvas canvas) {
            try {
                // Exceptions thrown while drawing are swallowed in release builds, so that frame
                // is skipped; debug builds rethrow them.
                super.onDraw(canvas);
            } catch (Exception e) {
                if (DebugLog.isDebug) {
                    throw e;
                }
            }
        }
    }
}
