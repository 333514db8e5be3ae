package pay.support.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * 业务工具类
 */
public class DialogUtils {

    public static void finishActivity(Activity act) {
        BankCardLog.hideSoftInput(act);
        if (act != null && !act.isFinishing()) {
            act.finish();
        }
    }

    /**
     * 取出JSON中的int值
     *
     * @param jsonObject json
     * @param key        key
     * @return int
     */
    public static int getIntSafe(JSONObject jsonObject, String key) {
        int result = 0;
        if (BankCardLog.isEmptyOrNull(key)) {
            return result;
        }
        try {
            result = jsonObject.optInt(key, 0);
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
        return result;
    }

    /**
     * 取出JSON中的字符串值
     *
     * @param jsonObject json
     * @param key        key
     * @return string
     */
    public static String getStringSafe(JSONObject jsonObject, String key) {
        String result = "";
        if (jsonObject == null || BankCardLog.isEmptyOrNull(key)) {
            return result;
        }
        try {
            result = BankCardLog.nullToEmpty(jsonObject.optString(key, ""));
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
        return result;
    }

    /**
     * 屏幕提示
     *
     * @param activity activity
     */
    public static void showDialog(Activity activity, String text0, String text1, String content2) {
        showDialogWithOptions(activity, text0, text1, content2, "", 0, null, null);
    }

    public static void showDialogWithOptions(final Activity activity, String text0, String text1, String content2,
                                             String button, int textColor, View dialogView,
                                             final DialogCallback callback) {
        BankCardLog.hideSoftInput(activity);

        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.f_p_w_security_notice_layout, null);
            try {
                int dialogTheme = PayConfig.dialogTheme;
                dialogView.findViewById(R.id.root_container).setBackground(
                        NightModeUtils.getNightDrawable(activity, R.drawable.p_draw_10dp_white));
                dialogView.findViewById(R.id.divider_view).setBackgroundColor(
                        NightModeUtils.getNightColor(activity, R.color.f_p_common_divider_view));
                ((TextView) dialogView.findViewById(R.id.p_dialog_title)).setTextColor(
                        NightModeUtils.getNightColor(activity, R.color.p_color_333333));
                ((TextView) dialogView.findViewById(R.id.p_dialog_content1)).setTextColor(
                        NightModeUtils.getNightColor(activity, R.color.p_color_333333));
                ((TextView) dialogView.findViewById(R.id.p_dialog_content2)).setTextColor(
                        NightModeUtils.getNightColor(activity, R.color.p_color_333333));
                ((TextView) dialogView.findViewById(R.id.p_i_known)).setTextColor(
                        NightModeUtils.getNightColor(activity, R.color.p_color_FE7E00));
                dialogView.findViewById(R.id.p_i_known).setBackground(NightModeUtils.getNightDrawable(activity, R.drawable.p_draw_10dp_white));
            } catch (Exception e) {
                // do nothing
            }
        }
        final PayAlertDialog payDialog = new PayAlertDialog(activity, dialogView);
        payDialog.show();

        TextView tv1 = (TextView) dialogView.findViewById(R.id.p_dialog_title);
        if (!TextUtils.isEmpty(text0)) {
            tv1.setText(text0);
        } else {
            tv1.setVisibility(View.GONE);
        }
        TextView tv2 = (TextView) dialogView.findViewById(R.id.p_dialog_content1);
        if (!TextUtils.isEmpty(text1)) {
            tv2.setText(text1);
        } else {
            tv2.setVisibility(View.GONE);
        }
        TextView tv3 = (TextView) dialogView.findViewById(R.id.p_dialog_content2);
        if (!TextUtils.isEmpty(content2)) {
            tv3.setText(content2);
        } else {
            tv3.setVisibility(View.GONE);
        }
        if (textColor != 0) {
            tv2.setTextColor(textColor);
            tv3.setTextColor(textColor);
        }

        TextView tv4 = (TextView) dialogView.findViewById(R.id.p_i_known);
        if (!TextUtils.isEmpty(button)) {
            tv4.setText(button);
        }
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == callback) {
                    payDialog.dismiss();
                } else {
                    WBankCardPayActivity.NoticeDialogCallback callback0 = (WBankCardPayActivity.NoticeDialogCallback) callback;
                    Objects.requireNonNull(callback0);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    ErrorListener resultListener = BankCardNavigator.resultListener;
                    if (resultListener != null) {
                        resultListener.onError(-1, "");
                    }
                    callback0.owner.finishPage();
                }
            }
        });
    }

    public static void showKeyboardDelayed(Activity activity) {
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardTask(activity), 500);
    }

    public static void launchPayPage(Activity activity, String wallatePwdSetted, String fromPage, String orderCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_wallet_pwd_set", wallatePwdSetted);
            jsonObject.put("order_code", orderCode);
            jsonObject.put("fromPage", fromPage);

            BankCardNavigator.startControllerActivity(activity, 1001, jsonObject.toString());
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
    }

    public static String toSortedJson(Map<String, String> content) {
        //obtain key array and sort by alphabet from a to z
        Set<String> keySet = content.keySet();
        int count = keySet.size();
        String[] keys = new String[count];
        keySet.toArray(keys);
        Arrays.sort(keys);
        //connect them
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < count; i++) {
                String key = keys[i];
                String value = content.get(key);
                jsonObject.put(key, value);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            return "";
        }
    }

    public interface DialogCallback {}
}
