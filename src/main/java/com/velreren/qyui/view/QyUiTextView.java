/*
 * Text view whose clicks and long clicks first go to the ClickableSpan under the last touch point,
 * and fall back to normal View handling only when no span consumes them. onTouchEvent records the
 * point before the base class handles the event, and performClick and performLongClick read it
 * through findClickableSpan. Before Android N, onMeasure also trims the extra line spacing that
 * would otherwise be left below the last line.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持对SpannedText中的{@link ClickableSpan} 调用{@link ClickableSpan#onClick(View)} 或{@link SpanClickHandler}.
 * 支持对SpannedText中的{@link ClickableSpan} 长按时调用{@link ClickableSpan#onClick(View)} 或
 * {@link SpanLongClickHandler}.
 */
public class QyUiTextView extends StaticLayoutTextView {

	public QyUiTextView(Context context) {
		this(context, null);
	}

	public QyUiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QyUiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Last touch position in view coordinates. It is set before super.onTouchEvent, so a click or
	 * long click triggered by that event sees this position.
	 */
	public PointF touchPoint = new PointF();
	/**
	 * Scratch rect reused by onMeasure, so a measure pass does not allocate.
	 */
	public Rect textBounds = new Rect();

	/**
	 * 获取触摸点的ClickableSpan
	 *
	 * @param touchPoint 触摸点
	 * @return 所点击的文本对象
	 */
	public final ClickableSpan findClickableSpan(PointF touchPoint) {
		if (touchPoint == null) {
			return null;
		}
		try {
			// Only SpannedString text is searched; any other text type, including SpannableString,
			// gives null.
			if (!(getText() instanceof SpannedString)) {
				return null;
			}
			SpannedString spannedString = (SpannedString) getText();
			int x = (int) touchPoint.x;
			int y = (int) touchPoint.y;
			//
			x -= getTotalPaddingLeft();
			y -= getTotalPaddingTop();
			//
			x += getScrollX();
			y += getScrollY();
			//
			Layout layout = getTextLayout();
			if (layout != null) {
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				if (getText() != null && off <= getText().length()) {
					// A zero-width query returns every span touching off, including one that ends
					// exactly there; when spans overlap, the first one returned is used.
					ClickableSpan[] link = spannedString.getSpans(off, off, ClickableSpan.class);
					if (link.length != 0) {
						return link[0];
					}
				}
			}
		} catch (Exception e) {
			//ignore;
		}
		return null;

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Applies only below Android N with positive extra spacing, and only when the measured
			// height equals the layout height. It then cuts the gap between the last line's bounds
			// bottom and its baseline plus descent. Example: bottom 120, baseline 100 and descent
			// 8 give lessHeight 12, so a measured height of 130 becomes 118.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getLineSpacingExtra() > 0) {
				int measuredHeight = getMeasuredHeight();
				int lessHeight = 0;
				textBounds.setEmpty();
				int lastLine = getLineCount() - 1;
				if (lastLine >= 0) {
					Layout layout = getTextLayout();
					if (layout != null) {
						int baseline = getLineBounds(lastLine, textBounds);
						if (getMeasuredHeight() == layout.getHeight()) {
							lessHeight = textBounds.bottom - (baseline + layout.getPaint().getFontMetricsInt().descent);
						}
					}
				}
				if (lessHeight > 0) {
					setMeasuredDimension(getMeasuredWidth(), measuredHeight - lessHeight);
				}
			}
		} catch (Exception ef) {
			//ignore;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchPoint.set(event.getX(), event.getY());
		return super.onTouchEvent(event);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * A span that implements SpanClickHandler decides through its return value, while a plain
	 * span's onClick always counts as consumed. super.performClick, which fires the
	 * OnClickListener, runs only when no span consumed the click.
	 */
	@Override
	public boolean performClick() {
		boolean isConsumed = false;
		//先通过spanable的方式触发点击回调
		ClickableSpan clickableSpan = findClickableSpan(touchPoint);
		if (clickableSpan != null) {
			if (clickableSpan instanceof SpanClickHandler) {
				isConsumed = ((SpanClickHandler) clickableSpan).onSpanClick(this);
			} else {
				clickableSpan.onClick(this);
				isConsumed = true;
			}

		}
		// 消费过了,立即返回
		if (isConsumed) {
			return true;
		}
		isConsumed = super.performClick();
		return isConsumed;
	}

	/**
	 * Same order as performClick, except that a span without SpanLongClickHandler gets its onClick
	 * on a long press. Any exception is printed and reported as not handled.
	 */
	@Override
	public boolean performLongClick() {
		try {
			boolean isConsumed = false;
			ClickableSpan clickableSpan = findClickableSpan(touchPoint);
			//长按发生时,判断下是否在ClickableSpan的范围定义内
			if (clickableSpan != null) {
				//触发自定义的长按响应回调
				if (clickableSpan instanceof SpanLongClickHandler) {
					isConsumed = ((SpanLongClickHandler) clickableSpan).onSpanLongClick(this);
				} else {
					//若没有自定义长按响应回调,则默认触发点击回调
					clickableSpan.onClick(this);
					isConsumed = true;
				}

			}
			//若触发了自定义的长按(或替换了的点击)回调,则return
			if (isConsumed) {
				return true;
			}
			return super.performLongClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 对于需要自行处理点击的ClickableSpan,需要实现此接口
	 *
	 */
	public interface SpanClickHandler {
		/**
		 * 相当与onclick
		 *
		 * @param view view
		 * @return 是否消费
		 */
		boolean onSpanClick(View view);
	}

	/**
	 * 对于需要自行处理长按的ClickableSpan,需要实现此接口
	 *
	 */
	public interface SpanLongClickHandler {
		/**
		 * 相当与onLongClick
		 *
		 * @param view view
		 * @return 是否消费
		 */
		boolean onSpanLongClick(View view);
	}
}
