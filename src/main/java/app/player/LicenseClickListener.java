/*
 * Opens the license agreement preview for the beat being bought. The page URL is built from the
 * activity's buy item and the current user session.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.iqiyi.beat.main.model.BeatBuyItemData;
import com.iqiyi.beat.player.OrderConfirmActivity;
import app.util.AppUtils;
import passport.module.UserSessionManager;

public final class LicenseClickListener implements View.OnClickListener {

    public final OrderConfirmActivity activity;

    public LicenseClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Query values are appended as they are, in this order: file id, beat id, sell style, a
        // fixed background colour, the session's auth cookie, and the price.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.sample-app.example/beat/protocol/license");
        stringBuilder.append("?&beatFileId=");

        BeatBuyItemData itemData = activity.beatBuyItemData;
        // The buy item is read again and null-checked before each use. If it was never set, the
        // click throws instead of opening a partial URL.
        if (itemData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beatBuyItemData");
        }

        stringBuilder.append(itemData.beatFileId);
        stringBuilder.append("&beatId=");
        itemData = activity.beatBuyItemData;
        if (itemData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beatBuyItemData");
        }

        stringBuilder.append(itemData.beatId);
        stringBuilder.append("&sellStyle=");
        itemData = activity.beatBuyItemData;
        if (itemData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beatBuyItemData");
        }

        stringBuilder.append(itemData.sellStyle);
        stringBuilder.append("&backgroundColor=0d0d0f");
        stringBuilder.append("&authCookie=" + UserSessionManager.INSTANCE.getUserSnapshot().authCookie);
        stringBuilder.append("&payPrice=");
        itemData = activity.beatBuyItemData;
        if (itemData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("beatBuyItemData");
        }

        Object payPrice;
        // A free promotional item shows a price of 0 whatever its listed price: activityFreeTag
        // true gives payPrice=0. Otherwise fmtPrice is appended unchanged.
        if (itemData.activityFreeTag) {
            payPrice = 0;
        } else {
            itemData = activity.beatBuyItemData;
            if (itemData == null) {
                Intrinsics.throwUninitializedPropertyAccessException("beatBuyItemData");
            }

            payPrice = itemData.fmtPrice;
        }

        stringBuilder.append(payPrice);
        String url = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(url, "stringBuilder.toString()");
        // The fixed Chinese string is the page title.
        AppUtils.jumpToWeb(activity, "预览授权协议", url);
    }

}
