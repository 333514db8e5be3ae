/*
 * Opens a brand's home page when the go link of a message row is tapped.
 */
package app.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.beat.brand.BrandHomeActivity;

import app.beat.message.model.MessageData;

public final class BrandClickListener implements View.OnClickListener {
    public final MessageData data;

    public BrandClickListener(MessageData data) {
        this.data = data;
    }

    @Override
    public final void onClick(View it) {
        Context context = it.getContext();
        // The click does nothing unless the view's context is an Activity and the message has
        // redirect info. A null context also fails the instanceof test.
        if (context != null && context instanceof Activity && !TextUtils.isEmpty((CharSequence) this.data.getRedirectInfo())) {
            String redirectInfo = this.data.getRedirectInfo();
            // Only the redirect value brand with content and a positive brand id starts
            // BrandHomeActivity. Any other value, or an id of 0, is ignored.
            if (redirectInfo.equals("brand") && this.data.getMessageContent() != null && this.data.getMessageContent().getBrandId() > 0L) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, BrandHomeActivity.class);
                // The id is passed as a long extra under brand_id.
                intent.putExtra("brand_id", this.data.getMessageContent().getBrandId());
                activity.startActivity(intent);
            }
        }
    }
}
