/*
 * Shows a dialog listing the accounts in accountDataHolder so the user can switch to one, cancel,
 * or stop future prompts. onAttach stores the host activity, and onCreateView inflates the layout
 * and sets up a dimmed, centred window that touches outside cannot close. onStart adds one
 * clickable row per account, once. onClick handles the rows and both buttons: a row records its
 * account as LoginState's selected account and sends a switch request with its token, while each
 * button dismisses the dialog and notifies dismissListener. The caller has to set accountPresenter
 * and accountDataHolder before the dialog starts.
 */
package app.ui.multiaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.iqiyi.beat.R;

import psdk.view.PLL;
import psdk.view.PLV;
import psdk.view.PRL;
import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneTag;
import agent.response.EmptyJsonCallback;
import agent.response.LoginState;
import agent.response.VerificationManager;
import agent.response.QrAuthCallback;
import app.passport.api.client.PassportApiFactory;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import passport.PassportAuth;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class MultiAccountDialog extends DialogFragment implements View.OnClickListener {
    public static final int transparentColor = 0;
    public View rootView;
    public TextView tipView;
    public PLL accountList;
    /**
     * Guards onStart, which runs each time the dialog becomes visible again, so the rows are added
     * to accountList only once instead of being duplicated.
     */
    public boolean listBuilt = false;

    public BaseAccountActivity activity;
    public PhoneTag accountPresenter;
    public PhoneInfo accountDataHolder;
    /**
     * Called with a null view after the dialog is closed by either button or the back key. It may
     * be left null.
     */
    public View.OnClickListener dismissListener;

    /**
     * 点击账号条目 or 点取消、不再提示
     */
    @Override
    public void onClick(View v) {
        // 切换账号
        if (v instanceof PRL) {
            // Rows are recognised by type because onStart makes every row a PRL tagged with its
            // PhoneAccount. The loading indicator shown here is also hidden by onDismiss if the
            // dialog closes.
            activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
            PhoneInfo.PhoneAccount account = (PhoneInfo.PhoneAccount) v.getTag();
            // The chosen account is stored for later steps: MultiAccountHandler reads its name for
            // the success toast and its phone and areaCode for the SMS fallback.
            LoginState.Holder.INSTANCE.selectedAccount = account;
            String token = account.token;
            // The cast requires accountPresenter to be a PhoneManager. The response goes to a
            // QrAuthCallback built from VerificationManager and that manager's listener.
            PhoneManager manager = (PhoneManager) accountPresenter;
            VerificationManager requester = VerificationManager.getInstance();
            HttpRequest request = PassportApiFactory.getApi().switchAccount(PassportAuth.getAuthCookie(), token, "");
            request.listener = new QrAuthCallback(requester, manager.listener);
            PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
            return;
        }

        // The instanceof test above is already false for null, so a null view reaches this check
        // and returns.
        if (v == null) {
            return;
        }

        int id = v.getId();
        // Both buttons dismiss the dialog and notify dismissListener first. Only the no-remind
        // button also sends a request to turn the prompt off, and each button sends its own click
        // pingback.
        if (id == R.id.tv_cancel || id == R.id.tv_no_longer_remind) {
            this.dismiss();
            if (this.dismissListener != null) {
                this.dismissListener.onClick(null);
            }

            String rseat;
            if (id == R.id.tv_no_longer_remind) { // 不再提示
                VerificationManager requester = VerificationManager.getInstance();
                HttpRequest request = PassportApiFactory.getApi().disableTip(PassportAuth.getAuthCookie(), "");
                request.listener = new EmptyJsonCallback(requester);
                PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
                rseat = "Multi_account_noremind";
            } else {
                rseat = "Multi_account_cancel";
            }
            PassportStatistics.sendAltPingback(rseat, "Passport", "Multi_account_page", "");
        }
    }

    @Override
    public void onStart() {
        // The visit pingback is sent every time the dialog starts. Views are looked up here, after
        // onCreateView has set rootView.
        PassportStatistics.sendAltActPingback("Multi_account_page");
        TextView btnCancel = rootView.findViewById(R.id.tv_cancel);
        TextView btnNoTip = rootView.findViewById(R.id.tv_no_longer_remind);
        tipView = rootView.findViewById(R.id.tv_multi_account_tip);
        accountList = rootView.findViewById(R.id.pl_multi_account);
        btnCancel.setOnClickListener(this);
        btnNoTip.setOnClickListener(this);

        if (!listBuilt) {
            listBuilt = true;
            tipView.setText(accountDataHolder.message);

            // With a null or empty account list, only the message text is shown.
            if (accountDataHolder.accounts != null && !accountDataHolder.accounts.isEmpty()) {
                // Sizes are converted from dp: 10 for the gap before the mark icon, 16 for the
                // side margins and 45 for the row height.
                int margin = StringUtils.dp(10.0F);
                int marginH = StringUtils.dp(16.0F);
                int h = StringUtils.dp(45.0F);
                ThemeColors colors = ThemeHolder.INSTANCE.colors;
                for (PhoneInfo.PhoneAccount account : accountDataHolder.accounts) {
                    PLV divider = new PLV(activity);
                    // A one-pixel divider is added before each row, so the list also starts with a
                    // divider above the first account.
                    divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                    RelativeLayout relativeLayout = new PRL(activity);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                    param.leftMargin = param.rightMargin = marginH;
                    relativeLayout.setLayoutParams(param);
                    relativeLayout.setOnClickListener(this);
                    relativeLayout.setTag(account);

                    RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    TextView view = new TextView(activity);
                    view.setLayoutParams(nameParams);
                    view.setText(account.name);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    view.setTextColor(StringUtils.getColor(colors.colorTextDark));
                    view.setSingleLine();
                    // Long names are shortened in the middle so both ends of the account name stay
                    // visible. The mark icon sits at the right of the name.
                    view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_multi_account_mark, 0);
                    view.setCompoundDrawablePadding(margin);
                    relativeLayout.addView(view);

                    accountList.addView(divider);
                    accountList.addView(relativeLayout);
                }
            }
        }
        super.onStart();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity is set only when the host is a BaseAccountActivity. onDismiss checks it for
        // null, while onClick and onStart use it directly.
        if (context instanceof BaseAccountActivity) {
            activity = (BaseAccountActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_multi_account, container);
        // requestFeature has to be called before the window's content is set, which is why the
        // window is configured here in onCreateView.
        if (this.getDialog().getWindow() != null) {
            Window window = this.getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(transparentColor));
            window.getAttributes().dimAmount = 0.3F;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // dimAmount 一定要添加
        }
        // Touches outside do not close the dialog. The back key is caught below and closes it the
        // same way the buttons do, with dismiss and dismissListener, but without a pingback.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //点击返回键的操作
                    MultiAccountDialog.this.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onClick(null);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity != null) {
            activity.dismissLoading();
        }
    }
}
