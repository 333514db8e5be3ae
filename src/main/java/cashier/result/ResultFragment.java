/*
 * Shows the recharge success page after a payment and decides how it closes. onCreate reads the
 * pay result, partner and cashier type from the arguments. onResume themes the page, lists the
 * account and fee, and requests the market list; the list's callback fills the ad list or
 * schedules an automatic close. The complete button and the delayed task leave through
 * startPayment, which may first offer the pay code or fingerprint guide. The back key and back
 * button close at once, and onDestroy logs the time spent.
 */
package cashier.result;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

import app.util2.AppUtils;
import app.account.PayAccount;
import app.pay.info.PayBaseInfoUtils;
import app.pay.pingback2.PingbackBuilder;
import app.theme.PaySigner;
import app.theme.PayUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.paytype.impl.CashierAdapter;
import app.pay.request.OrderRequests;
import app.pay.theme.ThemeConfig;
import cashier.tracking.CashierPingbackFactory;
import cashier.tracking.GarranixResultPingback;
import app.pay.pingback2.GpayPingback;
import app.device.util.DeviceUtils;
import app.pay.finance.init.PayInitializer;
import com.iqiyi.basepay.api.QYPayManager;

import java.util.HashMap;

public class ResultFragment extends PayResultFragment {
    public static final int REQUEST_CODE = 0;
    public Bundle arguments;
    /**
     * Set in onCreate from the arguments; startPayment, both back handlers and onDestroy read its
     * fields directly.
     */
    public CashierPayResultInternal payResult;
    /**
     * Created lazily by PayListLoadCallback and reused on each later response.
     */
    public CashierAdapter listAdapter;
    public ScrollView scrollView;

    public String cashierType = "";
    public Uri resultUri;

    // Offers the pay code guide, then the fingerprint guide, before closing the page
    public static void startPayment(ResultFragment fragment) {
        // One callback serves both guides, and whatever status it receives, it closes the page.
        PayResultCallback callback = new PayResultCallback(fragment);
        CashierPayResultInternal result = fragment.payResult;
        String bizId;
        String payType;
        String guideType;
        // Exactly one branch runs. If no option is enabled, the pay code guide opens. If an option
        // is enabled but fingerprint is not open, the fingerprint guide opens. Otherwise the page
        // closes now. The chosen guide type, left empty for the direct close, is logged with the
        // partner and pay type.
        if (!result.optionEnabled) {
            // the wallet pages read the signed-in user through the finance SDK, set up as before its other pages
            PayInitializer.init(QYPayManager.getInstance().mContext);
            DeviceUtils.toSetFinancePayPwd(fragment.getContext(), callback);
            bizId = fragment.payResult.partner;
            payType = fragment.payResult.payType;
            guideType = "paycode";
        } else if (!result.fpOpen) {
            DeviceUtils.toRecommendOpenFingerprintPay(fragment.getContext(), callback);
            bizId = fragment.payResult.partner;
            payType = fragment.payResult.payType;
            guideType = "fingercode";
        } else {
            fragment.finishWithResult();
            bizId = fragment.payResult.partner;
            payType = fragment.payResult.payType;
            guideType = "";
        }
        GarranixResultPingback.sendGarranixFinishResult(bizId, payType, guideType);
    }

    @Override
    public void onBackKey() {
        // Closes first and logs afterwards, in the same order as the title bar back listener set
        // in onResume.
        finishWithResult();
        GarranixResultPingback.sendGarranixBackResult(payResult.partner, payResult.payType);
    }

    public final void finishWithResult() {
        // Closes with the stored pay result, a fixed code 610001 and a count of 0, unlike the
        // cashier's give-up path, which passes its failCount.
        finishWithResult(payResult, 610001, 0);
    }

    @Override
    public void onDestroy() {
        // The stay time runs from pageStartTime to destruction. It is sent twice: through
        // GpayPingback with the pay type and as the garranixCashierResult time pingback.
        super.onDestroy();
        final String payType = this.payResult.payType;
        final String rtime = String.valueOf(System.currentTimeMillis() - pageStartTime);
        final PingbackBuilder pingbackBuilder = GpayPingback.createPingbackBuilder("", "30", "rpage", "garranix_cashier_result");
        pingbackBuilder.put("", "55_1_2");
        GpayPingback.putParamsAndSend(pingbackBuilder, "pay_type", payType, "rtime", rtime);
        CashierPingbackFactory.garranixCashierResult.buildTimePingback(rtime, "", payType).send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is reapplied only when the app's night mode differs from the mode last
        // applied. appliedNightMode keeps the new value, so later resumes skip this step.
        if (appliedNightMode != PayBaseInfoUtils.isAppNightMode(getContext())) {
            appliedNightMode = PayBaseInfoUtils.isAppNightMode(getContext());
            ThemeConfig.applyTheme();
            getContext();
            CommonUtils.setNightMode(appliedNightMode);
            showResultViews();
        }
        final String title = getString(R.string.p_qd_result_title);
        final ThemeReader reader = ThemeReader.SingletonHolder.INSTANCE;
        updateTitleBar(title,
                reader.getBaseColor(""),
                reader.getBaseColor(""),
                reader.getBaseDrawableId("pic_top_back")
        );

        // A new back listener is set on each resume; it closes and logs in the same way as
        // onBackKey.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultFragment.this.finishWithResult();
                GarranixResultPingback.sendGarranixBackResult(payResult.partner, payResult.payType);
            }
        });

        TextView right = (TextView) findChildView(R.id.phoneRightTxt);
        right.setText(getString(R.string.p_complete));
        final String themeStyle = "";
        ThemeViews.setTextColorByName(right, themeStyle);
        right.setVisibility(View.VISIBLE);
        // The right title text acts as the complete button and is wired to FinishClickListener.
        right.setOnClickListener(new FinishClickListener(this));
        this.scrollView.setVisibility(View.INVISIBLE);
        this.scrollView.setVisibility(View.VISIBLE);
        // Rows are cleared before they are added, so repeated resumes do not stack duplicate
        // account and fee rows.
        LinearLayout infoContainer = getHostActivity().findViewById(R.id.page_linear_p1);
        if (infoContainer != null) {
            infoContainer.removeAllViews();
        }

        // The account value is empty when no user is logged in, and the fee value is empty without
        // a pay result. Otherwise the fee text is the fee followed by the p_qd_qd string.
        String vipAccount = "";
        if (PayAccount.isLoggedIn()) {
            vipAccount = PayAccount.getUserName();
        }
        String tradeFee = "";
        if (payResult != null) {
            tradeFee = payResult.fee + getString(R.string.p_qd_qd);
        }
        // A max width of 0 leaves both values unshortened, because addInfoRow ellipsizes only for
        // a positive width.
        addInfoRow(infoContainer, getString(R.string.p_qd_recharge_result_account), vipAccount, 0.0f);
        addInfoRow(infoContainer, getString(R.string.p_qd_recharge_result_fee), tradeFee, 0.0f);

        ImageView rechargeResultImg = getHostActivity().findViewById(R.id.success_icon);
        final String themeImgName = "pic_garranix_recharge_success";
        ThemeViews.setImageByName(rechargeResultImg, themeImgName);
        showResultViews();

        // With no network, only a toast is shown and the market list is not requested, so neither
        // the ad list nor the automatic close follows.
        if (!AppUtils.isNetworkAvailable(getHostActivity())) {
            AppUtils.showToast(getHostActivity(), getString(R.string.p_network_error));
        } else {
            // The map holds the same seven values that are passed to buildNewMarketRequest, and
            // they are sent along with their signature, mysn.
            HashMap<String, String> params = new HashMap<>();
            String uid = PayBaseInfoUtils.getUid();
            params.put("uid", uid);
            String appId = channelCode;
            params.put("partner", appId);
            String version = "1.0";
            params.put("version", version);
            params.put("platform", PayBaseInfoUtils.getPayPlatform());
            String clientVersion = PayBaseInfoUtils.getClientVersion();
            params.put("client_version", clientVersion);
            params.put("cashier_type", cashierType);
            final String orderCode = payResult.orderCode;
            params.put("order_code", orderCode);
            final String mysn = PaySigner.signParams(params, "");
            OrderRequests.buildNewMarketRequest(uid, appId, version, PayBaseInfoUtils.getPayPlatform(), clientVersion, cashierType, orderCode, mysn)
                    .enqueue(new PayListLoadCallback(this));
        }
    }

    /**
     * Inflates one title-and-value row from p_qd_recharge_result_item and appends it to the
     * container. A positive infoMaxWidth trims the value to that many pixels with a trailing
     * ellipsis; for example, 200f fits the text into 200 px.
     */
    public final void addInfoRow(LinearLayout infoContainer, String titleStr, CharSequence infoStr, float infoMaxWidth) {
        RelativeLayout infoSubView = (RelativeLayout) View.inflate(this.getHostActivity(), R.layout.p_qd_recharge_result_item, null);
        TextView titleView = infoSubView.findViewById(R.id.txt_p1);
        final String themeStyle = "";
        ThemeViews.setTextColorByName(titleView, themeStyle);
        titleView.setText(titleStr);
        TextView infoView = infoSubView.findViewById(R.id.txt_p3);
        ThemeViews.setTextColorByName(infoView, themeStyle);
        if (infoMaxWidth > 0.0f) {
            infoStr = TextUtils.ellipsize(infoStr, infoView.getPaint(), infoMaxWidth, TextUtils.TruncateAt.END);
        }
        infoView.setText(infoStr);

        infoContainer.addView(infoSubView);
    }

    /**
     * Applies theme colors to the page background, the top and info sections, and the success
     * text. It changes no content, so onResume and the list callback can call it repeatedly.
     */
    public final void showResultViews() {
        final View mainLayout = findChildView(R.id.page_container);
        String themeStyle = "";
        ThemeViews.setBackgroundColorByName(mainLayout, themeStyle);
        final View topLayout = findChildView(R.id.page_linear_p0);
        ThemeViews.setBackgroundColorByName(topLayout, themeStyle);
        final View infoContainer = findChildView(R.id.page_linear_p1);
        ThemeViews.setBackgroundColorByName(infoContainer, themeStyle);
        TextView webTitle = (TextView) findChildView(R.id.success_text);
        ThemeViews.setTextColorByName(webTitle, themeStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Without arguments, payResult, resultUri and channelCode stay unset.
        if (this.arguments == null) {
            return;
        }
        this.payResult = arguments.getParcelable("arg.garranix.pay.result");
        this.resultUri = PayUtils.getUriFromBundle(arguments);
        // channelCode and cashierType come from the partner and cashierType query parameters, and
        // only when a URI is found in the arguments.
        if (resultUri != null) {
            this.channelCode = resultUri.getQueryParameter("partner");
            this.cashierType = resultUri.getQueryParameter("cashierType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        final View root = inflater.inflate(R.layout.p_qd_recharge_result, parent, false);
        // scrollView is captured here so that onResume can reach it.
        this.scrollView = root.findViewById(R.id.pageview);
        return root;
    }

}
