/*
 * Hosts small-amount password-free payment screens, choosing one fragment from the page_type
 * extra. Type 1 builds an SmsOrder from the data JSON and optionally overrides its flags from
 * walletInfo. It then shows fingerprint payment if the fingerprint flag is positive and the user
 * is logged in, and password payment otherwise. Type 2 shows the first password-setting step and
 * type 3 offers fingerprint setup to a logged-in user. Any other type, or missing or unparseable
 * order data, finishes the activity.
 */
package com.velreren.financesdk.forpay.smallchange.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import app.pay.flow2.BaseFragment;
import app.pay.flow2.PayActivity;
import fingerprint.check.BankCardLog;
import app.forpay.plus.PlusPayHelper;
import app.forpay.plus.model.SmsOrder;
import app.forpay.plus.model.SmsTimer;
import app.pay.presenter.PayPageHolder;
import app.pay.presenter.PayVerifyPresenterImpl;
import app.pay.presenter.PlusPayPresenter;
import app.forpay.plus.ui.FingerprintPayFragment;
import app.forpay.plus.ui.FingerprintRecommendState;
import app.forpay.plus.ui.PayVerifyFragment;
import app.forpay.plus.ui.SetPwdFirstStepFragment;
import pay.support.util.DialogUtils;
import pay.passkeyboard.SecondKeyboardManager;
import app.module.service.user.IUserService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 小额免密相关操作的承载Activity
 */
public class SmallChangePlusPayActivity extends PayActivity {

    public SmsOrder orderInfo; // 订单信息实体

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BankCardLog.setPortraitOrientation(this);

        // Any keyboard popup still open is closed before this layout is set.
        SecondKeyboardManager.dismissPopup();

        setContentView(R.layout.f_smallchange_pay_maincontainer);

        // A missing extra gives 0, which falls to the default branch and finishes.
        int pageType = getIntent().getIntExtra("page_type", 0);
        switch (pageType) {
            case 1:    //支付
                //获取支付信息
                String sms = getIntent().getStringExtra("data");
                String timer = getIntent().getStringExtra("walletInfo");
                if (!TextUtils.isEmpty(sms)) {
                    // 转化为smsorder
                    JSONObject smsJSON;
                    SmsOrder info = null;
                    // The fingerprint flag is kept in sequence and the password flag in
                    // retryCount, and later code branches on sequence.
                    try {
                        smsJSON = new JSONObject(sms);
                        info = new SmsOrder();
                        //是否设置指纹
                        info.sequence = DialogUtils.getIntSafe(smsJSON, "is_fp_open");
                        //是否设置密码
                        info.retryCount = DialogUtils.getIntSafe(smsJSON, "is_wallet_pwd_set");
                        // 金额，读取后未使用
                        DialogUtils.getStringSafe(smsJSON, "fee");
                        //订单号
                        info.orderCode = DialogUtils.getStringSafe(smsJSON, "order_code");
                        //手机号马赛克
                        info.mobile = DialogUtils.getStringSafe(smsJSON, "mobile");
                    } catch (JSONException e) {
                        // If the string is not valid JSON, the constructor throws before info is
                        // created, so info stays null and the activity finishes below.
                        e.printStackTrace();
                    }
                    orderInfo = info;
                    // walletInfo is optional; when it parses, its flags replace the ones taken
                    // from data.
                    if (!TextUtils.isEmpty(timer)) {
                        SmsTimer walletFlags = null;
                        try {
                            JSONObject timerJSON;
                            timerJSON = new JSONObject(timer);
                            walletFlags = new SmsTimer();
                            //是否设置指纹
                            walletFlags.remaining = DialogUtils.getIntSafe(timerJSON, "is_fp_open");
                            //是否设置密码
                            walletFlags.total = DialogUtils.getIntSafe(timerJSON, "is_pwd_set");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Example: data has is_fp_open 1 but walletInfo has is_fp_open 0 and
                        // is_pwd_set 1, so sequence becomes 0, retryCount 1, and the password
                        // screen is shown.
                        if (walletFlags != null && orderInfo != null) {
                            orderInfo.retryCount = walletFlags.total;
                            orderInfo.sequence = walletFlags.remaining;
                        }
                    }
                    if (orderInfo != null) {
                        if (orderInfo.sequence > 0) {
                            // Fingerprint payment also needs a logged-in user; a logged-out user
                            // falls back to the password screen.
                            boolean isLogin = ModuleManager.getModule("passport", IUserService.class).isLogin();
                            BankCardLog.logDebug("FingerprintPayFragment", "queryFingerprint:" + isLogin);
                            if (isLogin) {
                                FingerprintPayFragment fragment0 = new FingerprintPayFragment();
                                Bundle args0 = new Bundle();
                                args0.putInt("supportType", 1);
                                args0.putSerializable("OrderInfoModel", orderInfo);
                                fragment0.setArguments(args0);
                                // The presenter is assigned directly on the fragment after its
                                // arguments are set.
                                fragment0.presenter = new PlusPayPresenter(fragment0);
                                this.showFragment(fragment0, false, false);
                            } else {
                                showPwdPayFragment();
                            }
                        } else {
                            showPwdPayFragment();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case 2: //设置独立密码
            {
                SetPwdFirstStepFragment fragment1 = new SetPwdFirstStepFragment();
                fragment1.presenter = new PayPageHolder(fragment1);
                Bundle args1 = new Bundle();
                fragment1.setArguments(args1);
                this.showFragment(fragment1, true, true);
            }
            break;
            case 3: //设置指纹
            {
                //判断是否登陆
                boolean isLogin = ModuleManager.getModule("passport", IUserService.class).isLogin();
                BankCardLog.logDebug("FingerprintPayFragment", "queryFingerprint:" + isLogin);
                if (isLogin) {
                    FingerprintRecommendState fragment = new FingerprintRecommendState();
                    Bundle bundle = new Bundle();
                    // An empty result string is passed under this key.
                    bundle.putString("pay_result_json_data", "");
                    fragment.setArguments(bundle);
                    this.showFragment(fragment, true, false);
                } else {
                    // When the user is logged out, the shared callback, if one is set, gets status
                    // -1 with an empty message before the activity closes.
                    if (PlusPayHelper.fundCallback != null) {
                        PlusPayHelper.fundCallback.onStatus(-1, "");
                    }
                    finish();
                }
            }
            break;
            default:
                finish();
                break;
        }
    }

    /**
     * 销毁当前页面，关闭输入键盘
     */
    @Override
    public void onDestroy() {
        // The keyboard popup is dismissed here as well as in onCreate, before the activity is torn
        // down.
        SecondKeyboardManager.dismissPopup();
        super.onDestroy();
    }

    /**
     * 显示输入密码的页面
     */
    public void showPwdPayFragment() {
        // This method reads the orderInfo field, and in the code here it is called only once
        // orderInfo is non-null.
        PayVerifyFragment fragmentx = new PayVerifyFragment();
        Bundle args2 = new Bundle();
        args2.putSerializable("OrderInfoModel", orderInfo);
        fragmentx.setArguments(args2);
        fragmentx.presenter = new PayVerifyPresenterImpl(fragmentx);
        this.showFragment(fragmentx, false, false);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fl = getSupportFragmentManager().getFragments();
        // Every BaseFragment still held by the manager gets onPageShown before the default back
        // handling runs.
        if (fl != null && fl.size() > 0) {
            for (Fragment f : fl) {
                if (f instanceof BaseFragment) {
                    ((BaseFragment) f).onPageShown();
                }
            }
        }
        super.onBackPressed();
    }
}
