/*
 * Builds a centered dialog with no title and a transparent background, containing an icon loaded
 * from a fixed remote image address and a confirm view that closes it. All setup happens in the
 * constructor, and callers show it through the dialog field.
 */
package app.passport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.velreren.basecore.widget.QiyiDraweeView;

import app.theme2.ThemeUtils;

public class RegisterSuccessDialog {

    public Dialog dialog;

    public RegisterSuccessDialog(Context context) {
        View root = View.inflate(context, R.layout.psdk_register_success_dialog, null);

        TextView confirmTv = root.findViewById(R.id.tv_confirm);

        QiyiDraweeView draweeView = root.findViewById(R.id.dialog_icon);
        if (context != null) {
            // The theme check runs only when a context is given.
            ThemeUtils.checkInit();
        }
        draweeView.setImageURI("http://img.example/common/20200921/d4d2d8bbbcf0480f81189388817e3f22.png");

        dialog = new Dialog(context);
        // requestFeature must come before setContentView, or the platform throws
        // AndroidRuntimeException.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog; no result is passed back.
                dialog.dismiss();
            }
        });
    }
}
