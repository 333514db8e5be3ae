/*
 * Builds a 42dp black top bar as a FrameLayout that layers four children: a back button at the
 * start edge, a close button beside it, a centred single-line white title and a 1px bottom
 * divider. The close button and the divider start GONE; setCloseVisible toggles the close button,
 * and callers reach the other children through the public fields. Because a FrameLayout stacks its
 * children, each one is placed by gravity and margins, not by the order it is added.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.download.webview.WebViewDownloadUtils;

/**
 * 自定义顶栏背景layout
 */
public class QYWebCustomNav extends FrameLayout {

	public TextView titleView = null;
	public TextView divider = null;
	public ImageView closeButton = null;
	public QYWebCustomFinishButton backButton = null;

	public QYWebCustomNav(Context context) {
		super(context);

		backButton = new QYWebCustomFinishButton(context);
		backButton.setImageResource(R.drawable.webview_back_drawable);
		addView(backButton);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The back button sits 10dp from the start edge, centred vertically.
		params.leftMargin =WebViewDownloadUtils.dipToPx(context, 10);
		params.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
		backButton.setLayoutParams(params);

		closeButton = new ImageView(context);
		closeButton.setImageResource(R.drawable.webview_close_drawable);
		addView(closeButton);
		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 45dp start margin places the close button to the right of the back button.
		params.leftMargin = WebViewDownloadUtils.dipToPx(context, 45);
		params.rightMargin = WebViewDownloadUtils.dipToPx(context, 20);
		params.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
		closeButton.setLayoutParams(params);
		closeButton.setVisibility(View.GONE);

		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setGravity(Gravity.CENTER);
		// valueOf("END") yields TruncateAt.END, so long titles are cut with an ellipsis at the
		// end.
		titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setTextColor(Color.WHITE);
		addView(titleView);
		params = new FrameLayout.LayoutParams(WebViewDownloadUtils.dipToPx(context, 215 ), WebViewDownloadUtils.dipToPx(context, -1f));
		params.gravity = Gravity.CENTER;
		// A fixed 215dp width with 98dp side margins keeps the centred title clear of the buttons
		// at the edges.
		params.setMargins(WebViewDownloadUtils.dipToPx(context, 98), 0 ,WebViewDownloadUtils.dipToPx(context, 98),0);
		titleView.setLayoutParams(params);

		divider = new TextView(context);
		// The divider is 1 raw pixel high, not 1dp, and is pinned to the bottom of the bar.
		divider.setHeight(1);
		divider.setBackgroundColor(Color.parseColor("#E6E7EA"));
		divider.setVisibility(View.GONE);
		addView(divider);
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.BOTTOM;
		divider.setLayoutParams(params);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,WebViewDownloadUtils.dipToPx(context, 42));
		setLayoutParams(layoutParams);

		this.setBackgroundColor(0xFF000000);
	}



	/**
	 * GONE rather than INVISIBLE, so a hidden close button takes no space.
	 */
	public void setCloseVisible(boolean visible) {
		if (closeButton != null)
			closeButton.setVisibility( visible ? View.VISIBLE : View.GONE);
	}


}
