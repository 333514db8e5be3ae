/*
 * Dialog fragment that, when resumed with a non-empty message, logs the current user out and shows
 * the message with a highlighted part, a struck-through second line and an optional cached header
 * image. onCreateView reads the msg, msg_highlight, sub_msg, link_url and msg_type arguments into
 * fields. onResume binds the views, and CloseClickListener and OpenWebClickListener read those
 * fields. onDismiss then notifies dismissListener.
 */
package app.passport.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.lanvino.ResourceCache;
import app.debuglog.DebugLog;
import app.authcheck.PassportHelper;
import app.text.StringBuilderUtils;
import passport.login.LoginManager;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import java.io.File;
import java.util.Objects;

public class OfflineDialogFragment extends DialogFragment {
    public View rootView;
    /**
     * 1 selects the offline-devmain pingback names; any other value selects offline-devover.
     */
    public int messageType;
    /**
     * Optional callback run from onDismiss, with rootView as the view.
     */
    public View.OnClickListener dismissListener;
    public String message;
    public String subMessage;
    /**
     * Substring of message to color. It must be non-null whenever message is non-empty, since
     * String.replace throws on a null target.
     */
    public String highlightText;
    /**
     * Address handed to the webview action by OpenWebClickListener.
     */
    public String linkUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_dialog_offline, container, false);
        Bundle bundle = getArguments();
        // Without arguments every field stays null or 0, and onResume then dismisses at once.
        if (bundle != null) {
            message = bundle.getString("msg");
            highlightText = bundle.getString("msg_highlight");
            subMessage = bundle.getString("sub_msg");
            linkUrl = bundle.getString("link_url");
            messageType = bundle.getInt("msg_type");
        }
        if (getDialog().getWindow() != null) {
            // requestFeature must run before the dialog's content is set, which is why it is done
            // here; ColorDrawable(0) is fully transparent, so only the layout draws.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    @Override
    public void onResume() {
        TextView tvClose = (TextView) rootView.findViewById(R.id.tv_left);
        TextView tvOpenWeb = (TextView) rootView.findViewById(R.id.tv_right);
        TextView tvMessage = rootView.findViewById(R.id.tv_origin_price);
        TextView tvSubMessage = rootView.findViewById(R.id.tv_text);
        TextView tvTop = (TextView) rootView.findViewById(R.id.v_top);
        String topTitleImageName;
        // With no message the fragment closes itself and the rest of the setup is skipped, but
        // super.onResume() still runs.
        if (StringUtils.isEmpty(message)) {
            dismiss();
        } else {
            // The logout runs on every resume that has a message, not only the first.
            LoginManager.getInstance().logoutUser(true, UserInfo.UserStatus.LOGOUT);
            // message goes into tv_text and subMessage into the struck-through tv_origin_price.
            // Every occurrence of highlightText is wrapped in a colored font tag, e.g. "Device is
            // offline" with highlight "offline" colors only that word.
            tvSubMessage.setText(Html.fromHtml(this.message.replace(this.highlightText, StringBuilderUtils.create("<font color='#ff5533'>").append(this.highlightText).append("</font>").toString())));
            tvMessage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvMessage.setText(this.subMessage);
            ImageView topPhotoImg = rootView.findViewById(R.id.container);
            // Double-checked lazy creation of the shared ResourceCache under the class lock.
            if (ResourceCache.instance == null) {
                synchronized (ResourceCache.class) {
                    if (ResourceCache.instance == null) {
                        DebugLog.debug(ResourceCache.TAG, "mInstance = null");
                        ResourceCache.instance = new ResourceCache();
                    }
                }
            }
            ResourceCache instance = ResourceCache.instance;
            Objects.requireNonNull(instance);
            DebugLog.infoObject(ResourceCache.TAG, StringBuilderUtils.create("MAP SIZE:").append(instance.resources.size()).toString());
            // The header path is cacheDir, a separator and the file name mapped to this key, e.g.
            // /cache and h.png give /cache/h.png; a missing key leaves it empty.
            if (TextUtils.isEmpty("device_offline_dialog_header.png") || !instance.resources.containsKey("device_offline_dialog_header.png")) {
                topTitleImageName = "";
            } else {
                topTitleImageName = instance.cacheDir + File.separator + ((String) instance.resources.get("device_offline_dialog_header.png"));
            }
            PassportHelper.logPassport("OfflineDialog--->", "local top image Url is : " + topTitleImageName);
            if (!StringUtils.isEmpty(topTitleImageName)) {
                tvTop.setText("");
                topPhotoImg.setImageURI(Uri.parse("file://" + topTitleImageName));
            }
            tvClose.setOnClickListener(new CloseClickListener(this));
            tvOpenWeb.setOnClickListener(new OpenWebClickListener(this));
            // The display pingback uses the same messageType split as the Open-web click.
            PassportStatistics.sendAltActPingback(messageType == 1 ? "offline-devmain" : "offline-devover");
        }
        // Called last, after all views are bound.
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the Close and Open-web buttons and the empty-message
        // case.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onClick(rootView);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing after onSaveInstanceState does not
        // throw. The fragment can then be lost when state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
