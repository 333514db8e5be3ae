/*
 * Static helpers used by the payment and cashier screens. They cover toasts, click throttling,
 * margins and inflation, amount and duration formatting, image URL suffixes, picking a default
 * amount, and a themed exit dialog. setNightMode rebuilds the colour, drawable and extras maps on
 * the ThemeReader singleton. showCancelDialog then reads those maps when it runs, so the dialog
 * takes the look of the last mode that was set. The methods ending in $default take a mask whose
 * bits select a fallback value before delegating to the plain version. The alias methods at the
 * end only forward to those helpers.
 */
package app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.dialog.CommonDialog;
import app.dialog.DialogButtonListener;
import app.imageloader.Logger;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.pay.dialog.DialogNegativeListener;
import app.pay.dialog.DialogPositiveListener;
import app.pay.dialog.PayDialog;
import app.cashier.model.AmountItem;
import app.cashier.model.CashierInfo;
import app.cashier.model.GarranixInfo;
import app.cashier.model.RechargeLimit;
import app.pay.theme.ThemeConfig;
import app.ui.util3.ImageSize;
import app.ui.util3.DebouncedClickListener;
import app.ui.util3.DebouncedLambdaClickListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Never instantiated; every member is static, and cachedNumber is the only mutable state declared
 * in this class.
 */
public final class CommonUtils {
    // Bit 2 of mask set: the duration falls back to Toast.LENGTH_SHORT
    public static void showToast$default(View view, CharSequence text, int duration, int mask) {
        // Only the bit of value 2 is tested: a mask of 2 or 3 replaces whatever duration was
        // passed, while 0 or 1 keeps it; the text goes on unchanged.
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_SHORT;
        }
        showToast(view, text, duration);
    }

    /**
     * Shows nothing when the view has no context; length goes straight to Toast, which takes
     * LENGTH_SHORT or LENGTH_LONG.
     */
    public static final void showToast(View view, CharSequence text, int length) {
        Context context = view.getContext();
        if (context != null) {
            Toast.makeText(context, text, length).show();
        }
    }

    // Bit 1 of mask set: the throttle duration falls back to 200 ms
    public static void setThrottledClick$default(View view, long duration, Function1 block, int mask) {
        // Only the bit of value 1 is tested, so a mask of 1 or 3 sets 200 ms regardless of the
        // duration passed, and the block is forwarded as it is.
        if ((mask & 1) != 0) {
            duration = 200;
        }
        setThrottledClick(view, duration, block);
    }

    /**
     * Replaces any click listener already on the view; how the interval is counted is decided
     * inside DebouncedLambdaClickListener.
     */
    public static final void setThrottledClick(View view, long duration, Function1<? super View, Unit> block) {
        view.setOnClickListener(new DebouncedLambdaClickListener(duration, block));
    }

    /**
     * Variant for a plain OnClickListener; the view itself is handed to the debouncing listener
     * along with the interval.
     */
    public static final void setThrottledClickListener(View view, long duration, View.OnClickListener onClickListener) {
        view.setOnClickListener(new DebouncedClickListener(view, duration, onClickListener));
    }

    public static final int getMinCount(GarranixInfo info) {
        RechargeLimit rechargeLimit;
        // A null info or a missing rechargeLimit skips straight to the floor of 1.
        if (!(info == null || (rechargeLimit = info.rechargeLimit) == null)) {
            // The limit is divided by 100 in long arithmetic and truncated: a minLimit of 500
            // gives 5, 250 gives 2, and anything below 100 gives 0, which fails the check below
            // and yields 1.
            int aMinGarranix = (int) (((long) rechargeLimit.minLimit) / 100);
            if (aMinGarranix > 0) {
                return aMinGarranix;
            }
        }
        return 1;
    }

    public static final int getMaxCount(GarranixInfo info) {
        RechargeLimit rechargeLimit;
        if (info != null && (rechargeLimit = info.rechargeLimit) != null) {
            // Same scaling as getMinCount: a maxLimit of 1000000 gives 10000, while a limit below
            // 100, or a missing info or rechargeLimit, falls back to 99999.
            int aMaxGarranix = (int) (((long) rechargeLimit.maxLimit) / 100);
            if (aMaxGarranix > 0) {
                return aMaxGarranix;
            }
        }
        return 99999;
    }

    public static final String formatGarraNixAmount(String garranix, double premit) {
        // Blank input is returned as it came in, without parsing or logging.
        if (AppUtils.isBlank(garranix)) {
            return garranix;
        }
        try {
            // A divisor of zero or below becomes 100, which also rules out dividing by zero.
            if (premit <= 0.0d) {
                premit = 100.0d;
            }
            // Only a whole number that fits an int parses; the quotient goes through
            // String.valueOf, so BigDecimal sees the double's short decimal form rather than its
            // exact binary value.
            BigDecimal garranixDecimal = new BigDecimal(String.valueOf(((double) Integer.parseInt(garranix)) / premit));
            // The pattern groups thousands and keeps at most six fraction digits without trailing
            // zeros: "123456" over 100 is 1234.56 and prints "1,234.56", while "100" over 100 is
            // 1.0 and prints "1".
            garranix = new DecimalFormat("#,##0.######").format(garranixDecimal);
        } catch (NumberFormatException e) {
            Logger.error("GarraNixFormatter", e.getMessage());
            garranix = "";
        }
        return garranix;
    }

    public static String formatGarraNixAmount(String garranix) {
        // The divisor of 100 is the same value that a non-positive premit falls back to.
        return formatGarraNixAmount(garranix, 100.0d);
    }

    /**
     * Always shows two decimals: "5" becomes "0.05" and "123456" becomes "1,234.56". Blank and
     * unparsable input are handled as in formatGarraNixAmount.
     */
    public static final String formatGarraNixPrice(String garranix) {
        if (AppUtils.isBlank(garranix)) {
            return garranix;
        }
        try {
            // Parses the same way as formatGarraNixAmount with the divisor fixed at 100; the
            // "0.00" pattern pads or rounds the result to exactly two fraction digits.
            BigDecimal garranixDecimal = new BigDecimal(String.valueOf(((double) Integer.parseInt(garranix)) / 100.0d));
            garranix = new DecimalFormat("#,##0.00").format(garranixDecimal);
        } catch (NumberFormatException e) {
            Logger.error("GarraNixFormatter", e.getMessage());
            garranix = "";
        }
        return garranix;
    }

    /**
     * The cached flag and applyTheme are updated first; the three ThemeReader maps are built
     * locally and swapped in only at the end.
     */
    public static final void setNightMode(boolean isNightMode) {
        ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
        ThemeViews.nightModeCache = isNightMode;
        ThemeConfig.applyTheme();
        HashMap<String, String> copyColor;
        HashMap<String, Integer> copyResIds = new HashMap<>();
        HashMap<String, String> copyIconStr = new HashMap<>();
        if (isNightMode) {
            // Many keys name both variants, and this branch stores the second one:
            // color_ff333333_dbffffff maps to #dbffffff here.
            copyColor = new HashMap<>();
            copyColor.put("color_ffffffff_ff131f30", "#ff131f30");
            copyColor.put("color_ff333333_dbffffff", "#dbffffff");
            copyColor.put("color_ffe6e6e6_14ffffff", "#14ffffff");
            copyColor.put("color_ff999999_75ffffff", "#75ffffff");
            copyColor.put("color_ff151515_ffffffff", "#ffffffff");
            copyColor.put("color_ffff7e00_ffeb7f13", "#ffeb7f13");
            copyColor.put("color_ffff7e00_ffeb7f13_market", "#ffeb7f13");
            copyColor.put("color_fff7f7f7_0affffff", "#0affffff");
            copyColor.put("color_ffe6e7ea_14ffffff", "#14ffffff");
            copyColor.put("color_ff333e53_dbffffff", "#dbffffff");
            copyColor.put("color_7f000000_cc0c0d0f", "#cc0c0d0f");
            copyColor.put("color_ffadb2ba_75ffffff", "#75ffffff");
            copyColor.put("color_fff9fafa_0affffff", "#0affffff");
            copyColor.put("color_ff333e53_ffffffff", "#ffffffff");
            copyColor.put("color_ff666666_75ffffff", "#75ffffff");
            copyColor.put("color_ff666666_a9ffffff", "#a9ffffff");
            copyColor.put("color_fff0f0f0_14ffffff", "#14ffffff");
            copyColor.put("color_ffc8c8c8_75ffffff", "#75ffffff");
            copyColor.put("color_ff191919_ff202d3d", "#ff202d3d");
            copyColor.put("color_ffffffff_dbffffff", "#dbffffff");
            copyColor.put("color_ffffffff_fix", "#ffffffff");
            copyColor.put("color_ffededed_14ffffff", "#14ffffff");
            copyColor.put("color_ffcccccc_75ffffff", "#75ffffff");
            copyColor.put("color_ffe5e5e5_26ffffff", "#26ffffff");
            copyColor.put("color_ffd0d0d0_26ffffff", "#26ffffff");
            copyColor.put("color_ffdddddd_26ffffff", "#26ffffff");
            copyColor.put("color_ffff6201_ffeb7f13", "#ffeb7f13");
            copyColor.put("color_ffeeeeee_26ffffff", "#26ffffff");
            copyColor.put("color_fffff7e7_0affffff", "#0affffff");
            copyColor.put("empty_title_color", "#ff686b70");
            copyColor.put("vip_base_bg_color1", "#ff131f30");
            copyColor.put("color_sub_title_2_text", "#ff7f858e");
            copyColor.put("color_sub_title_text", "#ff5a626e");
            copyColor.put("color_ff19181a_ff202d3d", "#ff202d3d");
            copyColor.put("color_ff040f26_dbffffff", "#dbffffff");
            copyColor.put("color_ffeeeeee_14ffffff", "#14ffffff");
            copyColor.put("color_ff8e939e_75ffffff", "#75ffffff");
            copyColor.put("color_ff6d7380_a9ffffff", "#a9ffffff");
            copyColor.put("color_paytype_openmore", "#ffdfe3eb");
            // Added after the literals, so any key that is also in ThemeConfig.defaultColors
            // overrides the value set above.
            copyColor.putAll(ThemeConfig.defaultColors);
            // Both branches fill this same set of drawable keys, so a lookup by key works in
            // either mode; pic_garranix_arrow points to the same drawable in both.
            copyResIds.put("pic_8dp_up_ffffff_131f30", Integer.valueOf(R.drawable.p_draw_8dp_up_131f30));
            copyResIds.put("pic_top_back", Integer.valueOf(R.drawable.p_left_arrow_12_dark));
            copyResIds.put("pic_common_close", Integer.valueOf(R.drawable.p_qd_half_close_dark));
            copyResIds.put("pic_common_timer", Integer.valueOf(R.drawable.p_time_icon_dark));
            copyResIds.put("pic_common_gift_icon", Integer.valueOf(R.drawable.p_draw_3dp_eb7f13_stroke));
            copyResIds.put("pic_common_submit_loading", Integer.valueOf(R.drawable.p_animation_1_dark));
            copyResIds.put("pic_common_pay_type_check", Integer.valueOf(R.drawable.p_draw_check_paytype_dark));
            copyResIds.put("pic_common_pay_type_uncheck", Integer.valueOf(R.drawable.p_draw_uncheck_paytype_dark));
            copyResIds.put("pic_garranix_icon", Integer.valueOf(R.drawable.p_garranix_icon_dark));
            copyResIds.put("pic_garranix_arrow", Integer.valueOf(R.drawable.p_arrow_7));
            copyResIds.put("pic_garranix_recharge_success", Integer.valueOf(R.drawable.p_success_2_dark));
            copyResIds.put("pic_garranix_unit_pressed", Integer.valueOf(R.drawable.p_draw_garranix_unit_pressed_dark));
            copyResIds.put("pic_garranix_unit_normal", Integer.valueOf(R.drawable.p_draw_garranix_unit_normal_dark));
            copyResIds.put("pic_garranix_sms_tel_x", Integer.valueOf(R.drawable.p_close_1_night));
            copyResIds.put("pic_garranix_check_id_no_x", Integer.valueOf(R.drawable.p_close_33_dark));
            copyResIds.put("selector_garranix_sms_code_timer", Integer.valueOf(R.drawable.p_selector_75ffffff_eb7f13));
            copyResIds.put("dialog_bg_20dp_corner", Integer.valueOf(R.drawable.p_draw_20dp_131f30));
            copyResIds.put("dialog_bg_8dp_corner", Integer.valueOf(R.drawable.p_draw_8dp_fa444d5c));
            copyResIds.put("dialog_bg_safe_loading", Integer.valueOf(R.drawable.p_draw_18dp_fa444d5c));
            // Size values share this map with the drawable ids and win on any key they have in
            // common.
            copyResIds.putAll(ThemeConfig.sizeValues);
            // The only entry in the extras map: an image address for down_arrow_12 that differs
            // between the two modes.
            copyIconStr.put("down_arrow_12", "http://pic3.images.example/common/20210420/4181e0c8695a457694409723bdab0c20.png");
        } else {
            // The day branch fills the same keys and, for most colour keys, stores the first
            // colour in the name, such as #ff333333 for color_ff333333_dbffffff.
            copyColor = new HashMap<>();
            copyColor.put("color_ffffffff_ff131f30", "#ffffffff");
            copyColor.put("color_ff333333_dbffffff", "#ff333333");
            copyColor.put("color_ffe6e6e6_14ffffff", "#ffe6e6e6");
            copyColor.put("color_ff999999_75ffffff", "#ff999999");
            copyColor.put("color_ff151515_ffffffff", "#ff151515");
            copyColor.put("color_ffff7e00_ffeb7f13", "#ffff7e00");
            copyColor.put("color_ffff7e00_ffeb7f13_market", "#ffff7e00");
            copyColor.put("color_fff7f7f7_0affffff", "#fff7f7f7");
            copyColor.put("color_ffe6e7ea_14ffffff", "#ffe6e7ea");
            copyColor.put("color_ff333e53_dbffffff", "#ff333e53");
            copyColor.put("color_7f000000_cc0c0d0f", "#7f000000");
            copyColor.put("color_ffadb2ba_75ffffff", "#ffadb2ba");
            copyColor.put("color_fff9fafa_0affffff", "#fff9fafa");
            copyColor.put("color_ff333e53_ffffffff", "#ff333e53");
            copyColor.put("color_ff666666_75ffffff", "#ff666666");
            copyColor.put("color_ff666666_a9ffffff", "#ff666666");
            copyColor.put("color_fff0f0f0_14ffffff", "#fff0f0f0");
            copyColor.put("color_ffc8c8c8_75ffffff", "#ffc8c8c8");
            copyColor.put("color_ff191919_ff202d3d", "#ff191919");
            copyColor.put("color_ffffffff_dbffffff", "#ffffffff");
            copyColor.put("color_ffffffff_fix", "#ffffffff");
            copyColor.put("color_ffededed_14ffffff", "#ffededed");
            copyColor.put("color_ffcccccc_75ffffff", "#ffcccccc");
            copyColor.put("color_ffe5e5e5_26ffffff", "#ffe5e5e5");
            copyColor.put("color_ffd0d0d0_26ffffff", "#ffd0d0d0");
            copyColor.put("color_ffdddddd_26ffffff", "#ffdddddd");
            copyColor.put("color_ffff6201_ffeb7f13", "#ffff6201");
            copyColor.put("color_ffeeeeee_26ffffff", "#ffeeeeee");
            copyColor.put("color_fffff7e7_0affffff", "#fffff7e7");
            copyColor.put("empty_title_color", "#ff8e939e");
            copyColor.put("vip_base_bg_color1", "#ffffffff");
            copyColor.put("color_sub_title_2_text", "#ff666666");
            copyColor.put("color_sub_title_text", "#ff666666");
            copyColor.put("color_ff19181a_ff202d3d", "#ff19181a");
            copyColor.put("color_ff040f26_dbffffff", "#ff040f26");
            copyColor.put("color_ffeeeeee_14ffffff", "#ffeeeeee");
            copyColor.put("color_ff8e939e_75ffffff", "#ff8e939e");
            copyColor.put("color_ff6d7380_a9ffffff", "#ff6d7380");
            copyColor.put("color_paytype_openmore", "#ff6d7380");
            copyColor.putAll(ThemeConfig.defaultColors);
            copyResIds.put("pic_8dp_up_ffffff_131f30", Integer.valueOf(R.drawable.p_draw_8dp_up_white));
            copyResIds.put("pic_top_back", Integer.valueOf(R.drawable.p_left_arrow_12));
            copyResIds.put("pic_common_close", Integer.valueOf(R.drawable.p_qd_half_close_light));
            copyResIds.put("pic_common_timer", Integer.valueOf(R.drawable.p_time_icon));
            copyResIds.put("pic_common_gift_icon", Integer.valueOf(R.drawable.p_draw_3dp_ff7e00_stroke));
            copyResIds.put("pic_common_submit_loading", Integer.valueOf(R.drawable.p_animation_1));
            copyResIds.put("pic_common_pay_type_check", Integer.valueOf(R.drawable.p_draw_check_paytype));
            copyResIds.put("pic_common_pay_type_uncheck", Integer.valueOf(R.drawable.p_draw_uncheck_paytype));
            copyResIds.put("pic_garranix_icon", Integer.valueOf(R.drawable.p_garranix_icon));
            copyResIds.put("pic_garranix_arrow", Integer.valueOf(R.drawable.p_arrow_7));
            copyResIds.put("pic_garranix_recharge_success", Integer.valueOf(R.drawable.p_success_2_light));
            copyResIds.put("pic_garranix_unit_pressed", Integer.valueOf(R.drawable.p_draw_garranix_unit_pressed));
            copyResIds.put("pic_garranix_unit_normal", Integer.valueOf(R.drawable.p_draw_garranix_unit_normal));
            copyResIds.put("pic_garranix_sms_tel_x", Integer.valueOf(R.drawable.p_close_1));
            copyResIds.put("pic_garranix_check_id_no_x", Integer.valueOf(R.drawable.p_close_33));
            copyResIds.put("selector_garranix_sms_code_timer", Integer.valueOf(R.drawable.p_selector_999999_ff6c2b));
            copyResIds.put("dialog_bg_20dp_corner", Integer.valueOf(R.drawable.p_draw_20dp_white));
            copyResIds.put("dialog_bg_8dp_corner", Integer.valueOf(R.drawable.p_draw_8dp_white));
            copyResIds.put("dialog_bg_safe_loading", Integer.valueOf(R.drawable.p_draw_18dp_transparent80));
            copyResIds.putAll(ThemeConfig.sizeValues);
            copyIconStr.put("down_arrow_12", "http://pic3.images.example/common/20210420/2e15d2a38c384f4e9d7a9f5740975acb.png");
        }
        // The previous maps are replaced, not merged, so any entry added to them elsewhere is no
        // longer held once this runs.
        themeReader.baseColors = copyColor;
        themeReader.baseDrawableIds = copyResIds;
        themeReader.extras = copyIconStr;
    }

    /**
     * cashierInfo must be non-null, because its signType and exitTip are read directly; colours
     * and the background are looked up in ThemeReader at call time.
     */
    public static final void showCancelDialog(Context context, CashierInfo cashierInfo, String exitMsgTip, PayDialog.DialogListener listener) {
        String message;
        String okText;
        String title;
        CommonDialog commonDialog = new CommonDialog(context, null);
        int signType = cashierInfo.signType;
        // A signType of 1 or 2 selects the second set of strings for the message and both button
        // labels; any other value, including 0, uses the first set.
        if (signType == 1 || signType == 2) {
            message = context.getString(R.string.p_pc_dialog_content_cancel2);
            okText = context.getString(R.string.p_pc_dialog_cancel_btn_ok2);
            // Despite its name, title becomes the orange button's label below; no dialog title is
            // set in this method.
            title = context.getString(R.string.p_pc_dialog_cancel_btn_cancel2);
        } else {
            message = context.getString(R.string.p_pc_dialog_content_cancel);
            okText = context.getString(R.string.p_pc_dialog_cancel_btn_ok);
            title = context.getString(R.string.p_pc_dialog_cancel_btn_cancel);
        }
        ThemeReader themeReader = ThemeReader.SingletonHolder.INSTANCE;
        // The dialog's own views are only touched when it is not a custom-view dialog
        int rootBackground = themeReader.getBaseDrawableId("dialog_bg_8dp_corner");
        if (!commonDialog.isCustomView) {
            View rootView = commonDialog.rootView;
            if (rootView != null) {
                rootView.setBackgroundResource(rootBackground);
            }
        }
        // The same colour goes to both line and divider, so the two separators always match.
        int dividerColor = themeReader.getBaseColor("color_ffeeeeee_26ffffff");
        if (!commonDialog.isCustomView) {
            commonDialog.line.setBackgroundColor(dividerColor);
            commonDialog.divider.setBackgroundColor(dividerColor);
        }
        if (!commonDialog.isCustomView) {
            commonDialog.msg = message;
            commonDialog.msgView.setText(message);
        }
        if (!commonDialog.isCustomView) {
            // The message is set at 18 dip and the sub message at 15 dip below; both read
            // color_ff333333_dbffffff, so they differ only in size.
            commonDialog.msgView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        int msgColor = themeReader.getBaseColor("color_ff333333_dbffffff");
        if (!commonDialog.isCustomView) {
            commonDialog.msgView.setTextColor(msgColor);
        }
        int msgSubColor = themeReader.getBaseColor("color_ff333333_dbffffff");
        if (!commonDialog.isCustomView) {
            commonDialog.msgSubView.setTextColor(msgSubColor);
        }
        if (!commonDialog.isCustomView) {
            commonDialog.msgSubView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        // A non-blank exitMsgTip from the caller takes precedence over cashierInfo.exitTip; when
        // both are blank, no sub message is set.
        String exitTip = "";
        if (!AppUtils.isBlank(cashierInfo.exitTip)) {
            exitTip = cashierInfo.exitTip;
        }
        if (!AppUtils.isBlank(exitMsgTip)) {
            if (!commonDialog.isCustomView) {
                commonDialog.msgSub = exitMsgTip;
                commonDialog.msgSubView.setText(exitMsgTip);
            }
        } else if (!AppUtils.isBlank(exitTip)) {
            // Unlike the branch above, this path goes through setMsgSub, and CommonDialog decides
            // how that call treats a custom-view dialog.
            commonDialog.setMsgSub(exitTip);
        }
        // The white button confirms: DialogButtonListener receives the dialog and the positive
        // wrapper, which passes the click on to listener.
        DialogPositiveListener positiveListener = new DialogPositiveListener(listener);
        if (!commonDialog.isCustomView) {
            commonDialog.whiteButtonText = okText;
            commonDialog.whiteButton.setText(okText);
            commonDialog.whiteButton.setOnClickListener(new DialogButtonListener(commonDialog, positiveListener));
        }
        if (!commonDialog.isCustomView) {
            commonDialog.whiteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        }
        int oneButtonColor = themeReader.getBaseColor("color_ff666666_a9ffffff");
        if (!commonDialog.isCustomView) {
            commonDialog.whiteButton.setTextColor(oneButtonColor);
        }
        // Colour 0 is fully transparent, so neither button draws a background of its own over the
        // dialog's rounded drawable.
        ColorDrawable oneButtonBack = new ColorDrawable(0);
        if (!commonDialog.isCustomView) {
            commonDialog.whiteButton.setBackgroundDrawable(oneButtonBack);
        }
        // The orange button cancels through DialogNegativeListener and is set through
        // CommonDialog's setter, not through the field guards used for the white button.
        commonDialog.setOrangeButton(title, new DialogNegativeListener(listener));
        if (!commonDialog.isCustomView) {
            commonDialog.orangeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        }
        ColorDrawable orangeButtonBack = new ColorDrawable(0);
        if (!commonDialog.isCustomView) {
            commonDialog.orangeButton.setBackgroundDrawable(orangeButtonBack);
        }
        commonDialog.setOrangeButtonTextColor(themeReader.getBaseColor("color_ffff7e00_ffeb7f13"));
        // Shown only after every view has been styled, so the dialog never appears with default
        // colours or text.
        commonDialog.show();
    }

    /**
     * url must be non-null; an empty url comes back as it is, without asking pictureFormat for its
     * suffix.
     */
    public static final String formatCdnPicture(String url, ImageSize pictureFormat) {
        String result;
        boolean isPicture = true;
        if (url.length() == 0) {
            return url;
        }
        // The last dot is taken anywhere in the string, so the extension keeps its dot and can
        // span slashes: for "a/b.c/d" the extension is ".c/d", which is not recognised.
        int dotIndex = url.lastIndexOf(".");
        String extension = dotIndex < 0 ? "" : url.substring(dotIndex, url.length());
        String baseName = dotIndex < 0 ? url : url.substring(0, dotIndex);
        // The comparison is exact and case-sensitive, so ".PNG" or ".webp" are treated as
        // non-pictures.
        if (!".jpg".equals(extension) && !".jpeg".equals(extension) && !".png".equals(extension) && !".gif".equals(extension)) {
            isPicture = false;
        }
        if (isPicture) {
            // With suffix S, "a/b.png" becomes "a/bS.png"; a non-picture such as "a/b.webp"
            // becomes "a/b.webpS", and a string with no dot becomes "aS".
            StringBuilder builder = new StringBuilder(baseName);
            builder.append(pictureFormat.getSuffix());
            builder.append(extension);
            result = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder(url);
            builder.append(pictureFormat.getSuffix());
            result = builder.toString();
        }
        return result;
    }

    // Bit 2 of mask set: the duration falls back to Toast.LENGTH_LONG
    public static void showFragmentToast$default(Fragment fragment, int text, int duration, int mask) {
        // text is a string resource id; nothing is shown while the fragment has no activity, for
        // example before it is attached or after it is detached.
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, text, duration).show();
        }
    }

    // Bit 2 of mask set: the duration falls back to Toast.LENGTH_LONG
    public static void showFragmentToastText$default(Fragment fragment, String text, int duration, int mask) {
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        // A null text and a missing activity both skip the toast silently.
        if (fragment.getActivity() != null && text != null) {
            Toast.makeText(fragment.getActivity(), text, duration).show();
        }
    }

    public static final void setMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The instanceof test already rules out null; views whose params carry no margins are left
        // untouched, with no error.
        if (layoutParams != null && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            margin.leftMargin = leftMargin;
            margin.rightMargin = rightMargin;
            margin.topMargin = topMargin;
            margin.bottomMargin = bottomMargin;
            // Setting the params back makes the view request a new layout, so the new margins take
            // effect.
            view.setLayoutParams(layoutParams);
        }
    }

    public static final LayoutInflater getLayoutInflater(View view) {
        return LayoutInflater.from(view.getContext());
    }

    public static final String formatDuration(long duration) {
        // duration is in milliseconds; zero or a negative value gives "00:00".
        if (duration <= 0) {
            return "00:00";
        }
        // Division truncates: 3,725,000 ms is 3725 s, that is 1 h 2 min 5 s, printed "01:02:05";
        // 65,000 ms prints "01:05", and anything under 1000 ms prints "00:00".
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long secondsOfMinute = totalSeconds % 60;
        String format;
        // The hour field appears only from one hour up and is not wrapped at 24, so 100 hours
        // prints "100:00:00".
        if (hours > 0) {
            Object[] args = {Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(secondsOfMinute)};
            format = String.format("%02d:%02d:%02d", Arrays.copyOf(args, args.length));
        } else {
            Object[] args = {Long.valueOf(minutes), Long.valueOf(secondsOfMinute)};
            format = String.format("%02d:%02d", Arrays.copyOf(args, args.length));
        }
        return format;
    }

    public static final AmountItem pickDefaultItem(List<AmountItem> amountItems, AmountItem choiceItem) {
        // Order of choice: the caller's item, then the first item whose checked is "1", then the
        // first item; a null or empty list gives null unless a choice was passed.
        if (choiceItem != null) {
            return choiceItem;
        }
        if (amountItems == null || amountItems.isEmpty()) {
            return null;
        }
        for (AmountItem item : amountItems) {
            // The check compares text, so only exactly "1" marks an item, and a null checked
            // simply fails.
            if ("1".equals(item.checked)) {
                return item;
            }
        }
        return amountItems.get(0);
    }

    public static final View inflateView(ViewGroup parent, int layoutId, boolean attachToRoot) {
        // The parent supplies the context and the layout params; with attachToRoot true the
        // returned view is the parent rather than the new child.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    public static final String getStringExtraOrDefault(Intent intent, String key, String defaultVal) {
        // A null intent, a missing key, a null value, or any exception thrown while reading the
        // extras all yield defaultVal.
        try {
            String stringExtra = intent.getStringExtra(key);
            if (stringExtra == null) {
                stringExtra = defaultVal;
            }
            return stringExtra;
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * The phone number the lite login last cached; null until one is cached.
     */
    public static String cachedNumber;

    public static boolean isEmpty(String text) {
        // Delegates to the shared StringUtils, which decides how whitespace-only text is treated.
        return app.util5.StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        // Exact negation of isEmpty, with the same rule for null.
        return !app.util5.StringUtils.isEmpty(text);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return app.util5.StringUtils.isEqual(a, b);
    }

    /**
     * The string under the key, null for a null bundle or a bundle that cannot be read.
     */
    public static String getBundleString(android.os.Bundle bundle, String key) {
        return app.util5.StringUtils.getStringArg(bundle, key);
    }

    public static void showToast(Context context, String text) {
        // Short toast for a plain string; a null context shows nothing.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(Context context, int resId) {
        // Same as showToast(Context, String), but for a string resource id.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The mobile number with its middle digits masked, such as 13812345678 as 138****5678; a
     * number shorter than 7 characters is returned as it is.
     */
    public static String formatMobile(String mobile) {
        // Null stays null; for exactly seven characters the kept three and four cover the whole
        // input, so "1234567" becomes "123****4567".
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    // ---- the same helpers under the names other callers use ----

    public static void setThrottledClickWithDefault(View view, long duration, Function1<? super View, Unit> block, int mask) {
        // Forwards the mask unchanged, so its bit of value 1 still forces the 200 ms default.
        setThrottledClick$default(view, duration, block, mask);
    }

    public static void setThrottledClickWithDefault(View view, long duration, Function1<? super View, Unit> block) {
        // No mask here: the given duration is always used.
        setThrottledClick(view, duration, block);
    }

    public static void setThrottledClickWithDefault$default(View view, long duration, Function1<? super View, Unit> block, int mask) {
        // Behaves like the four-argument setThrottledClickWithDefault.
        setThrottledClick$default(view, duration, block, mask);
    }

    public static void onSingleClick(View view, long duration, Function1<? super View, Unit> block) {
        // Uses the given duration as it is.
        setThrottledClick(view, duration, block);
    }

    public static void onSingleClick$default(View view, long duration, Function1<? super View, Unit> block, int mask) {
        // Follows the mask rule of setThrottledClick$default.
        setThrottledClick$default(view, duration, block, mask);
    }

    public static void setOnClick(View view, long duration, Function1<? super View, Unit> block, int mask) {
        // Throttles clicks as well, and follows the mask rule of setThrottledClick$default.
        setThrottledClick$default(view, duration, block, mask);
    }

    public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Behaves like setMargin: nothing changes unless the view already has margin-capable
        // params.
        setMargin(view, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static String formatGarraNixAmount2(String garranix, double premit) {
        // Follows the divisor rules of formatGarraNixAmount, where a non-positive premit becomes
        // 100.
        return formatGarraNixAmount(garranix, premit);
    }

    public static String formatGarraNixAmountDefault(String garranix) {
        // Uses the fixed divisor of 100.
        return formatGarraNixAmount(garranix);
    }

    /**
     * The exit confirmation that tries to keep the user in the cashier; see showCancelDialog.
     */
    public static void showRetainDialog(Context context, CashierInfo cashierInfo, String exitMsgTip, PayDialog.DialogListener listener) {
        // Same dialog, strings and listeners as showCancelDialog.
        showCancelDialog(context, cashierInfo, exitMsgTip, listener);
    }

    public static void setThrottledClick$default(View view, long duration, Function1<? super View, Unit> block) {
        // Has no mask parameter, so unlike the four-argument overload it never falls back to 200
        // ms.
        setThrottledClick(view, duration, block);
    }
}
