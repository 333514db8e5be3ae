/*
 * Shows the order confirmation screen for one beat license purchase and runs the payment polling
 * that follows it. onCreate reads a BeatBuyItemData from the launching intent and fills the title,
 * images, styled price text, auth scope rows and the pre-filled masked email and phone. The
 * presenter reports a created order through onOrderConfirmed: a missing or nonzero pay value opens
 * the cashier, and a zero pay value starts polling through startPayment. onOrderChecked repeats
 * the check every second while the order is WAITING, then opens PayResultActivity as success or as
 * failure. The static currentOrderData carries the latest order between these callbacks and
 * onActivityResult, and request code 888 ties the result screen back to this activity.
 */
package com.iqiyi.beat.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatBuyItemData;
import com.iqiyi.beat.main.model.BeatShellStyleData;
import com.iqiyi.beat.main.model.OrderCheckData;
import com.iqiyi.beat.main.model.OrderConfirmData;
import com.iqiyi.beat.main.tab.mine.OrderAuthPopView;
import com.iqiyi.beat.main.tab.mine.OrderAuthPopViewLess8;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

import app.core.AppRequestManager;
import app.common.util.DensityUtil;
import app.common.util.EmailMasker;
import app.common.util.LogUtilsKt;
import app.display.stats.PingbackReporter;
import app.beat.net.ApiException;
import app.beat.core.pay.PayResultState;
import app.player.AgreeClauseClickListener;
import app.player.CancelOrderCoroutine;
import app.player.CheckOrderTask;
import app.player.EasyAuthClickListener;
import app.player.EmailTextWatcher;
import app.player.LicenseClickListener;
import app.player.OrderConfirmPresenter;
import app.player.OrderStatus;
import app.player.PayClickListener;
import app.player.PhoneTextWatcher;
import app.fragment.base.BaseActivity;
import app.user.UserManager;
import app.util.AppUtils;
import app.model2.TaggedValue;
import app.model2.ViewIds;
import app.core.image.ImageLoader;
import app.ui.util3.EventBus;
import app.common.util.ScreenUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupType;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
public final class OrderConfirmActivity extends BaseActivity implements OrderConfirmPresenter.OrderConfirmView {
    /**
     * Static, so it outlives any one activity instance. onOrderConfirmed replaces it, even with
     * null. jumpToPayResult and onActivityResult read it to find the order to cancel, poll or
     * close on.
     */
    public static OrderConfirmData currentOrderData;
    /**
     * Raw map from boxed view id to View, filled lazily by findViewCached. An id that findViewById
     * cannot resolve is stored as null and looked up again on every later call.
     */
    public HashMap viewCache;
    public BeatBuyItemData beatBuyItemData;
    /**
     * refreshPayGroupState enables the pay group only when this flag and agreeChecked are both
     * true and the agree_clause view is selected.
     */
    public boolean clauseRead;
    public boolean agreeChecked;
    public OrderConfirmPresenter orderConfirmPresent;
    public String maskedPhone = "";
    /**
     * Built once by startPayment and reused by every poll. It is rebuilt only when it is missing
     * or its popupInfo is null.
     */
    public BasePopupView loadingPopup;
    /**
     * Set true in onCreate when the pre-filled email is non-empty; the shown code never resets it.
     */
    public boolean emailFilled;
    public boolean phoneFilled;
    /**
     * Loaded on the first setPayLoading(true) and reused for every later spin.
     */
    public Animation loadingAnimation;

    /**
     * On success the item data goes to the result screen as the DATA extra, and a TaggedValue
     * event is posted on the default greenrobot bus. On failure no extra is sent, and the current
     * order, if there is one, is cancelled by a coroutine on the presenter's scope.
     */
    public final void jumpToPayResult(boolean isSuccess) {

        Intent intent = new Intent(this, PayResultActivity.class);
        if (isSuccess) {
            intent.putExtra("DATA", beatBuyItemData);
            org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedValue(ViewIds.firstId, null));
        } else {
            OrderConfirmData order = currentOrderData;
            if (order != null) {
                OrderConfirmPresenter presenter = orderConfirmPresent;
                String orderId = order.getOrderId();
                // When currentOrderData is null nothing is cancelled, but the result screen still
                // opens.
                kotlinx.coroutines.BuildersKt.launch(presenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CancelOrderCoroutine(presenter, orderId));
            }
        }

        AppUtils.hideKeyboard(this);
        // Code 888 must match the check in onActivityResult, or the result screen's answer is
        // ignored.
        startActivityForResult(intent, 888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page pingback is sent before the intent is checked, so it is recorded even when the
        // screen closes at once for lack of data.
        PingbackReporter.INSTANCE.sendPage("order_confirm", "22", "", "", "", "", "", "", "", "");
        setContentView(R.layout.activity_order_confirm);
        orderConfirmPresent = new OrderConfirmPresenter(this, this);

        BeatBuyItemData itemData;
        // Without an intent or a DATA extra the screen closes and returns before any view is
        // bound. Every later line assumes beatBuyItemData is non-null.
        if (getIntent() != null
                && (itemData = (BeatBuyItemData) getIntent().getSerializableExtra("DATA")) != null) {
            beatBuyItemData = itemData;
        } else {
            onBackPressed();
            return;
        }

        // The title wraps the format name in corner brackets before the beat name. For example,
        // format "WAV" and name "Night" give "【WAV】Night".
        TextView titleView = (TextView) findViewCached(R.id.auth_name);
        StringBuilder sb = new StringBuilder();
        sb.append("【");
        sb.append(beatBuyItemData.beatFormat.getFormatname());
        sb.append("】");
        sb.append(beatBuyItemData.beatName);
        titleView.setText(sb.toString());

        AppRequestManager avatarRequests = ImageLoader.getRequestManagerByActivity(this);
        avatarRequests.loadString(beatBuyItemData.avatar).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into((ImageView) findViewCached(R.id.producter_icon));

        // RoundedCorners takes pixels, so the 15dp radius is converted first. CenterCrop runs
        // before rounding, so the corners are cut from the cropped image.
        float radius = DensityUtil.dpToPx(this, 15.0f);
        AppRequestManager coverRequests = ImageLoader.getRequestManagerByActivity(this);
        coverRequests.loadString(beatBuyItemData.coverCdnUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners((int) radius))
                .into((ImageView) findViewCached(R.id.cover));

        ((TextView) findViewCached(R.id.tags)).setText(beatBuyItemData.showTags);
        ((TextView) findViewCached(R.id.producter_name)).setText(beatBuyItemData.stageName);
        ((TextView) findViewCached(R.id.discount_tag)).setVisibility(!AppUtils.isEmptyValue(beatBuyItemData.fmtDiscount) ? View.VISIBLE : View.GONE);
        // The text is set even when the tag is hidden. A fmtDiscount of "8" gives "8折".
        TextView discountTag = (TextView) findViewCached(R.id.discount_tag);
        StringBuilder discountText = new StringBuilder();
        discountText.append(beatBuyItemData.fmtDiscount);
        discountText.append('折');
        discountTag.setText(discountText.toString());
        TextView discountTip = (TextView) findViewCached(R.id.discount_tip);
        boolean showDiscountTip = false;
        // The tip appears for a discount or for replenish == 1, and is hidden otherwise.
        if (!AppUtils.isEmptyValue(beatBuyItemData.fmtDiscount) || beatBuyItemData.replenish == 1) {
            showDiscountTip = true;
        }
        discountTip.setVisibility(showDiscountTip ? View.VISIBLE : View.GONE);

        SpannableString spannableString;
        int segmentStart;
        // Three price layouts exist: replenish, then discount, then plain. Span offsets depend on
        // the exact characters appended, so a change to a prefix or separator must move the span
        // ranges with it.
        if (beatBuyItemData.replenish == 1) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("  ¥");
            sb3.append(beatBuyItemData.fmtPrice);
            sb3.append("  ");
            String priceSegment = sb3.toString();
            StringBuilder sb5 = new StringBuilder();
            sb5.append('¥');
            sb5.append(beatBuyItemData.fmtOriginalPrice);
            sb5.append(' ');
            sb5.append(priceSegment);
            sb5.append(" 含税价");
            spannableString = new SpannableString(sb5.toString());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // With original "100" and price "80" the text is "¥100   ¥80   含税价". The range 0 to
            // length+1 covers "¥100", the yen sign plus four digits.
            spannableString.setSpan(strikethroughSpan, 0, beatBuyItemData.fmtOriginalPrice.length() + 1, 0);
            // Case-sensitive search from the start. In the example the segment "  ¥80  " begins at
            // index 5, so the colour, bold and 14sp spans cover indexes 5 to 12.
            segmentStart = kotlin.text.StringsKt.indexOf(spannableString, priceSegment, 0, false);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FACE7D"));
            int length = priceSegment.length() + segmentStart;
            spannableString.setSpan(foregroundColorSpan, segmentStart, length, 0);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, segmentStart, length, 0);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ScreenUtils.spToPx(14));
            spannableString.setSpan(absoluteSizeSpan, segmentStart, length, 0);
            ((TextView) findViewCached(R.id.price)).setText(spannableString);
        } else if (!AppUtils.isEmptyValue(beatBuyItemData.fmtDiscount)) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(" ¥");
            sb6.append(beatBuyItemData.fmtOriginalPrice);
            sb6.append(' ');
            String originalPriceSegment = sb6.toString();
            StringBuilder sb8 = new StringBuilder();
            sb8.append('￥');
            sb8.append(beatBuyItemData.fmtPrice);
            sb8.append(' ');
            sb8.append(originalPriceSegment);
            sb8.append(" 含税价");
            spannableString = new SpannableString(sb8.toString());
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FACE7D"));
            // Length+1 covers the currency sign plus the price digits, here indexes 0 to 3 for
            // "￥80".
            spannableString.setSpan(foregroundColorSpan2, 0, beatBuyItemData.fmtPrice.length() + 1, 0);
            StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan2, 0, beatBuyItemData.fmtPrice.length() + 1, 0);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(ScreenUtils.spToPx(14));
            spannableString.setSpan(absoluteSizeSpan2, 0, beatBuyItemData.fmtPrice.length() + 1, 0);
            StrikethroughSpan strikethroughSpan2 = new StrikethroughSpan();
            // The segment " ¥100 " is found at index 4 in the example, so the strikethrough covers
            // indexes 4 to 10.
            segmentStart = kotlin.text.StringsKt.indexOf(spannableString, originalPriceSegment, 0, false);
            spannableString.setSpan(strikethroughSpan2, segmentStart, originalPriceSegment.length() + segmentStart, 0);
            ((TextView) findViewCached(R.id.price)).setText(spannableString);
        } else {
            // With neither replenish nor a discount, only the highlighted price and the tax note
            // are shown, for example "￥80 含税价".
            StringBuilder sb9 = new StringBuilder();
            sb9.append('￥');
            sb9.append(beatBuyItemData.fmtPrice);
            sb9.append(" 含税价");
            spannableString = new SpannableString(sb9.toString());
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#FACE7D"));
            spannableString.setSpan(foregroundColorSpan3, 0, beatBuyItemData.fmtPrice.length() + 1, 0);
            StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan3, 0, beatBuyItemData.fmtPrice.length() + 1, 0);
            AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(ScreenUtils.spToPx(14));
            spannableString.setSpan(absoluteSizeSpan3, 0, beatBuyItemData.fmtPrice.length() + 1, 0);
            ((TextView) findViewCached(R.id.price)).setText(spannableString);
        }

        TextView payLabel = (TextView) findViewCached(R.id.pay);
        StringBuilder payText = new StringBuilder();
        payText.append("去支付 ￥");
        // The label shows activityPrice as a whole number when activityFreeTag is set and fmtPrice
        // otherwise. For example "去支付 ￥80".
        payText.append(beatBuyItemData.activityFreeTag ? (Object) Long.valueOf(beatBuyItemData.activityPrice) : beatBuyItemData.fmtPrice);
        payLabel.setText(payText.toString());
        ((TextView) findViewCached(R.id.auth_scrope)).setText(beatBuyItemData.sellName);
        // One child row is appended per auth scope entry, in list order. An empty list adds no
        // rows.
        Iterator it = beatBuyItemData.authScopeList.iterator();
        while (it.hasNext()) {
            BeatShellStyleData.AuthScopeList authList = (BeatShellStyleData.AuthScopeList) it.next();

            PopBuyItemChildView popBuyItemChildView = new PopBuyItemChildView(this, null, 0, 6);
            popBuyItemChildView.setData(authList);
            ((LinearLayout) findViewCached(R.id.auth_root)).addView(popBuyItemChildView);
        }

        ((TextView) findViewCached(R.id.agree_clause)).setOnClickListener(new AgreeClauseClickListener(this));
        ((EditText) findViewCached(R.id.email)).addTextChangedListener(new EmailTextWatcher(this));
        ((EditText) findViewCached(R.id.phone)).addTextChangedListener(new PhoneTextWatcher(this));
        ((FrameLayout) findViewCached(R.id.pay_group)).setOnClickListener(new PayClickListener(this));

        EditText editText = (EditText) findViewCached(R.id.email);
        UserManager userManager = UserManager.INSTANCE;
        // The email field starts with the masked account email, not the raw one.
        editText.setText(EmailMasker.INSTANCE.maskEmail(UserManager.getEmail()));

        EditText phoneEdit = (EditText) findViewCached(R.id.phone);
        String phone = UserManager.getPhone();
        if (phone != null) {
            try {
                if (phone.length() >= 6) {
                    // keep the first three and last two digits, mask the rest
                    StringBuilder stars = new StringBuilder();
                    // The loop appends length-5 stars, which is exactly the size of the range from
                    // 3 to length-2, so the length is kept. For "13812345678" it writes six stars
                    // and gives "138******78"; a six-character number gets one star.
                    int length2 = phone.length() - 6;
                    if (0 <= length2) {
                        int i = 0;
                        while (true) {
                            stars.append("*");
                            if (i == length2) {
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    phone = kotlin.text.StringsKt.replaceRange(phone, 3, phone.length() - 2, stars).toString();
                }
            } catch (Throwable th) {
                try {
                    LogUtilsKt.log(th.toString(), null, 2);
                } finally {
                    phone = "";
                }
            }
        } else {
            phone = "";
        }
        phoneEdit.setText(phone);
        // These flags record only what was pre-filled here, before the user has typed anything.
        if (((EditText) findViewCached(R.id.email)).getText().toString().length() > 0) {
            emailFilled = true;
        }
        if (((EditText) findViewCached(R.id.phone)).getText().toString().length() > 0) {
            phoneFilled = true;
        }
        ((TextView) findViewCached(R.id.clause)).setOnClickListener(new LicenseClickListener(this));
        // activity_group is cast both to FrameLayout and to ActivityTipView, so the layout must
        // declare it as an ActivityTipView that extends FrameLayout.
        if (beatBuyItemData.activityShowBottom) {
            ((FrameLayout) findViewCached(R.id.activity_group)).setVisibility(View.VISIBLE);
            ((ActivityTipView) findViewCached(R.id.activity_group)).showTip(beatBuyItemData.activityTipColor, beatBuyItemData.activityTipBgColor, beatBuyItemData.activityTip);
        }
        if (TextUtils.isEmpty(((EditText) findViewCached(R.id.email)).getText())) {
            // focus the empty email field and bring up the keyboard
            EditText emailEdit = (EditText) findViewCached(R.id.email);
            emailEdit.setFocusable(true);
            emailEdit.setFocusableInTouchMode(true);
            emailEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        ((FrameLayout) findViewCached(R.id.ic_scope_question)).setOnClickListener(new EasyAuthClickListener(this));
    }

    /**
     * Shows a blocking loading popup and launches one CheckOrderTask for the order on the
     * presenter's scope. onOrderChecked calls this again every second while the order is waiting.
     */
    public final void startPayment(String orderId) {

        if (!(loadingPopup != null && loadingPopup.popupInfo != null)) {
            PopupInfo popupOptions = new PopupInfo();
            // The popup cannot be dismissed with back, so the user cannot leave it while polling
            // runs. It is destroyed on dismiss.
            popupOptions.isDismissOnBackPressed = Boolean.FALSE;
            popupOptions.isDestroyOnDismiss = true;
            PopupType popupPosition = PopupType.Center;
            LoadingPopupView loadingView = new LoadingPopupView(this, R.layout.layout_loading_no_merge);

            loadingView.title = "";
            loadingView.setup();
            loadingView.popupInfo = popupOptions;
            loadingPopup = loadingView;
        }
        BasePopupView basePopupView = loadingPopup;
        // Showing only when not already visible keeps repeated polls from stacking popups.
        if (!basePopupView.isShow() && basePopupView.popupInfo != null) {
            BasePopupView basePopupView2 = loadingPopup;
            if (basePopupView2 != null) {
                basePopupView2.show();
            }
        }

        OrderConfirmPresenter orderConfirmPresenter = orderConfirmPresent;
        kotlinx.coroutines.BuildersKt.launch(orderConfirmPresenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, c) -> new CheckOrderTask(orderConfirmPresenter, orderId).execute(c));
    }

    /**
     * The first call creates the map. Each id is resolved by findViewById once and served from the
     * map afterwards. For example, a second findViewCached(R.id.pay) skips the view tree walk.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onOrderChecked(OrderCheckData checkData) {
        BasePopupView view;
        if (checkData == null) {
            view = loadingPopup;
            if (view == null) {
                return;
            }
        } else {
            Integer status = checkData.getStatus();
            int waitingStatus = OrderStatus.WAITING.getStatus();
            // A null status fails this check and the SUCCESS check as well, so it ends on the
            // failure path.
            if (status != null && status.intValue() == waitingStatus) {
                // still pending: check the order again after a second
                final class RecheckOrder extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
                    @Override
                    public kotlin.Unit invoke() {
                        OrderConfirmActivity activity = OrderConfirmActivity.this;
                        String orderId = checkData.getOrderId();
                        activity.startPayment(orderId);
                        return kotlin.Unit.INSTANCE;
                    }

                    public RecheckOrder() {
                        super(0);
                    }
                }
                // The return keeps the loading popup on screen across the one-second wait and the
                // next startPayment call.
                EventBus.postDelayed(this, 1000L, new RecheckOrder());
                return;
            }
            int successStatus = OrderStatus.SUCCESS.getStatus();
            if (status != null && status.intValue() == successStatus) {
                BasePopupView basePopupView = loadingPopup;
                if (basePopupView != null) {
                    basePopupView.dismiss();
                }

                // The jump texts are stored on the item data before jumpToPayResult puts that
                // object into the intent, so the result screen receives them.
                beatBuyItemData.checkOrderJumpText = checkData.getJumpTexts();
                jumpToPayResult(true);
                return;
            }
            jumpToPayResult(false);

            view = loadingPopup;
            if (view == null) {
                return;
            }
        }
        view.dismiss();
    }

    public final BeatBuyItemData getBeatBuyItemData() {
        return beatBuyItemData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The keyboard is hidden for every returning result, before the request code is checked.
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.hideKeyboard(this);
        // Only RESULT_OK for request 888 is handled. Any other code or result leaves the screen as
        // it is.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            if (currentOrderData != null) {
                Integer pay = currentOrderData.getPay();
                // When the current order's pay value is 0 the screen closes.
                if (pay != null && pay.intValue() == 0) {
                    onBackPressed();
                    return;
                }
                if (data != null) {
                    // pay is set to 0 before the state is read, so the next RESULT_OK for 888
                    // closes the screen. For example, a cashier return with pay 1 and a SUCCESS
                    // state starts polling. Polling success reopens the result screen, and its OK
                    // now closes this activity.
                    currentOrderData.setPay(0);
                    // A missing PAY_RESULT_STATE reads as -1. Like null data, that falls through
                    // to jumpToPayResult(false), which cancels the current order.
                    if (data.getIntExtra("PAY_RESULT_STATE", -1) == PayResultState.SUCCESS.getCode() && currentOrderData != null) {
                        startPayment(currentOrderData.getOrderId());

                        return;
                    }
                }
                jumpToPayResult(false);

            }
        }
    }

    /**
     * The pay group is selected only when all three conditions hold. Otherwise it is explicitly
     * deselected, so calling this after any one change keeps it current.
     */
    public final void refreshPayGroupState() {
        boolean payEnabled = false;
        FrameLayout frameLayout = (FrameLayout) findViewCached(R.id.pay_group);
        if (clauseRead && agreeChecked) {
            if (((TextView) findViewCached(R.id.agree_clause)).isSelected()) {
                payEnabled = true;
            }
        }
        frameLayout.setSelected(payEnabled);
    }

    /**
     * Swaps the pay label and the spinner. INVISIBLE keeps the button's size while the spinner
     * turns.
     */
    public final void setPayLoading(boolean isStart) {
        if (isStart) {

            // Loaded once and reused on every later start.
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
            }
            ((ImageView) findViewCached(R.id.pay_loading)).setVisibility(View.VISIBLE);
            ((TextView) findViewCached(R.id.pay)).setVisibility(View.INVISIBLE);
            ((ImageView) findViewCached(R.id.pay_loading)).startAnimation(loadingAnimation);
        } else {

            ((ImageView) findViewCached(R.id.pay_loading)).setVisibility(View.INVISIBLE);
            ((TextView) findViewCached(R.id.pay)).setVisibility(View.VISIBLE);
            ((ImageView) findViewCached(R.id.pay_loading)).clearAnimation();
        }
    }

    @Override
    public void onOrderConfirmed(OrderConfirmData order, ApiException exception) {
        // The spinner stops before either branch runs, so it is cleared even when the order is
        // null.
        currentOrderData = order;
        setPayLoading(false);
        if (order != null) {
            Integer pay = order.getPay();
            // A null pay value is treated like a nonzero one and opens the cashier for the order
            // id.
            if (pay == null || pay.intValue() != 0) {
                String orderId = order.getOrderId();
                AppUtils.jumpToCashier(this, orderId);
            } else {

                startPayment(order.getOrderId());
            }
        }
        // The error is handled on its own, apart from the order. If both are non-null, the
        // navigation above and a popup here can both happen.
        if (exception != null) {
            String msg = exception.getMessage();
            String code = exception.code;
            PopupInfo popupOptions;
            BasePopupView basePopupView;
            // each case also looks up the popup type of the view; the result is not used
            switch (code) {
                // B10220 and B10222 show OrderAuthPopViewLess8 and B10221 shows OrderAuthPopView,
                // each with the server message. Each popup has no animation and is destroyed on
                // dismiss.
                case "B10220":
                    popupOptions = new PopupInfo();
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
                    basePopupView = new OrderAuthPopViewLess8(this, msg);
                    if (basePopupView instanceof CenterPopupView) {
                        PopupType popupType = PopupType.Center;
                        break;
                    }
                    if (basePopupView instanceof BottomPopupView) {
                        PopupType popupType = PopupType.Bottom;
                        break;
                    }
                    if (basePopupView instanceof AttachPopupView) {
                        PopupType popupType = PopupType.AttachView;
                        break;
                    }
                    if (basePopupView instanceof ImageViewerPopupView) {
                        PopupType popupType = PopupType.ImageViewer;
                        break;
                    }
                    if (basePopupView instanceof PositionPopupView) {
                        PopupType popupType = PopupType.Position;
                    }
                    break;
                case "B10221":
                    popupOptions = new PopupInfo();
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
                    basePopupView = new OrderAuthPopView(this, msg);
                    if (basePopupView instanceof CenterPopupView) {
                        PopupType popupType = PopupType.Center;
                        break;
                    }
                    if (basePopupView instanceof BottomPopupView) {
                        PopupType popupType = PopupType.Bottom;
                        break;
                    }
                    if (basePopupView instanceof AttachPopupView) {
                        PopupType popupType = PopupType.AttachView;
                        break;
                    }
                    if (basePopupView instanceof ImageViewerPopupView) {
                        PopupType popupType = PopupType.ImageViewer;
                        break;
                    }
                    if (basePopupView instanceof PositionPopupView) {
                        PopupType popupType = PopupType.Position;
                    }
                    break;
                case "B10222":
                    popupOptions = new PopupInfo();
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation;
                    basePopupView = new OrderAuthPopViewLess8(this, msg);
                    if (basePopupView instanceof CenterPopupView) {
                        PopupType popupType = PopupType.Center;
                        break;
                    }
                    if (basePopupView instanceof BottomPopupView) {
                        PopupType popupType = PopupType.Bottom;
                        break;
                    }
                    if (basePopupView instanceof AttachPopupView) {
                        PopupType popupType = PopupType.AttachView;
                        break;
                    }
                    if (basePopupView instanceof ImageViewerPopupView) {
                        PopupType popupType = PopupType.ImageViewer;
                        break;
                    }
                    if (basePopupView instanceof PositionPopupView) {
                        PopupType popupType = PopupType.Position;
                    }
                    break;
                default:
                    // Any other error code returns without showing anything.
                    return;
            }
            // The options are attached after the view is built and before show, so show uses the
            // no-animation, destroy-on-dismiss settings.
            basePopupView.popupInfo = popupOptions;
            basePopupView.show();
        }
    }
}
