package com.velreren.financesdk.forpay.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.widget.RoundFrameLayout;

import app.finance.pay.sdk.bankcard.fragment.BankCardPwdSmsFragment;
import app.bankcard.pay.ui.MaskFadeInListener;
import app.bankcard.pay.ui.MaskFadeOutListener;
import app.pay.bankcard.ui.UiHandlerHolder;
import fingerprint.check.BankCardLog;
import app.pay.flow2.PayActivity;
import pay.support.util.PayThemeUtils;
import app.ui.nightmode.NightModeUtils;

/**
 * 银行卡支付框架的Activity
 */
public class FBankCardPwdSmsActivity extends PayActivity {

    public RoundFrameLayout container;

    public static final int DEFAULT_PAGE_TYPE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankCardLog.setPortraitOrientation(this);
        setContentView(R.layout.f_activity_transparent);
        container = findViewById(R.id.mainContainer);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            int pageType = intent.getIntExtra("page_type",DEFAULT_PAGE_TYPE);
            if(pageType == 1){
                BankCardPwdSmsFragment fragment = new BankCardPwdSmsFragment();
                fragment.presenter = new UiHandlerHolder(fragment);
                showFragment(fragment, true, false);
            }
        }
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new MaskFadeInListener(this));
        container.setAlpha(0f);
        container.startAnimation(animation);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.f_animation_slide_exit_bottom_out);
        MaskFadeOutListener mameOnMaskFadeOutListener = new MaskFadeOutListener(this);
        animation.setAnimationListener(mameOnMaskFadeOutListener);
        container.startAnimation(animation);
    }

    @Override
    public void onDarkModeChanged(boolean isDarkMode) {
        int themeMode = PayThemeUtils.DEFAULT_MODE;
        container.setBackgroundColor(NightModeUtils.getNightColor(this, R.color.white));
    }

    public static void callSuperFinish(FBankCardPwdSmsActivity activity){
        activity.superFinish();
    }

    private void superFinish(){
        super.finish();
    }
}
