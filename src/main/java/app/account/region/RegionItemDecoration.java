/*
 * Decorates the region list with section headers and dividers: getItemOffsets reserves
 * headerHeight pixels above each row that opens a section, onDraw paints a divider under every
 * visible row plus the header text in that space, and onDrawOver paints a pinned header at the top
 * that the next section pushes upward. Row 1 opens the common-region block covering the hot
 * regions, and from row hotRegions.size() + 1 a section starts wherever firstLetter changes. Row 0
 * never gets a header, and the list must use a LinearLayoutManager.
 */
package app.account.region;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.bean.Region;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.util5.StringUtils;

import java.util.List;

public class RegionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height of the reserved header band: 20dp plus 14dp in pixels, e.g. 68px at density 2.
     */
    public int headerHeight;
    public int headerTextColor;
    public int headerTextSize;
    public Paint headerPaint;
    public List<Region> regions;
    public List<Region> hotRegions;
    /**
     * Picks the alternate theme colour for the divider and the pinned header background.
     */
    public boolean highlightHeaders;
    public Drawable dividerDrawable;
    /**
     * Left x of every header's text; a quarter of it is also added to the text baseline.
     */
    public float textLeft;
    public Context context;
    public int headerPaddingLeft;
    //文字的矩形
    public Rect textBounds;

    public RegionItemDecoration(Context context, List<Region> regions, List<Region> hotRegions, boolean highlightHeaders) {
        this.context = context;
        ThemeColors colors = ThemeHolder.INSTANCE.colors;
        headerTextColor = StringUtils.parseColor(colors.colorTextLight);

        this.regions = regions;
        this.hotRegions = hotRegions;
        // 文字左边边距
        textLeft = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
        headerPaint = new Paint();
        // 创建矩形
        textBounds = new Rect();
        headerPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        headerHeight = headerPaddingLeft + headerTextSize;

        //获取分割线
        String dividerColor = highlightHeaders ? colors.colorWhiteAlt : colors.colorWhite;
        dividerDrawable = new ColorDrawable(StringUtils.parseColor(dividerColor));

        headerPaint.setTextSize(headerTextSize);
        headerPaint.setAntiAlias(true);
        this.highlightHeaders = highlightHeaders;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int top2 = view.getBottom() + layoutParams.bottomMargin;
            int bottom = top2 + this.dividerDrawable.getIntrinsicHeight();
            this.dividerDrawable.setBounds(left, top2, right, bottom);
            this.dividerDrawable.draw(c);
            int position = layoutParams.getViewLayoutPosition();
            // With 3 hot regions: row 1 gets the common-region header, rows 2 and 3 none, row 4
            // always starts the first letter section, and a later row gets one only if its
            // non-null firstLetter differs from the row above. hotRegions is only read for rows
            // above 1, so it must be non-null whenever such rows exist.
            if (this.regions != null && !this.regions.isEmpty()
                    && position <= this.regions.size() - 1
                    && position >= 1 &&
                    (position == 1 || position >= this.hotRegions.size() + 1 &&
                            (position == this.hotRegions.size() + 1 ||
                                    ((this.regions.get(position)).firstLetter != null &&
                                            !(this.regions.get(position)).firstLetter.equals((this.regions.get(position - 1)).firstLetter)))))
                drawHeader(c, view, layoutParams, position);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Same test as in onDraw, so the space reserved here and the header drawn there always
        // line up.
        if (this.regions != null && !this.regions.isEmpty()
                && pos <= this.regions.size() - 1 && pos > 0 &&
                (pos == 1 || pos >= this.hotRegions.size() + 1 &&
                        (pos == this.hotRegions.size() + 1 ||
                                ((this.regions.get(pos)).firstLetter != null &&
                                        !(this.regions.get(pos)).firstLetter.equals((this.regions.get(pos - 1)).firstLetter))))) {
            // Only the top offset grows, by headerHeight.
            outRect.set(0, this.headerHeight, 0, 0);
        }
    }

    //绘制头部
    public final void drawHeader(Canvas c, View view, RecyclerView.LayoutParams layoutParams, int position) {
        this.headerPaint.setColor(this.headerTextColor);
        // Row 1's letter is replaced below by the common-region title, so only later rows use
        // firstLetter.
        String text = this.regions.get(position).firstLetter;
        //第一个位置显示常用地区标题
        if (position == 1)
            text = this.context.getResources().getString(R.string.psdk_phone_register_common_region);
        //绘制文字
        this.headerPaint.getTextBounds(text, 0, text.length(), this.textBounds);
        // The baseline sits in the reserved space above the row's top, centred as in onDrawOver and
        // lowered by a quarter of textLeft.
        c.drawText(text, this.textLeft, view.getTop() - layoutParams.topMargin - ((float) this.headerHeight / 2.0F - (float) this.textBounds.height() / 2.0F) + this.textLeft / 4.0F, this.headerPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; the first visible row decides which header is
        // pinned.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (this.regions != null && !this.regions.isEmpty() && position <= this.regions.size() - 1 && position >= 1) {
            String text = this.regions.get(position).firstLetter;
            View view = parent.findViewHolderForLayoutPosition(position).itemView;
            boolean translated = false;
            // The pinned header is pushed up only when the first visible row ends a section (its
            // letter differs from the next row's) and its bottom edge has risen above
            // headerHeight.
            if (position + 1 < this.regions.size() && position >= this.hotRegions.size() && !StringUtils.isEmpty(text) && !text.equals((this.regions.get(position + 1)).firstLetter) && view.getHeight() + view.getTop() < this.headerHeight) {
                translated = true;
                c.save();
                // With headerHeight 68 and a row whose bottom is at 50, the canvas moves up by
                // 18px, so the header slides out as the next one arrives.
                c.translate(0.0F, (float) (view.getTop() + view.getHeight()) - this.headerHeight);
            }

            ThemeColors colors = ThemeHolder.INSTANCE.colors;
            String headerColor = this.highlightHeaders ? colors.colorWhiteAlt : colors.colorWhite;
            // The band behind the text is filled with the same theme colour as the dividers,
            // re-read from the theme on each draw.
            this.headerPaint.setColor(StringUtils.parseColor(headerColor));
            c.drawRect((float) parent.getPaddingLeft(), (float) parent.getPaddingTop(), (float) parent.getRight() - (float) parent.getPaddingRight(), (float) parent.getPaddingTop() + (float) this.headerHeight, this.headerPaint);
            this.headerPaint.setColor(this.headerTextColor);
            // Every row in the hot block, positions 1 to hotRegions.size(), pins the common-region
            // title instead of a letter.
            if (position < this.hotRegions.size() + 1) {
                text = this.context.getResources().getString(R.string.psdk_phone_register_common_region);
            }

            this.headerPaint.getTextBounds(text, 0, text.length(), this.textBounds);
            c.drawText(text, this.textLeft, this.textLeft / 4.0F + ((float) parent.getPaddingTop() + (float) this.headerHeight) - ((float) this.headerHeight / 2.0F - (float) this.textBounds.height() / 2.0F), this.headerPaint);
            if (translated) {
                c.restore();
            }

        }
    }
}
