/*
 * Plain ImageView subclass that adds nothing beyond its constructor; it serves only as a distinct
 * type.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.widget.ImageView;

/**
 * 自定义顶栏关闭按钮
 */
public class QYWebCustomCloseButton extends ImageView {
	public QYWebCustomCloseButton(Context context) {
		super(context);
	}
}
