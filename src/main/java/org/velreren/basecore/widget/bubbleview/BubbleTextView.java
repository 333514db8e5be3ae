/*
 * Draws a speech-bubble background behind TextView text and, inside a RelativeLayout, moves the
 * view so the arrow points at one of five equal-width tabs across the screen. The constructors
 * read the attributes once, which set the arrow side, sizes and colors and widen the padding on
 * the arrow side. Each layout pass, and each size change to a nonzero size, calls buildBubble,
 * which recomputes the left margin and arrow offset and builds a new BubbleDrawable from the
 * fields. onDraw paints that drawable first and the text over it, so no bubble shows until a build
 * has run.
 */
package org.velreren.basecore.widget.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import display.compat.DensityUtils;
import display.compat.ScreenMetrics;

import app.res.Styleable;
import app.ui.bubble.BubbleDrawable;

public class BubbleTextView extends TextView {
    /**
     * Replaced on every buildBubble call; stays null until the first layout or nonzero size
     * change, and onDraw skips it while null.
     */
    public BubbleDrawable bubbleDrawable;
    public float cornerRadius;
    public float borderWidth;
    public float arrowWidth;
    public float arrowHeight;
    public float arrowLocation;
    public int fillColor;
    public int strokeColor;
    public int shadowColor;
    public BubbleDrawable.ArrowSide arrowDirection;
    public BubbleDrawable.FillType arrowPosition;
    public boolean shadowEnabled;
    /**
     * Pixel margins kept on both sides of the bubble; buildBubble counts them in the bubble's
     * total width when centring it under a tab.
     */
    public float defaultLeftMargin = DensityUtils.dpToPx(10.0F);
    public float defaultRightMargin = DensityUtils.dpToPx(10.0F);
    /**
     * 1-based index of the tab, out of five, that the arrow should point at; setWhichTab keeps it
     * within 1 to 5.
     */
    public int whichTab = 2;

    public BubbleTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads the styled attributes when they are given, then widens the padding on the arrow side
     * so the text stays clear of the arrow. With no attributes, the arrow side and fill type take
     * the same defaults as the styled attributes.
     */
    public final void initAttributes(AttributeSet attribute) {
        if(null != attribute) {
            // The numeric indices below are positions in the Styleable.BubbleTextView array, and
            // each second argument is the value used when that attribute is absent.
            TypedArray ta = getContext().obtainStyledAttributes(attribute, Styleable.BubbleTextView);
            arrowWidth = ta.getDimension(6, 25);
            arrowHeight = ta.getDimension(3, 25);
            cornerRadius = ta.getDimension(0, 20);
            borderWidth = ta.getDimension(1, 4);
            arrowLocation = ta.getDimension(5, 50);
            fillColor = ta.getColor(7, 0xFFFF0000);
            strokeColor = ta.getColor(10, 0xFF16E05A);
            shadowColor = ta.getColor(9, 0xFF16E09D);
            arrowDirection = BubbleDrawable.ArrowSide.mapIntToValue(ta.getInt(4, 0));
            arrowPosition = BubbleDrawable.FillType.mapIntToValue(ta.getInt(8, 0));
            shadowEnabled = ta.getBoolean(2, false);
            ta.recycle();
        } else {
            // Uses the same index 0 that the styled path falls back to, so both paths give the
            // arrow side and fill type the same defaults.
            arrowDirection = BubbleDrawable.ArrowSide.mapIntToValue(0);
            arrowPosition = BubbleDrawable.FillType.mapIntToValue(0);
        }

        // Starts from the padding already set, so the arrow's size is added on top of any padding
        // from XML or style.
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        // A left or right arrow takes horizontal room, so those sides grow by arrowWidth, while a
        // top or bottom arrow grows its side by arrowHeight.
        switch (arrowDirection) {
            case LEFT: left = (int) (left + arrowWidth);
                break;
            case RIGHT: right = (int) (right + arrowWidth);
                break;
            case TOP: top = (int) (top + arrowHeight);
                break;
            case BOTTOM: bottom = (int) (bottom + arrowHeight);
                break;
        }
        this.setPadding(left, top, right, bottom);
    }

    /**
     * Positions the bubble against the tab and then builds the drawable over the full width by
     * height rectangle; the margin step runs only when the parent is a RelativeLayout.
     */
    public final void buildBubble(int width, int height) {
        int tempMargin = 0;
        if (getParent() instanceof RelativeLayout) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            float currentWidth = width;
            float screenWidth = ScreenMetrics.getCurrentScreenWidth(getContext());
            // The screen is split into five tabs, and leftLimit is the x of the chosen tab's
            // centre, for example 300 for tab 2 on a 1000 px screen.
            float tabWidth = screenWidth / 5;
            // Half of the bubble's width including both margins, which is how far left of the tab
            // centre the bubble would start if it were centred there.
            float leftSpace = (currentWidth + defaultLeftMargin + defaultRightMargin) / 2;
            float leftLimit = tabWidth * (whichTab - 0.5f);//左边的极限
            float rightSpace = screenWidth - leftLimit;//右边的极限
            // The bubble is too wide to centre under the tab, so it stays at the default left
            // margin and the arrow moves left of centre; with width 600, margins 20 and arrowWidth
            // 25, arrowLocation = 300 - 20 - 12.5 = 267.5, putting the arrow's centre at x 300.
            if (leftSpace >= leftLimit) {//气泡向右移动
                tempMargin = 0;
                arrowLocation = currentWidth / 2 - (leftSpace - leftLimit) - arrowWidth / 2;
            } else if (leftSpace <= rightSpace) {
                arrowLocation = currentWidth / 2 - arrowWidth / 2;
                tempMargin = (int) (leftLimit - leftSpace);
            } else {//气泡向左移动
                tempMargin = (int) (screenWidth - (currentWidth + defaultLeftMargin + defaultRightMargin));
                arrowLocation = currentWidth / 2 + defaultRightMargin - (screenWidth - leftLimit) + currentWidth / 2 - arrowWidth / 2;
            }
            // The default left margin is always kept, and tempMargin is added on top of it.
            lp.leftMargin = (int) defaultLeftMargin + tempMargin;
            lp.bottomMargin = 30;
            setLayoutParams(lp);
        }
        RectF rect = new RectF(0, 0, width, height);
        // Each field is copied into a new BubbleParams, so changes made through the setters take
        // effect only at the next build.
        BubbleDrawable.BubbleParams params = new BubbleDrawable.BubbleParams();
        params.bounds = rect;
        params.side = arrowDirection;
        params.fillType = arrowPosition;
        params.cornerRadius = cornerRadius;
        params.arrowCornerRadius = borderWidth;
        params.arrowHeight = arrowHeight;
        params.arrowOffset = arrowLocation;
        params.arrowWidth = arrowWidth;
        params.color = fillColor;
        params.gradientStart = strokeColor;
        params.gradientEnd = shadowColor;
        params.centerArrow = shadowEnabled;
        bubbleDrawable = new BubbleDrawable(params);
    }

    /**
     * Rebuilds after every layout pass, so the margin and arrow follow the current width even when
     * the size has not changed.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        buildBubble(getWidth(), getHeight());
    }

    /**
     * Drawing the bubble before super.onDraw keeps the text on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if(null != bubbleDrawable) {
            bubbleDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped so that no bubble is built with empty bounds.
        if(w > 0 && h > 0) {
            buildBubble(w, h);
        }
    }

    public void setArrowLocation(float arrowLocation) {
        this.arrowLocation = arrowLocation;
    }

    public void setDefaultLeftMargin(float defaultLeftMargin) {
        this.defaultLeftMargin = defaultLeftMargin;
    }

    public void setDefaultRightMargin(float defaultRightMargin) {
        this.defaultRightMargin = defaultRightMargin;
    }

    /**
     * Any value outside 1 to 5 is replaced by the default tab 2.
     */
    public void setWhichTab(int whichTab) {
        if (whichTab < 1 || whichTab > 5) {
            whichTab = 2;
        }
        this.whichTab = whichTab;
    }
}
