/*
 * Click handler that only closes the dialog it was built for. The builder is checked for null and
 * no listener is told.
 */
package app.router.ui;

import android.view.View;

import java.util.Objects;

/**
 * 取消的事件
 */
public class DismissClickListener implements View.OnClickListener {

    public final CustomDialog.Builder builder;
    public final CustomDialog dialog;

    public DismissClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(builder);
        dialog.dismiss();
    }
}
