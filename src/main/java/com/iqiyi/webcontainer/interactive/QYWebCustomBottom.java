/*
 * Builds a white bottom bar as a vertical LinearLayout that pins itself to the bottom of a
 * RelativeLayout parent. Its top row splits the width between a hidden title view and a download
 * button. Below that sits contentLayout, which holds a title row, an item list and a footer row,
 * all hidden at first. addItem appends text lines to the item list and makes the bar,
 * contentLayout and the list visible. The title and footer rows stay hidden unless a caller shows
 * them through the public fields.
 */
package com.iqiyi.webcontainer.interactive;

import static app.download.webview.WebViewDownloadUtils.dipToPx;
import static app.download.webview.WebViewDownloadUtils.spToPx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.view.WebDownloadButtonView;
import com.iqiyi.webcontainer.view.WebTextView;

import app.util5.StringUtils;

public class QYWebCustomBottom extends LinearLayout {
	public Activity activity = null;
	/**
	 * Left and right padding in dp, converted by dipToPx; setPaddingLR replaces it later.
	 */
	public int padding = 18;
	//titleview row
	public WebTextView titleView = null;
	public WebDownloadButtonView downloadButton = null;
	public LinearLayout topRow = null;

	//custom items row
	public LinearLayout contentLayout = null;
	public LinearLayout titleRow = null;
	public LinearLayout itemList = null;
	public LinearLayout footerRow = null;

	//titleRow components
	public TextView titleLeft	= null;
	public TextView titleRight	= null;

	//footerRow components
	public TextView footerLeft = null;
	public LinearLayout footerRight = null;

	public TextView footerRightText = null;
	public TextView footerValue = null;
	public TextView footerSeparator = null;

	public QYWebCustomBottom(Activity context) {
		super(context);

		activity = context;


		//整体结构
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These are RelativeLayout params, so bottom alignment only takes effect when the parent
		// is a RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(dipToPx(context, padding), dipToPx(context, 5f), dipToPx(context, padding), dipToPx(context, 5f));
		setBackgroundColor(Color.parseColor("#FFFFFF"));


		//...titleview row
		//layout
		topRow = new LinearLayout(context);
		// The top row has a fixed height of 32dp.
		ViewGroup.LayoutParams titleRowParam=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, dipToPx(context, 32));
		topRow.setLayoutParams(titleRowParam);
		topRow.setOrientation(LinearLayout.HORIZONTAL);

		//component
		titleView = new WebTextView(context);
		// Zero width with weight 1 shares the row with the download button; while titleView is
		// GONE it takes no space and the button fills the row.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		titleParams.weight = 1;
		titleView.setVisibility(View.GONE);
		titleView.setLayoutParams(titleParams);

		topRow.addView(titleView);

		// Set after addView, but on the same params object, so the margin still applies at the
		// next layout; 30 is in raw pixels, not dp.
		titleParams.rightMargin = 30;
		
		//...download button row
		downloadButton = new WebDownloadButtonView(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		buttonParams.weight = 1;
		downloadButton.setLayoutParams(buttonParams);

		topRow.addView(downloadButton);

		addView(topRow);



		//...content row
		//layout
		contentLayout = new LinearLayout(context);
		// Inside a LinearLayout subclass the bare name LayoutParams resolves to
		// LinearLayout.LayoutParams.
		ViewGroup.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentParams);

		//row
		titleRow = new LinearLayout(context);
		LinearLayout.LayoutParams titleRowlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		titleRow.setLayoutParams(titleRowlp);
		// Paddings on these inner rows are raw pixels, not dp.
		titleRow.setPadding(5, 10, 5, 2);
		titleRow.setVisibility(View.GONE);

		// Children of contentLayout end up in the order title row, item list, footer row, top to
		// bottom.
		contentLayout.addView(titleRow);//display:none;

		//component
		titleLeft= new TextView(context);
		// spToPx divides by the scaled density, so the 26 design pixels reach setTextSize as sp.
		titleLeft.setTextSize(spToPx(context, 26));
		titleLeft.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams titleLeftlp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		titleLeftlp.weight = 1;
		titleLeft.setLayoutParams(titleLeftlp);
		titleLeft.setSingleLine();
		titleLeft.setEllipsize(TextUtils.TruncateAt.END);


		// With equal weight, titleRight takes the right half of the row and aligns its text to the
		// right edge.
		titleRight= new TextView(context);
		titleRight.setGravity(Gravity.RIGHT);
		titleRight.setEllipsize(TextUtils.TruncateAt.END);
		titleRight.setTextSize(spToPx(context, 26));
		titleRight.setSingleLine();
		titleRight.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams titleRightlp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		titleRightlp.weight = 1;
		titleRight.setLayoutParams(titleRightlp);

		titleRow.addView(titleLeft);
		titleRow.addView(titleRight);

		//footer row
		//layout
		footerRow = new LinearLayout(context);
		LinearLayout.LayoutParams footerlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerRow.setPadding(5, 2, 5, 10);
		footerRow.setOrientation(LinearLayout.HORIZONTAL);
		footerRow.setLayoutParams(footerlp);
		footerRow.setVisibility(View.GONE);

		//item list
		itemList = new LinearLayout(context);
		LinearLayout.LayoutParams itemlistlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemList.setOrientation(LinearLayout.VERTICAL);
		itemList.setLayoutParams(itemlistlp);
		itemList.setPadding(5, 2, 5, 2);
		itemList.setVisibility(View.GONE);

		contentLayout.addView(itemList);

		//component
		footerLeft= new TextView(context);
		footerLeft.setTextSize(spToPx(context, 26));
		footerLeft.setTextColor(Color.parseColor("#666666"));

		LinearLayout.LayoutParams footerleftlp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		footerleftlp.weight = 1;
		footerLeft.setLayoutParams(footerleftlp);


		//footer right
		footerRight = new LinearLayout(context);

		LinearLayout.LayoutParams footerRihtlp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		footerRihtlp.weight = 1;

		footerRight.setOrientation(LinearLayout.HORIZONTAL);
		footerRight.setLayoutParams(footerRihtlp);
		footerRight.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        
		footerRightText = new TextView(context);
		footerRightText.setTextSize(spToPx(context, 26));
		footerRightText.setTextColor(Color.parseColor("#666666"));

		footerRow.setGravity(Gravity.CENTER_VERTICAL);
		footerSeparator = new TextView(context);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, dipToPx(context, 8));
		footerSeparator.setGravity(Gravity.CENTER);

		// Unlike the other labels, the separator uses a fixed 12 sp size rather than a spToPx
		// value, with a height of 12dp.
		footerSeparator.setTextSize(12);
		footerSeparator.setPadding(0,0,0,4);
		footerSeparator.setTextColor(Color.parseColor("#333333"));
		footerSeparator.setHeight(dipToPx(context, 12));


		footerValue = new TextView(context);
		footerValue.setTextSize(spToPx(context, 26));
		footerValue.setTextColor(Color.parseColor("#666666"));

		footerRow.addView(footerLeft);
		// footerRight shows value, separator and text in that order, packed to the right and
		// centred vertically.
		footerRight.addView(footerValue);
		footerRight.addView(footerSeparator);
		footerRight.addView(footerRightText);
		footerRow.addView(footerRight);

		contentLayout.addView(footerRow);

		addView(contentLayout);
		// The content block stays hidden until addItem reveals it.
		contentLayout.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when context is null or textDesc is empty. Each call appends a new line, so
	 * duplicates stay. A non-empty textUrl only turns the line green and attaches clickListener;
	 * the URL itself is not stored. Lines without a URL stay grey and ignore the listener.
	 */
	public void addItem(Context context, String textDesc, String textUrl, View.OnClickListener clickListener){
		//item
		if(context != null) {
			if(StringUtils.isEmpty(textDesc)){
				return;
			}
			TextView text = new TextView(context);
			text.setTextSize(spToPx(context, 26));
			text.setText(textDesc);
			text.setTextColor(Color.parseColor("#666666"));
			if(!StringUtils.isEmpty(textUrl)) {
				text.setTextColor(Color.parseColor("#00B32D"));
				text.setOnClickListener(clickListener);
			}
			itemList.addView(text);

			// Every hidden level between the bar and the new line is shown, because any of them
			// may still be GONE.
			setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);

			itemList.setVisibility(View.VISIBLE);
		}
	}

	
	public Activity getmContext() {
		return activity;
	}

	/**
	 * Only the left and right padding follow the argument, while top and bottom are reset to 5dp;
	 * it is a no-op if activity is null.
	 */
	public void setPaddingLR(int padding){

		if(activity==null)return;

		setPadding(dipToPx(activity, padding), dipToPx(activity, 5f), dipToPx(activity, padding), dipToPx(activity, 5f));
	}
}
