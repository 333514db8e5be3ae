package com.iqiyi.beat.share;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.SharePlatform;

/**
 * One cell of the share sheet (SharePopView.ShareAdapter): the platform's logo above its name.
 */
public class ShareItemView extends LinearLayout {
    public final ImageView logo;
    public final TextView name;
    public SharePlatform platform;

    public ShareItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        logo = new ImageView(context);
        addView(logo, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextSize(12f);
        name.setGravity(Gravity.CENTER);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(SharePlatform platform) {
        this.platform = platform;
        logo.setImageResource(platform.getLogo());
        name.setText(platform.getDescription());
    }
}
