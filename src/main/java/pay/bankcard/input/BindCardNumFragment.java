/*
 * Runs the card-number entry step of binding a bank card. onResult stores the supplied PayRiskPage
 * presenter or builds a BindCardPresenterImpl, and onPageResumed looks up the views and attaches a
 * BankCardTextWatcher to the number field. showPayResult then fills in promotion lines, the masked
 * holder name and the scan icon from the loaded PromoDetail. updateNextButton records whether any
 * text is present in hasInput, and clearSmsInput reads that flag to either clear the field or
 * launch CaptureActivity, whose result opens BankCardResultFragment. Bank lookups arrive through
 * showBankCard, showCardInfo and setBankInfo, and showAgreement passes the collected details on to
 * BankCardInfoFragment.
 */
package pay.bankcard.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iqiyi.beat.R;
import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;

import java.util.Map;

import app.bankcard.pay.BankCardNavigator;
import app.bankcard.result.BankCardResultFragment;
import app.bankcard.result.BankCardResultStub;
import app.image.loader.ImageLoader;
import lib.finance.bankcard.scan.ScanHolder;
import app.pay.bankcard.ui.BindCardPresenterImpl;
import app.pay.bankcard.ui.BindProtocolPresenter;
import app.pay.flow2.PaycodeSetupFragment;
import app.pay.model4.BankCardDetail;
import app.pay.model4.BankInfo;
import app.pay.model4.PromoDetail;
import app.pingback2.PingbackHelper;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import pay.risk.view.PayRiskPage;
import pay.risk.view.PayRiskPageHolder;
import pay.support.util.BankCardTextWatcher;
import pay.support.util.DialogUtils;
import pay.support.util.PayThemeUtils;

public class BindCardNumFragment extends PaycodeSetupFragment implements PayRiskPageHolder {

    public EditText cardNumEdit;
    public TextView cardNumErrorView;
    public RelativeLayout cardTypeLayout;
    /**
     * Null until showPayResult runs; while null, updateScanIcon keeps the icon visible and
     * clearSmsInput shows an error toast instead of scanning.
     */
    public PromoDetail cardInfo;
    /**
     * Set only in showAgreement; resetForm reads it to choose between the authY and authN
     * statistics values.
     */
    public BankCardDetail bindResult;
    public PayRiskPage presenter;
    public Button nextButton;
    public ImageView closeOrScanImg;
    /**
     * Becomes true once showPayResult sees a non-empty user name; nothing shown here sets it back
     * to false.
     */
    public boolean hasAuth = false;
    public String fromPage;
    /**
     * Written by updateNextButton; it decides whether clearSmsInput clears the field or starts a
     * card scan.
     */
    public boolean hasInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_p_w_verify_bank_card_num, container, false);
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public String getButtonText() {
        return getArguments().getString("contract");
    }


    @Override
    public void onPageResumed() {
        // Views are looked up on every resume, so the fields below hold the current layout's views
        // rather than ones from an earlier inflation.
        setupTopBarWithTitle(presenter, getString(R.string.p_w_add_bank_card));
        cardNumEdit = (EditText) findViewById2(R.id.p_w_bind_bank_card_num);
        if (cardNumEdit != null) {
            final Context context = getContext();
            cardNumEdit.addTextChangedListener(new BankCardTextWatcher(new CardNumWatcherCallback(this), cardNumEdit, context));
            cardNumEdit.requestFocus();
        }
        closeOrScanImg = (ImageView) findViewById2(R.id.p_w_close_or_scan_img);
        if (closeOrScanImg != null && presenter != null) {
            closeOrScanImg.setOnClickListener(presenter.getBackClickListener());
        }
        nextButton = (Button) findViewById2(R.id.p_w_bind_bank_card_next);
        if (nextButton != null && presenter != null) {
            // The button starts disabled and is only enabled by updateNextButton once the field
            // holds at least one character.
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(presenter.getBackClickListener());
        }
        DialogUtils.showKeyboardDelayed(getActivity());
        // Syncs the button and the icon with text already in the field, for example when the page
        // resumes with a number typed earlier.
        updateNextButton(cardNumEdit.getText().length());
        fromPage = getArguments().getString("fromPage");
    }


    @Override
    public void showPayResult(final PromoDetail cardInfo) {
        this.cardInfo = cardInfo;
        if (!TextUtils.isEmpty(cardInfo.userName)) {
            hasAuth = true;
        }

        // The auth state computed just above is sent as authY or authN with both the page pingback
        // and the event log.
        PingbackHelper.sendPagePingback("22", "input_cardno", null, null,(hasAuth? "authY" : "authN"));
        Map<String, String> block = BankCardLog.getStatisticsParams();
        block.put("stat", hasAuth ? "authY" : "authN");
        BankCardLog.sendEventWithParams("22", "pay_input_cardno", "", "", block);
        //显示promotion info , docs is array ,loop it
        boolean hasInfo = cardInfo.display && (cardInfo.docs != null) && (cardInfo.docs.size() > 0);
        // Promotions show only when the display flag is set and the docs list is non-empty; a null
        // or empty list leaves the notice layout hidden.
        if (hasInfo) {
            final RelativeLayout noticeLayout = (RelativeLayout) findViewById2(R.id.p_w_notice_layout);
            final ViewFlipper flipper = (ViewFlipper) findViewById2(R.id.p_w_viewflipper);
            flipper.setInAnimation(getActivity(), R.anim.p_w_promotion_info_in);
            flipper.setOutAnimation(getActivity(), R.anim.p_w_promotion_info_out);
            // Each promotion line stays on screen for 3000 ms before the flipper animates to the
            // next one.
            flipper.setFlipInterval(3000);

            for (String text : cardInfo.docs) {
                TextView view = new TextView(getActivity());
                view.setLines(1);
                // Each promotion becomes a single-line TextView, and the length filter cuts its
                // text to at most 18 characters.
                view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                view.setText(text);
                view.setTextSize(13);
                view.setTextColor(getResources().getColor(R.color.p_color_FF7E00));
                flipper.addView(view);
            }
            flipper.startFlipping();
            // While promotions are visible, the title divider is hidden and the notice layout
            // takes its place.
            findViewById2(R.id.p_w_title_dividing_line).setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
        }

        RelativeLayout nameLayout = (RelativeLayout) findViewById2(R.id.p_w_bind_bank_card_name_layout);
        TextView nameView = (TextView) nameLayout.findViewById(R.id.p_w_bind_bank_card_real_name_tv);
        ImageView noticeImg = (ImageView) nameLayout.findViewById(R.id.p_w_notice_iv);
        TextView guideText = (TextView) findViewById2(R.id.p_bind_your_card_notice);

        String userName = cardInfo.userName;
        // With no user name, the name row is hidden and the generic guide text is shown instead.
        if (TextUtils.isEmpty(userName)) {
            nameLayout.setVisibility(View.GONE);
            guideText.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(userName)) {
                // mask the first one or two characters of the real name
                int len = userName.length() > 3 ? 2 : 1;
                // Names longer than 3 characters get 2 leading stars, shorter ones get 1, so
                // "abcde" becomes "**cde", "abc" becomes "*bc" and "a" becomes "*".
                char[] nameString = userName.toCharArray();
                String result = "";
                for (int i = 0; i < len; i++) {
                    nameString[i] = '*';
                }
                result = String.valueOf(nameString);
                nameView.setText(result);
            }
            nameLayout.setVisibility(View.VISIBLE);
            guideText.setVisibility(View.GONE);
        }


        noticeImg.setOnClickListener(new NoticeClickListener(this));

        // The presenter's dialog is dismissed only when bindMobile is false; otherwise it stays
        // open.
        if (cardInfo != null && !cardInfo.bindMobile) {
            presenter.dismissDialog();
        }
        // Re-evaluated here because cardInfo has only just been set and its accessToken decides
        // whether scanning is offered.
        updateScanIcon();
    }

    /**
     * A length above zero enables the button and shows the close icon; zero disables it, restores
     * the scan drawable and lets updateScanIcon decide whether the icon is shown at all.
     */
    public final void updateNextButton(int length) {
        PayThemeUtils.applyTextTheme(nextButton, getActivity());
        if (length > 0) {
            hasInput = true;
            nextButton.setEnabled(true);
            PayThemeUtils.applyTransTextColor(nextButton, getContext());
            // The icon is forced visible here, because clearing needs no access token, unlike
            // scanning.
            closeOrScanImg.setVisibility(View.VISIBLE);
            closeOrScanImg.setImageDrawable(NightModeUtils.getNightDrawable(getContext(), R.drawable.c_p_close_1));
        } else {
            hasInput = false;
            // Called before the drawable is swapped, so the icon's visibility follows the token
            // check while its image becomes the scan icon.
            updateScanIcon();
            nextButton.setEnabled(false);
            PayThemeUtils.applyTextColor(nextButton, getContext());
            closeOrScanImg.setImageDrawable(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_w_bankcardscan_icon));
        }
    }

    /**
     * The icon is hidden only when cardInfo is loaded and its accessToken is empty or null; before
     * showPayResult runs it stays visible.
     */
    public final void updateScanIcon() {
        synchronized (ScanHolder.class) {
        }
        int visibility = View.VISIBLE;
        if (cardInfo != null && BankCardLog.isEmptyOrNull(cardInfo.accessToken)) {
            visibility = View.GONE;
        }
        closeOrScanImg.setVisibility(visibility);
    }

    @Override
    public void applyThemeMode(boolean isNight) {
        super.applyThemeMode(isNight);
        // Each view below gets its day or night colour or drawable from NightModeUtils according
        // to the current mode.
        findViewById2(R.id.root_layout).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        PayThemeUtils.applyPhoneTheme(getContext(), findViewById2(R.id.p_w_title_layout));
        ((TextView) findViewById2(R.id.p_bind_your_card_notice)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        ((TextView) findViewById2(R.id.p_w_bind_bank_card_name_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((TextView) findViewById2(R.id.p_w_bind_bank_card_real_name_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((ImageView) findViewById2(R.id.p_w_notice_iv)).setImageDrawable(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_w_info_1));
        findViewById2(R.id.divider_line_name).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_EDEDED));
        ((TextView) findViewById2(R.id.p_w_bind_bank_card_name)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((EditText) findViewById2(R.id.p_w_bind_bank_card_num)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((EditText) findViewById2(R.id.p_w_bind_bank_card_num)).setHintTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        findViewById2(R.id.divider_line_bank_card).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_EDEDED));
        ((TextView) findViewById2(R.id.p_bank_card_name_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_666666));
        PayThemeUtils.applyRadiusTheme(getContext(), findViewById2(R.id.p_w_bind_bank_card_next));
        PayThemeUtils.applySecurityTheme(getContext(), findViewById2(R.id.p_security_notice_layout));

        // Any open presenter dialog is re-themed as well, so it matches the page after a mode
        // switch.
        if (presenter.getDialog() != null) {
            presenter.getDialog().applyTheme();
        }
    }

    @Override
    public boolean allowsBackPress() {
        // Whether the back press is allowed is left entirely to the presenter.
        return presenter.handleBackPress();
    }

    @Override
    public void clearSmsInput() {
        // With text present this acts as a clear button; with an empty field it acts as a scan
        // button.
        if (hasInput) {
            PingbackHelper.put("", "")
                    .addParam("rpage", "input_cardno")
                    .addParam("rseat", "clear").send();
            if (cardNumEdit != null) {
                cardNumEdit.setText("");
            }
        } else {
            PingbackHelper.put("", "")
                    .addParam("rpage", "input_cardno")
                    .addParam("rseat", "bankcard_scan").send();
            BankCardLog.sendEvent("20", "pay_input_cardno", "input_cardno", "bankcard_scan");
            if (cardInfo != null) {
                // A fresh result stub is placed in the static ScanHolder slot under the class lock
                // before the scanner starts, replacing any earlier handler.
                BankCardResultStub scanHandler = new BankCardResultStub();
                synchronized (ScanHolder.class) {
                    ScanHolder.scanResultHandler = scanHandler;
                }
                Intent launchIntent = new Intent(getActivity(), CaptureActivity.class);
                launchIntent.putExtra("extra.real_name", cardInfo.userName);
                launchIntent.putExtra("extra.access_token", cardInfo.accessToken);
                // Request code 10000 is the same value that onActivityResult matches to handle the
                // scan result.
                startActivityForResult(launchIntent, 10000);
            } else {
                // Without loaded card info there is no name or token to pass to the scanner, so
                // only an error toast is shown.
                BankCardLog.showToast(getContext(), getString(R.string.p_getdata_error));
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // Open dialogs are dismissed before the failure message is shown.
        dismissAll();
        showFetchResult(message);
    }

    @Override
    public void onResult(PayRiskPage presenter) {
        // A null argument is replaced by a BindCardPresenterImpl built for this fragment, so
        // presenter is non-null after this call.
        this.presenter = presenter == null ? new BindCardPresenterImpl(getActivity(), this) : presenter;
    }


    @Override
    public void resetForm() {

        // Reports error code -199 to the shared result listener, if one is registered, before
        // leaving the page.
        if (BankCardNavigator.resultListener != null) {
            BankCardNavigator.resultListener.onError(-199, null);
        }
        navigateBack();

        // authY is used only when a bind result exists and carries a non-empty user name; every
        // other case, including no result at all, reports authN.
        String stat = "";
        if(bindResult != null && !TextUtils.isEmpty(bindResult.userName) ){
            stat = "authY";
        }else {
            stat = "authN";
        }
        PingbackHelper.put("", "")
                .addParam("rpage", "input_cardno")
                .addParam("rseat", "back")
                .addParam("", stat).send();

        Map<String, String> block = BankCardLog.getStatisticsParams();
        block.put("stat", stat);
        BankCardLog.sendEventWithParams("20", "pay_input_cardno", "input_cardno", "back",block);

    }

    @Override
    public void onPageHidden() {
        // Hiding the page goes through the same path as leaving it, so the error callback, back
        // navigation and back statistics all run.
        resetForm();
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000: {
                // A cancelled scan or a missing data Intent ends here without any navigation.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                BankCardResultFragment cardResultFragment = new BankCardResultFragment();
                Bitmap bitmap = data.getParcelableExtra("extra.bitmap");
                Bundle args = new Bundle();
                args.putParcelable("extra.bitmap", bitmap);
                args.putString("extra.card.number", data.getStringExtra("extra.number"));

                args.putString("order_code", getOrderCode());
                args.putString("contract", getArguments().getString("contract"));
                args.putString("fromPage", getArguments().getString("fromPage"));
                args.putString("", getArguments().getString(""));
                // cardInfo is non-null here because the scan launched with request code 10000 only
                // starts when cardInfo is set.
                args.putBoolean("has_off", cardInfo.hasOff);
                args.putInt("off_price", cardInfo.offPrice);
                cardResultFragment.setArguments(args);
                // The presenter is only constructed for the result fragment; this class keeps no
                // reference to it.
                new BindCardPresenterImpl(getActivity(), cardResultFragment);
                // The scanned bitmap, card number and order context travel to the result page in
                // its arguments Bundle.
                navigateTo(cardResultFragment, true, false);
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void showBankCard(BankInfo info) {
        cardTypeLayout = (RelativeLayout) findViewById2(R.id.p_w_card_type_layout);
        final ImageView bankIcon = (ImageView) findViewById2(R.id.p_bank_card_icon);
        TextView bankName = (TextView) findViewById2(R.id.p_bank_card_name_tv);

        // 根据返回的数据显示卡类型
        boolean hasBankCardInfo = !TextUtils.isDigitsOnly(info.iconLink) && !TextUtils.isEmpty(info.bankName);

        if (hasBankCardInfo) {
            cardTypeLayout.setVisibility(View.VISIBLE);
            bankIcon.setTag(info.iconLink);
            ImageLoader.display(bankIcon);
            bankName.setText(info.bankName);
            // A recognised bank hides any earlier error message left by showCardInfo.
            if (cardNumErrorView != null) {
                cardNumErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCardInfo(BankInfo info) {
        // An empty message leaves the error view untouched, so an earlier error stays visible.
        if (!TextUtils.isEmpty(info.msg)) {
            cardNumErrorView = (TextView) findViewById2(R.id.p_card_num_error_notice);
            cardNumErrorView.setText(info.msg);
            cardNumErrorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setBankInfo(BankCardDetail info) {
        dismissAll();
        String cardType = info.cardType;
        // Coming from the withdraw flow with card type "2" or "3" shows the presenter's loading
        // state; every other case goes straight to the agreement page.
        if ("from_withdraw".equals(fromPage) &&
                ("2".equals(cardType) || "3".equals(cardType))
                ) {
            presenter.showLoading();
        } else {
            showAgreement(info);
        }

    }

    @Override
    public String getTitleText() {
        // Returns the typed number with all spaces removed, so "1234 5678 9012" becomes
        // "123456789012", and an empty field gives "".
        String num = cardNumEdit.getText().toString();
        if (!TextUtils.isEmpty(num)) {
            num = num.replace(" ", "");
        } else {
            num = "";
        }
        return num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // visibleDuration is sent both as a pingback rtime parameter and as a timed event for this
        // page.
        PingbackHelper.put("", "")
                .addParam("rpage", "input_cardno_out")
                .addParam("rtime", visibleDuration + "").send();
        BankCardLog.reportTimedEvent("pay_input_cardno", visibleDuration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading indicator left from setBankInfo or a scan is hidden whenever the fragment
        // becomes active again.
        presenter.hideLoading();
    }

    @Override
    public void showAgreement(BankCardDetail result) {
        // Stored so that resetForm can report authY or authN from this result's user name.
        bindResult = result;
        BankCardInfoFragment bankCardInfoFragment = new BankCardInfoFragment();
        new BindProtocolPresenter(getActivity(), bankCardInfoFragment);
        Bundle args = new Bundle();
        args.putString("uid", result.uid);
        args.putString("id_card", result.idCard);
        args.putString("user_name", result.userName);
        args.putString("bank_code", result.bankCode);
        args.putString("bank_name", result.bankName);
        args.putString("card_type", result.cardType);
        args.putString("card_type_string", result.cardTypeString);
        args.putString("order_code", result.orderCode);
        // The card number comes from the edit field with spaces removed, not from the result
        // object.
        args.putString("card_num", this.getTitleText());
        args.putString("card_num_last", result.cardNumLast);
        args.putString("fromPage", fromPage);
        args.putString("bank_protocol_url", result.bankProtocolUrl);
        args.putString("bank_protocol_name", result.bankProtocolName);
        args.putString("addition_protocol_url", result.additionProtocolUrl);
        args.putString("addition_protocol_name", result.additionProtocolName);
        args.putString("subject", result.subject);
        args.putInt("", result.fee);
        args.putBoolean("has_off", result.hasOff);
        args.putInt("off_price", result.offPrice);
        args.putBoolean("has_gift", result.hasGift);
        args.putString("gift_msg", result.giftMsg);
        args.putString("telphoneNum", result.mobilePhone);
        args.putBoolean("", result.needCvv);
        args.putBoolean("needExpireTime", result.needExpireTime);
        args.putBoolean("isShowIdCardNum", result.idCardDisplay);
        bankCardInfoFragment.setArguments(args);
        // The info fragment is pushed with the same navigateTo flags that are used for the scan
        // result page.
        navigateTo(bankCardInfoFragment, true, false);
    }

}
