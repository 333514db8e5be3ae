/*
 * Click handler for the two buttons of AddScopeActivity, chosen by actionId. Action 1 acts only
 * when AppUtils.isEmptyValue finds the view model's trade supplement info non-empty. It then
 * builds the loading popup once, shows it if it is not already showing, and asks the view model
 * for a trade supplement with code 3 for the id. Action 0 requests a trade supplement with code 4
 * and shows an ArgumentDialog with no animation. Any other actionId throws. The host must be an
 * AddScopeActivity, or the casts fail.
 */
package com.iqiyi.beat.message;

import android.view.View;

import com.iqiyi.beat.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.util.AppUtils;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Stores the action selector, the id passed to loadTradeSupplement, and the activity the
     * handler works on.
     */
    public ClickAction(int actionId, long id, Object host) {
        super(1);
        this.actionId = actionId;
        this.id = id;
        this.host = host;
    }

    @Override
    public final Unit invoke(View view) {
        int action = this.actionId;
        Unit result = Unit.INSTANCE;
        if (action != 0) {
            if (action != 1) {
                // throw null raises a NullPointerException for any actionId other than 0 or 1.
                throw null;
            } else {
                Intrinsics.checkNotNullParameter(view, "it");
                AddScopeActivity activity = (AddScopeActivity) host;
                String lastOrderId = AddScopeActivity.lastOrderId;
                if (!AppUtils.isEmptyValue(activity.getViewModel().getTradeSupplementInfo())) {
                    AddScopeActivity addScopeActivity = (AddScopeActivity) host;
                    BasePopupView basePopupView = addScopeActivity.loadingPopup;
                    // The popup is built only when none exists or its popupInfo is missing. It
                    // ignores the back button and is destroyed when dismissed.
                    if (basePopupView == null || basePopupView.popupInfo == null) {
                        PopupInfo popupInfo = new PopupInfo();
                        popupInfo.isDismissOnBackPressed = Boolean.FALSE;
                        popupInfo.isDestroyOnDismiss = true;
                        PopupType popupType = PopupType.Center;
                        int layoutId = R.layout.layout_loading_no_merge;
                        LoadingPopupView loadingPopupView = new LoadingPopupView(addScopeActivity, layoutId);
                        loadingPopupView.title = "";
                        loadingPopupView.setup();
                        loadingPopupView.popupInfo = popupInfo;
                        addScopeActivity.loadingPopup = loadingPopupView;
                    }
                    BasePopupView basePopupView2 = addScopeActivity.loadingPopup;
                    Intrinsics.checkNotNull(basePopupView2);
                    // Showing only when the popup is not already visible keeps repeated taps from
                    // stacking popups.
                    if (!basePopupView2.isShow()) {
                        BasePopupView basePopupView3 = addScopeActivity.loadingPopup;
                        Intrinsics.checkNotNull(basePopupView3);
                        if (basePopupView3.popupInfo != null) {
                            BasePopupView basePopupView4 = addScopeActivity.loadingPopup;
                            if (basePopupView4 != null) {
                                basePopupView4.show();
                            }
                        }
                    }
                    ((AddScopeActivity) host).getViewModel().loadTradeSupplement(this.id, 3);
                }
            }
            return result;
        } else {
            Intrinsics.checkNotNullParameter(view, "it");
            AddScopeActivity activity2 = (AddScopeActivity) host;
            String lastOrderId2 = AddScopeActivity.lastOrderId;
            activity2.getViewModel().loadTradeSupplement(this.id, 4);
            // The dialog is destroyed on dismiss and appears with no animation.
            PopupInfo popupInfo2 = new PopupInfo();
            popupInfo2.isDestroyOnDismiss = true;
            popupInfo2.popupAnimation = PopupAnimation.NoAnimation;
            ArgumentDialog argumentDialog = new ArgumentDialog((AddScopeActivity) host);
            PopupType popupType2 = PopupType.Center;
            argumentDialog.popupInfo = popupInfo2;
            argumentDialog.show();
        }
        return result;
    }

    public final int actionId;
    public final Object host;
    public final long id;
}
