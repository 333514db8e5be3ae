/*
 * Shows third-party login entries as a ViewPager of icon pages, with a row of indicator dots
 * underneath. The constructor builds the pager and an adapter over the pageGroups SparseArray, and
 * it also builds the two dot drawables. init must run next. It records the host page and listener,
 * runs the login-type checks, removes the excluded type and splits thirdPartyTypes into pages of
 * at most five. It then adds one dot per page and refreshes the adapter. selectPoint restyles the
 * dots for the current page. goBack and jumpToZalvofen leave the flow through the owning
 * LiteAccountActivity.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;

import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import app.util5.StringUtils;
import passport.lite.ui.LiteBaseUI;
import passport.lite.ui.SmsLoginFragment;
import app.lite.model.ThirdPartyLoginListener;
import app.passport.sdk.config.PassportModule;
import zalvofen.auth.SignChecker;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.authcheck.PsdkUtils;
import app.account.phone.LoginNavigator;
import app.passport.lite.ui.AbsLitePasswordLoginUI;
import app.passport.ui.lite.PageChangeListener;
import d.a.p.o.pager.AccountPagerAdapter;
import app.passport.lite.share.LoginIconAdapter;
import app.lite.ui.PassportUtils;
import app.privacy.api.PrivacyApi;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.v.OWV;

public class LiteOwvView extends RelativeLayout implements AccountPagerAdapter.PagerItemListener, LoginIconAdapter.ItemActionListener {
    public static final int DEFAULT_PAGE = 0;
    /**
     * Set from the constructor's context, so this view can only be inflated or created inside a
     * LiteAccountActivity.
     */
    public LiteAccountActivity activity;
    /** The third-party login ways (WeChat, QQ, Weibo) the icons start. */
    public OWV thirdPartyLogin;
    /**
     * Assigned only in init, and goBack calls it outside the current-package case, so init must
     * run before goBack.
     */
    public ThirdPartyLoginListener callback;
    public String entryPoint;
    /**
     * Pixel sizes for the indicator dots, worked out once from dp values. The selected dot is 7dp
     * wide and the others are 3dp, all 3dp high and spaced 3dp apart.
     */
    public final int cornerRadius;
    public GradientDrawable normalDrawable;
    public final int normalWidth;
    public final int pointHeight;
    public final int pointMargin;
    public List<View> pointViews;
    /**
     * Page index mapped to the login types shown on that page. init fills it and the adapter built
     * in the constructor reads it.
     */
    public SparseArray<List<String>> pageGroups;
    public AccountPagerAdapter pagerAdapter;
    public LiteBaseUI pageHost;
    public ViewPager pager;
    public GradientDrawable selectedDrawable;
    public final int selectedWidth;
    public List<String> thirdPartyTypes;

    public LiteOwvView(Context context) {
        this(context, null);
    }

    public LiteOwvView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LiteOwvView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.cornerRadius = StringUtils.dip2px(2.0f);
        this.selectedWidth = StringUtils.dip2px(7.0f);
        this.normalWidth = StringUtils.dip2px(3.0f);
        this.pointHeight = StringUtils.dip2px(3.0f);
        this.pointMargin = StringUtils.dip2px(3.0f);
        this.thirdPartyTypes = new ArrayList<>();
        // A ClassCastException is thrown here if the context is not a LiteAccountActivity.
        this.activity = (LiteAccountActivity) context;
        this.pager = new ViewPager(context);
        this.pageGroups = new SparseArray<>();
        AccountPagerAdapter adapter = new AccountPagerAdapter(this.activity, this.pageGroups, this);
        this.pagerAdapter = adapter;
        this.pager.setAdapter(adapter);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(this.pager, layoutParams);
        this.pointViews = new ArrayList<>();
        // The theme's colours replace the built-in gradient ends only when they are non-empty
        // strings.
        ThemeColors themeColors = ThemeHolder.INSTANCE.colors;
        int startColor = -16724938;
        int endColor = -15277923;
        if (!StringUtils.isEmpty(themeColors.colorSuccessLight)) {
            startColor = StringUtils.parseColor(themeColors.colorSuccessLight);
        }
        if (!StringUtils.isEmpty(themeColors.colorSuccessMint)) {
            endColor = StringUtils.parseColor(themeColors.colorSuccessMint);
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
        this.selectedDrawable = gradientDrawable;
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.selectedDrawable.setCornerRadius((float) this.cornerRadius);
        // The unselected drawable has the same colour at both ends, so it paints as a flat rounded
        // bar.
        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{-2565928, -2565928});
        this.normalDrawable = gradientDrawable2;
        gradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.normalDrawable.setCornerRadius((float) this.cornerRadius);
        this.pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Packs the values into a bundle and reads them back before starting the zalvofen page, then
     * closes this activity so Back does not return to it.
     */
    public static void jumpToZalvofen(LiteOwvView liteOwvView, boolean showAuth) {
        Objects.requireNonNull(liteOwvView);
        Bundle bundle = new Bundle();
        // The uid, email and token are stored under the rpage, block and rseat keys. Those keys
        // are then read back below and passed in order to ZalvofenActivity.start.
        bundle.putString("rpage", PassportConfig.Holder.INSTANCE.getUid());
        bundle.putString("block", PassportConfig.Holder.INSTANCE.getEmail());
        bundle.putString("rseat", PassportConfig.Holder.INSTANCE.getToken());
        bundle.putBoolean("key_landscape", liteOwvView.activity.isLandscape);
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", showAuth);
        LiteAccountActivity liteAccountActivity = liteOwvView.activity;
        int defaultCode = ZalvofenActivity.DEFAULT_CODE;
        String rpage = StringUtils.getStringArg(bundle, "rpage");
        String block = StringUtils.getStringArg(bundle, "block");
        String rseat = StringUtils.getStringArg(bundle, "rseat");
        boolean showAuthPage = StringUtils.getBooleanArg(bundle, "KEY_SHOW_AUTH_PAGE");
        ZalvofenActivity.start(liteAccountActivity, rpage, block, rseat, StringUtils.getBooleanArg(bundle, "key_landscape"), showAuthPage, null);
        liteOwvView.activity.finish();
    }

    /**
     * Runs every per-type check that handleThirdLogin can reach. init uses it when no stored type
     * list can be used.
     */
    public final void initSdks() {
        checkCallers();
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        LoginNavigator.initWeChat(this.activity, false);
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        checkPackageName();
        checkBaiduProtocol();
    }

    /**
     * The dot at selectedIndex gets the wide gradient style and every other dot the narrow flat
     * style. With zero dots it only logs, and with one dot it hides it.
     */
    public final void selectPoint(int selectedIndex) {
        String logMessage;
        int size = this.pointViews.size();
        if (size == 0) {
            logMessage = "point view is null ,so return";
        } else if (size != 1) {
            for (int index = 0; index < size; index++) {
                View view = this.pointViews.get(index);
                if (selectedIndex == index) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.selectedWidth, this.pointHeight);
                    // Only dots after the first get a left margin, so the row has no leading gap.
                    if (index != 0) {
                        layoutParams.leftMargin = this.pointMargin;
                    }
                    view.setLayoutParams(layoutParams);
                    view.setBackground(getSelectedDrawable());
                } else {
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(this.normalWidth, this.pointHeight);
                    if (index != 0) {
                        layoutParams2.leftMargin = this.pointMargin;
                    }
                    view.setLayoutParams(layoutParams2);
                    view.setBackground(getNormalDrawable());
                }
            }
            return;
        } else {
            // A single page needs no indicator, so the one dot is hidden but keeps its space.
            this.pointViews.get(0).setVisibility(View.INVISIBLE);
            logMessage = "point view size is 1  ,so invisible";
        }
        PassportHelper.logPassport("LiteOwvView-->", logMessage);
    }

    /**
     * Runs the check that belongs to one stored login-type name. Null, empty or unknown names do
     * nothing.
     */
    public final void handleThirdLogin(String loginType) {
        if (!StringUtils.isEmpty(loginType)) {
            switch (loginType) {
                case "wechat":
                    LoginNavigator.initWeChat(this.activity, false);
                    return;
                case "xiaomi":
                    Objects.requireNonNull(PassportHelper.getPassportConfig());
                    return;
                case "qq":
                    Objects.requireNonNull(PassportHelper.getPassportConfig());
                    return;
                case "baidu":
                    checkBaiduProtocol();
                    return;
                case "iqiyi":
                    checkCallers();
                    return;
                case "weibo":
                    checkPackageName();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Only reads and logs the privacy-protocol state. It returns nothing and changes no fields.
     */
    public final void checkBaiduProtocol() {
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        Handler handler = StringUtils.handler;
        boolean isProtocolAgreed = PrivacyApi.isProtocolAgreed();
        if (!isProtocolAgreed) {
            PassportHelper.logPassport("PBUtils", "isProtocolAgreed result is false");
        }
        PassportHelper.logPassport("LiteOwvView-->", "checkAddBaidu, isSdkEnable : falseisProtocol : " + isProtocolAgreed);
    }

    /**
     * Walks the authorised-app map, checking the passport config for each non-null entry.
     */
    public final void checkCallers() {
        try {
            for (Map.Entry<String, CallerInfo> entry : SignChecker.authorizedApps.entrySet()) {
                if (entry.getValue() != null) {
                    Objects.requireNonNull(PassportHelper.getPassportConfig());
                }
            }
        } catch (ConcurrentModificationException e) {
            PassportUtils.reportException(e);
        }
    }

    public final void checkPackageName() {
        Context context = this.activity;
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        String targetPackage = PsdkUtils.packageName;
        String packageName = context.getPackageName();
        PsdkUtils.packageName.equals(packageName);
    }

    /**
     * Returns the host page's protocol checkbox when the page is one of the two login UIs that
     * have one, and null otherwise.
     */
    public View getCheckboxView() {
        LiteBaseUI liteBaseUI = this.pageHost;
        if (liteBaseUI instanceof SmsLoginFragment) {
            return ((SmsLoginFragment) liteBaseUI).protocolCheckBox;
        }
        if (liteBaseUI instanceof AbsLitePasswordLoginUI) {
            return ((AbsLitePasswordLoginUI) liteBaseUI).protocolCheckBox;
        }
        return null;
    }

    /**
     * Opens the phone-account page with code 39 and closes this activity when the current package
     * check passes. Otherwise it hands off to the listener given to init. The attempt count is
     * reset in both branches.
     */
    public void goBack() {
        if (PsdkUtils.isCurrentPackage(this.activity)) {
            PassportHelper.startPhoneAccount(this.activity, 39);
            this.activity.finish();
            PassportConfig.Holder.INSTANCE.attemptCount = 0;
            return;
        }
        this.callback.onPrepare(this.activity);
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    /**
     * Must be called once after construction. Calling it again would add a second dot row and more
     * dots, because pointViews and pageGroups are never cleared.
     */
    public void init(LiteBaseUI liteBaseUI, ThirdPartyLoginListener thirdPartyLoginListener, int excludeMode, String entryPoint) {
        this.callback = thirdPartyLoginListener;
        this.pageHost = liteBaseUI;
        this.entryPoint = entryPoint;
        // The stored value is expected to be a JSON array of login-type names such as "wechat" or
        // "qq", each handled by handleThirdLogin.
        String stringSetting = PassportHelper.getStringSetting("KEY_THIRD_LOGIN_MSG", "", "com.iqiyi.passportsdk.SharedPreferences");
        // Falls back to the default checks when nothing was stored or the stored list can't be parsed
        boolean handled = false;
        if (!StringUtils.isEmpty(stringSetting)) {
            try {
                JSONArray jSONArray = new JSONArray(stringSetting);
                for (int index = 0; index < jSONArray.length(); index++) {
                    handleThirdLogin(jSONArray.getString(index));
                }
                handled = true;
            } catch (JSONException e) {
                PassportUtils.reportException(e);
            }
        }
        if (!handled) {
            initSdks();
        }
        // Modes 1 to 4 remove the wechat, QQ, email or sina entry respectively. Any other mode
        // removes nothing.
        if (excludeMode != 1) {
            if (excludeMode != 2) {
                if (excludeMode != 3) {
                    if (excludeMode == 4) {
                        this.thirdPartyTypes.remove("PSDK_SINA");
                    }
                } else {
                    this.thirdPartyTypes.remove("PSDK_EMAIL");
                }
            } else {
                this.thirdPartyTypes.remove("PSDK_QQ");
            }
        } else {
            this.thirdPartyTypes.remove("PSDK_WECHAT");
        }
        int size = this.thirdPartyTypes.size();
        // Up to five types fit on one page, and page 0 is then the thirdPartyTypes list itself
        // rather than a copy. An empty list still gives one page and so one dot.
        if (size <= 5) {
            this.pageGroups.append(0, this.thirdPartyTypes);
        } else {
            // Larger lists are cut into copies of five. For example, 12 types give pages [0,5),
            // [5,10) and [10,12), and the last page is sized 12 % 5 = 2.
            int page = 0;
            while (page * 5 < size) {
                List<String> pageItems = this.thirdPartyTypes;
                int nextPage = page + 1;
                if (size >= nextPage * 5) {
                    ArrayList<String> fullPage = new ArrayList<>(5);
                    fullPage.addAll(pageItems.subList(page * 5, nextPage * 5));
                    pageItems = fullPage;
                } else {
                    ArrayList<String> lastPage = new ArrayList<>(size % 5);
                    lastPage.addAll(pageItems.subList(page * 5, size));
                    pageItems = lastPage;
                }
                this.pageGroups.put(page, pageItems);
                page = nextPage;
            }
        }
        LiteAccountActivity liteAccountActivity = this.activity;
        LinearLayout linearLayout = new LinearLayout(liteAccountActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dot row sits at the bottom of the view, centred horizontally.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One dot is created per page group, so the dot count matches the pager's page count.
        for (int index = 0; index < this.pageGroups.size(); index++) {
            View view = new View(liteAccountActivity);
            this.pointViews.add(view);
            linearLayout.addView(view, dotParams);
        }
        addView(linearLayout);
        // Page 0 is styled as selected at the start. With a single page this hides the lone dot.
        selectPoint(0);
        // The page groups were filled after the adapter was built, so the pager has to be told to
        // read them again.
        this.pagerAdapter.notifyDataSetChanged();
        this.thirdPartyLogin = new OWV(this.activity);
    }

    private GradientDrawable getNormalDrawable() {
        return normalDrawable;
    }

    private GradientDrawable getSelectedDrawable() {
        return selectedDrawable;
    }
}
