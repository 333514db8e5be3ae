/*
 * Second-verification page offering three choices: send an upstream SMS, scan on the main device,
 * or switch to another login, each sending its pingback first. The SMS and scan choices put the
 * page source, an action code and the phone from the shared static verify bean into a Bundle and
 * pass it to the host's dispatchPageAction. An OWV, created lazily with the host, carries the
 * WeChat and QQ routes. On destroy the OWV is released and the static bean cleared.
 */
package app.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.account.phone.LoginNavigator;
import app.common.util.CoroutineUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.lite.ui.base.FragmentStackActivity;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import passport.pingback.PassportStatistics;
import psdk.verify.LoginSecondVerifyBean;
import psdk.verify.VerifyBeanHolder;
import psdk.v.OWV;

/**
 * 二次验证页
 */
public final class SecondVerifyPage extends PhoneAccountPage implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Built on the first getOtherWayView() call, which reads host at that moment and not when the
     * page is constructed.
     */
    public final Lazy<OWV> otherWayViewLazy;


    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = Integer.valueOf(view.getId());
            if (id == R.id.psdk_tv_send_up_sms) {
                PassportUtils.sendMsgAct("viplgctrl_upsmsclick", "viplgctrl", "");
                Bundle bundle = new Bundle();
                bundle.putInt("psdk_key_page_from", 61);
                bundle.putInt("page_action_vcode", 4);
                LoginSecondVerifyBean verifyBean = VerifyBeanHolder.verifyBean;
                // phoneNumber is null when no verify bean is stored, and the dispatch happens only
                // when a host is present.
                bundle.putString("phoneNumber", verifyBean != null ? verifyBean.phone : null);
                if (host != null) {
                    ((BaseAccountActivity) host).dispatchPageAction(6103, false, false, bundle);
                }
            } else if (id == R.id.psdk_tv_main_device_scan) {
                PassportUtils.sendMsgAct("viplgctrl_qrclick", "viplgctrl", "");
                Bundle bundle = new Bundle();
                bundle.putInt("psdk_key_page_from", 61);
                bundle.putInt("page_action_vcode", 4);

                LoginSecondVerifyBean verifyBean = VerifyBeanHolder.verifyBean;
                bundle.putString("phoneNumber", verifyBean != null ? verifyBean.phone : null);
                if (host != null) {
                    ((BaseAccountActivity) host).dispatchPageAction(6100, false, false, bundle);
                }
            } else if (id == R.id.psdk_iv_login_wechat) {
                PassportUtils.sendMsgAct("viplgctrl_wxclick", "viplgctrl", "");
                getOtherWayView().setFromConLoginVerify(true);
                getOtherWayView().loginByWechat(host);
            } else if (id == R.id.psdk_iv_login_qq) {
                PassportUtils.sendMsgAct("viplgctrl_qqclick", "viplgctrl", "");
                getOtherWayView().setFromConLoginVerify(true);
                getOtherWayView().doQQLogin(host);
            } else if (id == R.id.psdk_tv_change_other_login) {
                PassportUtils.sendMsgAct("viplgctrl_lg", "viplgctrl", "");
                // Opens the lite account activity with 1 and finishes the current host, so going
                // back does not return to this page.
                LiteAccountActivity.startSimple(host, 1);
                BaseAccountActivity task = host;
                if (task != null) {
                    task.finish();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling getOtherWayView() here creates the OWV if nothing has used it yet, then releases
        // it.
        getOtherWayView().release();
        // Clears the shared static bean so that a later page does not read this page's phone.
        VerifyBeanHolder.verifyBean = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;

        Object data = null;
        FragmentStackActivity activity = host;
        if (activity != null) {
            data = activity.pendingData;
        }

        Bundle bundle1 = (Bundle) (data instanceof Bundle ? data : null);

        TextView upSms = view.findViewById(R.id.psdk_tv_send_up_sms);
        upSms.setOnClickListener(SecondVerifyPage.this);
        TextView scan = view.findViewById(R.id.psdk_tv_main_device_scan);
        scan.setOnClickListener(SecondVerifyPage.this);
        ImageView wx = view.findViewById(R.id.psdk_iv_login_wechat);
        // Both the WeChat and QQ icons end up GONE, and this method attaches no click listener to
        // either one.
        LoginNavigator.checkWechatLogin(getOtherWayView().loginActivity, false);
        wx.setVisibility(View.GONE);
        ImageView qq = view.findViewById(R.id.psdk_iv_login_qq);
        getOtherWayView().isQqLoginEnabled();
        qq.setVisibility(View.GONE);
        TextView changeLoginView = view.findViewById(R.id.psdk_tv_change_other_login);
        changeLoginView.setOnClickListener(SecondVerifyPage.this);

        // One pingback per view creation marks the page as shown.
        PassportStatistics.sendAltActPingback("viplgctrl");

    }

    public SecondVerifyPage() {
        super();
        this.otherWayViewLazy = CoroutineUtils.lazy(new Function0<OWV>() {
            @Override
            public OWV invoke() {
                return new OWV(host);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_layout_second_verify;
    }

    @Override
    public String getPageTitle() {
        return "LoginBySecondVerifyPage: ";
    }

    @Override
    public String getStatName() {
        return "viplgctrl";
    }

    public final OWV getOtherWayView() {
        // kotlin.Lazy builds the value once, so every call returns the same OWV.
        return (OWV) otherWayViewLazy.getValue();
    }


}
