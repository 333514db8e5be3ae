/*
 * Static helpers for the payment screens: opening a URL in the payment web view, reading a URI
 * from a Bundle, parsing colors and integers with a fallback value instead of an exception,
 * formatting amounts in minor units as two-decimal strings, and building rectangle backgrounds
 * with GradientDrawable. setCornerBackground applies one dp radius to all four corners by
 * delegating to setCornerBackgroundDp.
 */
package app.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.imageloader.Logger;
import app.pay.info.PayBaseInfoUtils;
import app.pay.model.BizInfo;
import app.text.StringConcat;
import app.util2.AppUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 支付SDK 通用工具类
 */
public class PayUtils {

    //在页面中跳转到WEBVIEW
    public static void jumpToUrl(Context context, String url) {
        // The URL is passed to the web view as the BizInfo bizId; a null context or blank URL only
        // logs and opens nothing.
        if (context != null && !AppUtils.isBlank(url)) {
            BizInfo bizInfo = new BizInfo();
            bizInfo.bizId = url;
            PayBaseInfoUtils.toWebview(context, bizInfo);
        } else {
            Logger.error("jumpToUrl", "context=", context, StringConcat.concat(",url=", url));
        }
    }

    //强制运行在armeabi架构环境
    public static void forceArmeabiAbi(Field abiFld, ApplicationInfo applicationInfo) throws IllegalAccessException {
        boolean armeabi = false;

        // The ABI field is overwritten only when the device lists "armeabi" among its supported
        // ABIs; otherwise the ApplicationInfo is left untouched.
        String abis[] = Build.SUPPORTED_ABIS;
        for (String abi : abis) {
            if (TextUtils.equals(abi, "armeabi")) {
                armeabi = true;
                break;
            }
        }

        if (armeabi) {
            abiFld.set(applicationInfo, "armeabi");
        }
    }

    //从Bundle中获取uri解析
    public static Uri getUriFromBundle(Bundle bundle) {
        if (bundle != null) {
            // Only the "uri_data" string entry is read; a missing or blank entry gives null.
            String uri_data = bundle.getString("uri_data");
            if (!AppUtils.isBlank(uri_data)) {
                return Uri.parse(uri_data);
            }
        }
        return null;
    }

    //字符数转Color
    public static int parseColor(String colorStr) {
        // Only '#'-prefixed strings are parsed; anything else, or a parse failure, returns -1,
        // which as an ARGB int is opaque white.
        if (!AppUtils.isBlank(colorStr) && colorStr.startsWith("#")) {
            try {
                return Color.parseColor(colorStr);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    //字符转成整型
    public static int parseIntOr(String intStr, int orVal) {
        if (AppUtils.isBlank(intStr)) {
            return orVal;
        }
        try {
            // Grouping commas are stripped first, so "1,234" gives 1234; non-numeric or
            // out-of-int-range text gives orVal.
            return Integer.parseInt(intStr.replaceAll(",", ""));
        } catch (Exception exception) {
            return orVal;
        }
    }

    public static String errorMessage(Exception exception) {
        if (exception != null && !AppUtils.isBlank(exception.getMessage())) {
            // The trimmed message follows "ErrorResponse" directly, with no separator between
            // them.
            return StringConcat.concat("ErrorResponse", exception.getMessage().trim());
        }
        return "ErrorResponse";
    }

    //金额除以100后格式化为两位小数
    public static String formatCents(long cents) {
        try {
            // Example: 123456 cents becomes 1234.56 and formats as "1,234.56"; Locale.ENGLISH
            // fixes the grouping and decimal marks to ',' and '.' regardless of device locale.
            Double dollar = cents / 100.00;
            BigDecimal bg = new BigDecimal(String.valueOf(dollar));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

            return decimalFormat.format(bg);
        } catch (Exception exception) {
            return "";
        }
    }

    //金额除以econvert后格式化为两位小数，econvert<=0时按100处理
    public static String formatAmount(String cents, double econvert) {
        // A null or blank input is returned as it came, not as an empty string.
        if (AppUtils.isBlank(cents)) {
            return cents;
        }

        try {
            // A zero or negative divisor falls back to 100, so "250" with econvert 0 gives "2.50"
            // and with econvert 1000 gives "0.25".
            if (econvert <= 0) {
                econvert = 100;
            }

            // The amount must be a plain integer string; "1,000" or "12.5" fails parsing and
            // returns "".
            int dollarCents = Integer.parseInt(cents);
            Double dollar = dollarCents / econvert;
            BigDecimal bg = new BigDecimal(String.valueOf(dollar));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

            return decimalFormat.format(bg);
        } catch (Exception exception) {
            return "";
        }
    }

    //设置待边框颜色的背景
    public static void setStrokedBackground(View view, int strokeWidth, int strokeColor, int bgColor, int topLeftCornerRadius, int topRightCornerRadius, int bottomRightCornerRadius, int bottomLeftCornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        // Corner radii are passed as x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, in pixels as given.
        drawable.setCornerRadii(new float[]{topLeftCornerRadius, topLeftCornerRadius, topRightCornerRadius, topRightCornerRadius, bottomRightCornerRadius, bottomRightCornerRadius, bottomLeftCornerRadius, bottomLeftCornerRadius});
        drawable.setColor(bgColor);
        view.setBackgroundDrawable(drawable);
    }

    public static void setCornerBackground(View view, int color, float radiusDp) {
        setCornerBackgroundDp(view, color, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    //自定义各个圆角(dp)的背景
    public static void setCornerBackgroundDp(View view, int bgColor, float topLeftCornerDp, float topRightCornerDp, float bottomRightCornerDp, float bottomLeftCornerDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Each dp radius is converted to whole pixels before being cast back to float for the
        // drawable.
        int topLeftCornerRadius = AppUtils.dp2px(view.getContext(), topLeftCornerDp);
        int topRightCornerRadius = AppUtils.dp2px(view.getContext(), topRightCornerDp);
        int bottomRightCornerRadius = AppUtils.dp2px(view.getContext(), bottomRightCornerDp);
        int bottomLeftCornerRadius = AppUtils.dp2px(view.getContext(), bottomLeftCornerDp);

        drawable.setCornerRadii(new float[]{(float) topLeftCornerRadius, (float) topLeftCornerRadius, (float) topRightCornerRadius, (float) topRightCornerRadius, (float) bottomRightCornerRadius, (float) bottomRightCornerRadius, (float) bottomLeftCornerRadius, (float) bottomLeftCornerRadius});
        drawable.setColor(bgColor);
        view.setBackgroundDrawable(drawable);
    }
}
