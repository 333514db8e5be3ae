/*
 * A cashier fragment base that does three jobs: it shows identity-check panels when the payment
 * flow asks for them, it checks and starts a payment, and it sends tracking reports. showDialog
 * fills one of two panels based on the ver string, wires its inputs, and registers a callback that
 * either cancels or runs the given PayTask2. onBackKey calls checkIdnoVisibility first, so a
 * visible panel is closed and its callback fed an empty result before the page itself goes back.
 * goToPay checks the network, the selection and the amount range, builds a PayRequest, fills the
 * shared payParams, and hands the request to a PayFlowController or to payManager. onCashierNotify
 * resets the session timer and shows a retry view.
 */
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
import app.pay.idcheck.ConfirmIdnoTextWatcher;
import app.pay.idcheck.ConfirmClearClick;
import app.pay.idcheck.IdnoTextWatcher;
import app.pay.idcheck.IdnoClearClick;
import app.pay.idcheck.ConfirmClick;
import app.pay.idcheck.BackClickListener;
import app.pay.idcheck.PartClearClick;
import app.pay.idcheck.PartSecondWatcher;
import app.pay.idcheck.PartThirdWatcher;
import app.pay.idcheck.PartFourthKeyListener;
import app.pay.idcheck.PartOneWatcher;
import app.pay.idcheck.PartOneKeyListener;
import app.pay.idcheck.PartTwoWatcher;
import app.pay.idcheck.PartTwoKeyListener;
import app.pay.idcheck.PartThreeWatcher;
import app.pay.idcheck.PartDeleteKeyListener;
import app.pay.idcheck.PartTextWatcher;
import app.pay.idcheck.PartBackKeyListener;
import app.garranix.pay.presenter.CashierUriPresenter;
import app.cashier.model.AmountItem;
import app.cashier.model.GarranixInfo;
import app.paytype.model.PayItem;
import app.pay.callback2.PayRequest;
import app.pay.cashier.flow.PayFlowController;
import app.pay.pingback2.PingbackBuilder;
import app.pay.pingback2.GpayPingback;
import cashier.tracking.CashierPingbackFactory;

public class CashierFragmentBase extends PayResultFragment implements PayCashierCallback, PayView {

    /**
     * Panel for the "MINOR_CHECK_IDNO" case. It is only assigned by showDialog and stays null
     * until then, which checkIdnoVisibility tests before touching it.
     */
    public PayCheckIdnoView idnoView;
    /**
     * Panel for the "MINOR_CHECK_IDNO_LAST" case, with the same null-until-shown rule as idnoView.
     */
    public PayCheckPartIdnoView partIdnoView;

    /**
     * Used together with retryUri by the empty-view click in onCashierNotify. Both must be
     * non-null for a retry to happen, and neither is assigned in this class.
     */
    public CashierUriPresenter retryHandler;
    public Uri retryUri;


    /**
     * Empty body, so progress updates sent to this view have no effect here.
     */
    @Override
    public void showProgress(int max) {

    }



    /**
     * ver picks the panel. Any other value falls through both branches, and then task is neither
     * run nor cancelled and no callback is registered. idNo is used only by the second branch, to
     * build the highlighted message.
     */
    @Override
    public void showDialog(String ver, String idNo, PayTask2 task) {
        ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
        if ("MINOR_CHECK_IDNO".equals(ver)) {
            idnoView = (PayCheckIdnoView) findChildView(R.id.idnoview);
            idnoView.setVisibility(View.VISIBLE);
            // With a non-null root, LayoutInflater.inflate attaches the layout to that root and
            // returns the root. So container is idnoView itself, and lookups through container or
            // through idnoView search the same tree.
            idnoView.container = LayoutInflater.from(idnoView.getContext()).inflate(R.layout.p_check_idno, idnoView);
            idnoView.getContext();
            // The night-mode flag is set from the app setting and ThemeConfig is initialised
            // before any of the ThemeViews calls below, which look up colors and images by name.
            CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(idnoView.getContext()));
            ThemeConfig.init();
            idnoView.titlePanel = idnoView.container.findViewById(R.id.page_title_pannel);
            ThemeViews.setBackgroundColorByName(idnoView.titlePanel, "color_ff191919_ff202d3d");
            idnoView.backButton = idnoView.container.findViewById(R.id.page_close_btn);
            ThemeViews.setBackgroundByName(idnoView.backButton, "pic_top_back");
            idnoView.titleView = (TextView) idnoView.container.findViewById(R.id.page_Title);
            ThemeViews.setTextColorByName(idnoView.titleView, "color_ffffffff_dbffffff");
            idnoView.nameLabel = (TextView) idnoView.container.findViewById(R.id.check_name);
            idnoView.idnoLabel = (TextView) idnoView.container.findViewById(R.id.check_identification);
            idnoView.submitButton = (TextView) idnoView.container.findViewById(R.id.check_next_btn);
            idnoView.nameEdit = (EditText) idnoView.container.findViewById(R.id.name_edit);
            idnoView.clearNameIcon = (ImageView) idnoView.container.findViewById(R.id.name_close);
            idnoView.clearIdnoIcon = (ImageView) idnoView.container.findViewById(R.id.identification_close);
            idnoView.nameDivider = idnoView.container.findViewById(R.id.name_divider);
            idnoView.idnoDivider = idnoView.container.findViewById(R.id.identification_divider);
            idnoView.idnoEdit = (EditText) idnoView.container.findViewById(R.id.identification_edit);
            ThemeViews.setBackgroundColorByName(idnoView.findViewById(R.id.page_container), "color_ffffffff_ff131f30");
            ThemeViews.setTextColorByName((TextView) idnoView.findViewById(R.id.check_title), "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName((TextView) idnoView.findViewById(R.id.check_sub_title), "color_ff999999_75ffffff");
            ThemeViews.setTextColorByName(idnoView.nameLabel, "color_ffcccccc_75ffffff");
            if (idnoView.nameEdit != null) {
                idnoView.nameEdit.setHintTextColor(themeReader.getBaseColor("color_ffcccccc_75ffffff"));
            }
            ThemeViews.setTextColorByName(idnoView.nameEdit, "color_ff333333_dbffffff");
            ThemeViews.setBackgroundByName(idnoView.clearNameIcon, "pic_garranix_check_id_no_x");
            ThemeViews.setBackgroundColorByName(idnoView.nameDivider, "color_ffe5e5e5_26ffffff");
            ThemeViews.setTextColorByName(idnoView.idnoLabel, "color_ffcccccc_75ffffff");
            if (idnoView.idnoEdit != null) {
                idnoView.idnoEdit.setHintTextColor(themeReader.getBaseColor("color_ffcccccc_75ffffff"));
            }
            ThemeViews.setTextColorByName(idnoView.idnoEdit, "color_ff333333_dbffffff");
            ThemeViews.setBackgroundByName(idnoView.clearIdnoIcon, "pic_garranix_check_id_no_x");
            ThemeViews.setBackgroundColorByName(idnoView.idnoDivider, "color_ffe5e5e5_26ffffff");
            // The partner set here is read back from idnoView.partner further down as the bzid of
            // both impression reports.
            idnoView.setActivity(getHostActivity());
            idnoView.setPartner(channelCode);
            // Both fields are emptied and their clear icons hidden before the new watchers are
            // attached. Because of that, the resets do not fire those watchers, and
            // updateButtonState then sees two empty fields.
            idnoView.nameEdit.setText("");
            idnoView.clearNameIcon.setVisibility(View.GONE);
            ThemeViews.setBackgroundColorByName(idnoView.nameDivider, "color_ffe5e5e5_26ffffff");
            // The watcher from an earlier showing of this dialog is removed before a new one is
            // attached.
            idnoView.nameEdit.removeTextChangedListener(idnoView.nameWatcher);
            idnoView.nameWatcher = new ConfirmIdnoTextWatcher(idnoView);
            idnoView.nameEdit.addTextChangedListener(idnoView.nameWatcher);
            idnoView.clearNameIcon.setOnClickListener(new ConfirmClearClick(idnoView));
            idnoView.idnoEdit.setText("");
            idnoView.clearIdnoIcon.setVisibility(View.GONE);
            ThemeViews.setBackgroundColorByName(idnoView.idnoDivider, "color_ffe5e5e5_26ffffff");
            // The same remove-then-add step as for the name field keeps a single IdnoTextWatcher
            // on the ID field, even when the dialog is shown again.
            idnoView.idnoEdit.removeTextChangedListener(idnoView.idnoWatcher);
            idnoView.idnoWatcher = new IdnoTextWatcher(idnoView);
            idnoView.idnoEdit.addTextChangedListener(idnoView.idnoWatcher);
            idnoView.clearIdnoIcon.setOnClickListener(new IdnoClearClick(idnoView));
            idnoView.updateButtonState();
            idnoView.submitButton.setOnClickListener(new ConfirmClick(idnoView));
            idnoView.backButton.setOnClickListener(new BackClickListener(idnoView));
            String idnoPartner = idnoView.partner;
            // Two impression reports go out for the "realnamecheck" block. One is built directly
            // through GpayPingback with fixed t, rpage and bstp values; the other comes from the
            // cashier pingback factory.
            PingbackBuilder idnoPingback = GpayPingback.newPingback("t", "21", "rpage", "garranix_cashier");
            idnoPingback.put("bstp", "55_1_2");
            GpayPingback.addAndSend(idnoPingback, "block", "realnamecheck", "bzid", idnoPartner);
            CashierPingbackFactory.garranixCashier.buildBlockPingback(idnoPartner, "realnamecheck", "").send();
            // A result of "SUCC" dismisses the panel and cancels task. Any other string runs task
            // and leaves dismissing to whoever sent it. That includes the empty string that
            // checkIdnoVisibility passes on back press.
            idnoView.setOnResultCallback(new PayCheckIdnoView.ResultCallback() {
                @Override
                public void onResult(String result) {
                    if ("SUCC".equals(result)) {
                        idnoView.dismiss();
                        //补全成功,继续完成支付
                        task.cancel();
                    } else {
                       //补全失败
                        task.run();
                    }
                }
            });
        } else if ("MINOR_CHECK_IDNO_LAST".equals(ver)) {
            partIdnoView = (PayCheckPartIdnoView) findChildView(R.id.part_idnoview);
            partIdnoView.setVisibility(View.VISIBLE);
            // As in the first branch, container ends up being partIdnoView itself, because the
            // layout is attached to it as root.
            partIdnoView.container = LayoutInflater.from(partIdnoView.getContext())
                    .inflate(R.layout.p_check_part_idno, partIdnoView);
            partIdnoView.clearIcon = (ImageView) partIdnoView.container.findViewById(R.id.check_close_btn);
            partIdnoView.titleView = (TextView) partIdnoView.container.findViewById(R.id.check_info);
            partIdnoView.surnameEdit = (EditText) partIdnoView.container.findViewById(R.id.identification_edit1);
            partIdnoView.idnoEdit = (EditText) partIdnoView.container.findViewById(R.id.identification_edit2);
            partIdnoView.birthdayEdit = (EditText) partIdnoView.container.findViewById(R.id.identification_edit3);
            partIdnoView.addressEdit = (EditText) partIdnoView.container.findViewById(R.id.identification_edit4);
            partIdnoView.zipEdit = (EditText) partIdnoView.container.findViewById(R.id.identification_edit5);
            partIdnoView.emailEdit = (EditText) partIdnoView.container.findViewById(R.id.identification_edit6);
            partIdnoView.surnameDivider = partIdnoView.container.findViewById(R.id.edit_divider1);
            partIdnoView.idnoDivider = partIdnoView.container.findViewById(R.id.edit_divider2);
            partIdnoView.birthdayDivider = partIdnoView.container.findViewById(R.id.edit_divider3);
            partIdnoView.addressDivider = partIdnoView.container.findViewById(R.id.edit_divider4);
            partIdnoView.zipDivider = partIdnoView.container.findViewById(R.id.edit_divider5);
            partIdnoView.emailDivider = partIdnoView.container.findViewById(R.id.edit_divider6);
            partIdnoView.getContext();
            // Night mode and ThemeConfig are again set up before the named-color calls on this
            // panel.
            CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(partIdnoView.getContext()));
            ThemeConfig.init();
            ThemeViews.setBackgroundColorByName(partIdnoView.findViewById(R.id.p_top_transparent_layout), "color_7f000000_cc0c0d0f");
            ThemeViews.setBackgroundColorByName(partIdnoView.findViewById(R.id.p_main_container), "color_ffffffff_ff131f30");
            ThemeViews.setTextColorByName((TextView) partIdnoView.findViewById(R.id.check_title), "color_ff333333_dbffffff");
            ThemeViews.setImageByName((ImageView) partIdnoView.findViewById(R.id.check_close_btn), "pic_common_close");
            ThemeViews.setBackgroundColorByName(partIdnoView.findViewById(R.id.divider), "color_ffe6e6e6_14ffffff");
            ThemeViews.setTextColorByName(partIdnoView.titleView, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.surnameEdit, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.idnoEdit, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.birthdayEdit, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.addressEdit, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.zipEdit, "color_ff333333_dbffffff");
            ThemeViews.setTextColorByName(partIdnoView.emailEdit, "color_ff333333_dbffffff");
            partIdnoView.setActivity(getHostActivity());
            partIdnoView.setPartner(channelCode);
            // Each view in this branch is set up only if the lookup found it, so a layout without
            // one of these ids skips that part instead of failing.
            if (partIdnoView.clearIcon != null) {
                partIdnoView.clearIcon.setOnClickListener(new PartClearClick(partIdnoView));
            }
            if (partIdnoView.titleView != null) {
                // The string resource is formatted with idNo, and the last occurrence of idNo in
                // the result is colored. For example, if idNo "1234" starts at index 10 of info,
                // the span covers indices 10 to 14. EXCLUSIVE_INCLUSIVE means text inserted right
                // after the number would also take the color.
                String info = partIdnoView.getContext().getString(R.string.p_qd_check_idno_info, idNo);
                SpannableString spannableInfo = new SpannableString(info);
                // highlight the inserted id number inside the message
                int idStart = info.lastIndexOf(idNo);
                spannableInfo.setSpan(new ForegroundColorSpan(themeReader.getBaseColor("color_ffff7e00_ffeb7f13")), idStart, idStart + idNo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                partIdnoView.titleView.setText(spannableInfo);
            }
            // Only this first field is cleared, focused and left enabled. The five fields after it
            // are disabled below, and nothing in this method enables them again. Each field is
            // emptied before its watcher is added, so clearing it does not trigger that watcher.
            if (partIdnoView.surnameEdit != null) {
                partIdnoView.surnameWatcher = new PartSecondWatcher(partIdnoView);
                partIdnoView.surnameEdit.setText("");
                partIdnoView.surnameEdit.requestFocus();
                ThemeViews.setBackgroundColorByName(partIdnoView.surnameDivider, "color_ffd0d0d0_26ffffff");
                partIdnoView.surnameEdit.addTextChangedListener(partIdnoView.surnameWatcher);
            }
            if (partIdnoView.idnoEdit != null) {
                partIdnoView.idnoWatcher = new PartThirdWatcher(partIdnoView);
                partIdnoView.idnoEdit.setText("");
                partIdnoView.idnoEdit.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.idnoDivider, "color_ffd0d0d0_26ffffff");
                partIdnoView.idnoEdit.addTextChangedListener(partIdnoView.idnoWatcher);
                // The fields after the first also get a key listener each, and each field has its
                // own listener class. The first field gets none.
                partIdnoView.idnoEdit.setOnKeyListener(new PartFourthKeyListener(partIdnoView));
            }
            if (partIdnoView.birthdayEdit != null) {
                partIdnoView.birthdayWatcher = new PartOneWatcher(partIdnoView);
                partIdnoView.birthdayEdit.setText("");
                partIdnoView.birthdayEdit.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.birthdayDivider, "color_ffd0d0d0_26ffffff");
                partIdnoView.birthdayEdit.addTextChangedListener(partIdnoView.birthdayWatcher);
                partIdnoView.birthdayEdit.setOnKeyListener(new PartOneKeyListener(partIdnoView));
            }
            if (partIdnoView.addressEdit != null) {
                partIdnoView.addressWatcher = new PartTwoWatcher(partIdnoView);
                partIdnoView.addressEdit.setText("");
                partIdnoView.addressEdit.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.addressDivider, "color_ffd0d0d0_26ffffff");
                partIdnoView.addressEdit.addTextChangedListener(partIdnoView.addressWatcher);
                partIdnoView.addressEdit.setOnKeyListener(new PartTwoKeyListener(partIdnoView));
            }
            if (partIdnoView.zipEdit != null) {
                partIdnoView.zipWatcher = new PartThreeWatcher(partIdnoView);
                partIdnoView.zipEdit.setText("");
                partIdnoView.zipEdit.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.zipDivider, "color_ffd0d0d0_26ffffff");
                partIdnoView.zipEdit.addTextChangedListener(partIdnoView.zipWatcher);
                partIdnoView.zipEdit.setOnKeyListener(new PartDeleteKeyListener(partIdnoView));
            }
            if (partIdnoView.emailEdit != null) {
                partIdnoView.emailWatcher = new PartTextWatcher(partIdnoView);
                partIdnoView.emailEdit.setText("");
                partIdnoView.emailEdit.setEnabled(false);
                ThemeViews.setBackgroundColorByName(partIdnoView.emailDivider, "color_ffd0d0d0_26ffffff");
                partIdnoView.emailEdit.addTextChangedListener(partIdnoView.emailWatcher);
                partIdnoView.emailEdit.setOnKeyListener(new PartBackKeyListener(partIdnoView));
            }
            // The partner set on this panel becomes bzid in the two "replenishcheck" impression
            // reports, which mirror those of the first branch.
            String partPartner = partIdnoView.partner;
            PingbackBuilder partPingback = GpayPingback.newPingback("t", "21", "rpage", "garranix_cashier");
            partPingback.put("bstp", "55_1_2");
            GpayPingback.addAndSend(partPingback, "block", "replenishcheck", "bzid", partPartner);
            CashierPingbackFactory.garranixCashier.buildBlockPingback(partPartner, "replenishcheck", "").send();
            // Same outcome rule as the first panel: "SUCC" dismisses the panel and cancels task,
            // and anything else runs task.
            partIdnoView.setOnResultCallback(new PayCheckPartIdnoView.ResultCallback() {
                @Override
                public void onResult(String result) {
                    if ("SUCC".equals(result)) {
                        partIdnoView.dismiss();
                        //补全成功,继续完成支付
                        task.cancel();
                    } else {
                        //补全失败
                        task.run();
                    }
                }
            });
        }
    }

    /**
     * Returns true if at least one panel was visible. Every visible panel is dismissed and its
     * stored callback gets "", which, with the callbacks from showDialog, runs the pending task.
     * Both panels are checked, so both can be closed in a single call.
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
    @Override
    public void onBackKey() {
        if (!checkIdnoVisibility()) {
            goBack();
        }
    }
    /**
     * Validation stops at the first failure, each with its own toast, before anything is built or
     * shown. The order is network, then payment item, then amount, then range.
     */
    public void goToPay(PayItem payItem, final AmountItem amountItem, final GarranixInfo result) {
        //网络异常提示
        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppUtils.showToast(getContext(), getString(R.string.p_net_error2));
            return;
        }

        // When both are missing, only the "select payment method" toast is shown, because the
        // amount check sits in the else branch.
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

        // A null result stops here without any toast, unlike the missing item or amount above.
        if (amountItem == null || result == null) {
            return;
        }
        // A non-numeric amount parses to -1. That is always below minlimit, which is either 100 or
        // a positive server value, so such input always gets the range toast.
        int amount = PayUtils.parseIntOr(amountItem.amount, -1);
        int minlimit = 100;
        // Server limits are used only when positive, and zero or negative keeps the default.
        // Example: minLimit 0 and maxLimit 50000 give a range of 100 to 50000, so an amount of
        // "80" is rejected.
        if (result.rechargeLimit != null) {
            minlimit = (result.rechargeLimit.minLimit > 0) ? result.rechargeLimit.minLimit : minlimit;
        }
        int maxlimit = 9999900;
        if (result.rechargeLimit != null) {
            maxlimit = (result.rechargeLimit.maxLimit > 0) ? result.rechargeLimit.maxLimit : maxlimit;
        }

        if ((amount < minlimit) || (amount > maxlimit)) {
            // The bounds in this message come from CommonUtils.getMinCount and getMaxCount applied
            // to result.
            AppUtils.showToast(getHostActivity(), getString(R.string.p_qd_inputerror1) + CommonUtils.getMinCount(result) + getString(R.string.p_qd_inputerror2) + CommonUtils.getMaxCount(result) + getString(R.string.p_qd_inputerror3));
            return;
        }
        if (payItem == null) {
            return;
        }
        // If no request can be built, the method returns before the loading view is shown and
        // before anything is reported.
        PayRequest paymentInfo = buildPayRequestInfo(amountItem.amount);
        if (paymentInfo == null) {
            return;
        }
        showVerifyingLoading(payItem);
        paymentInfo.payType = payItem.payType;
        paymentInfo.cardId = payItem.cardId;
        paymentInfo.marketDisplay = result.isMarketDisplay;
        // fpOpen and walletInfo are copied only when walletInfoDetail is present. Otherwise they
        // keep whatever buildPayRequestInfo set.
        if (result.walletInfoDetail != null) {
            paymentInfo.fpOpen = result.walletInfoDetail.fpOpen;
            paymentInfo.walletInfo = result.walletInfo;
        }
        // payParams is shared fragment state and is overwritten on every pay attempt. waitTm is
        // the time elapsed since sessionStartTime, which onCashierNotify resets.
        if (payParams != null) {
            payParams.quiet = "0";
            payParams.payType = paymentInfo.payType;
            payParams.payName = PassportHelper.getChannelCode(paymentInfo.payType);
            payParams.extra = "";
            payParams.waitTm = AppUtils.elapsedMillis(sessionStartTime);
            payParams.autoRenew = "0";
            payParams.testMode = "0";
            payParams.payExt = "";
            payParams.ext = "";
        }
        // The money-plus type uses its own flow controller, unless that item is disabled. Every
        // other case goes through payManager, which is stored in PayManager.instance first.
        if ("MONEY_PLUS_PAY".equals(paymentInfo.payType) && !payItem.disabled) {
            flowController = new PayFlowController();
            flowController.startPay(getHostActivity(), paymentInfo, new PayCallbackAdapter2(this));
        } else {
            PayManager.instance = payManager;
            payManager.pay(paymentInfo.payType, paymentInfo, payParams, true, new PayResultCallback2(this));
        }

        // The fold parameters are built from a list that holds only the chosen item.
        ArrayList<PayItem> payItems = new ArrayList<>();
        payItems.add(payItem);
        String mcnt = buildActivityFoldParams(payItems, true);
        // Empty when the chosen type is not among result.payChannels, and the reports are then
        // sent with an empty pay_type.
        String paysType = getPayType(payItem, result);
        //点击上报
        PingbackBuilder clickPingback = GpayPingback.newPingback("t", "20", "rpage", "garranix_cashier");
        clickPingback.put("bstp", "55_1_2");
        clickPingback.put("block", "go_pay");
        clickPingback.put("rseat", "go_pay");
        clickPingback.put("bzid", channelCode);
        clickPingback.put("pay_type", paysType);
        clickPingback.put("s2", sourceRpage);
        clickPingback.put("s3", sourceBlock);
        GpayPingback.addAndSend(clickPingback, "s4", sourceRseat, "mcnt", mcnt);
        PingbackBuilder payPingback = CashierPingbackFactory.garranixCashier
                .buildPayPingback(paysType, channelCode, "go_pay", "go_pay", "", "", "");
        payPingback.put("s2", sourceRpage);
        payPingback.put("s3", sourceBlock);
        payPingback.put("s4", sourceRseat);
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

    /**
     * Empty here, as is resetState below, so neither does anything in this class.
     */
    @Override
    public void onCashierResult(boolean fromCache, GarranixInfo info, String time) {

    }

    public void resetState() {

    }

    @Override
    public void onCashierNotify(final String requestTime, String errorType, String errorDetail) {
        // Resetting the start time here means that the waitTm of a later goToPay is measured from
        // this notice.
        sessionStartTime = System.nanoTime();
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry needs a network connection and both retry fields set. After the URI is
                // handled, the empty view is hidden only if the activity is still ready.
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
        // The report name depends on the concrete subclass. Any other subclass returns here
        // without reporting, and costTime is always sent empty.
        if (CashierFragmentBase.this instanceof RechargeFragment) {
            biz = "garranix";
        } else if (CashierFragmentBase.this instanceof RechargeHalfFragment) {
            biz = "qidoufloat";
        }
        if (TextUtils.isEmpty(biz)) {
            return;
        }

        String costTime = "";

        reportPayment(biz, requestTime, errorType, errorDetail, costTime);
    }

    @Override
    public void onDestroy() {
        // payManager is reset after the base teardown, and only if it exists.
        super.onDestroy();
        if (payManager != null) {
            payManager.reset();
        }
    }

}
