/*
 * Plain ImageView subclass that adds no behaviour; QYWebCustomNav uses it as its back button.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.widget.ImageView;

/**
 * 自定义顶栏返回按钮
 */
public class QYWebCustomFinishButton extends ImageView{
	public QYWebCustomFinishButton(Context context) {
		super(context);
	}
}
