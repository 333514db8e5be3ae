/*
 * Shows the result of scanning a bank card: the captured image and the recognized number split
 * into editable four-digit groups, with a next button enabled only while the groups total 16 to 19
 * digits. The host's PayRiskPage must arrive through onResult before onViewCreated, because it
 * supplies the next button's click handler and is later used by setBankInfo. setBankInfo either
 * hands certain withdraw cards back to that presenter or opens BankCardInfoFragment with the bank
 * details and the number joined from the fields. Arguments are required, since onCreate throws
 * without them.
 */
package app.bankcard.result;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.pay.flow2.PaycodeSetupFragment;
import app.pay.bankcard.ui.BindProtocolPresenter;
import app.pay.model4.BankCardDetail;
import app.pay.model4.BankInfo;
import app.pay.model4.PromoDetail;
import pay.risk.view.PayRiskPage;
import pay.risk.view.PayRiskPageHolder;
import app.pingback2.TimedPingbackHelper;
import fingerprint.check.BankCardLog;
import pay.bankcard.input.BankCardInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡扫描结果页
 */

public class BankCardResultFragment extends PaycodeSetupFragment implements PayRiskPageHolder, View.OnClickListener {
    /**
     * Set by onResult and needed from onViewCreated onward, both for the next button's listener
     * and for the withdraw and navigation decisions in setBankInfo and showAgreement.
     */
    public PayRiskPage presenter;

    public View rootView;
    public ImageView resultImage;
    public Button nextButton;
    public LinearLayout cardContainer;
    /**
     * One editor per number group, in display order; getTitleText and the text watcher walk this
     * list, so it must be built in onViewCreated before either runs.
     */
    public List<EditText> cardEditors;
    /**
     * Groups cut from cardNumber in onViewCreated, padded with empty strings to at least four
     * entries.
     */
    public String[] cardParts;
    public String cardNumber;
    public Bitmap cardBitmap;

    /**
     * Read from the arguments at the end of onViewCreated; the value "from_withdraw" lets
     * setBankInfo take the withdraw path.
     */
    public String fromPage;

    @Override
    public String getTitleText() {
        // Joins the trimmed text of every editor in order, so the result is the number as
        // currently edited: fields "6222", "0212", "3456", "7890" give "6222021234567890"; a null
        // Editable is skipped.
        StringBuilder result = new StringBuilder();
        Editable editable;
        for (EditText editText : cardEditors) {
            editable = editText.getText();
            if (editable != null) {
                result.append(editable.toString().trim());
            }
        }
        return result.toString();
    }

    @Override
    public String getButtonText() {
        // The button text comes straight from the "contract" argument.
        return getArguments().getString("contract");
    }

    @Override
    public void onResult(PayRiskPage presenter) {
        this.presenter = (PayRiskPage) presenter;
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public void showBankCard(BankInfo bean) {
    }

    @Override
    public void showFetchResult(String errormsg) {
        // Prefers the message passed in and falls back to a generic error string when it is null
        // or empty.
        if (!TextUtils.isEmpty(errormsg)) {
            BankCardLog.showToast(getActivity(), errormsg);
        } else {
            BankCardLog.showToastRes(getActivity(), R.string.p_getdata_error);
        }
    }

    @Override
    public void showPayResult(PromoDetail resultBean) {
    }

    @Override
    public void resetForm() {
        // Resetting the form here means leaving this page.
        navigateBack();
    }

    @Override
    public void showAgreement(BankCardDetail bean) {
        BankCardInfoFragment infoFragment = new BankCardInfoFragment();
        // create presenter
        BindProtocolPresenter bcPresenter = new BindProtocolPresenter(getActivity(), infoFragment);

        // The info page gets bank details from the response, fee and discount values forwarded
        // from this page's own arguments, and the number edited here.
        Bundle args = new Bundle();
        args.putString("uid", bean.uid);
        args.putString("id_card", bean.idCard);
        args.putString("user_name", bean.userName);

        args.putString("bank_code", bean.bankCode);
        args.putString("bank_name", bean.bankName);
        args.putString("card_type", bean.cardType);
        args.putString("card_type_string", bean.cardTypeString);
        args.putString("order_code", bean.orderCode);
        // Uses the edited fields rather than cardNumber, so changes the user made to the scanned
        // digits are passed on.
        args.putString("card_num", getTitleText());
        args.putString("card_num_last", bean.cardNumLast);
        args.putString("fromPage", fromPage);

        args.putString("bank_protocol_url", bean.bankProtocolUrl);
        args.putString("bank_protocol_name", bean.bankProtocolName);
        args.putString("addition_protocol_url", bean.additionProtocolUrl);
        args.putString("addition_protocol_name", bean.additionProtocolName);
        args.putString("subject", bean.subject);
        args.putString("fee", getArguments().getString("fee"));
        args.putBoolean("has_off", getArguments().getBoolean("has_off"));
        args.putInt("off_price", getArguments().getInt("off_price"));
        args.putBoolean("has_gift", bean.hasGift);
        args.putString("gift_msg", bean.giftMsg);
        args.putString("telphoneNum", bean.mobilePhone);
        args.putBoolean("needCvv", bean.needCvv);
        args.putBoolean("needExpireTime", bean.needExpireTime);
        args.putBoolean("isShowIdCardNum", bean.idCardDisplay);
        infoFragment.setArguments(args);

        // When the presenter's current page is a BankCardResultFragment, that entry is popped at
        // once before the info page is opened.
        boolean addToBackStack = !(presenter.getCurrentFragment() instanceof BankCardResultFragment);
        if (!addToBackStack) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
        navigateTo(infoFragment, true, false);
    }

    @Override
    public void setBankInfo(BankCardDetail bankCardDetail) {
        // Open dialogs are cleared before either branch runs.
        dismissAll();
        String cardType = bankCardDetail.cardType;
        // The presenter takes over only in the withdraw flow and only for card types "2" or "3";
        // every other case opens the agreement page.
        if ("from_withdraw".equals(fromPage) && ("2".equals(cardType) || "3".equals(cardType))) {
            presenter.handleWithdrawCard();
        } else {
            showAgreement(bankCardDetail);
        }
    }

    @Override
    public void showCardInfo(BankInfo bean) {
    }

    @Override
    public void clearSmsInput() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(String msg) {
        // Clears dialogs first so the toast is not hidden behind a loading view.
        dismissAll();
        showFetchResult(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The bitmap and the number come only from the arguments, so a fragment created without
        // them fails here instead of later.
        if (args == null) {
            throw new IllegalArgumentException("Use newInstance to create this fragment");
        }
        cardBitmap = args.getParcelable("extra.bitmap");
        cardNumber = args.getString("extra.card.number");
        // 统计
        TimedPingbackHelper.put("t", "22").addParam("rpage", "bankcard_confirm").send();
        // The page-view event goes out through both the timed pingback and BankCardLog each time
        // the fragment is created.
        BankCardLog.reportShowEvent("pay_bankcard_confirm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p_w_bankcardscan_result_layout, container, false);
        return rootView;
    }

    /**
     * One watcher shared by every editor, so a change in any field recomputes the total length.
     */
    public final TextWatcher cardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = 0;
            for (EditText editText : cardEditors) {
                len += editText.length();
            }
            // Enabled for 16 to 19 digits in total: 4+4+4+4 = 16 enables it, while 4+4+4+3 = 15
            // keeps it disabled.
            nextButton.setEnabled(len > 15 && len <= 19);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultImage = (ImageView) rootView.findViewById(R.id.qy_w_bankcardscan_result_image);
        cardContainer = (LinearLayout) rootView.findViewById(R.id.qy_w_bankcardscan_result_editor_container);
        nextButton = (Button) rootView.findViewById(R.id.qy_w_bankcardscan_result_next);
        nextButton.setOnClickListener(presenter.getNextClickListener());

        // process card number display
        nextButton.setEnabled(cardNumber.length() <= 19 && cardNumber.length() >= 16);
        String cardNumber = this.cardNumber;

        // split into groups of four digits, at least four groups
        int len = cardNumber.length();
        // Groups rounded up: 19 digits give 18/4+1 = 5, 16 give 4, and an empty number gives 1
        // because -1/4 is 0 in Java integer division.
        int numLen = (len - 1) / 4 + 1;
        // Pads to at least four groups so a short or empty number still shows four fields to type
        // into.
        int size = numLen < 4 ? 4 : numLen;
        cardParts = new String[size];
        for (int i = 0; i < size; i++) {
            if (i < numLen) {
                int start = i * 4;
                int end = (i + 1) * 4;
                // The last group may be short: in a 19-digit number, digits 16 to 19 form a
                // three-character group.
                if (end > len) end = len;
                cardParts[i] = cardNumber.substring(start, end);
            } else {
                cardParts[i] = "";
            }
        }
        cardEditors = new ArrayList<>(cardParts.length);
        for (int i = 0; i < cardParts.length; i++) {
            String text = cardParts[i];

            // The fifth field is capped at three digits, so four full groups plus it reach exactly
            // 19, the top of the enabled range; any later fields allow four.
            int maxLen = i == 4 ? 3 : 4;
            // Dividers go between fields, with none after the last one.
            boolean addDivider = i != cardParts.length - 1;

            EditText editText = new EditText(getContext());
            editText.setMaxLines(1);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            editText.setText(text);
            editText.setGravity(Gravity.CENTER);
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setTextColor(getResources().getColor(R.color.p_color_333333));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            editText.addTextChangedListener(cardTextWatcher);
            // Zero width with weight 1 splits the container width evenly among the fields.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            llp.weight = 1;
            cardContainer.addView(editText, llp);

            if (addDivider) {
                View divider = new View(getContext());
                divider.setBackgroundResource(R.drawable.p_w_draw_bankcardscan_editor_divider);
                // The divider is one pixel wide, since LayoutParams sizes are in pixels.
                llp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                cardContainer.addView(divider, llp);
            }
            cardEditors.add(editText);
        }

        // set bitmap
        resultImage.setImageBitmap(cardBitmap);

        TextView titleView = (TextView) rootView.findViewById(R.id.phoneTitle);
        titleView.setText(getString(R.string.qy_w_bankcardscan_result_title));
        ImageView backButton = (ImageView) rootView.findViewById(R.id.phoneTopBack);
        backButton.setOnClickListener(this);

        // Read last in view setup; setBankInfo relies on it later.
        fromPage = getArguments().getString("fromPage");
    }

    @Override
    public void onClick(View v) {
        // Only the top back icon is handled; this listener is attached to nothing else here.
        if (v.getId() == R.id.phoneTopBack) {
            navigateBack();
        }
    }
}
