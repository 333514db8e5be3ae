/*
 * Runs the two-entry payment password screen for the PwdSetFragment it reaches by casting view.
 * bindKeyboard attaches a six-digit keypad; when it closes with six digits, the first entry is
 * sent for a rule check, after which PayCodeVerifyCallback moves to confirmation, and the second
 * entry is compared with the first. Matching entries are signed, encrypted and posted to the set,
 * modify or retrieve endpoint picked by BankCardLog.counter, and PayCodeSetCallback shows the
 * outcome. confirming, confirmedPassword and passwordBuffer hold step state shared with both
 * callbacks, and resetWithError and goBack return to the first entry.
 */
package wallet.paycode.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;

import app.pay.bindphone.model.SimpleResponse;
import app.pay.bindphone.parser.SimpleResponseParser;
import app.pay.bindphone.ui.PwdSetFragment;
import app.pingback2.TimedPingbackHelper;
import fingerprint.check.BankCardLog;
import net.jalvovia.Request;
import pay.passkeyboard.KeyboardListener;
import pay.passkeyboard.KeyboardManager;
import pay.support.util.DialogUtils;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;
import pwd.contract.PwdInputPresenter;
import pwd.contract.PwdInputView;

import java.util.HashMap;

public class PayCodePresenter implements PwdInputView, View.OnClickListener {
    public Activity activity;
    public PwdInputPresenter view;
    /**
     * Holds the first entry once the rule check passes, so the second entry can be compared with
     * it; reset to "" on every return to step one.
     */
    public String confirmedPassword;//第一次你输入的密么
    /**
     * False for the first entry and true for the confirmation entry; PayCodeVerifyCallback sets it
     * and back, goBack and resetWithError clear it.
     */
    public boolean confirming;//是否进行第二次密码输入
    /**
     * Created empty each time the keypad is shown, so clearInput, which reads it, needs the keypad
     * to have been shown at least once.
     */
    public StringBuilder passwordBuffer;
    /**
     * inputView and keypadLayout are kept so PayCodeVerifyCallback can rebind the keypad after a
     * rejected first entry.
     */
    public EditText inputView;
    public LinearLayout keypadLayout;

    public PayCodePresenter(Activity activity, PwdInputPresenter view) {
        this.activity = activity;
        this.view = view;
        ((PwdSetFragment) view).presenter = this;
    }

    /**
     * Static helper for the callbacks: it returns without effect once the fragment has no context,
     * otherwise clears overlays and shows the resolved string.
     */
    public static void showMessage(PayCodePresenter presenter, int msgId) {
        if (((PwdSetFragment) presenter.view).getContext() == null)
            return;
        String msg = ((PwdSetFragment) presenter.view).getContext().getString(msgId);
        ((PwdSetFragment) presenter.view).dismissAll();
        ((PwdSetFragment) presenter.view).showFetchResult(msg);
    }

    @Override
    public void bindKeyboard(LinearLayout keypadLayout, EditText editText) {
        this.keypadLayout = keypadLayout;
        inputView = editText;

        // The keypad takes six digits into editText, and the listener below keeps passwordBuffer
        // and the dots in keypadLayout in step.
        KeyboardManager.bindEditText(this.activity, editText, false, 6, new KeyboardListener() {
            @Override
            public void onInput(int key, Object value) {
                // Each key press updates passwordBuffer and redraws the dots through
                // KeyboardManager.
                KeyboardManager.handleInput(keypadLayout, passwordBuffer, key, value);
            }

            @Override
            public void onShown() {
                // Every show starts a fresh buffer, so a reopened keypad never carries earlier
                // digits.
                passwordBuffer = new StringBuilder("");
                KeyboardManager.refreshDots(keypadLayout, passwordBuffer);
            }

            @Override
            public void onDismissed() {
                String buf;
                Request request = null;
                // Work happens only when the keypad closes with exactly six digits; four digits,
                // for example, just close the keypad with nothing sent.
                if (null != passwordBuffer && passwordBuffer.length() == 6) {
                    TimedPingbackHelper.sendClickPingback("20", confirming ? "set_paycode_2nd" : "set_paycode_1st", null, "finish");
                    BankCardLog.sendEvent("20", confirming ? "pay_set_paycode_2nd" : "pay_set_paycode_1st", confirming ? "set_paycode_2nd" : "set_paycode_1st", "finish");
                    if (confirming) {
                        // Only the confirmation entry is guarded by this network check; the first
                        // entry's rule check below runs without it.
                        if (!BankCardLog.isNetworkAvailable(activity)) {
                            BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
                            return;
                        }
                        buf = passwordBuffer.toString();

                        if (buf.length() != 6) {
                            resetWithError(activity.getString(R.string.p_w_pwd_not_enough));
                            return;
                        }
                        // A request is built only when the second entry equals the first; a
                        // mismatch returns to step one with the not-the-same message.
                        if (buf.equals(confirmedPassword)) {
                            String content;
                            Request.Builder builder;
                            // counter picks the operation: 1000 posts to set, 1001 to modify, 1002
                            // to retrieve, all with the same encrypted content and a
                            // SimpleResponse parser; any other value leaves request null, so
                            // nothing is sent.
                            switch (BankCardLog.counter) {
                                case 1000:
                                    content = encryptPassword(buf);
                                    builder = new Request.Builder<>();
                                    BankCardLog.applyDefaultTimeouts(builder);
                                    builder.url = "https://wallet.example/security/info/set";
                                    builder.param("content", content);
                                    builder.param("w_h", CryptoToolbox.getVersion());
                                    builder.parser = new SimpleResponseParser();
                                    builder.method = Request.Method2.POST;
                                    builder.responseClass = SimpleResponse.class;
                                    request = builder.build();
                                    break;
                                case 1001:
                                    content = encryptPassword(buf);
                                    builder = new Request.Builder<>();
                                    BankCardLog.applyDefaultTimeouts(builder);
                                    builder.url = "https://wallet.example/security/pwd/modify";
                                    builder.param("content", content);
                                    builder.param("w_h", CryptoToolbox.getVersion());
                                    builder.parser = new SimpleResponseParser();
                                    builder.method = Request.Method2.POST;
                                    builder.responseClass = SimpleResponse.class;
                                    request = builder.build();
                                    break;
                                case 1002: // 找回密码
                                    content = encryptPassword(buf);
                                    builder = new Request.Builder<>();
                                    BankCardLog.applyDefaultTimeouts(builder);
                                    builder.url = "https://wallet.example/" + "security/pwd/retrieve";
                                    builder.param("content", content);
                                    builder.param("w_h", CryptoToolbox.getVersion());
                                    builder.parser = new SimpleResponseParser();
                                    builder.method = Request.Method2.POST;
                                    builder.responseClass = SimpleResponse.class;
                                    request = builder.build();
                                    break;
                            }
                            // showHostLoading runs just before the request is queued, and
                            // PayCodeSetCallback receives the plain password for the final result.
                            if (request != null) {
                                ((PwdSetFragment) view).showHostLoading();
                                request.enqueue(new PayCodeSetCallback(PayCodePresenter.this, buf));
                            }
                        } else {
                            resetWithError(activity.getString(R.string.p_w_pwd_not_same));
                        }
                    } else {
                        // The first entry goes to the server for a rule check, and
                        // PayCodeVerifyCallback decides whether to move to confirmation.
                        buf = passwordBuffer.toString();
                        ((PwdSetFragment) view).showHostLoading();
                        BankCardLog.requestPasswordRule(buf).enqueue(new PayCodeVerifyCallback(PayCodePresenter.this));
                    }
                }
            }
        });
        editText.requestFocus();
    }

    /**
     * Returns to the first entry: clears the digits, switches the fragment to step one, forgets
     * the first entry, clears overlays and shows errorMsg; PayCodeSetCallback passes "" for null
     * replies and failures.
     */
    public final void resetWithError(String errorMsg) {
        confirming = false;
        clearInput();
        ((PwdSetFragment) view).switchStep(true);
        confirming = false;
        confirmedPassword = "";
        ((PwdSetFragment) view).dismissAll();
        ((PwdSetFragment) view).showFetchResult(errorMsg);
    }

    @Override
    public void onClick(View v) {
        // Top back from the confirmation step returns to the first entry, while from the first
        // step it is handed to the fragment's onConfirmClick; the right text opens the give-up
        // dialog.
        switch (v.getId()) {
            case R.id.phoneTopBack:
                if (confirming) {
                    confirming = false;
                    ((PwdSetFragment) view).switchStep(true);
                } else {
                    ((PwdSetFragment) view).onConfirmClick();
                }
                TimedPingbackHelper.sendClickPingback("20", confirming ? "set_paycode_2nd" : "set_paycode_1st", null, "back");
                BankCardLog.sendEvent("20", confirming ? "pay_set_paycode_2nd" : "pay_set_paycode_1st", confirming ? "set_paycode_2nd" : "set_paycode_1st", "back");
                break;
            case R.id.phoneRightTxt:
                ((PwdSetFragment) view).showGiveUpDialog();
                break;
        }
    }

    /**
     * Builds the password payload from the password, the fragment's "token" argument as
     * phone_token, login and device data, version 2.0.0 and the client id; for modify (counter
     * 1001) the same value also goes in as new_password.
     */
    public final String encryptPassword(String confirmed) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("password", confirmed);
        paramMap.put("phone_token", ((PwdSetFragment) view).getArguments().getString("token"));
        paramMap.put("authcookie", SdkInfoFacade.getAuthCookie());
        paramMap.put("device_id", SdkInfoFacade.getQiyiId());
        paramMap.put("version", "2.0.0");
        paramMap.put("agenttype", SdkInfoFacade.getClientId());
        if (BankCardLog.counter == 1001) {
            paramMap.put("new_password", confirmed);
        }

        // The sign is computed over every field above and only then added, so it never becomes
        // part of its own input.
        String sign = SignUtils.buildSign(paramMap, "YOUR_SIGN_KEY");
        paramMap.put("sign", sign);

        // The signed map becomes sorted-key JSON and is encrypted into the content string.
        String json = DialogUtils.toSortedJson(paramMap);
        return CryptoToolbox.encrypt(json);
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return this;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void goBack() {
        // Resets to step one like resetWithError, without dismissing overlays or showing a
        // message.
        clearInput();
        ((PwdSetFragment) view).switchStep(true);
        confirmedPassword = "";
        confirming = false;
    }

    public final void clearInput() {
        // The buffer is emptied in place, so the keypad listener keeps working on the same object,
        // and zero dots are drawn.
        KeyboardManager.refreshDots(keypadLayout, passwordBuffer.delete(0, passwordBuffer.length()));
    }
}
