/*
 * Shows a chosen bank card and collects verification input: optional security code and validity
 * rows, a phone field and a message-code field, with a next button gated on the code. A presenter
 * handed in through onResult supplies the click listeners and the load action. onResume triggers
 * that load behind a loading indicator while isActive is set. When another screen returns a card
 * list under request 1013, the matching card from verifyInfo.cardList is redrawn through
 * showBankCard, showSecurityCodeField and showValidityField. Show, cancel and visible-time events
 * go out through BankCardLog and TimedPingbackHelper.
 */
package app.pay.bindphone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.beat.R;

import app.image.loader.ImageLoader;
import app.ui.nightmode.NightModeUtils;
import app.pay.flow2.PaycodeSetupFragment;
import app.pay.flow2.TopBarActions;
import fingerprint.check.BankCardLog;
import app.pay.model4.BankCard;
import app.pay.model4.CardListResult;
import app.pingback2.TimedPingbackHelper;
import pwd.contract.PwdActionPresenter;
import pwd.contract.PwdActionView;
import app.pay.bindphone.model.CardListResponse;
import pay.support.util.PayThemeUtils;
import pay.passkeyboard.KeyboardManager;

public class VerifyBankCardFragment extends PaycodeSetupFragment implements PwdActionPresenter {
    public static final int DEFAULT_INDEX = 0;

    public ImageView bankIcon;
    public TextView cardNameText;
    public EditText cardNumEdit;
    public EditText idNumberEdit;
    public EditText realNameEdit;
    public EditText cardNumberEdit;
    public LinearLayout securityCodeLayout;
    public EditText securityCodeEdit;
    public LinearLayout validityLayout;
    public EditText validityEdit;
    public EditText phoneEdit;
    public EditText msgCodeEdit;
    public TextView getMsgCodeButton;
    public TextView nextButton;

    /**
     * Set by onResult. onPageResumed, onResume, showBankCard and allowsBackPress all dereference
     * it, so onResult has to run before any of them.
     */
    public PwdActionView presenter;
    /**
     * Card data for the page. showBankCard writes selectedCardId into it, onActivityResult
     * searches its cardList, and the getters and row builders read cardNumber, certNum and the
     * display flags from it.
     */
    public CardListResponse verifyInfo;
    /**
     * isActive gates the view binding in onPageResumed and the load in onResume. allowSlashInsert
     * is shared with the validity watcher, which sets it before each edit and reads it right
     * after.
     */
    public boolean isActive =true, allowSlashInsert = true;
    /**
     * Kept so showValidityField can detach the watcher it added on an earlier call before adding a
     * new one.
     */
    private TextWatcher validityWatcher;

    @Override
    public void applyThemeMode(boolean isEnable) {
        // The base class themes first; each block below then re-colours one area through
        // NightModeUtils or PayThemeUtils.
        super.applyThemeMode(isEnable);
        findViewById2(R.id.root_layout).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        // 标题
        PayThemeUtils.applyPhoneTheme(getContext(), findViewById2(R.id.p_w_title_layout));
        // 进度条
        findViewById2(R.id.p_w_schedule_new).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        // The step captions use a colour state list, so the selected state set in onPageResumed
        // decides which of its colours shows.
        findViewById2(R.id.p_w_left_num).setBackground(NightModeUtils.getNightDrawable(getContext(),R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView)findViewById2(R.id.p_w_left_content)).setTextColor(PayThemeUtils.getColorStateList(getContext(), R.color.p_w_text_ff7e00_999999_selector));
        findViewById2(R.id.p_w_dividing_line).setBackground(NightModeUtils.getNightDrawable(getContext(),R.drawable.p_w_draw_3dp_selector));
        findViewById2(R.id.p_w_right_num).setBackground(NightModeUtils.getNightDrawable(getContext(),R.drawable.p_w_draw_oval_radius_19dp_selector));
        ((TextView)findViewById2(R.id.p_w_right_content)).setTextColor(PayThemeUtils.getColorStateList(getContext(), R.color.p_w_text_ff7e00_999999_selector));
        // 前端显示文案
        ((TextView)findViewById2(R.id.p_w_notice_info)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        ((TextView)findViewById2(R.id.p_w_card_type)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        // 文字
        ((TextView)findViewById2(R.id.p_w_card_name)).setHintTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        ((TextView)findViewById2(R.id.p_w_card_name)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        // 箭头
        ((ImageView)findViewById2(R.id.p_w_arrow_img)).setBackground(NightModeUtils.getNightDrawable(getContext(),R.drawable.p_arrow_11));
        // 分割线
        findViewById2(R.id.divider_line_bank_card).setBackgroundColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_EDEDED));
        // 输入相关信息 p1-p6
        ((TextView)findViewById2(R.id.p_w_input_tip_tv)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        // The six info rows share one layout, so each goes through styleUserInfoItem with its own
        // root view.
        styleUserInfoItem(getContext(),findViewById2(R.id.p_w_verify_user_info_p1));
        styleUserInfoItem(getContext(),findViewById2(R.id.p_w_verify_user_info_p2));
        styleUserInfoItem(getContext(),findViewById2(R.id.p_w_verify_user_info_p3));
        styleUserInfoItem(getContext(),findViewById2(R.id.p_w_verify_user_info_p4));
        styleUserInfoItem(getContext(),findViewById2(R.id.p_w_verify_user_info_p5));
        styleUserInfoItem(getContext(),findViewById2(R.id.p_w_verify_user_info_p6));
        // 短信验证码
        ((TextView)findViewById2(R.id.p_w_msg_code)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        ((EditText)findViewById2(R.id.p_w_input_msg_code_tv)).setHintTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_999999));
        ((EditText)findViewById2(R.id.p_w_input_msg_code_tv)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_333333));
        // 分割线
        findViewById2(R.id.divider_line_card_type).setBackgroundColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_e6e6e6));
        // 下一步按钮
        PayThemeUtils.applyRadiusTheme(getContext(), findViewById2(R.id.p_w_next_btn));
        // 异常页面
        findViewById2(R.id.exception_container).setBackgroundColor(NightModeUtils.getNightColor(getContext(),R.color.white));
        ((TextView) findViewById2(R.id.phoneEmptyText)).setTextColor(NightModeUtils.getNightColor(getContext(),R.color.p_color_666666));
    }

    @Override
    public void onPageHidden() {
        // dismissPopup returning true means a keyboard popup consumed the hide. Only otherwise
        // does the give-up dialog appear.
        boolean isHandled = KeyboardManager.dismissPopup();
        if (isHandled == false) {
            showGiveUpDialog();
        }
    }

    @Override
    public void setupTopBar(TopBarActions actions) {
        super.setupTopBar(actions);
        // The title switches to the reset-password string only when BankCardLog.counter is 1002.
        // Every other source gets the set-password string.
        setTitle(getString(BankCardLog.counter == 1002 ? R.string.p_w_reset_pwd : R.string.p_w_set_pwd));
        getBackButton().setVisibility(View.VISIBLE);
        // The right-hand text gets the cancel label and the back listener but stays hidden.
        TextView cancelButton = getRightText();
        cancelButton.setText(getString(R.string.p_cancel));
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(actions.getBackClickListener());
    }

    @Override
    public void onPageResumed() {
        // Nothing is bound when isActive is false, so the view fields below stay null in that
        // case.
        if (isActive) {
            setupTopBar(presenter);
            ((TextView)findViewById2(R.id.p_w_left_num)).setSelected(true);
            ((TextView)findViewById2(R.id.p_w_left_content)).setSelected(true);
            findViewById2(R.id.p_w_dividing_line).setSelected(true);
            LinearLayout phoneLayout = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p6);
            ((TextView) phoneLayout.findViewById(R.id.p_w_left_p)).setText(getString(R.string.p_w_telphone));
            phoneEdit = (EditText) phoneLayout.findViewById(R.id.p_w_right_p);
            phoneEdit.setHint(R.string.p_w_telphone_hint);
            phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Phone entry is numeric only and capped at 11 characters.
            phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});

            ((TextView) findViewById2(R.id.p_w_msg_code)).setText(getString(R.string.p_w_msg_code));
            msgCodeEdit = (EditText) findViewById2(R.id.p_w_input_msg_code_tv);
            // The message-code watcher is what later enables the next button, once its count
            // reaches 6.
            BankCardLog.addTextWatcher(msgCodeEdit, new NextButtonEnabler(this));
            getMsgCodeButton = ((TextView) findViewById2(R.id.p_w_get_msg_code_tv));
            // The get-code button and the next button both take the presenter's back click
            // listener.
            getMsgCodeButton.setOnClickListener(presenter.getBackClickListener());

            // 下一步按钮
            nextButton = (TextView) findViewById2(R.id.p_w_next_btn);
            nextButton.setOnClickListener(presenter.getBackClickListener());
            // Starts disabled; in this code only NextButtonEnabler turns it back on.
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void showGiveUpDialog() {
        super.showGiveUpDialog();
        // After the base dialog, a cancel event is logged for the bind-card verify page.
        BankCardLog.sendEvent("20", "pay_verify_bindcard", "verify_bindcard", "cancel");
    }

    /**
     * Every lookup is scoped to the given row, so one call styles one of p1 to p6 without touching
     * the others.
     */
    public final void styleUserInfoItem(Context mContext,View view) {
        // 都叫：p1、p2、p3、p4、p5、p6
        view.setBackgroundColor(NightModeUtils.getNightColor(mContext, R.color.white));
        ((TextView)view.findViewById(R.id.p_w_left_p)).setTextColor(NightModeUtils.getNightColor(mContext, R.color.p_color_333333));
        ((EditText)view.findViewById(R.id.p_w_right_p)).setTextColor(NightModeUtils.getNightColor(mContext, R.color.p_color_333333));
        ((EditText)view.findViewById(R.id.p_w_right_p)).setHintTextColor(NightModeUtils.getNightColor(mContext, R.color.p_color_999999));
        ImageView rightImg = view.findViewById(R.id.p_right_iv);
        // A row may carry its own drawable id in the f_drawable_background_res tag. A missing or
        // non-Integer tag falls back to p_w_info_1, and the chosen id then goes through
        // getNightDrawable.
        Object resID = rightImg.getTag(R.id.f_drawable_background_res);
        int resID2 = (resID != null && resID instanceof Integer) ? (int)resID : R.drawable.p_w_info_1;
        rightImg.setImageDrawable(NightModeUtils.getNightDrawable(mContext, resID2));
        ((TextView)view.findViewById(R.id.p_w_card_type_tv)).setTextColor(NightModeUtils.getNightColor(mContext, R.color.p_color_333333));
        ((ImageView)view.findViewById(R.id.p_w_card_icon_img)).setImageDrawable(NightModeUtils.getNightDrawable(mContext, R.drawable.p_w_default_bank_card_icon));
        ((TextView)view.findViewById(R.id.p_w_gifts_tv)).setTextColor(NightModeUtils.getNightColor(mContext, R.color.p_color_FF7E00));
        view.findViewById(R.id.p_w_edit_item_divider_line).setBackgroundColor(NightModeUtils.getNightColor(mContext, R.color.p_color_EDEDED));
    }

    /**
     * With a card, fills the card row and records the card's id as selectedCardId, which needs
     * verifyInfo to be set. With null, shows an empty view whose click retries the load.
     */
    public final void showBankCard(BankCard card) {
        if (card != null) {
            RelativeLayout layout = (RelativeLayout) findViewById2(R.id.p_w_bank_card_layout);
            layout.setOnClickListener(presenter.getBackClickListener());
            verifyInfo.selectedCardId = card.cardId;
            // The icon URL is the base path plus the card's bankCode. It is set as the view's tag
            // before the view is handed to ImageLoader.display.
            String iconUrl = "https://images.example/image/bank_icon/" + card.bankCode;
            bankIcon = (ImageView) findViewById2(R.id.p_w_card_icon);
            bankIcon.setTag(iconUrl);
            bankIcon.setVisibility(View.VISIBLE);
            ImageLoader.display(bankIcon);
            cardNameText = (TextView) findViewById2(R.id.p_w_card_name);
            String cardType = ""; // 只展示借记卡/信用卡
            // Type "1" adds p_w_debit_card and "2" adds p_vip_month_xingyongka_pay. Any other type
            // adds nothing, so the name is just bank name plus last digits.
            if ("1".equals(card.cardType)) {
                cardType = getString(R.string.p_w_debit_card);
            } else if ("2".equals(card.cardType)) {
                cardType = getString(R.string.p_vip_month_xingyongka_pay);
            }
            // Example: bank name B, type "1" and last digits 1234 give B, then the debit label,
            // then (1234).
            String cardName = new StringBuilder().append(card.bankName)
                    .append(cardType).append("(").append(card.cardNumLast).append(")").toString();
            cardNameText.setText(cardName);
        }else{
            showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry hides the empty view, shows loading and calls
                    // presenter.onActionClick, the same pair of calls onResume makes.
                    hideEmptyView();
                    showHostLoading();
                    presenter.onActionClick();
                }
            });
        }
    }

    @Override
    public void onResult(PwdActionView pres) {
        // Every presenter use in this class depends on this assignment having happened.
        presenter = pres;
    }

    @Override
    public void navigateBack() {
        showGiveUpDialog();
    }

    @Override
    public boolean allowsBackPress() {
        // Back press is allowed exactly when the presenter reports enabled.
        return presenter.isEnabled();
    }

    @Override
    public void onComplete() {
        // Completion only brings up the host loading view; failure shows the message instead.
        showHostLoading();
    }

    @Override
    public void onFailure(String msg) {
        showFetchResult(msg);
    }

    /**
     * 获取卡号
     * @return 卡号
     */
    public String getCardNumber() {
        // The server-supplied card number wins; otherwise the typed value is used, or an empty
        // string when that field was never bound. Unlike getIdNumber, this reads verifyInfo
        // without a null check, so verifyInfo must be set.
        if (!TextUtils.isEmpty(verifyInfo.cardNumber))
            return verifyInfo.cardNumber;
        if (cardNumberEdit != null)
            return cardNumberEdit.getText().toString();
        else
            return "";
    }


    public String getIdNumber() {
        // The server's ID number when it gave one (shown and not editable), else the one typed in.
        if (verifyInfo != null && !TextUtils.isEmpty(verifyInfo.certNum))
            return verifyInfo.certNum;
        if (idNumberEdit != null)
            return idNumberEdit.getText().toString();
        else
            return "";
    }

    /**
     * Row p4 is shown only when verifyInfo allows the security code and the card type is "2" or
     * "3". In every other case the row is hidden, and securityCodeEdit keeps whatever it held
     * before.
     */
    public final void showSecurityCodeField(BankCard card) {
        securityCodeLayout = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p4);

        if (verifyInfo!=null && verifyInfo.cardCvv2Display) {
            if("2".equals(card.cardType) || "3".equals(card.cardType)){
                ((TextView) securityCodeLayout.findViewById(R.id.p_w_left_p)).setText(getString(R.string.p_w_security_code));
                securityCodeEdit = (EditText) securityCodeLayout.findViewById(R.id.p_w_right_p);
                securityCodeEdit.setHint(R.string.p_w_security_code_hint);
                securityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Numeric and at most three characters.
                securityCodeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
                securityCodeLayout.setVisibility(View.VISIBLE);
            } else {
                securityCodeLayout.setVisibility(View.GONE);
            }
        } else {
            securityCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Row p5 follows the same rule as the security code row: verifyInfo must allow it and the card
     * type must be "2" or "3".
     */
    public final void showValidityField(BankCard card) {
        validityLayout = (LinearLayout) findViewById2(R.id.p_w_verify_user_info_p5);
        if (verifyInfo!=null && verifyInfo.cardValidityDisplay) {
            if("2".equals(card.cardType) || "3".equals(card.cardType)){
                validityLayout.setVisibility(View.VISIBLE);
                ((TextView) validityLayout.findViewById(R.id.p_w_left_p)).setText(getString(R.string.p_w_validity));
                validityEdit = (EditText) validityLayout.findViewById(R.id.p_w_right_p);
                validityEdit.setHint(R.string.p_w_validity_hint);
                validityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Five characters fit two digits, a slash and two digits, for example 12/34.
                validityEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
                // The previous watcher is removed before a new one is added, so only one stays on
                // the field.
                if (validityWatcher != null) {
                    validityEdit.removeTextChangedListener(validityWatcher);
                }
                validityWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                        // Recorded before each edit. A slash already present blocks
                        // auto-insertion, so deleting back from 12/ to 12 does not add the slash
                        // again.
                        allowSlashInsert = !(text.toString().contains("/"));
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        // Example: typing 1 then 2 reaches length 2 with no slash, so the text
                        // becomes 12/ and the cursor moves to position 3. The setText call
                        // re-enters this watcher, but at length 3 nothing more happens.
                        if (text.length() == 2 && allowSlashInsert){
                            String withSlash = text.toString() + "/";
                            validityEdit.setText(withSlash);
                            validityEdit.setSelection(withSlash.length());
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                validityEdit.addTextChangedListener(validityWatcher);
            }else{
                validityLayout.setVisibility(View.GONE);
            }
        } else{
            validityLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1013 with result 1014 is handled; the returned cards arrive as JSON in the
        // cards extra.
        switch (requestCode) {
            case 1013:
                switch (resultCode) {
                    case 1014:
                        String cards = data.getStringExtra("cards");
                        Gson gson = new Gson();
                        CardListResult cardListResult = gson.fromJson(cards, CardListResult.class);
                        // The JSON is parsed first, but nothing is applied when the host is not
                        // ready or verifyInfo is missing.
                        if (!isHostReady() || verifyInfo == null) {
                            return;
                        }
                        BankCard bankCard = null;
                        // The first card whose cardId equals the returned uid is used. With no
                        // match, the page is left as it was.
                        for (int i = 0; i < verifyInfo.cardList.size(); i++) {
                            if (cardListResult.uid.equals(verifyInfo.cardList.get(i).cardId)) {
                                bankCard = verifyInfo.cardList.get(i);
                                break;
                            }
                        }
                        if (bankCard != null) {
                            // The card row, security code row and validity row are rebuilt
                            // together so they all reflect the new card's type.
                            showBankCard(bankCard);
                            showSecurityCodeField(bankCard);
                            showValidityField(bankCard);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_p_w_verify_bank_card_info_for_pay,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The show pingback and report event go out on each onResume, whether or not isActive is
        // set.
        TimedPingbackHelper.sendClickPingback("22", "verify_bindcard", null, null);
        BankCardLog.reportShowEvent("pay_verify_bindcard");
        if (isActive) {
            // Loading is shown before the presenter is asked to load; onComplete and onFailure are
            // the callbacks that follow up here.
            showHostLoading();
            presenter.onActionClick();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports how long the page was visible, using visibleDuration from the base class.
        BankCardLog.reportTimedEvent("pay_verify_bindcard", visibleDuration);
    }

}
