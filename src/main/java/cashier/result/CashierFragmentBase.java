package cashier.result;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.view.PayCheckIdnoView;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import java.util.ArrayList;

import app.pay.callback.PayCashierCallback;
import app.pay.interceptor.PayView;
import app.pay.interceptor.PayTask2;
import app.pay.interceptor.PayManager;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.theme.PayUtils;
import app.util2.AppUtils;
import app.ui.util.CommonUtils;
import app.pay.info.PayBaseInfoUtils;
import app.authcheck.PassportHelper;
import app.pay.theme.ThemeConfig;
import app.pay.idcheck.NameTextWatcher;
import app.pay.idcheck.NameClearClickListener;
import app.pay.idcheck.IdnoTextWatcher;
import app.pay.idcheck.IdnoClearClickListener;
import app.pay.idcheck.NextClickListener;
import app.pay.idcheck.BackClickListener;
import app.pay.idcheck.PartCloseClickListener;
import app.pay.idcheck.PartFirstTextWatcher;
import app.pay.idcheck.PartSecondTextWatcher;
import app.pay.idcheck.PartSecondKeyListener;
import app.pay.idcheck.PartThirdTextWatcher;
import app.pay.idcheck.PartThirdKeyListener;
import app.pay.idcheck.PartFourthTextWatcher;
import app.pay.idcheck.PartFourthKeyListener;
import app.pay.idcheck.PartFifthTextWatcher;
import app.pay.idcheck.PartFifthKeyListener;
import app.pay.idcheck.PartSixthTextWatcher;
import app.pay.idcheck.PartSixthKeyListener;
import app.garranix.pay.presenter.CashierUriPresenter;
import app.cashier.model.AmountItem;
import app.cashier.model.GarranixInfo;
import app.paytype.model.PayItem;
import app.pay.callback2.PayRequest;
import app.pay.cashier.flow.PayFlowController;
import app.pay.pingback2.PingbackBuilder;
import app.common.text.util.BundleFactory;
import cashier.tracking.CashierPingbackFactory;

/**
 * Base for the recharge cashier pages. Handles the two identity checks that can interrupt a
 * payment, starting the payment after the input checks, and the retry view shown after a cashier
 * notification.
 */
public class CashierFragmentBase extends PayResultFragment implements PayCashierCallback, PayView {

    public PayCheckIdnoView idnoView;
    public PayCheckPartIdnoView partIdnoView;

    public CashierUriPresenter retryHandler;
    public Uri retryUri;


    @Override
    public void showProgress(int max) {

    }



    /**
     * Chooses the check by ver. "MINOR_CHECK_IDNO" asks for full name and id number, and
     * "MINOR_CHECK_IDNO_LAST" asks for six characters in separate boxes. Any other value shows
     * nothing and never calls task, so the payment waits with no answer.
     */
    @Override
    public void showDialog(String ver, String idNo, PayTask2 task) {
        ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
        if ("MINOR_CHECK_IDNO".equals(ver)) {
            idnoView = (PayCheckIdnoView) findChildView(R.id.idnoview);
            idnoView.setVisibility(View.VISIBLE);
            // Inflating attaches the layout to idnoView, so the view lookups below must come after
            // this line.
            idnoView.rootView = LayoutInflater.from(idnoView.getContext()).inflate(R.layout.p_check_idno, idnoView);
            idnoView.getContext();
            // The theme mode has to be set and the config loaded before any ThemeViews call below,
            // or the colours come from the previous mode.
            CommonUtils.setThemeMode(PayBaseInfoUtils.getThemeMode(idnoView.getContext()));
            ThemeConfig.init();
            idnoView.titlePanel = idnoView.rootView.findViewById(R.id.page_title_pannel);
            ThemeViews.setBackgroundColorByName(idnoView.titlePanel, "color_ff191919_ff202d3d");
            idnoView.backButton = idnoView.rootView.findViewById(R.id.page_close_btn);
            ThemeViews.setBackgroundByName(idnoView.backButton, "pic_top_back");
            idnoView.titleText = (TextView) idnoView.rootView.findViewById(R.id.page_Title);
            ThemeViews.setTextColorByName(idnoView.titleText, "color_ffffffff_dbffffff");
            idnoView.nameLabel = (TextView) idnoView.rootView.findViewById(R.id.check_name);
            idnoView.idnoLabel = (TextView) idnoView.rootView.findViewById(R.id.check_identification);
            idnoView.nextButton = (TextView) idnoView.rootView.findViewById(R.id.check_next_btn);
            idnoView.nameEdit = (EditText) idnoView.rootView.findViewById(R.id.name_edit);
            idnoView.nameClear = (ImageView) idnoView.rootView.findViewById(R.id.name_close);
            idnoView.idnoClear = (ImageView) idnoView.rootView.findViewById(R.id.identification_close);
            idnoView.nameDivider = idnoView.rootView.findViewById(R.id.name_divider);
            idnoView.idnoDivider = idnoView.rootView.findViewById(R.id.identification_divider);
            idnoView.idnoEdit = (EditText) idnoView.rootView.findViewById(R.id.identification_edit);
            ThemeViews.setBackgroundColorByName(idnoView.findViewById(R.id.page_container), "color_ffffffff_ff131f30");
            ThemeViews.setTextColorByName((TextView) idnoView.findViewById(R.id.check_title), "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName((TextView) idnoView.findViewById(R.id.check_sub_title), "color_ff999999_75ffffff");
            ThemeViews.setTextColorByName(idnoView.nameLabel, "color_ffcccccc_75ffffff");
            // Only the hint colour is null-checked. The setText and listener calls further down
            // still assume both edits exist.
            if (idnoView.nameEdit != null) {
                idnoView.nameEdit.setHintTextColor(themeReader.getBaseColor("color_ffcccccc_75ffffff"));
            }
            ThemeViews.setTextColorByName(idnoView.nameEdit, "color_ff333333_dbffffff");
            ThemeViews.setBackgroundByName(idnoView.nameClear, "pic_garranix_check_id_no_x");
            ThemeViews.setBackgroundColorByName(idnoView.nameDivider, "color_ffe5e5e5_26ffffff");
            ThemeViews.setTextColorByName(idnoView.idnoLabel, "color_ffcccccc_75ffffff");
            if (idnoView.idnoEdit != null) {
                idnoView.idnoEdit.setHintTextColor(themeReader.getBaseColor("color_ffcccccc_75ffffff"));
            }
            ThemeViews.setTextColorByName(idnoView.idnoEdit, "color_ff333333_dbffffff");
            ThemeViews.setBackgroundByName(idnoView.idnoClear, "pic_garranix_check_id_no_x");
            ThemeViews.setBackgroundColorByName(idnoView.idnoDivider, "color_ffe5e5e5_26ffffff");
            idnoView.setActivity(getHostActivity());
            idnoView.setPartner(channelCode);
            // Clearing the field before the watcher is attached keeps the reset from triggering
            // it. It also leaves the next button disabled until refreshNextButton reads the empty
            // fields.
            idnoView.nameEdit.setText("");
            idnoView.nameClear.setVisibility(View.GONE);
            ThemeViews.setBackgroundColorByName(idnoView.nameDivider, "color_ffe5e5e5_26ffffff");
            idnoView.nameWatcher = new NameTextWatcher(idnoView);
            // A new watcher instance is never registered, so this removal has nothing to remove. A
            // watcher from an earlier showing of this dialog stays attached.
            idnoView.nameEdit.removeTextChangedListener(idnoView.nameWatcher);
            idnoView.nameEdit.addTextChangedListener(idnoView.nameWatcher);
            idnoView.nameClear.setOnClickListener(new NameClearClickListener(idnoView));
            idnoView.idnoEdit.setText("");
            idnoView.idnoClear.setVisibility(View.GONE);
            ThemeViews.setBackgroundColorByName(idnoView.idnoDivider, "color_ffe5e5e5_26ffffff");
            idnoView.idnoWatcher = new IdnoTextWatcher(idnoView);
            idnoView.idnoEdit.removeTextChangedListener(idnoView.idnoWatcher);
            idnoView.idnoEdit.addTextChangedListener(idnoView.idnoWatcher);
            idnoView.idnoClear.setOnClickListener(new IdnoClearClickListener(idnoView));
            idnoView.refreshNextButton();
            idnoView.nextButton.setOnClickListener(new NextClickListener(idnoView));
            idnoView.backButton.setOnClickListener(new BackClickListener(idnoView));
            String idnoPartner = idnoView.partner;
            PingbackBuilder idnoPingback = BundleFactory.newPingback("t", "21", "rpage", "garranix_cashier");
            idnoPingback.add("bstp", "55_1_2");
            BundleFactory.addAndSend(idnoPingback, "block", "realnamecheck", "bzid", idnoPartner);
            CashierPingbackFactory.garranixCashier.buildBlockPingback(idnoPartner, "realnamecheck", "").send();
            // Any result other than "SUCC", including the empty string sent on back press, fails
            // the verification. The view is dismissed only on success.
            idnoView.setOnResultCallback(new PayCheckIdnoView.ResultCallback() {
                @Override
                public void onResult(String result) {
                    if ("SUCC".equals(result)) {
                        idnoView.dismiss();
                        //补全成功,继续完成支付
                        task.onVerifySuccess();
                    } else {
                       //补全失败
                        task.onVerifyFailure();
                    }
                }
            });
        } else if ("MINOR_CHECK_IDNO_LAST".equals(ver)) {
            partIdnoView = (PayCheckPartIdnoView) findChildView(R.id.part_idnoview);
            partIdnoView.setVisibility(View.VISIBLE);
            partIdnoView.rootView = LayoutInflater.from(partIdnoView.getContext())
                    .inflate(R.layout.p_check_part_idno, partIdnoView);
            partIdnoView.closeButton = (ImageView) partIdnoView.rootView.findViewById(R.id.check_close_btn);
            partIdnoView.infoText = (TextView) partIdnoView.rootView.findViewById(R.id.check_info);
            partIdnoView.idnoEdit1 = (EditText) partIdnoView.rootView.findViewById(R.id.identification_edit1);
            partIdnoView.idnoEdit2 = (EditText) partIdnoView.rootView.findViewById(R.id.identification_edit2);
            partIdnoView.idnoEdit3 = (EditText) partIdnoView.rootView.findViewById(R.id.identification_edit3);
            partIdnoView.idnoEdit4 = (EditText) partIdnoView.rootView.findViewById(R.id.identification_edit4);
            partIdnoView.idnoEdit5 = (EditText) partIdnoView.rootView.findViewById(R.id.identification_edit5);
            partIdnoView.idnoEdit6 = (EditText) partIdnoView.rootView.findViewById(R.id.identification_edit6);
            partIdnoView.divider1 = partIdnoView.rootView.findViewById(R.id.edit_divider1);
            partIdnoView.divider2 = partIdnoView.rootView.findViewById(R.id.edit_divider2);
            partIdnoView.divider3 = partIdnoView.rootView.findViewById(R.id.edit_divider3);
            partIdnoView.divider4 = partIdnoView.rootView.findViewById(R.id.edit_divider4);
            partIdnoView.divider5 = partIdnoView.rootView.findViewById(R.id.edit_divider5);
            partIdnoView.divider6 = partIdnoView.rootView.findViewById(R.id.edit_divider6);
            partIdnoView.getContext();
            CommonUtils.setThemeMode(PayBaseInfoUtils.getThemeMode(partIdnoView.getContext()));
            ThemeConfig.init();
            ThemeViews.setBackgroundColorByName(partIdnoView.findViewById(R.id.p_top_transparent_layout), "color_7f000000_cc0c0d0f");
            ThemeViews.setBackgroundColorByName(partIdnoView.findViewById(R.id.p_main_container), "color_ffffffff_ff131f30");
            ThemeViews.setTextColorByName((TextView) partIdnoView.findViewById(R.id.check_title), "color_ff333333_dbffffff");
            ThemeViews.setImageByName((ImageView) partIdnoView.findViewById(R.id.check_close_btn), "pic_common_close");
            ThemeViews.setBackgroundColorByName(partIdnoView.findViewById(R.id.divider), "color_ffe6e6e6_14ffffff");
            ThemeViews.setTextColorByName(partIdnoView.infoText, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit1, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit2, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit3, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit4, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit5, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit6, "color_ff333333_dbffffff");
            partIdnoView.setActivity(getHostActivity());
            partIdnoView.setPartner(channelCode);
            // The close button and the six edits are null-checked here, unlike the full-id branch.
            if (partIdnoView.closeButton != null) {
                partIdnoView.closeButton.setOnClickListener(new PartCloseClickListener(partIdnoView));
            }
            if (partIdnoView.infoText != null) {
                String info = partIdnoView.getContext().getString(R.string.p_qd_check_idno_info, idNo);
                SpannableString spannableInfo = new SpannableString(info);
                // highlight the inserted id number inside the message
                spannableInfo.setSpan(new ForegroundColorSpan(themeReader.getBaseColor("color_ffff7e00_ffeb7f13")), 17, idNo.length() + 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                partIdnoView.infoText.setText(spannableInfo);
            }
            if (partIdnoView.idnoEdit1 != null) {
                partIdnoView.textWatcher1 = new PartFirstTextWatcher(partIdnoView);
                partIdnoView.idnoEdit1.setText("");
                // Only the first box starts enabled and focused. Boxes 2 to 6 start disabled, and
                // their watchers and key listeners move input between boxes.
                partIdnoView.idnoEdit1.requestFocus();
                ThemeViews.setBackgroundColorByName(partIdnoView.divider1, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit1.addTextChangedListener(partIdnoView.textWatcher1);
            }
            if (partIdnoView.idnoEdit2 != null) {
                partIdnoView.textWatcher2 = new PartSecondTextWatcher(partIdnoView);
                partIdnoView.idnoEdit2.setText("");
                partIdnoView.idnoEdit2.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.divider2, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit2.addTextChangedListener(partIdnoView.textWatcher2);
                partIdnoView.idnoEdit2.setOnKeyListener(new PartSecondKeyListener(partIdnoView));
            }
            if (partIdnoView.idnoEdit3 != null) {
                partIdnoView.textWatcher3 = new PartThirdTextWatcher(partIdnoView);
                partIdnoView.idnoEdit3.setText("");
                partIdnoView.idnoEdit3.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.divider3, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit3.addTextChangedListener(partIdnoView.textWatcher3);
                partIdnoView.idnoEdit3.setOnKeyListener(new PartThirdKeyListener(partIdnoView));
            }
            if (partIdnoView.idnoEdit4 != null) {
                partIdnoView.textWatcher4 = new PartFourthTextWatcher(partIdnoView);
                partIdnoView.idnoEdit4.setText("");
                partIdnoView.idnoEdit4.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.divider4, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit4.addTextChangedListener(partIdnoView.textWatcher4);
                partIdnoView.idnoEdit4.setOnKeyListener(new PartFourthKeyListener(partIdnoView));
            }
            if (partIdnoView.idnoEdit5 != null) {
                partIdnoView.textWatcher5 = new PartFifthTextWatcher(partIdnoView);
                partIdnoView.idnoEdit5.setText("");
                partIdnoView.idnoEdit5.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.divider5, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit5.addTextChangedListener(partIdnoView.textWatcher5);
                partIdnoView.idnoEdit5.setOnKeyListener(new PartFifthKeyListener(partIdnoView));
            }
            if (partIdnoView.idnoEdit6 != null) {
                partIdnoView.textWatcher6 = new PartSixthTextWatcher(partIdnoView);
                partIdnoView.idnoEdit6.setText("");
                partIdnoView.idnoEdit6.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.divider6, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit6.addTextChangedListener(partIdnoView.textWatcher6);
                partIdnoView.idnoEdit6.setOnKeyListener(new PartSixthKeyListener(partIdnoView));
            }
            String partPartner = partIdnoView.partner;
            PingbackBuilder partPingback = BundleFactory.newPingback("t", "21", "rpage", "garranix_cashier");
            partPingback.add("bstp", "55_1_2");
            BundleFactory.addAndSend(partPingback, "block", "replenishcheck", "bzid", partPartner);
            CashierPingbackFactory.garranixCashier.buildBlockPingback(partPartner, "replenishcheck", "").send();
            // Works the same as the full-id callback: only "SUCC" dismisses the view and continues
            // the payment.
            partIdnoView.setOnResultCallback(new PayCheckPartIdnoView.ResultCallback() {
                @Override
                public void onResult(String result) {
                    if ("SUCC".equals(result)) {
                        partIdnoView.dismiss();
                        //补全成功,继续完成支付
                        task.onVerifySuccess();
                    } else {
                        //补全失败
                        task.onVerifyFailure();
                    }
                }
            });
        }
    }

    /**
     * Returns true if either check view was showing. It dismisses that view and reports an empty
     * result, so the pending task gets onVerifyFailure. If both views are visible, both are
     * closed.
     */
    private boolean checkIdnoVisibility() {
        ///返回是否已经处理身份证页面
        boolean isCheckedIdnoView = false;
        if (partIdnoView != null && partIdnoView.getVisibility() == View.VISIBLE) {
            isCheckedIdnoView = true;
            partIdnoView.dismiss();
            PayCheckPartIdnoView.ResultCallback resultCallback = partIdnoView.resultCallback;
            if (resultCallback != null) {
                resultCallback.onResult("");
            }
        }

        if (idnoView != null && idnoView.getVisibility() == View.VISIBLE) {
            isCheckedIdnoView = true;
            idnoView.dismiss();
            PayCheckIdnoView.ResultCallback resultCallback = idnoView.resultCallback;
            if (resultCallback != null) {
                resultCallback.onResult("");
            }
        }
        return isCheckedIdnoView;
    }
    /**
     * Back closes an open identity check first, and leaves the page only when none was open.
     */
    @Override
    public void onBackKey() {
        if (!checkIdnoVisibility()) {
            goBack();
        }
    }
    /**
     * Checks run in this order: network, pay method, amount, then limits. Each failed check shows
     * a toast and returns before anything is sent.
     */
    public void goToPay(PayItem payItem, final AmountItem amountItem, final GarranixInfo result) {
        //网络异常提示
        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppUtils.showToast(getContext(), getString(R.string.p_net_error2));
            return;
        }

        boolean ret = false;
        if (payItem == null) {
            ret = true;
            AppUtils.showToast(getHostActivity(), getString(R.string.p_select_paymethod));
        } else if (amountItem == null) {
            ret = true;
            AppUtils.showToast(getHostActivity(), getString(R.string.pay_vip_input_amount));
        }

        if (ret) {
            return;
        }

        if (amountItem == null || result == null) {
            return;
        }
        // A blank or non-numeric amount gives -1, which always fails the minimum check below.
        int amount = PayUtils.parseIntOr(amountItem.amount, -1);
        // A limit of zero or less, or no limit object, falls back to the defaults: a minimum of
        // 100 and a maximum of 9999900. For example, minLimit 0 with maxLimit 50000 gives a range
        // of 100 to 50000.
        int minlimit = 100;
        if (result.rechargeLimit != null) {
            minlimit = (result.rechargeLimit.minLimit > 0) ? result.rechargeLimit.minLimit : minlimit;
        }
        int maxlimit = 9999900;
        if (result.rechargeLimit != null) {
            maxlimit = (result.rechargeLimit.maxLimit > 0) ? result.rechargeLimit.maxLimit : maxlimit;
        }

        if ((amount < minlimit) || (amount > maxlimit)) {
            // The message text comes from CommonUtils.getMinCount and getMaxCount, not from the
            // minlimit and maxlimit values computed above.
            AppUtils.showToast(getHostActivity(), getString(R.string.p_qd_inputerror1) + CommonUtils.getMinCount(result) + getString(R.string.p_qd_inputerror2) + CommonUtils.getMaxCount(result) + getString(R.string.p_qd_inputerror3));
            return;
        }
        if (payItem == null) {
            return;
        }
        PayRequest paymentInfo = buildPayRequestInfo(amountItem.amount);
        if (paymentInfo == null) {
            return;
        }
        // The loading view is shown before the request is filled in and sent. There is no early
        // return after this point.
        showVerifyingLoading(payItem);
        paymentInfo.payType = payItem.payType;
        paymentInfo.cardId = payItem.cardId;
        paymentInfo.marketDisplay = result.isMarketDisplay;
        if (result.fpInfo != null) {
            paymentInfo.fpOpen = result.fpInfo.fpOpen;
            // walletInfo is copied only when fpInfo is present.
            paymentInfo.walletInfo = result.walletInfo;
        }
        if (payParams != null) {
            payParams.flag = "0";
            payParams.payType = paymentInfo.payType;
            payParams.channelCode = PassportHelper.getChannelCode(paymentInfo.payType);
            payParams.extraInfo = "";
            payParams.duration = AppUtils.elapsedMillis(sessionStartTime);
            payParams.discountType = "0";
            payParams.discountValue = "0";
            payParams.remark = "";
            payParams.note = "";
        }
        // The money-plus type uses its own flow controller, unless that item is disabled. Every
        // other case goes through orderInfo, which is stored in PayManager.instance first.
        if ("MONEY_PLUS_PAY".equals(paymentInfo.payType) && !payItem.disabled) {
            payInfo = new PayFlowController();
            payInfo.startPay(getHostActivity(), paymentInfo, new PayCallbackAdapter2(this));
        } else {
            PayManager.instance = orderInfo;
            orderInfo.pay(paymentInfo.payType, paymentInfo, payParams, true, new PayResultCallback2(this));
        }

        // The click pingbacks are sent after the payment has been started, whichever path it took.
        ArrayList<PayItem> payItems = new ArrayList<>();
        payItems.add(payItem);
        String mcnt = buildActivityFoldParams(payItems, true);
        String paysType = getPayType(payItem, result);
        //点击上报
        PingbackBuilder clickPingback = BundleFactory.newPingback("t", "20", "rpage", "garranix_cashier");
        clickPingback.add("bstp", "55_1_2");
        clickPingback.add("block", "go_pay");
        clickPingback.add("rseat", "go_pay");
        clickPingback.add("bzid", channelCode);
        clickPingback.add("pay_type", paysType);
        clickPingback.add("s2", partnerOrderNo);
        clickPingback.add("s3", partnerId);
        BundleFactory.addAndSend(clickPingback, "s4", cashierType, "mcnt", mcnt);
        PingbackBuilder payPingback = CashierPingbackFactory.garranixCashier
                .buildPayPingback(paysType, channelCode, "go_pay", "go_pay", "", "", "");
        payPingback.add("s2", partnerOrderNo);
        payPingback.add("s3", partnerId);
        payPingback.add("s4", cashierType);
        payPingback.send();
    }

    /**
     * 根据选中的开通方式获取不同的支付方式
     */
    public String getPayType(PayItem payItem, GarranixInfo resultData){
        String sPayType = "";
        boolean ret = false;
        if (resultData != null) {
            if (resultData.payChannels != null && resultData.payChannels.size() > 0) {
                ret = true;
            }
        }

        if(ret) {
            for (PayItem item : resultData.payChannels) {
                // Throws if payItem is null or a channel has a null payType.
                if (item.payType.equals(payItem.payType)) {
                    if("CARDPAY".equals(item.payType)){
                        sPayType = AppUtils.isBlank(payItem.cardId) ? "new_cardpay" : "binded_cardpay";
                    }else {
                        sPayType = item.payType;
                    }
                    break;
                }
            }
        }
        return sPayType;
    }

    /**
     * 获取勾选支付方式
     */
    public String getSelectedPayType(GarranixInfo resultData){
        String sPayType = "";
        boolean ret = false;
        if (resultData != null) {
            if (resultData.payChannels != null && resultData.payChannels.size() > 0) {
                ret = true;
            }
        }

        if(ret) {
            for (PayItem item : resultData.payChannels) {
                if ("1".equals(item.isChecked)) {
                    if ("CARDPAY".equals(item.payType)) {
                        sPayType = AppUtils.isBlank(item.cardId) ? "new_cardpay" : "binded_cardpay";
                    } else {
                        sPayType = item.payType;
                    }
                    break;
                }
            }
        }
        return sPayType;
    }

    @Override
    public void onCashierResult(boolean success, GarranixInfo info, String text) {

    }

    public void resetState() {

    }

    @Override
    public void onCashierNotify(final String event, String message, String mail) {
        // Restarts the elapsed-time base that goPay sends as payParams.duration.
        sessionStartTime = System.nanoTime();
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry needs the network plus both a stored uri and a handler. Without them the
                // tap does nothing. The empty view is hidden only after the retry has been sent
                // and while the activity is ready.
                if (AppUtils.isNetworkAvailable(getHostActivity()) && retryUri != null && retryHandler != null) {
                    retryHandler.handleUri(retryUri);
                    if (CashierFragmentBase.this.emptyView != null) {
                        if (!isActivityReady()) {
                            return;
                        }
                        CashierFragmentBase.this.emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        String biz = null;
        if (CashierFragmentBase.this instanceof RechargeFragment) {
            biz = "garranix";
        } else if (CashierFragmentBase.this instanceof RechargeHalfFragment) {
            biz = "qidoufloat";
        }
        // Only the two recharge pages report. Any other subclass skips reporting.
        if (TextUtils.isEmpty(biz)) {
            return;
        }

        // Always reported as empty here.
        String authCode = "";

        reportPayment(biz, event, message, mail, authCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared order state, so a later page does not reuse this page's order.
        if (orderInfo != null) {
            orderInfo.reset();
        }
    }

}
