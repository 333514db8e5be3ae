/*
 * Each click opens a new authorization popup filled with the activity's buy item.
 */
package app.player;

import android.view.View;

import com.iqiyi.beat.player.EasyAuthPopView;
import com.iqiyi.beat.player.OrderConfirmActivity;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Objects;

public final class EasyAuthClickListener implements View.OnClickListener {

    public final OrderConfirmActivity activity;

    public EasyAuthClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        EasyAuthPopView popView = new EasyAuthPopView(this.activity);
        popView.setData(this.activity.getBeatBuyItemData());
        com.lxj.xpopup.core.PopupInfo options = new com.lxj.xpopup.core.PopupInfo();
        // The popup does not move up for the keyboard, can be dragged, and is destroyed on
        // dismiss. Every click therefore builds a fresh one instead of reusing it.
        options.isMoveUpToKeyboard = false;
        options.enableDrag = true;
        options.isDestroyOnDismiss = true;

        com.lxj.xpopup.enums.PopupType position = (Object) popView instanceof CenterPopupView ? com.lxj.xpopup.enums.PopupType.Center : com.lxj.xpopup.enums.PopupType.Bottom;

        com.lxj.xpopup.core.PopupInfo isOptions = options;
        Objects.requireNonNull(options);
        // The options are attached to the view before show is called.
        popView.popupInfo = isOptions;
        popView.show();
    }
}
