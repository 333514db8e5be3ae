/*
 * Progress dialog that shows the tips_progress_dialog layout with an optional message, without
 * dimming what lies behind it.
 */
package app.ui.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import app.lite.ui.PassportUtils;

public class LoadingDialog extends ProgressDialog {
    public String message;
    public Context context;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.tips_progress_dialog, null);
        TextView msgText = (TextView) view.findViewById(R.id.message);
        // The message replaces the layout's text only when it is non-empty; otherwise the layout's
        // own text shows.
        if (!StringUtils.isEmpty(message)) {
            msgText.setText(message);
        }
        // PassportUtils.tipsDialog must be set before onCreate runs, since the same view goes to
        // it, and it is also made non-cancelable.
        PassportUtils.tipsDialog.setContentView(view);
        PassportUtils.tipsDialog.setCancelable(false);
        setContentView(view);
    }
}
