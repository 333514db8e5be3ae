package com.iqiyi.beat.main.tab.mine;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One click handler per action, chosen by the type passed to the constructor.
 */
public final class IconTipClickHandler extends Lambda implements Function1 {
    public final Object $receiver;
    public final int $type;

    public IconTipClickHandler(int i, Object obj) {
        super(1);
        this.$type = i;
        this.$receiver = obj;
    }

    // type: 0 = cancel, 1 = capture, 2 = open album
    @Override
    public Object invoke(Object obj) {
        kotlin.Unit unit = Unit.INSTANCE;
        int i = this.$type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Any type other than 0, 1 or 2 throws a NullPointerException instead of
                    // returning.
                    throw null;
                }
                // The listener is notified before the dialog is dismissed.
                ChangeUserIconTipDialog.OnChangeIconListener iconListener = ((ChangeUserIconTipDialog) this.$receiver).getMOnChangeIconListener();
                if (iconListener != null) {
                    iconListener.onOpenAlbum();
                }
                ((ChangeUserIconTipDialog) this.$receiver).dismiss();
                return unit;
            }
            ChangeUserIconTipDialog.OnChangeIconListener iconListener2 = ((ChangeUserIconTipDialog) this.$receiver).getMOnChangeIconListener();
            if (iconListener2 != null) {
                iconListener2.onCapture();
            }
            ((ChangeUserIconTipDialog) this.$receiver).dismiss();
            return unit;
        }
        ((ChangeUserIconTipDialog) this.$receiver).dismiss();
        return unit;
    }
}
