/*
 * Row of codeLength CodeInputItemView cells that collects a numeric code one digit at a time.
 * appendDigit and deleteLastDigit change the digits stack and then call refreshItems, which
 * restyles only the cursor cell, the last filled cell and the empty cells after it. When the stack
 * reaches codeLength, the listener receives the joined code. onMeasure splits the width among the
 * cells, and onLayout places them left to right with itemSpacing between them.
 */
package com.iqiyi.finance.commonforpay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.Styleable;

import java.util.Stack;

/**
 * pwd layout
 *
 */

public class CodeInputLayout extends ViewGroup {
    /**
     * 默认光标线宽
     */
    public int cursorWidth;

    /**
     * 输入文本大小，默认粗体
     */
    public float textSize;

    /**
     * 输入个数
     */
    public int codeLength;

    /**
     * 背景资源
     */
    public Drawable itemBackground, firstItemBackground, lastItemBackground;

    /**
     * 缓存数字
     */
    public Stack<String> digits = new Stack<>();

    /**
     * active item
     */
    public CodeInputItemView activeItem;

    public OnInputCompleteListener inputListener;

    /**
     * 是否允许输入
     */
    public boolean inputEnabled = false;

    /**
     * 设置输入后是否应该马上显示文字，还是变成一个点，默认显示
     */
    public boolean maskInput = false;

    /**
     * item 间距
     */
    public int itemSpacing;

    public CodeInputLayout(Context context) {
        this(context, null);
    }

    public CodeInputLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CodeInputLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        // Attributes are read by index from the styled array, falling back to the CodeInput_Box
        // style; index 5 gives codeLength, which defaults to 6.
        TypedArray array = context.obtainStyledAttributes(attributeSet, Styleable.f_PayProcessKeyboard, 0, R.style.CodeInput_Box);
        //如果不使用自定义属性
        cursorWidth = array.getDimensionPixelOffset(1, getResources().getDimensionPixelOffset(R.dimen.f_code_input_cursor_width));
        codeLength = array.getInteger(5, 6);
        textSize = array.getDimensionPixelSize(0, getResources().getDimensionPixelOffset(R.dimen.f_code_input_cursor_text_size));
        itemBackground = array.getDrawable(4);
        firstItemBackground = array.getDrawable(7);
        lastItemBackground = array.getDrawable(2);
        maskInput = array.getBoolean(3, false);
        itemSpacing = array.getDimensionPixelOffset(6, 0);
        //回收 TypedArray
        array.recycle();
        itemWidths = new int[codeLength];
        //5,创建Item
        for (int i = 0; i < codeLength; i++) {
            final CodeInputItemView itemView = new CodeInputItemView(context);
            //输入文本大小
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            //光标宽度
            itemView.setCursorWidth(cursorWidth);
            itemView.setTextColor(ContextCompat.getColor(context, R.color.f_code_input_bottom_line_active_color));
            // The first cell takes firstItemBackground, and the last cell takes lastItemBackground
            // (only when there are at least two cells). Any other cell, or an end cell whose
            // special drawable is missing, gets its own copy of itemBackground made from the
            // constant state.
            if (i == 0 && firstItemBackground != null) {
                itemView.setBackgroundDrawable(firstItemBackground);
            } else if (i > 0 && i == codeLength - 1 && lastItemBackground != null) {
                itemView.setBackgroundDrawable(lastItemBackground);
            } else if (this.itemBackground != null && this.itemBackground.getConstantState() != null) {

                itemView.setBackgroundDrawable(itemBackground.getConstantState().newDrawable());
            }
            addView(itemView);
        }
    }

    /**
     * Returns the popped digit, or an empty string when nothing was entered, in which case the
     * cells are left untouched; this works whether or not input is enabled.
     */
    public String deleteLastDigit() {
        String removedDigit = "";
        if (!digits.isEmpty()) {
            removedDigit = digits.pop();
            refreshItems();
        }
        return removedDigit;
    }

    public void appendDigit(String digit) {
        if (!this.inputEnabled) {
            return;
        }
        //首先判断是否已经到最后一位了
        if (digits.size() >= codeLength) {
            return;
        }
        digits.push(digit);
        refreshItems();
        if (digits.size() == codeLength) {
            if (inputListener != null) {
                inputListener.onInputComplete(getCode(), this);
            }
        }
    }

    /**
     * 根据情况刷新子Item,需要考虑输入状态，如果已经全部填完则取消所有激活状态，设置文字和显示方式
     */
    public final void refreshItems() {
        //1,首先判断当前输入位置
        int currentInputIndex = digits.size();
        //2, 激活光标
        if (inputEnabled) {
            // The previous cursor cell is deactivated first; once all cells are filled, the index
            // equals the child count and no cell gets the cursor.
            if (activeItem != null) {
                activeItem.setActivated(false);
            }
            if (currentInputIndex < getChildCount()) {
                activeItem = (CodeInputItemView) getChildAt(currentInputIndex);
                activeItem.setInputMode(2);
                activeItem.setActivated(true);
            }
        } else {
            if (activeItem != null) {
                activeItem.setActivated(false);
            }
        }
        //3，设置上一个文字
        int previousIndex = currentInputIndex - 1;
        // Only the cell just before the position is rewritten, showing the top digit as text or,
        // under maskInput, as a dot; earlier cells keep whatever they were last given.
        if (previousIndex >= 0 && previousIndex < getChildCount()) {
            CodeInputItemView itemView = (CodeInputItemView) getChildAt(previousIndex);
            itemView.setText(TextUtils.isEmpty(digits.peek()) ? "" : digits.peek());
            itemView.setInputMode(maskInput ? 1 : 0);
        }
        if (inputEnabled) {
            // With input enabled, the clearing loop skips the cursor cell. For example, with six
            // cells and two digits, cell 2 shows the cursor, cell 1 shows the second digit, and
            // cells 3 to 5 are emptied.
            currentInputIndex += 1;
        }
        //4,清空后面部分
        for (int i = currentInputIndex; i < getChildCount(); i++) {
            CodeInputItemView itemView = (CodeInputItemView) getChildAt(i);
            itemView.setText("");
            itemView.setInputMode(0);
        }
    }

    /**
     * Digits join in entry order, since iterating a Stack walks from the first push to the last.
     */
    public String getCode() {
        if (digits.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String digit : digits) {
            sb.append(digit);
        }
        return sb.toString();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth() + itemSpacing;
        }
    }

    public int[] itemWidths;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //1,控制间距和大小
        int totalWidth = 0;
        int totalHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getResources().getDimensionPixelOffset(R.dimen.f_code_input_height);
        int heightMeasuredSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The width left after the gaps is shared out, and the remainder goes one pixel each to
        // the first cells. For example, width 1000, six cells and spacing 10 leave 950, which
        // gives 158 px each with 2 over: 159, 159, 158, 158, 158, 158.
        int itemWidth = (width - (codeLength - 1) * itemSpacing) / codeLength;
        // Because the height spec below is EXACTLY, resolveSizeAndState returns the
        // f_code_input_height size, so this value does not change the result.
        totalHeight += itemWidth;
        int remain = (width - (codeLength - 1) * itemSpacing) % codeLength;
        for (int i = 0; i < codeLength; i++) {
            itemWidths[i] = 0;
            itemWidths[i] += itemWidth;
            if (remain > 0) {
                itemWidths[i] += 1;
            }
            remain -= 1;
        }
        totalWidth += itemSpacing * (codeLength - 1);
        // This loop reads itemWidths by child index, so the child count must not exceed
        // codeLength.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(
                    MeasureSpec.makeMeasureSpec(itemWidths[i], MeasureSpec.EXACTLY),
                    heightMeasuredSpec);
            totalWidth += view.getMeasuredWidth();
        }
        // The width spec is built from totalWidth itself, so the measured width is the sum of
        // cells and gaps whatever the parent's mode.
        setMeasuredDimension(
                resolveSizeAndState(totalWidth, MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), 0),
                resolveSizeAndState(totalHeight, heightMeasuredSpec, 0));
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.inputListener = listener;
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String code, CodeInputLayout codeInputLayout);
    }

}
