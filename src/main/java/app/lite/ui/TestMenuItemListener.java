/*
 * Handles taps in a test menu of PassportTestActivity, one action per list position. The actions
 * are: opening the phone account page, opening a log search screen by class name, copying fixed
 * text to the clipboard with a toast, or logging the user out.
 */
package app.lite.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.velreren.android.video.ui.account.PassportTestActivity;

import app.authcheck.PassportHelper;
import framework.core.ui.widget.ToastUtils;

public class TestMenuItemListener implements AdapterView.OnItemClickListener{
    public final PassportTestActivity activity;

    public  TestMenuItemListener(PassportTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions are zero-based. Position 0 and any position above 4 match no case and do
        // nothing.
        switch (position) {
            case 1:
                // Page code -2 is the same code openLoginPage in BaseAccountActivity uses.
                PassportHelper.startPhoneAccountActivity(activity, -2, null, false, -1);
                break;
            case 2:
                Intent intent = new Intent();
                // The target is named by a string inside the app's own package, so a renamed class
                // is not caught at compile time. The extra carries this test activity's class
                // name.
                intent.setClassName(activity.getPackageName(), "org.velreren.android.video.activitys.SearchLogActivity");
                intent.putExtra("text", PassportTestActivity.class.getName());
                activity.startActivity(intent);
                break;
            case 3:
                //复制到剪贴板
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has no label, and the toast echoes the copied text.
                cmb.setPrimaryClip(ClipData.newPlainText(null, "Demo demo"));
                ToastUtils.showToastText(activity, "已复制:Demo demo");
                break;
            case 4:
                PassportHelper.logoutUser(false);
                break;

        }
    }
}
