/*
 * Draws a vertical strip of index tags and turns touches on it into tag picks. Each entry of
 * mIndexDatas is drawn centered in its own equal-height slot between top and bottom margins.
 * onTouchEvent maps the touch Y to a slot, highlights it and calls the listener. The default
 * listener from init shows the tag in an optional TextView and scrolls the LinearLayoutManager to
 * the first region past the custom entries whose firstLetter starts with it. setmSourceDatas and
 * onSizeChanged both feed computeGapHeight, which the draw and touch math depend on.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.iqiyi.passportsdk.bean.Region;

import app.util5.StringUtils;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧分类指示器
 */
@Keep
public class IndexBar extends View {

    private Paint mPaint;
    /**
     * Index of the highlighted slot, or -1 when no finger is down.
     */
    private int position = -1;
    private int mWidth;//控件的宽
    private int mHeight;
    private int mGapHeight; //table之间的间隔

    private TextView mPressedShowTextView;//用于显示当前index的textview

    private List<String> mIndexDatas; //右侧显示的index实际数据。SourceData中现有tag的集合
    private List<Region> mSourceDatas; //原始数据list
    /**
     * Leading entries of the source list that the index never scrolls to. The default listener
     * reads this without a null check, so setmSourceDatas must run before a touch whenever a
     * layout manager is attached.
     */
    private List<Region> mCustomDatas;
    private onIndexPressedListener mOnIndexPressedListener;
    /**
     * Starts at 150dp in init; setIsLite can lower it to 20dp.
     */
    private int mIndexbarMargin; //索引区域上下的留白

    public Rect indexBounds = new Rect();

    private void init(Context context) {
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

        mIndexDatas = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(fontSize);
        ThemeColors colors = ThemeHolder.INSTANCE.colors;
        mPaint.setColor(StringUtils.parseColor(colors.colorTextLight));

        // Installed by default; replacing it through setmOnIndexPressedListener drops the label
        // display and scrolling below.
        setmOnIndexPressedListener(new onIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(text);
                }

                if (mLayoutManager != null) {
                    int pos = getPosByTag(text);
                    // 只滚动到自定义条目之后的位置
                    if(pos >= mCustomDatas.size()){
                        mLayoutManager.scrollToPositionWithOffset(pos, StringUtils.dpToPx(-4f));
                    }
                }
            }

            @Override
            public void onMotionEventEnd() {
                if (mPressedShowTextView != null) {
                    //隐藏 indexView
                    mPressedShowTextView.setVisibility(View.GONE);
                }
            }
        });

    }

    private LinearLayoutManager mLayoutManager;

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    public onIndexPressedListener getmOnIndexPressedListener() {
        return mOnIndexPressedListener;
    }

    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    private void initSourceDatas() {
        // The gap is computed only once both the source and index lists hold data; otherwise it
        // keeps its last value.
        if (mSourceDatas != null && !mSourceDatas.isEmpty() && mIndexDatas != null && mIndexDatas.size() != 0) {
            computeGapHeight();
        }
    }

    /**
     * 计算间隔高度
     */
    private void computeGapHeight() {
        // Integer division splits the height left after padding and both margins. Example: height
        // 1000px, no padding, margins of 300px and 26 tags give 400 / 26 = 15px per slot. Before
        // layout mHeight is 0, so the result is negative until onSizeChanged recomputes it.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom() - mIndexbarMargin * 2) / mIndexDatas.size();
    }

    /**
     * 查找tag在数据源中第一次出现的位置
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null || mSourceDatas.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        // No entries exist past the custom ones, so there is nothing to search.
        if(mCustomDatas.size() >= mSourceDatas.size()){
            return -1;
        }
        // 从自定义条目之后一位开始查找，跳过紧跟在自定义条目后的那一项；firstLetter为空会抛出越界异常。
        for (int i = mCustomDatas.size() + 1; i < mSourceDatas.size(); i++) {
            // Compares only the first character of firstLetter against the tag.
            String sortLetter = mSourceDatas.get(i).firstLetter.substring(0, 1);
            if (tag.equals(sortLetter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置数据源
     */
    public IndexBar setmSourceDatas(List<Region> mSourceDatas, List<Region> inner, List<String> indexes) {
        this.mSourceDatas = mSourceDatas;
        this.mCustomDatas = inner;
        this.mIndexDatas = indexes;
        initSourceDatas();
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Top offset of slot 0; tag i is drawn at this value plus i gap heights.
        int left = getPaddingTop() + mIndexbarMargin;
        ThemeColors colors = ThemeHolder.INSTANCE.colors;
        int normalColor = StringUtils.parseColor(colors.colorTextLight);
        int pressedColor = StringUtils.parseColor(colors.colorAccentGreen);
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String tag = mIndexDatas.get(i);
            //判断是否是选中状态
            if (position == i) {
                mPaint.setColor(pressedColor); //选中状态颜色
            } else {
                mPaint.setColor(normalColor);//未选中状态颜色
            }
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Centers the text vertically in its slot, where top is negative. Example: gap 40, top
            // -12 and bottom 3 put the baseline at (40 - 3 + 12) / 2 = 24.5.
            float baseLineY = (mGapHeight - fontMetrics.bottom - fontMetrics.top) / 2;

            canvas.drawText(tag, mWidth / 2.0F - mPaint.measureText(tag) / 2, left + mGapHeight * i + baseLineY, mPaint);
        }
    }

    /**
     * 设置是否lite，lite时缩小上下留白
     */
    public IndexBar setIsLite(boolean isLite) {
        // Changes only the margin; the gap is recomputed later, by setmSourceDatas or
        // onSizeChanged, so call this before either of them.
        if (isLite){
            mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
        return this;
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);

        int maxIndexHeight = 0;
        int maxIndexWidth = 0;
        // Content size is the widest tag by the tallest tag times the tag count; for example, 26
        // tags at most 14px tall want 364px.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String itemIndex = mIndexDatas.get(i);
            mPaint.getTextBounds(itemIndex, 0, itemIndex.length(), indexBounds);

            maxIndexWidth = Math.max(indexBounds.width(), maxIndexWidth);

            maxIndexHeight = Math.max(indexBounds.height(), maxIndexHeight);
        }

        int indexHeightSum = maxIndexHeight * mIndexDatas.size();
        int width = maxIndexWidth;
        // UNSPECIFIED keeps the content size, AT_MOST caps it at the given limit and EXACTLY takes
        // the given size.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(maxIndexWidth, widthsize);
                break;
            case MeasureSpec.EXACTLY:
                width = widthsize;
                break;
        }
        int height = indexHeightSum;
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                height = Math.min(indexHeightSum, heightsize);
                break;
            case MeasureSpec.EXACTLY:
                height = heightsize;
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Recomputes the slots once the real height is known; a gap computed by setmSourceDatas
        // before layout depends on this.
        if (mIndexDatas != null && !mIndexDatas.isEmpty()) {
            computeGapHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // Example: y 400, no padding, margin 300 and gap 15 give (400 - 300) / 15 = 6.67,
                // which truncates to slot 6.
                int currentIndex = (int) ((event.getY() - getPaddingTop() - mIndexbarMargin) / mGapHeight);
                if (currentIndex < 0) {
                    currentIndex = 0;
                } else if (currentIndex >= mIndexDatas.size()) {
                    currentIndex = mIndexDatas.size() - 1;
                }
                position = currentIndex;
                invalidate();

                // With no tags the clamped index ends up 0 or -1, so this range check keeps the
                // listener from being called.
                if (mOnIndexPressedListener != null && currentIndex >= 0 && currentIndex < mIndexDatas.size()) {
                    mOnIndexPressedListener.onIndexPressed(currentIndex, mIndexDatas.get(currentIndex));
                }

                break;
            //抬起
            case MotionEvent.ACTION_UP:
            default:
                // Reached for UP and every other action, including CANCEL: the highlight is
                // cleared and the listener is told the press ended.
                position = -1;
                invalidate();
                if (mOnIndexPressedListener != null)
                    mOnIndexPressedListener.onMotionEventEnd();
                break;

        }
        // Consumes every event so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    public interface onIndexPressedListener {
        /**
         * @param index index在indexbar上的位置
         * @param text  用于显示的文本内容
         */
        void onIndexPressed(int index, String text);

        /**
         * 手指抬起
         */
        void onMotionEventEnd();
    }
}
