/*
 * Base page that offers to turn on fingerprint payment: it slides in, dims its top overlay, and
 * themes a protocol text with clickable highlighted ranges. Agreeing runs openFingerprintPay,
 * which shows loading, checks the passport module, then posts a signed open request and reports
 * success through onFingerprintResult(1). Skipping opens a confirm dialog whose continue button
 * runs the same request and whose give-up button goes to FingerprintGiveUpListener. Failures end
 * in showResultDialog, whose button reports onFingerprintResult(-1). fingerprintDialog is the one
 * dialog slot both paths share, and subclasses supply the slide switch and the result handling.
 */
package pay.bankcard.input;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.HashMap;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;

import modules.core.api.service.user.passport.IPassportModule;
import app.authcheck.PassportHelper;
import app.ui.nightmode.NightModeUtils;
import app.net.callback.Listener;
import app.net.model.ApiResponse;
import app.sdk.lib.net.parser.ResponseParser;
import app.fingerprint.passport.FingerprintPassportCallback;
import net.jalvovia.ResponseListener;
import app.pay.net.http.request.RequestBuilder;
import net.jalvovia.request.RequestMethod;
import pay.risk.view.PayProgressView;
import fingerprint.check.BankCardLog;
import api.callback.ResultCallback;
import app.pingback2.TimedPingbackHelper;
import app.pay.flow2.PaycodeSetupFragment;
import app.ui.dialog2.PayAlertDialog;
import pay.support.util.PayThemeUtils;
import pay.support.util.SpanHighlighter;
import pay.support.util.TreatyClickListener;
import pay.passkeyboard.KeyboardManager;
import app.common.text.util.BundleFactory;

public abstract class FingerprintBaseFragment extends PaycodeSetupFragment implements View.OnClickListener, ResultCallback {
    public static final int defaultFlag = 0;
    /**
     * Shared by showResultDialog and the skip confirmation. The skip path dismisses whatever it
     * holds before replacing it, while showResultDialog reuses an existing instance.
     */
    public PayAlertDialog fingerprintDialog;
    public TextView jumpPassView;
    public TextView confirmView;
    /**
     * Read from the pay_result_json_data argument in onCreate; it stays null when no arguments
     * were passed.
     */
    public String payResultJson;
    public TextView protocolView;
    /**
     * Filled by onResult with the object that callback delivers.
     */
    public PayProgressView presenter;
    /**
     * Read from the to_recommand_from_page argument, and getInt yields 0 when the key is missing.
     * PayResultJumpListener passes 1 here.
     */
    public int recommendFromPage = 0;
    /**
     * Overlay behind the sheet. FingerprintShowRunnable colors and fades it in, and the exit
     * animation makes it transparent again.
     */
    public LinearLayout topLayout;

    /**
     * When this is false, onCreateAnimation returns null and no custom slide runs on enter or
     * exit.
     */
    public abstract boolean isSlideEnabled();

    /**
     * Called with 1 after the open request succeeds, and with -1 when the user confirms the result
     * dialog.
     */
    public abstract void onFingerprintResult(int i);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.f_w_recommand_view, viewGroup, false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TranslateAnimation translateAnimation;
        // Returning null makes the fragment framework use no custom animation here.
        if (!isSlideEnabled()) {
            return null;
        }
        if (enter) {
            // Type 1 is Animation.RELATIVE_TO_SELF, so Y runs from one full own height below (1.0)
            // to the view's place (0.0). The exit animation reverses this and slides the view down
            // out.
            translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        } else {
            // Bound lazily here in case the exit runs before the field was set.
            if (this.topLayout == null) {
                this.topLayout = (LinearLayout) findViewById2(R.id.p_top_transparent_layout);
            }
            // Clears the color set by FingerprintShowRunnable, so the backdrop does not stay
            // tinted while the content slides away.
            this.topLayout.setBackgroundColor(Color.TRANSPARENT);
            translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        }
        // 500 ms matches the overlay fade and the delay before that fade in onViewCreated.
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    public boolean shouldHideOnPause() {
        return false;
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void applyThemeMode(boolean nightMode) {
        super.applyThemeMode(nightMode);
        int themeFlag = PayThemeUtils.DEFAULT_MODE;
        // Every color and drawable here goes through NightModeUtils, so calling this again with
        // the other mode repaints each view listed.
        findViewById2(R.id.content_lin).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        ((TextView) findViewById2(R.id.title_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_title_color));
        this.jumpPassView.setTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_hint_color_grey));
        findViewById2(R.id.title_divider_line).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.f_divider_line_color));
        ((TextView) findViewById2(R.id.tv_title)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_title_color));
        ((TextView) findViewById2(R.id.tv_sub_tip)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_assist_text_color_secondary));
        this.confirmView.setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_w_draw_45dp_ff7e00_ffd8b2_selector));
        this.protocolView.setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        TextView protocolText = this.protocolView;
        String description = getString(R.string.f_w_fingerprint_desc);
        List<SpanHighlighter.Range> ranges = SpanHighlighter.ranges;
        // Convert full-width characters to half-width
        char[] chars = description.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // U+3000, the ideographic space, becomes an ASCII space.
            if (chars[index] == '\u3000') {
                chars[index] = ' ';
            } else if (chars[index] > '\uff00' && chars[index] < '\uff5f') {
                // Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII. For example,
                // U+FF08 (65288) minus 65248 is 40, an ASCII '('.
                chars[index] -= 65248;
            }
        }
        String halfWidth = new String(chars);
        int highlightColor = NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00);
        SpanHighlighter.Listener listener = new ClickCallback(this);
        SpannableString spannable;
        // An empty description yields an empty spannable with no clickable ranges.
        if (TextUtils.isEmpty(halfWidth)) {
            spannable = new SpannableString("");
        } else {
            List<SpanHighlighter.Range> rangeList = SpanHighlighter.ranges;
            // ranges and currentText are static and shared. They are reset and set before
            // extractBraces and read back right after it, so these steps must stay in this order
            // with no other caller in between.
            rangeList.clear();
            SpanHighlighter.currentText = halfWidth;
            SpanHighlighter.extractBraces();
            // The range offsets below are applied to currentText as extractBraces leaves it.
            spannable = new SpannableString(SpanHighlighter.currentText);
            for (SpanHighlighter.Range range : rangeList) {
                // Each range gets a color span plus a TreatyClickListener that reports taps to
                // ClickCallback. Taps only reach it because onViewCreated sets LinkMovementMethod
                // on protocolView.
                spannable.setSpan(new ForegroundColorSpan(highlightColor), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new TreatyClickListener(range, highlightColor, listener, null), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        protocolText.setText(spannable);
        // dialog is inherited; when it is null, only the page views are themed.
        if (this.dialog != null) {
            try {
                // Single-button mode styles only the positive button; otherwise both buttons get
                // their own text color and background.
                if (this.dialog.singleButtonMode) {
                    this.dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_white));
                    this.dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                } else {
                    this.dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                    this.dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));
                    this.dialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_hint_color_grey));
                    this.dialog.setNegativeBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_lb_white));
                }
            } catch (Exception unused) {
            }
        }
    }

    public void showResultDialog(String message) {
        // Returns at once unless isHostReady reports true, so a callback that arrives then shows
        // nothing.
        if (!isHostReady()) {
            return;
        }
        // A null from onFailure and an empty server msg both fall back to the default result text.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.f_w_fingerprint_result_content);
        }
        if (this.fingerprintDialog == null) {
            this.fingerprintDialog = new PayAlertDialog(getActivity(), null);
        }
        this.fingerprintDialog.setSubMessage(message);
        // Each call sets the button again. A click dismisses the dialog before reporting -1.
        this.fingerprintDialog.setPositiveButton(getString(R.string.f_w_fingerprint_result_tips), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                FingerprintBaseFragment.this.onFingerprintResult(-1);
            }
        });
        this.fingerprintDialog.show();
    }

    public final void openFingerprintPay() {
        // Loading stays up until dismissAll runs in one of three outcomes: a passport result other
        // than 1, request success, or request failure.
        showHostLoading();
        Listener listener = new Listener() {
            @Override
            public void onCheckResult(int result) {
                // Only result 1 goes on to the request; any other value just closes loading.
                if (result == 1) {
                    // This map exists only to compute the sign below, so its keys and values must
                    // match the params sent with the request one for one.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("authcookie", PassportHelper.getAuthCookie());
                    hashMap.put("device_id", PassportHelper.getDeviceId());
                    PassportHelper.getVersionName();
                    hashMap.put("version", "1.0.0");
                    hashMap.put("phone_platform", "2");
                    hashMap.put("platform", PassportHelper.getPlatform());
                    hashMap.put("client_version", PassportHelper.getClientVersion());
                    RequestBuilder builder = new RequestBuilder<>();
                    PassportHelper.applyDefaultTimeouts(builder);
                    builder.url = BundleFactory.concat("", "security/fingerprint/open");
                    builder.param("authcookie", PassportHelper.getAuthCookie());
                    builder.param("device_id", PassportHelper.getDeviceId());
                    PassportHelper.getVersionName();
                    builder.param("version", "1.0.0");
                    builder.param("phone_platform", "2");
                    builder.param("platform", PassportHelper.getPlatform());
                    builder.param("client_version", PassportHelper.getClientVersion());
                    // Signed over the map, with the auth cookie as the second argument.
                    builder.param("sign", PassportHelper.signParams(hashMap, PassportHelper.getAuthCookie()));
                    builder.responseClass = ApiResponse.class;
                    builder.parser = new ResponseParser();
                    builder.method = RequestMethod.POST;
                    // Runs asynchronously, and both callbacks below dismiss loading first.
                    builder.build().enqueue(new ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            ApiResponse apiResponse = (ApiResponse) response;
                            FingerprintBaseFragment.this.dismissAll();
                            if (apiResponse != null) {
                                // A null response ends after the dismiss with nothing shown. When
                                // the code matches, only data "true" leads to the success events
                                // and onFingerprintResult(1), and any other data ends quietly. A
                                // non-matching code shows msg in the result dialog.
                                if ("".equals(apiResponse.code)) {
                                    if (apiResponse.data.equals("true")) {
                                        TimedPingbackHelper.sendClickPingback("21", "fingerpassword", "success", null);
                                        BankCardLog.reportEvent("pay_fingerpassword", "success");
                                        FingerprintBaseFragment.this.onFingerprintResult(1);
                                        // The toast comes after onFingerprintResult(1), and only
                                        // when the host is ready and msg is not empty.
                                        if (FingerprintBaseFragment.this.isHostReady() && !BankCardLog.isEmptyOrNull(apiResponse.msg)) {
                                            BankCardLog.showToast(FingerprintBaseFragment.this.getActivity(), apiResponse.msg);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                FingerprintBaseFragment.this.showResultDialog(apiResponse.msg);
                            }
                        }

                        @Override
                        public void onFailure(Exception exc) {
                            FingerprintBaseFragment.this.dismissAll();
                            // A network failure passes null, so the default result text is shown.
                            FingerprintBaseFragment.this.showResultDialog(null);
                        }
                    });
                    return;
                }
                FingerprintBaseFragment.this.dismissAll();
            }
        };
        // The passport module's check reports back through FingerprintPassportCallback, which
        // wraps the listener above.
        ModuleManager.getModule("passport", IPassportModule.class).checkPassport(new FingerprintPassportCallback(listener));
    }

    @Override
    public void onResult(Object presenter) {
        // The cast throws ClassCastException for any object that is not a PayProgressView.
        this.presenter = (PayProgressView) presenter;
    }

    @Override
    public void onFailure(String msg) {
        // Loading closes even when the host is not ready, but the toast needs a ready host.
        dismissAll();
        if (isHostReady()) {
            BankCardLog.showToast(getContext(), msg);
        }
    }

    @Override
    public void onComplete() {
        dismissAll();
    }

    @Override
    public void onClick(View view) {
        // Skip path: it logs the skip and the stay-dialog show, then asks for confirmation.
        // Continue reruns openFingerprintPay through FingerprintDialogStayListener.
        if (view.getId() == R.id.jump_pass_tv) {
            TimedPingbackHelper.sendClickPingback("20", "fingerpassword", "fingerpassword", "skip");
            BankCardLog.sendEvent("20", "pay_fingerpassword", "fingerpassword", "skip");
            // The old dialog is dismissed before the field is overwritten, so it is not left
            // showing without a reference.
            if (this.fingerprintDialog != null) {
                this.fingerprintDialog.dismiss();
            }
            TimedPingbackHelper.sendClickPingback("21", "fingerpassword", "stay", null);
            BankCardLog.reportEvent("pay_fingerpassword", "stay");
            PayAlertDialog payAlertDialog = new PayAlertDialog(getActivity(), null);
            this.fingerprintDialog = payAlertDialog;
            payAlertDialog.setSubMessage(getContext().getString(R.string.f_p_finger_recommend_cancel_tip));
            payAlertDialog.setSubMessageSize(16.0f);
            payAlertDialog.setNegativeButton(getString(R.string.p_w_giveup_set), new FingerprintGiveUpListener(this));
            payAlertDialog.setNegativeTextSize(18.0f);
            int themeFlag = PayThemeUtils.DEFAULT_MODE;
            payAlertDialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.f_hint_color_grey));
            payAlertDialog.setPositiveButton(getString(R.string.p_w_continue_set), new FingerprintDialogStayListener(this));
            payAlertDialog.setPositiveTextSize(18.0f);
            payAlertDialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
            payAlertDialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_ff7e00_plus));
            payAlertDialog.show();
        } else if (view.getId() == R.id.confirm_btn) {
            TimedPingbackHelper.sendClickPingback("20", "fingerpassword", "fingerpassword", "agree");
            BankCardLog.sendEvent("20", "pay_fingerpassword", "fingerpassword", "agree");
            // The agree path goes straight to the request with no confirmation.
            openFingerprintPay();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are optional. Without them, payResultJson stays null and recommendFromPage
        // stays 0.
        if (getArguments() != null) {
            this.payResultJson = getArguments().getString("pay_result_json_data");
            this.recommendFromPage = getArguments().getInt("to_recommand_from_page");
        }
        KeyboardManager.dismissPopup();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.jumpPassView = (TextView) findViewById2(R.id.jump_pass_tv);
        this.confirmView = (TextView) findViewById2(R.id.confirm_btn);
        this.topLayout = (LinearLayout) findViewById2(R.id.f_f_top_transparent_layout);
        this.protocolView = (TextView) findViewById2(R.id.protocol_tv);
        this.jumpPassView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        if (this.topLayout == null) {
            this.topLayout = (LinearLayout) findViewById2(R.id.f_f_top_transparent_layout);
        }
        // The overlay fade starts 500 ms after the view exists, which is the length of the enter
        // slide.
        this.topLayout.postDelayed(new FingerprintShowRunnable(this), 500L);
        // Without LinkMovementMethod, the TreatyClickListener spans set in applyThemeMode would
        // receive no taps.
        this.protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        TimedPingbackHelper.sendClickPingback("22", "fingerpassword", null, null);
        BankCardLog.reportShowEvent("pay_fingerpassword");
        // Runs after the views are bound. applyThemeMode dereferences jumpPassView, confirmView
        // and protocolView, so they must be set before any theming call.
        super.onViewCreated(view, bundle);
    }
}
