/*
 * TextView that can show a TextLayoutBuilder passed as its text. setText stores the builder and
 * gives the base TextView null text, and getText returns the builder while one is held. On API 23
 * and above, while a builder is held, most property setters first run the TextView setter, then
 * replace the builder with a clone, write the new value into the clone and call updateLayout;
 * below API 23 only the TextView setter takes effect. drawableStateChanged pushes the matching
 * color from the builder's color list into its paint, and setting any other text drops the
 * builder.
 */
package com.velreren.qyui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.ui.widget.TextLayoutBuilder;

public class StaticLayoutTextView extends AppCompatTextView {

	/**
	 * Null while plain text is shown; otherwise the builder from setText or the latest clone made
	 * by a setter.
	 */
	public TextLayoutBuilder layoutBuilder;

	/**
	 * Called by setText when a builder arrives, and by both setTextColor overloads after the
	 * builder changes.
	 */
	@SuppressLint("NewApi")
	public final void rebuildLayout() {
		setSingleLine(false);
		throw null;
	}

	/**
	 * Acts only for stateful color lists. It picks the color for the current drawable state, using
	 * 0 when no entry matches, and writes it to the builder's paint. Example: with a list whose
	 * pressed entry is red, pressing the view sets the paint to red.
	 */
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && layoutBuilder != null) {
			ColorStateList colorStateList = layoutBuilder.textColors;
			if (colorStateList != null && colorStateList.isStateful()) {
				int color = colorStateList.getColorForState(getDrawableState(), 0);
				layoutBuilder.setPaintColor(color);
			}
		}
	}


	@Override
	@SuppressLint("NewApi")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	@SuppressLint("NewApi")
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		TextLayoutBuilder builder = layoutBuilder;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	/**
	 * Cloning leaves the instance handed to setText, which the caller may still hold, with its old
	 * value; the clone becomes the view's builder.
	 */
	@Override
	public void setBreakStrategy(int breakStrategy) {
		super.setBreakStrategy(breakStrategy);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.breakStrategy = breakStrategy;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.gravity = gravity;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setHeight(int pixels) {
		super.setHeight(pixels);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.height = pixels;
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * Sets both lines and maxLines, in line with TextView.setLines fixing the height to exactly
	 * that many lines.
	 */
	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.lines = lines;
			builder.maxLines = lines;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setMaxEms(int maxEms) {
		super.setMaxEms(maxEms);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.maxEms = maxEms;
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * Unlike the other setters, this one writes into the current builder without cloning, so the
	 * builder instance passed to setText changes too.
	 */
	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder;
			builder.maxLines = maxLines;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setMaxWidth(int maxpixels) {
		super.setMaxWidth(maxpixels);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.maxWidth = maxpixels;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setMinEms(int minEms) {
		super.setMinEms(minEms);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.minEms = minEms;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setMinWidth(int minpixels) {
		super.setMinWidth(minpixels);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.minWidth = minpixels;
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * Copies all four padding values into the builder.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.paddingLeft = left;
			builder.paddingTop = top;
			builder.paddingRight = right;
			builder.paddingBottom = bottom;
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * Only replaces the builder with a clone; no shadow value is written into it.
	 */
	@Override
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		super.setShadowLayer(radius, dx, dy, color);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			layoutBuilder = layoutBuilder.clone();
			throw null;
		}
	}

	/**
	 * Not a TextView override: without a builder, or below API 23, the call has no effect. The
	 * flag is stored as 1 or 0.
	 */
	public void setStrikeThruText(boolean strikeThruText) {
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.strikeThruText = (strikeThruText ? 1 : 0);
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * TextView routes its other setText overloads here, so every text change passes this check. A
	 * builder becomes the view's text while the base TextView holds null; plain text clears the
	 * builder and requests a new layout.
	 */
	@Override
	@SuppressLint("NewApi")
	public void setText(CharSequence text, TextView.BufferType type) {
		if (text instanceof TextLayoutBuilder) {
			super.setText(null, type);
			layoutBuilder = (TextLayoutBuilder) text;
			rebuildLayout();
		} else {
			super.setText(text, type);
			layoutBuilder = null;
			requestLayout();
		}
	}

	/**
	 * textColor always takes the new value. paintColor is compared first, so an unchanged color
	 * leaves it as it is.
	 */
	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.textColor = color;
			if (color != builder.paintColor) {
				builder.paintColor = color;
				throw null;
			}
			rebuildLayout();
		}
	}

	/**
	 * The list is kept so that drawableStateChanged can pick state colors later. The paint starts
	 * with the list's default color, or 0 for a null list.
	 */
	@Override
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.textColors = colors;
			builder.setPaintColor(colors == null ? 0 : colors.getDefaultColor());
			rebuildLayout();
		}
	}

	/**
	 * TextView reads the argument as sp, while the builder stores it truncated to an int, so 14.7
	 * becomes 14.
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.textSize = (int) size;
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.typeface = tf;
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * Stores the style along with the typeface; the one-argument overload leaves typefaceStyle
	 * unchanged.
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		super.setTypeface(tf, style);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.typeface = tf;
			builder.typefaceStyle = style;
			builder.updateLayout();
			throw null;
		}
	}

	/**
	 * Follows the same rules as setStrikeThruText: there is no TextView call, and it has an effect
	 * only with a builder on API 23 and above.
	 */
	public void setUnderLineText(boolean underLineText) {
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.underLineText = (underLineText ? 1 : 0);
			builder.updateLayout();
			throw null;
		}
	}

	@Override
	public void setWidth(int pixels) {
		super.setWidth(pixels);
		if (layoutBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			TextLayoutBuilder builder = layoutBuilder.clone();
			layoutBuilder = builder;
			builder.width = pixels;
			builder.updateLayout();
			throw null;
		}
	}

	public StaticLayoutTextView(Context context) {
		this(context, null);
	}

	public StaticLayoutTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StaticLayoutTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}


	@Override
	public int getLineCount() {
		return super.getLineCount();
	}

	@Override
	public TextPaint getPaint() {
		TextLayoutBuilder builder = layoutBuilder;
		return super.getPaint();
	}

	/**
	 * Returns the builder while one is held, so callers such as QyUiTextView.findClickableSpan see
	 * it instead of the empty text held by the base TextView.
	 */
	@Override
	public CharSequence getText() {
		if (layoutBuilder != null) {
			return layoutBuilder;
		}
		return super.getText();
	}

	/**
	 * Exposes the TextView's current Layout, which is null until the first layout pass;
	 * QyUiTextView uses it for hit testing and height trimming.
	 */
	public Layout getTextLayout() {
		return getLayout();
	}



}
