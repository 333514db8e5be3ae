/*
 * Builds a title bar by inflating a fixed layout into itself, then reading optional styled
 * attributes that set the logo, title, divider color, menu text appearance and spacing, and a menu
 * resource. Menu items are inflated into a PopupMenu's Menu, which serves as the item store. For
 * each new item, an icon or text view is added to the menu container, with the item's id as its
 * view id. The menu text fields must be set before inflateMenu runs, because they are read only
 * when views are created; init reads them before it inflates the attribute's menu. Clicks on those
 * views are mapped back to menu items by child position and passed to the listener given to
 * setOnMenuItemClickListener.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import app.tips.attrs.TipsAttrIds;

public class Titlebar extends RelativeLayout implements View.OnClickListener {
    public RelativeLayout mTitleLayout;
    public TextView mTitleView;
    public LinearLayout mMenuContainer;
    private FrameLayout mContentContainer;
    public ImageView mLogoView;
    private View mDivider;

    private MenuItem.OnMenuItemClickListener mMenuItemListener;
    public PopupMenu mPopupMenu;

    /**
     * Pixel size for text menu items; -1 means none was given, so the 16dp default is kept.
     */
    private int mMenuItemTextSize = -1;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here; an attribute can replace this color in init.
     */
    public int mMenuItemTextColor = ContextCompat.getColor(getContext(), R.color.base_level1_CLR);
    /**
     * Typeface style for text menu items; a negative value leaves the typeface style untouched.
     */
    private int mMenuItemTextStyle = -1;
    /**
     * Right margin for each visible icon item except the rightmost visible one.
     */
    private int mMenuSpace = dp2px(6);
    /**
     * Becomes true only when the styled attributes supply a logo drawable.
     */
    public boolean mIsCustomLogo = false;

    /**
     * Walks the menu views from right to left, so the first visible one it meets is the rightmost.
     * Text views always get 12dp; an icon gets 6dp if it is the rightmost visible item and
     * mMenuSpace otherwise. Hidden views keep their margins, so this must run again whenever
     * visibility changes.
     */
    private void adjustMenuItemMargin() {
        boolean haveSetitemVisible = false;
        for (int i = mMenuContainer.getChildCount() - 1; i >= 0; --i) {
            View child = mMenuContainer.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (!haveSetitemVisible) {
                    lp.rightMargin = child instanceof TextView ? dp2px(12) : dp2px(6);
                    haveSetitemVisible = true;
                } else {
                    lp.rightMargin = child instanceof TextView ? dp2px(12) : mMenuSpace;
                }
            }
        }

    }

    /**
     * Does nothing when the view was created with a context that is not an Activity.
     */
    private void finishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public LinearLayout getmMenuContainer() {
        return mMenuContainer;
    }

    public ImageView getLogoView() {
        return mLogoView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation to round to nearest: at density 2.625,
     * 6dp is 15.75 + 0.5 = 16.25, giving 16px.
     */
    private int dp2px(int dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Every constructor hands its arguments to the matching RelativeLayout constructor and then
     * runs init; without attributes, only the layout and view lookups are done.
     */
    public Titlebar(Context context) {
        super(context);
        init(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * @param context the context in which the titlebar is running
     * @param attrs   attributes for the titlebar
     */
    public void init(final Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // following lookups search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.phone_title_bar, this, true);
        mTitleLayout = (RelativeLayout) findViewById(R.id.phone_title_bar);
        mLogoView = (ImageView) findViewById(R.id.phone_title_logo);
        mTitleView = (TextView) findViewById(R.id.phone_title_text);
        mContentContainer = (FrameLayout) findViewById(R.id.phone_title_content_view);
        mMenuContainer = (LinearLayout) findViewById(R.id.phone_title_menu_container);
        mDivider = findViewById(R.id.phone_title_divider);
        // The popup is anchored to the menu container, and its Menu holds the items that
        // inflateMenu turns into views.
        mPopupMenu = new PopupMenu(context, mMenuContainer);

        // With no attributes, none of the attribute-driven setup runs, including the logo's
        // finish-on-click listener from setHomeAsUp.
        if (attrs != null) {
            // Indexes 0 to 11 are positions in TipsAttrIds.ATTRS; changing that array's order
            // changes what each index reads.
            TypedArray arr = context.obtainStyledAttributes(attrs, TipsAttrIds.ATTRS);
            if (arr.hasValue(7)) {
                mIsCustomLogo = true;
                Drawable logo = arr.getDrawable(7);
                mLogoView.setImageDrawable(logo);
            }
            // Navigation defaults to clickable, so the logo finishes the Activity unless attribute
            // 1 is false.
            boolean isnavigationClickable = true;
            if (arr.hasValue(1)) {
                isnavigationClickable = arr.getBoolean(1, true);
            }
            setHomeAsUp(isnavigationClickable);

            boolean isTitleVisible = true;
            if (arr.hasValue(6)) {
                isTitleVisible = arr.getBoolean(6, true);
            }

            // The title stays visible unless attribute 6 is false.
            mTitleView.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
            if (arr.hasValue(9)) {
                CharSequence text = arr.getText(9);
                mTitleView.setText(text);
            }

            if (arr.hasValue(10)) {
                int titleColor = ContextCompat.getColor(getContext(), R.color.color_gray_7_3);
                int color = arr.getColor(10, titleColor);
                mTitleView.setTextColor(color);
            }


            if (arr.hasValue(11)) {
                int defaultTextSize = dp2px(18);
                int textSize = arr.getDimensionPixelSize(11, defaultTextSize);
                // The size is already in pixels, so it is applied as a pixel size.
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (arr.hasValue(0)) {
                int defaultDividerColor = Color.parseColor("#e7e7e7");
                mDivider.setBackgroundDrawable(new ColorDrawable(arr.getColor(0, defaultDividerColor)));
            }

            if (arr.hasValue(3)) {
                // getDimensionPixelSize rounds the dimension to whole pixels; inflateMenu uses the
                // stored value only when it is positive.
                mMenuItemTextSize = arr.getDimensionPixelSize(3, -1);
            }

            if (arr.hasValue(2)) {
                int defaultItemTextColor = ContextCompat.getColor(getContext(), R.color.color_gray_7_6);
                mMenuItemTextColor = arr.getColor(2, defaultItemTextColor);
            }

            if (arr.hasValue(4)) {
                // Stored raw; inflateMenu passes it to setTypeface only when it is zero or more.
                mMenuItemTextStyle = arr.getInt(4, -1);
            }

            if (arr.hasValue(5)) {
                mMenuSpace = arr.getDimensionPixelSize(5, dp2px(6));
            }

            // The menu is inflated last, after the menu text size, color, style and spacing fields
            // are set, so its item views pick up those values.
            if (arr.hasValue(8)) {
                int resId = arr.getResourceId(8, 0);
                inflateMenu(resId);
            }

            // Recycling releases the TypedArray, so it must not be read after this.
            arr.recycle();
        }
    }

    /**
     * Replaces any listener set by setHomeAsUp, because a view holds only one click listener.
     */
    public void setOnLogoClickListener(OnClickListener listener) {
        if (mLogoView != null) {
            mLogoView.setOnClickListener(listener);
        }
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        if (mTitleView != null) {
            mTitleView.setOnClickListener(listener);
        }
    }
    
    /**
     * Only stored here; onClick consults it when a menu view is tapped, and a null listener means
     * taps are ignored.
     */
    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        mMenuItemListener = listener;
    }

    /**
     * Passing false installs nothing and leaves any existing logo listener in place.
     */
    public void setHomeAsUp(boolean isUp) {
        if (isUp) {
            if (mLogoView != null) {
                mLogoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            }
        }
    }

    public void setTitlebarBackground(int resId) {
        setBackgroundColor(resId);
    }

    public void setLogoVisibility(boolean visible) {
        if (mLogoView != null) {
            mLogoView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTitleVisibility(boolean visible) {
        if (mTitleView != null) {
            mTitleView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setLogo(Drawable res) {
        if (mLogoView != null) {
            mLogoView.setImageDrawable(res);
        }
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    /**
     * Each call appends another child to the content container, so views from earlier calls
     * remain; the logo is hidden to make room for the content.
     */
    public void setContentView(View view) {
        if (mLogoView != null) {
            mLogoView.setVisibility(View.GONE);
        }
        mContentContainer.setVisibility(View.VISIBLE);
        mContentContainer.addView(view);
    }

    public void setContentView(View view, FrameLayout.LayoutParams params) {
        if (mLogoView != null) {
            mLogoView.setVisibility(View.GONE);
        }
        mContentContainer.setVisibility(View.VISIBLE);
        mContentContainer.addView(view, params);
    }

    @SuppressLint("WrongConstant")
    public void inflateMenu(int resId) {
        Menu menu = mPopupMenu.getMenu();
        int start = menu.size();
        mPopupMenu.getMenuInflater().inflate(resId, menu);

        int count = menu.size();
        LinearLayout.LayoutParams params;
        for (int i = start; i < count; ++i) {
            MenuItem item = menu.getItem(i);
            View v;
            // Each view gets fresh params; only the right margin, and for icons the size, differ
            // by kind.
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            // An item with an icon becomes a 32dp square image; an item without one becomes a text
            // label.
            if (item.getIcon() != null) {
                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(item.getIcon());
                iv.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                params.rightMargin = dp2px(6);
                params.width = params.height = dp2px(32);
                v = iv;
                // The tag holds the item's index in the menu.
                iv.setTag(i);
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(item.getTitle());
                tv.setTextColor(mMenuItemTextColor);

                // 16dp is the default; a positive size from attributes replaces it, applied
                // in pixels.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                if (mMenuItemTextSize > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
                }

                if (mMenuItemTextStyle >= 0) {
                    tv.setTypeface(tv.getTypeface(), mMenuItemTextStyle);
                }

                params.rightMargin = dp2px(12);
                v = tv;
            }

            // Using the menu item id as the view id lets the setMenu methods and adjustMargin find
            // the view with findViewById.
            v.setId(item.getItemId());
            v.setOnClickListener(this);
            // Weight 1 makes the item views share any extra space along the container equally.
            params.weight = 1;
            mMenuContainer.addView(v, params);
            // Visibility is set after adding, so each view follows its item's visible flag from
            // the resource.
            v.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        }
        // Margins are recomputed over all views, not just the new ones, since the rightmost
        // visible item may have changed.
        adjustMenuItemMargin();
    }

    /**
     * Sets the left margin only if the found view is an ImageView, then zeroes the right margin of
     * the view just before it, so the gap between them is the given left margin alone. When no
     * view has the id, or it is the first child, the second step is skipped.
     */
    public void adjustMargin(int id, int leftMargin) {
        View v = mMenuContainer.findViewById(id);
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = leftMargin;
            }
        }

        int index = mMenuContainer.indexOfChild(v);
        if (index > 0) {
            v = mMenuContainer.getChildAt(index - 1);
            if (v != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = 0;
                }
            }
        }
    }

    /**
     * Recomputes all margins because hiding or showing a view can change which one is rightmost.
     */
    public void setMenuVisibility(int id, boolean visible) {
        View v = mMenuContainer.findViewById(id);
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
            adjustMenuItemMargin();
        }
    }

    /**
     * Only icon items are ImageViews here, so ids of text items and unknown ids are ignored.
     */
    public void setMenuIcon(int id, int resId) {
        View v = mMenuContainer.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
    }

    public void setMenuIcon(int id, Drawable d) {
        if (d == null)
            return;
        View v = mMenuContainer.findViewById(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(d);
        }
    }

    /**
     * Enlarges the icon item to a 44dp square with no side margins before showing the bitmap;
     * setLayoutParams is called so the new size takes effect. A null bitmap leaves the item
     * unchanged.
     */
    public void setMenuIconVip(int id, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        View v = mMenuContainer.findViewById(id);
        if (v instanceof ImageView) {
            ImageView icon = (ImageView) v;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.width = layoutParams.height = dp2px(44);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            icon.setLayoutParams(layoutParams);
            icon.setImageBitmap(bitmap);
        }
    }

    /**
     * Only text items change; icon items and unknown ids are ignored.
     */
    public void setMenuText(int id, String text) {
        View v = mMenuContainer.findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public void setMenuText(int id, int resId) {
        View v = mMenuContainer.findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(resId);
        }
    }

    public void setMenuTextColor(int id, int color) {
        View v = mMenuContainer.findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }

    /**
     * The size is applied in the given unit.
     */
    public void setMenuTextSize(int id, int unit, float size) {
        View v = mMenuContainer.findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setTextSize(unit, size);
        }
    }

    /**
     * A negative style is ignored, matching how init treats an unset menu text style.
     */
    public void setMenuTextStyle(int id, int style) {
        if (style < 0) {
            return;
        }

        View v = mMenuContainer.findViewById(id);
        if (v != null && v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTypeface(textView.getTypeface(), style);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0, count = mMenuContainer.getChildCount(); i < count; ++i) {
            if (mMenuContainer.getChildAt(i) == v) {
                Menu menu = mPopupMenu.getMenu();
                if (mMenuItemListener != null)
                    mMenuItemListener.onMenuItemClick(menu.getItem(i));
                return;
            }
        }
    }
}
