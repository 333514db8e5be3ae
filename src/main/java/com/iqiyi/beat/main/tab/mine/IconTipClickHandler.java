/*
 * Click callback for ChangeUserIconTipDialog's buttons, with the branch chosen by the type fixed
 * at construction. Types 1 and 2 notify the dialog's listener, when one is set, of capture or
 * album. Every handled type ends by dismissing the dialog. It returns Unit to fit the Function1
 * shape the throttled-click helper expects.
 */
package com.iqiyi.beat.main.tab.mine;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IconTipClickHandler extends Lambda implements Function1 {
    /**
     * Typed as Object but cast to ChangeUserIconTipDialog on every click, so passing anything else
     * fails with a ClassCastException at click time.
     */
    public final Object dialog;
    public final int type;

    public IconTipClickHandler(int type, Object dialog) {
        super(1);
        this.type = type;
        this.dialog = dialog;
    }

    // type: 0 = cancel, 1 = capture, 2 = open album
    @Override
    public Object invoke(Object view) {
        kotlin.Unit unit = Unit.INSTANCE;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    throw null;
                }
                // The listener is read at click time, not captured earlier, so a listener set
                // after the dialog opens is still used.
                ChangeUserIconTipDialog.OnChangeIconListener iconListener = ((ChangeUserIconTipDialog) this.dialog).getMOnChangeIconListener();
                if (iconListener != null) {
                    iconListener.onOpenAlbum();
                }
                ((ChangeUserIconTipDialog) this.dialog).dismiss();
                return unit;
            }
            ChangeUserIconTipDialog.OnChangeIconListener iconListener2 = ((ChangeUserIconTipDialog) this.dialog).getMOnChangeIconListener();
            if (iconListener2 != null) {
                iconListener2.onCapture();
            }
            ((ChangeUserIconTipDialog) this.dialog).dismiss();
            return unit;
        }
        ((ChangeUserIconTipDialog) this.dialog).dismiss();
        return unit;
    }
}
