/*
 * Screen that collects the cardholder details needed to bind a bank card: name, ID number,
 * security code, expiry date and phone number. It also shows the card summary, an optional
 * promotion, a gift line and protocol links, all chosen by fragment arguments. onCreate builds the
 * statistics block, onViewCreated shows or hides each input row and presets its "input satisfied"
 * flag, onPageResumed fills the header rows, and onResume sends page statistics and recomputes the
 * next button. The presenter delivered through onResult backs every click listener, so it must be
 * set before onPageResumed and onResume run. Typed text survives recreation through onSaveState
 * and onRestoreState.
 */
package pay.bankcard.input;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.Map;

import app.image.loader.ImageLoader;
import app.pay.flow2.PaycodeSetupFragment;
import app.pingback2.PingbackHelper;
import app.ui.nightmode.NightModeUtils;
import app.common.text.util.BundleFactory;
import fingerprint.check.BankCardLog;
import pay.risk.view.PayFooterView;
import pay.risk.view.PayFooterViewHolder;
import pay.support.util.DialogUtils;
import pay.support.util.PayThemeUtils;

/**
 * 输入银行卡信息
 */
public class BankCardInfoFragment extends PaycodeSetupFragment implements PayFooterViewHolder {
    /**
     * Null until onPageResumed assigns it, which is why changeNextBtnEnable checks for null; it
     * starts disabled and is enabled only when every flag required by the current mode is true.
     */
    public TextView mNextBtn;

    /**
     * Each of the name, ID, security code and expiry fields stays null when onViewCreated hides
     * its row, so every later access is null-checked; the phone field is always assigned.
     */
    public EditText mUserNameEdit;
    public EditText mIdNumEdit;
    public EditText mCardCVVCodeEdit;
    public EditText mCardExpireEdit;
    public EditText mPhoneNumEdit;
    /**
     * Saved and restored with the instance state; when true on restore, mPhoneNumber is cleared so
     * getPhoneNumber falls back to the edit text.
     */
    public boolean mIsDeletedDefaultPhoneEdit;
    /**
     * Full preset number from the "telphoneNum" argument; the edit box only shows the masked form,
     * and getPhoneNumber returns this value whenever it is non-empty.
     */
    public String mPhoneNumber;
    /**
     * Set by onResult; onPageResumed and onResume dereference it without a check.
     */
    public PayFooterView presenter;
    /**
     * Each mHasInput flag marks one required input as satisfied and is ANDed in
     * changeNextBtnEnable; onViewCreated sets a flag to true up front when its row is hidden or
     * prefilled.
     */
    public boolean mHasInputName = false;
    public boolean mHasInputIdentification = false;
    public boolean mHasInputPhoneNum = false;
    public boolean mIsNeedShowProtocol = true;
    /**
     * Starts true and is forced true when no protocol is shown, so a missing protocol never keeps
     * the next button disabled.
     */
    public boolean mIsAgreeProtocol = true;
    public boolean mHasInputCvv = false;
    public boolean mHasInputExpireTime = false;
    /**
     * Read from the arguments in onViewCreated; together with mNeedExpireTime it selects which
     * branch of changeNextBtnEnable applies.
     */
    public boolean mSecurityCode = false;
    public boolean mNeedExpireTime = false;
    public boolean mExpireHasNoSlash = false;
    /**
     * Built in onCreate; for example card_type "1" with an empty user_name gives "debit&authN",
     * and any other card_type with a name gives "credit&authY".
     */
    public String mStatBlock = "";


    @Override
    public void applyThemeMode(boolean isNightMode) {
        super.applyThemeMode(isNightMode);

        findViewById2(R.id.root_layout).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        PayThemeUtils.applyPhoneTheme(getContext(),findViewById2(R.id.p_w_title_layout));
        ((TextView) findViewById2(R.id.p_w_product_name)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        ((TextView) findViewById2(R.id.p_w_off_price)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        ((TextView) findViewById2(R.id.p_w_pay_price)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_FF6100));
        findViewById2(R.id.divider_line_product_name).setBackgroundColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_EDEDED));
        styleInfoRow(getContext(), findViewById2(R.id.p_w_verify_user_info_p1));
        ((TextView) findViewById2(R.id.p_w_input_tip_tv)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        styleInfoRow(getContext(), findViewById2(R.id.p_w_verify_user_info_p4));
        styleInfoRow(getContext(), findViewById2(R.id.p_w_verify_user_info_p5));
        styleInfoRow(getContext(), findViewById2(R.id.p_w_verify_user_info_p6));
        styleInfoRow(getContext(), findViewById2(R.id.p_w_verify_user_info_p7));
        styleInfoRow(getContext(), findViewById2(R.id.p_w_verify_user_info_p8));
        ((CheckBox) findViewById2(R.id.p_w_verify_user_info_protocol_cb)).setButtonDrawable(NightModeUtils.getNightDrawable(getContext(),R.drawable.p_w_protocol_check_bg));
        ((TextView) findViewById2(R.id.p_w_verify_user_info_title_tv)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        ((TextView) findViewById2(R.id.p_w_verify_user_info_protocol_tv)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_FF7E00));
        ((TextView) findViewById2(R.id.p_w_bank_protocol_tv)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_FF7E00));
        PayThemeUtils.applyRadiusTheme(getContext(),findViewById2(R.id.p_w_verify_user_info_next));
        PayThemeUtils.applySecurityTheme(getContext(),findViewById2(R.id.p_security_notice_layout));
    }

    @Override
    public void onPageResumed() {
        setupTopBarWithTitle(presenter, getString(R.string.p_w_verify_bank_card_num));

        mNextBtn = (TextView) findViewById2(R.id.p_w_verify_user_info_next);
        // Disabled here; onResume calls changeNextBtnEnable to apply the real state.
        mNextBtn.setEnabled(false);
        PayThemeUtils.applyTextTheme(mNextBtn, getActivity());
        mNextBtn.setOnClickListener(presenter.getBackClickListener());

        boolean has_off =  getArguments().getBoolean("has_off");
        int off_price = getArguments().getInt("off_price");
        int pay_price = getArguments().getInt("");
        String subject = getArguments().getString("subject");
        // All four conditions must hold; for example has_off true with off_price 0 leaves the
        // promotion layout hidden.
        boolean showOffPrice = has_off && off_price > 0 && !TextUtils.isEmpty(subject) && pay_price > 0;
        if (showOffPrice) {
            ((RelativeLayout) findViewById2(R.id.p_w_pay_promotion_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewById2(R.id.p_w_product_name)).setText(subject);
            ((TextView) findViewById2(R.id.p_w_off_price)).setText(Html.fromHtml(getString(R.string.p_w_pay_off_price, BankCardLog.formatAmount(off_price, 1))));
            ((TextView) findViewById2(R.id.p_w_pay_price)).setText(Html.fromHtml(getString(R.string.p_w_pay_price, BankCardLog.formatAmount(pay_price, 1))));
        }

        LinearLayout p1 = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p1);
        String bank_code = getArguments().getString("bank_code");
        if (!TextUtils.isEmpty(bank_code)) {
            // The icon address is built by appending bank_code and stored as the view's tag before
            // ImageLoader.display is called with only the view.
            String bankIconUrl = "https://pay.example/image/bank_icon/" + bank_code;
            ImageView cardIcon = (ImageView) p1.findViewById(R.id.p_w_mid_p);
            cardIcon.setTag(bankIconUrl);
            ImageLoader.display((cardIcon));
            cardIcon.setVisibility(View.VISIBLE);
        }
        String bankName = getArguments().getString("bank_name");
        String cardType = getArguments().getString("card_type_string");
        String card_num_last = getArguments().getString("card_num_last");
        // The summary reads bank name, card type and the last digits in parentheses, and is shown
        // only when all three are non-empty; setFocusable(false) turns the field into a read-only
        // display.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(card_num_last)) {
            String cardInfo = bankName + cardType + "(" + card_num_last + ")";
            EditText bankCard = (EditText) p1.findViewById(R.id.p_w_right_p);
            bankCard.setText(cardInfo);
            bankCard.setFocusable(false);
        }

        boolean has_gift =  getArguments().getBoolean("has_gift");
        String gift_name = getArguments().getString("gift_msg");
        // The gift line appears only when has_gift is true and the message is non-empty.
        boolean showGift = has_gift && !TextUtils.isEmpty(gift_name);
        if (showGift) {
            LinearLayout giftsLayout = (LinearLayout)p1.findViewById(R.id.p_w_gifts_layout);
            giftsLayout.setVisibility(View.VISIBLE);
            TextView giftTv = (TextView) p1.findViewById(R.id.p_w_gifts_tv);
            giftTv.setText(gift_name);
        }
        String bank_protocol_url = getArguments().getString("bank_protocol_url");
        String bank_protocol_name = getArguments().getString("bank_protocol_name");

        // Both protocol values must be non-empty and neither may be the literal text "null"; if
        // any check fails, the layout is hidden and agreement is forced to true.
        boolean showProtocol = !BankCardLog.isEmptyOrNull(bank_protocol_url) && !TextUtils.isEmpty(bank_protocol_name);
         showProtocol = showProtocol && !"null".equals(bank_protocol_url)
                && !"null".equals(bank_protocol_name);
        LinearLayout protocolLayout = (LinearLayout) findViewById2(R.id.p_w_protocol_layout);

        if (showProtocol) {
            protocolLayout.setVisibility(View.VISIBLE);
            CheckBox protocolCB = (CheckBox) findViewById2(R.id.p_w_verify_user_info_protocol_cb);
            // The checkbox is wired only when the protocol is shown; otherwise mIsAgreeProtocol
            // keeps its forced true value.
            protocolCB.setOnCheckedChangeListener(new CardSwitchListener(this));
            TextView protocolTv = (TextView) findViewById2(R.id.p_w_verify_user_info_protocol_tv);
            String productProtocol = getString(R.string.p_w_wallet_protocol, bank_protocol_name);
            protocolTv.setText(productProtocol);
            protocolTv.setOnClickListener(presenter.getBackClickListener());
            protocolTv.setVisibility(View.VISIBLE);
            String addition_protocol_url = getArguments().getString("addition_protocol_url");
            String addition_protocol_name = getArguments().getString("addition_protocol_name");
            // The additional protocol link is considered only inside the shown-protocol branch and
            // uses the same four checks as the main one.
            if (!TextUtils.isEmpty(addition_protocol_url) &&
                    !TextUtils.isEmpty(addition_protocol_name)
                    && !"null".equals(addition_protocol_url)
                    && !"null".equals(addition_protocol_name)) {
                TextView agreeProtocolTv = (TextView) findViewById2(R.id.p_w_bank_protocol_tv);
                String agreeProtocol = getString(R.string.p_w_bank_protocol, addition_protocol_name);
                agreeProtocolTv.setText(agreeProtocol);
                agreeProtocolTv.setOnClickListener(presenter.getBackClickListener());
                agreeProtocolTv.setVisibility(View.VISIBLE);
            }

        } else {
            protocolLayout.setVisibility(View.GONE);
            mIsAgreeProtocol = true;
        }
    }

    @Override
    public void onFailure(String message) {
        dismissAll();
        DialogUtils.showDialog(getActivity(), "", message, "");
        if (TextUtils.isEmpty(message)) {
            message = "The info of the bank card is wrong";
        }

        PingbackHelper.put("", "")
                .addParam("rpage", "input_cardinfo")
                .addParam("rseat", "error_msg")
                .addParam("", message)
                .send();

        // The shared statistics map gets the error text under "err_msg" before the event is sent.
        final Map<String, String> params = BankCardLog.getStatisticsParams();
        params.put("err_msg", message);
        BankCardLog.sendEventWithParams("21", "pay_input_cardinfo",
                "input_cardinfo",
                "error_msg", params);
    }


    /**
     * Applies night or day colours to one info row; the row must contain every child id used here,
     * or the casts and calls fail with a null reference.
     */
    public final void styleInfoRow(Context context, View edit_view) {
        edit_view.setBackgroundColor(NightModeUtils.getNightColor(context,R.color.white));
        ((TextView)edit_view.findViewById(R.id.p_w_left_p)).setTextColor((NightModeUtils.getNightColor(context,R.color.p_color_333333)));
        ((EditText)edit_view.findViewById(R.id.p_w_right_p)).setTextColor(NightModeUtils.getNightColor(context,R.color.p_color_333333));
        ((EditText)edit_view.findViewById(R.id.p_w_right_p)).setHintTextColor(NightModeUtils.getNightColor(context,R.color.p_color_999999));
        ImageView iconIv = (ImageView)edit_view.findViewById(R.id.p_right_iv);
        // The icon defaults to p_w_info_1 unless the view carries an Integer under the
        // f_drawable_background_res tag; onViewCreated stores c_p_close_1 there for the ID row, so
        // re-theming keeps that row's close icon.
        int drawableId = R.drawable.p_w_info_1;
        Object o = iconIv.getTag(R.id.f_drawable_background_res);
        if (o != null && o instanceof Integer) {
            drawableId = (int) o;
        }
        iconIv.setImageDrawable(NightModeUtils.getNightDrawable(context,drawableId));
        ((TextView)edit_view.findViewById(R.id.p_w_card_type_tv)).setTextColor(NightModeUtils.getNightColor(context,R.color.p_color_333333));
        ((ImageView)edit_view.findViewById(R.id.p_w_card_icon_img)).setImageDrawable(NightModeUtils.getNightDrawable(context,R.drawable.p_w_default_bank_card_icon));
        ((TextView)edit_view.findViewById(R.id.p_w_gifts_tv)).setTextColor(NightModeUtils.getNightColor(context,R.color.p_color_FF7E00));
        edit_view.findViewById(R.id.p_w_edit_item_divider_line).setBackgroundColor(NightModeUtils.getNightColor(context,R.color.p_color_EDEDED));
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackHelper.put("", "")
                .addParam("rpage", "input_cardinfo_out")
                .addParam("rtime", Long.toString(visibleDuration))
                .send();

        BankCardLog.reportTimedEvent("pay_input_cardinfo", visibleDuration);
    }

    /**
     * Sends the back-click pingback and event; onPageHidden calls it.
     */
    public final void trackBackClick(){

        PingbackHelper.put("", "")
                .addParam("rpage", "input_cardinfo")
                .addParam("rseat", "back")
                .send();

        BankCardLog.sendEvent("20", "pay_input_cardinfo",
                "input_cardinfo",
                "back");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout usernameSec = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p4);
        String user_name = getArguments().getString("user_name");
        // A preset user name hides the name row and counts the name as already entered.
        if (!TextUtils.isEmpty(user_name)) {
            mHasInputName = true;
            usernameSec.setVisibility(View.GONE);
        } else {
            TextView username_title = (TextView) usernameSec.findViewById(R.id.p_w_left_p);
            ImageView username_clean = (ImageView) usernameSec.findViewById(R.id.p_right_iv);
            username_clean.setVisibility(View.VISIBLE);
            username_title.setText(getString(R.string.p_w_user_name));
            mUserNameEdit = (EditText) usernameSec.findViewById(R.id.p_w_right_p);
            mUserNameEdit.setHint(getString(R.string.p_w_user_name_hint));
            BankCardLog.addTextWatcher((mUserNameEdit),new ScanIconUpdater(this,username_clean));
            username_clean.setOnClickListener(new CardNameHintListener(this));
        }
        LinearLayout idNumSec = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p5);
        // A missing "isShowIdCardNum" key reads as false, which hides the ID row and marks it
        // satisfied.
        boolean isShowIdNum = getArguments().getBoolean("isShowIdCardNum");
        if (!isShowIdNum) {
            mHasInputIdentification = true;
            idNumSec.setVisibility(View.GONE);
        } else {
            TextView idNum_title = (TextView) idNumSec.findViewById(R.id.p_w_left_p);
            idNum_title.setText(getString(R.string.p_w_id_num));
            ImageView idNum_clean = (ImageView) idNumSec.findViewById(R.id.p_right_iv);
            idNum_clean.setImageDrawable(NightModeUtils.getNightDrawable(getContext(),R.drawable.c_p_close_1));
            // Records the drawable id in the tag that styleInfoRow reads, so a later theme change
            // keeps the close icon.
            idNum_clean.setTag(R.id.f_drawable_background_res,R.drawable.c_p_close_1);
            mIdNumEdit = (EditText) idNumSec.findViewById(R.id.p_w_right_p);
            mIdNumEdit.setHint(getString(R.string.p_w_id_num_hint));
            // ID input is capped at 18 characters.
            mIdNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            BankCardLog.addTextWatcher((mIdNumEdit),new InputStateImageListener(this,idNum_clean));
            idNum_clean.setOnClickListener(new CardClearClickListener(this));
        }

        LinearLayout mCVVSec = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p6);
        // When this is false the security code row is hidden; mHasInputCvv is then ignored by
        // changeNextBtnEnable.
        mSecurityCode = getArguments().getBoolean("");
        if (mSecurityCode) {
            mCVVSec.setVisibility(View.VISIBLE);
            TextView idNum_edit = (TextView) mCVVSec.findViewById(R.id.p_w_left_p);
            idNum_edit.setText(getString(R.string.p_w_security_code));
            mCardCVVCodeEdit = (EditText) mCVVSec.findViewById(R.id.p_w_right_p);
            mCardCVVCodeEdit.setHint(getString(R.string.p_w_security_code_hint));
            mCardCVVCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            BankCardLog.addTextWatcher((mCardCVVCodeEdit),new CardFormStateListener(this));

        } else {
            mCVVSec.setVisibility(View.GONE);
        }

        LinearLayout mValiditySec = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p7);
        mNeedExpireTime = getArguments().getBoolean("needExpireTime");
        if (mNeedExpireTime) {
            mValiditySec.setVisibility(View.VISIBLE);
            TextView validity_title = (TextView) mValiditySec.findViewById(R.id.p_w_left_p);
            validity_title.setText(getString(R.string.p_w_validity));
            mCardExpireEdit = (EditText) mValiditySec.findViewById(R.id.p_w_right_p);
            mCardExpireEdit.setHint(getString(R.string.p_w_validity_hint));
            // Expiry input is capped at 5 characters, and its watcher is attached directly instead
            // of through BankCardLog.addTextWatcher.
            mCardExpireEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            mCardExpireEdit.addTextChangedListener(new CardNumberTextWatcher(this));
        } else {
            mValiditySec.setVisibility(View.GONE);
        }

        mPhoneNumber = getArguments().getString("telphoneNum");
        // The phone row is always shown, unlike the other rows.
        LinearLayout phoneInfoLayout = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p8);
        TextView phonteNum_title = (TextView) phoneInfoLayout.findViewById(R.id.p_w_left_p);
        ImageView phoneNum_clean = (ImageView) phoneInfoLayout.findViewById(R.id.p_right_iv);
        phoneNum_clean.setVisibility(View.VISIBLE);
        phonteNum_title.setText(getString(R.string.p_w_telphone));
        mPhoneNumEdit = (EditText) phoneInfoLayout.findViewById(R.id.p_w_right_p);
        mPhoneNumEdit.setHint(getString(R.string.p_w_telphone_hint));
        // Phone input is capped at 11 digits and uses the numeric input type.
        mPhoneNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mPhoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        BankCardLog.addTextWatcher((mPhoneNumEdit),new CardVisibilityListener(this,phoneNum_clean));
        mPhoneNumEdit.setOnKeyListener(new PhoneClearKeyListener(this));
        // A preset number is shown in masked form while the full value stays in mPhoneNumber, and
        // the phone counts as already entered.
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            mPhoneNumEdit.setText(BankCardLog.maskMiddle(mPhoneNumber));
            phoneNum_clean.setImageDrawable(NightModeUtils.getNightDrawable(getContext(),R.drawable.c_p_close_1));
            mHasInputPhoneNum = true;
        }
        phoneNum_clean.setOnClickListener(new PhoneInfoClickListener(this));

        // super is called last, after all edit fields are assigned.
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBackButton().setOnClickListener(presenter.getBackClickListener());

        // "autophone_Y" when a number was passed in and not cleared by restore, otherwise
        // "autophone_N".
        String stat = !TextUtils.isEmpty(mPhoneNumber) ? "autophone_Y" : "autophone_N";

        PingbackHelper.put("", "")
                .addParam("rpage", "input_cardinfo")
                .addParam("block", mStatBlock)
                .addParam("", stat)
                .send();

        final Map<String, String> params = BankCardLog.getStatisticsParams();
        params.put("stat", stat);
        BankCardLog.sendEventWithParams("22", "pay_input_cardinfo",
                mStatBlock, "", params);

        // Run after the flags from onViewCreated and any restore, so the button reflects the
        // current inputs.
        changeNextBtnEnable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as fragment views are attached by the framework.
        return inflater.inflate(R.layout.f_p_w_verify_user_info, container, false);
    }

    @Override
    public void onPageHidden() {
        trackBackClick();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIsDeletedDefaultPhoneEdit = savedInstanceState.getBoolean("isDeleteDefaultPhoneNum");
            if (mIsDeletedDefaultPhoneEdit) {
                mPhoneNumber = "";
            }
            if (mUserNameEdit != null) {
                mUserNameEdit.setText(savedInstanceState.getString("name"));
            }
            if (mIdNumEdit != null) {
                mIdNumEdit.setText(savedInstanceState.getString(""));
            }
            if (mCardCVVCodeEdit != null) {
                mCardCVVCodeEdit.setText(savedInstanceState.getString("code"));
            }
            if (mCardExpireEdit != null) {
                mCardExpireEdit.setText(savedInstanceState.getString("validity"));
            }
            if (mPhoneNumEdit != null) {
                mPhoneNumEdit.setText(savedInstanceState.getString(""));
            }
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        outState.putBoolean("isDeleteDefaultPhoneNum", mIsDeletedDefaultPhoneEdit);
        if (mUserNameEdit != null) {
            outState.putString("name", mUserNameEdit.getText().toString());
        }
        if (mIdNumEdit != null) {
            outState.putString("", mIdNumEdit.getText().toString());
        }
        if (mCardCVVCodeEdit != null) {
            outState.putString("code", mCardCVVCodeEdit.getText().toString());
        }
        if (mCardExpireEdit != null) {
            outState.putString("validity", mCardExpireEdit.getText().toString());
        }
        if (mPhoneNumEdit != null) {
            outState.putString("", mPhoneNumEdit.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatBlock = (TextUtils.equals(getArguments().getString("card_type"), "1") ? "debit" : "credit") +
                "&" + (TextUtils.isEmpty(getArguments().getString("user_name")) ? "authN" : "authY");
    }

    @Override
    public void onResult(PayFooterView presenter) {
        this.presenter = (PayFooterView) presenter;
    }

    /**
     * Prefers the preset full number; otherwise returns the edit text, or "" if the phone field
     * was never created.
     */
    public String getPhoneNumber() {
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            return mPhoneNumber;
        }
        return mPhoneNumEdit != null ? BundleFactory.textOf(mPhoneNumEdit) : "";
    }

    /**
     * Name, ID, phone and protocol agreement are always required; the security code and expiry are
     * added by mSecurityCode and mNeedExpireTime. For example, with the code required and no
     * expiry, all base flags true but mHasInputCvv false leaves the button disabled.
     */
    public final void changeNextBtnEnable() {
        if (mNextBtn != null) {
            boolean enabled;
            if (mSecurityCode && mNeedExpireTime) {
                enabled = mHasInputName && mHasInputIdentification && mHasInputPhoneNum
                        && mIsAgreeProtocol && mHasInputCvv && mHasInputExpireTime;
            } else if (mSecurityCode && !mNeedExpireTime) {
                enabled = mHasInputName && mHasInputIdentification && mHasInputPhoneNum
                        && mIsAgreeProtocol && mHasInputCvv;
            } else if (!mSecurityCode && mNeedExpireTime) {
                enabled = mHasInputName && mHasInputIdentification && mHasInputPhoneNum
                        && mIsAgreeProtocol && mHasInputExpireTime;
            } else {
               enabled = mHasInputName && mHasInputIdentification && mHasInputPhoneNum
                        && mIsAgreeProtocol;
            }

            mNextBtn.setEnabled(enabled);
            // The text theme follows the enabled state just set: the transparent text colour when
            // enabled, the normal text theme when disabled.
            if (mNextBtn.isEnabled()) {
                PayThemeUtils.applyTransTextColor(mNextBtn, getActivity());
            } else {
                PayThemeUtils.applyTextTheme(mNextBtn, getActivity());
            }
        }
    }
}
