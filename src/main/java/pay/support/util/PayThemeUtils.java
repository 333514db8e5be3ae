/*
 * Registers this module's day-to-night resource pairs in the night-mode maps inherited from
 * NightModeUtils, and provides helpers that color payment views through them. The pairs are added
 * once, in the static initializer, which runs when the class is first initialized, for example
 * when another class reads DEFAULT_MODE. getColorStateList swaps a color-selector id for its
 * registered night id when the inherited nightMode flag is set. The apply helpers pass resource
 * ids to getNightColor and getNightDrawable and set the results on views found by id. Every helper
 * that looks up child views runs inside try/catch, so a missing or wrongly typed view stops that
 * helper partway and keeps whatever was already applied.
 */
package pay.support.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.util.keyboard.CursorTextView;

import app.ui.nightmode.NightModeUtils;

import java.util.Map;

public class PayThemeUtils extends NightModeUtils {
    /**
     * The field is blank and assigned in the static block, so it is not a compile-time constant.
     * Reading it from another class therefore forces this class's static initializer to run and
     * fill the three maps.
     */
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // Drawable pairs: each key is a day resource id and each value is the id used at night.
        // Putting a key that is already present replaces its value.
        Map<Integer, Integer> map2 = NightModeUtils.nightDrawableMap;
        map2.put(Integer.valueOf(R.drawable.p_arrow_1), Integer.valueOf(R.drawable.p_arrow_1_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_set_pay_pwd_btn_bg), Integer.valueOf(R.drawable.p_w_draw_set_pay_pwd_btn_bg_night));
        map2.put(Integer.valueOf(R.drawable.p_w_password_shape), Integer.valueOf(R.drawable.p_w_password_shape_night));
        map2.put(Integer.valueOf(R.drawable.f_ic_pay_bank_card_return), Integer.valueOf(R.drawable.f_ic_pay_bank_card_return_night));
        map2.put(Integer.valueOf(R.drawable.p_draw_10dp_rb_ff7e00), Integer.valueOf(R.drawable.p_draw_10dp_rb_ff7e00_night));
        map2.put(Integer.valueOf(R.drawable.p_draw_10dp_white), Integer.valueOf(R.drawable.p_draw_10dp_white_night));
        map2.put(Integer.valueOf(R.drawable.p_draw_10dp_rb_white), Integer.valueOf(R.drawable.p_draw_10dp_rb_white_night));
        map2.put(Integer.valueOf(R.drawable.p_draw_10dp_lb_white), Integer.valueOf(R.drawable.p_draw_10dp_lb_white_night));
        map2.put(Integer.valueOf(R.drawable.p_draw_10dp_ff7e00), Integer.valueOf(R.drawable.p_draw_10dp_ff7e00_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_45dp_ff7e00_ffd8b2_selector), Integer.valueOf(R.drawable.p_w_draw_45dp_ff7e00_ffd8b2_selector_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_radius45_ff7e00_ffd8b2), Integer.valueOf(R.drawable.p_w_draw_radius45_ff7e00_ffd8b2_night));
        map2.put(Integer.valueOf(R.drawable.p_w_default_bank_card_icon), Integer.valueOf(R.drawable.p_w_default_bank_card_icon_night));
        map2.put(Integer.valueOf(R.drawable.p_w_protocol_check_bg), Integer.valueOf(R.drawable.p_w_protocol_check_bg_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_3dp_right_selector), Integer.valueOf(R.drawable.p_w_draw_3dp_right_selector_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_oval_radius_19dp_selector), Integer.valueOf(R.drawable.p_w_draw_oval_radius_19dp_selector_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_3dp_left_selector), Integer.valueOf(R.drawable.p_w_draw_3dp_left_selector_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_3dp_selector), Integer.valueOf(R.drawable.p_w_draw_3dp_selector_night));
        map2.put(Integer.valueOf(R.drawable.p_arrow_11), Integer.valueOf(R.drawable.p_arrow_11_night));
        map2.put(Integer.valueOf(R.drawable.p_w_check_2), Integer.valueOf(R.drawable.p_w_check_2_night));
        map2.put(Integer.valueOf(R.drawable.p_add_2), Integer.valueOf(R.drawable.p_add_2_night));
        map2.put(Integer.valueOf(R.drawable.f_p_toast_bg), Integer.valueOf(R.drawable.f_p_toast_bg_night));
        map2.put(Integer.valueOf(R.drawable.p_w_draw_circle_dot_d7d7d7), Integer.valueOf(R.drawable.p_w_draw_circle_dot_d7d7d7_night));
        // Color pairs. Several day colors may share one night color; for example, both
        // p_color_3a3a3a and black_for_keyboard map to p_color_333333_night.
        Map<Integer, Integer> map = NightModeUtils.nightColorMap;
        map.put(Integer.valueOf(R.color.p_color_3a3a3a), Integer.valueOf(R.color.p_color_333333_night));
        map.put(Integer.valueOf(R.color.p_color_ffffff), Integer.valueOf(R.color.white_night));
        map.put(Integer.valueOf(R.color.f_color_sms_tip_color), Integer.valueOf(R.color.f_color_sms_tip_color_night));
        map.put(Integer.valueOf(R.color.black), Integer.valueOf(R.color.p_color_202D3D));
        map.put(Integer.valueOf(R.color.black_for_keyboard), Integer.valueOf(R.color.p_color_333333_night));
        map.put(Integer.valueOf(R.color.f_p_dialog_right_color), Integer.valueOf(R.color.f_p_dialog_right_night_color));
        map.put(Integer.valueOf(R.color.p_color_333333_for_bottom_line), Integer.valueOf(R.color.p_color_333333_for_bottom_line_night));
        // Color-selector pairs kept in their own map. getColorStateList below reads this map, not
        // nightColorMap.
        Map<Integer, Integer> map3 = NightModeUtils.extraNightMap;
        map3.put(Integer.valueOf(R.color.p_w_text_ff7e00_999999_selector), Integer.valueOf(R.color.p_w_text_ff7e00_999999_selector_night));
        map3.put(Integer.valueOf(R.color.p_draw_ff7e00_999999_selector), Integer.valueOf(R.color.p_draw_ff7e00_999999_selector_night));
    }

    public static void setBackgroundsWhite(Context context, View... viewArr) {
        // A null context skips every view. A null entry in viewArr throws NullPointerException,
        // which applyDividerTheme catches when it is the caller.
        if (context != null) {
            for (View view : viewArr) {
                view.setBackgroundColor(getNightColor(context, R.color.white));
            }
        }
    }

    /**
     * In night mode a registered override replaces the day resource id; otherwise the day
     * resource id is used.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        // For example, with nightMode set, p_w_text_ff7e00_999999_selector resolves to its night
        // selector. An id missing from extraNightMap is used unchanged in both modes.
        if (nightMode) {
            Integer nightResId = NightModeUtils.extraNightMap.get(Integer.valueOf(resId));
            if (nightResId != null) {
                resId = nightResId.intValue();
            }
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    public static void applyPhoneTheme(Context context, View view) {
        // If phoneRightTxt is missing, the resulting exception is swallowed after the background
        // has already been set.
        try {
            view.setBackgroundColor(getNightColor(context, R.color.p_color_191919));
            ((TextView) view.findViewById(R.id.phoneRightTxt)).setTextColor(getNightColor(context, R.color.p_color_cccccc));
        } catch (Exception unused) {
        }
    }

    public static void applySecurityTheme(Context context, View view) {
        try {
            view.setBackgroundColor(getNightColor(context, R.color.white));
            ((ImageView) view.findViewById(R.id.p_security_iv)).setImageDrawable(getNightDrawable(context, R.drawable.f_c_ic_security));
            ((TextView) view.findViewById(R.id.p_security_tv)).setTextColor(getNightColor(context, R.color.f_plus_security_text_color));
        } catch (Exception unused) {
        }
    }

    public static void applyPwdTextTheme(Context context, CursorTextView... cursorTextViewArr) {
        // Each cell gets a white background plus cursor and text in p_color_333333, with every
        // color resolved through getNightColor.
        if (cursorTextViewArr.length != 0) {
            for (CursorTextView cursorTextView : cursorTextViewArr) {
                cursorTextView.setBackgroundColor(getNightColor(context, R.color.white));
                cursorTextView.setmCursorColor(getNightColor(context, R.color.p_color_333333));
                cursorTextView.setTextColor(getNightColor(context, R.color.p_color_333333));
            }
        }
    }

    public static void applyRadiusTheme(Context context, View view) {
        view.setBackground(getNightDrawable(context, R.drawable.p_w_draw_radius45_ff7e00_ffd8b2));
        // A view that is not a TextView yields null, which applyTextTheme ignores, so only the
        // background changes.
        applyTextTheme(view instanceof TextView ? (TextView) view : null, context);
    }

    public static void applyDividerTheme(Context context, View view) {
        if (context != null && view != null) {
            try {
                view.setBackgroundColor(getNightColor(context, R.color.white));
                // The loop bound of 6 matches this array's length. A missing divider throws inside
                // the loop, and the catch then leaves that divider and all later ones, the splits
                // and the digit cells untouched.
                View[] viewArr = {view.findViewById(R.id.qy_w_bottom_dividing_line1), view.findViewById(R.id.qy_w_bottom_dividing_line2), view.findViewById(R.id.qy_w_bottom_dividing_line3), view.findViewById(R.id.qy_w_bottom_dividing_line4), view.findViewById(R.id.qy_w_bottom_dividing_line5), view.findViewById(R.id.qy_w_bottom_dividing_line6)};
                for (int i = 0; i < 6; i++) {
                    viewArr[i].setBackgroundColor(getNightColor(context, R.color.p_color_333333_for_bottom_line));
                }
                setBackgroundsWhite(context, view.findViewById(R.id.splite_between1), view.findViewById(R.id.splite_between2), view.findViewById(R.id.splite_between3), view.findViewById(R.id.splite_between4), view.findViewById(R.id.splite_between5));
                applyPwdTextTheme(context, (CursorTextView) view.findViewById(R.id.qy_pwd_t1), (CursorTextView) view.findViewById(R.id.qy_pwd_t2), (CursorTextView) view.findViewById(R.id.qy_pwd_t3), (CursorTextView) view.findViewById(R.id.qy_pwd_t4), (CursorTextView) view.findViewById(R.id.qy_pwd_t5), (CursorTextView) view.findViewById(R.id.qy_pwd_t6));
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Colors the root_view child white. applyPwdWrapperTheme instead colors the passed view
     * itself; the rest of the two methods is the same.
     */
    public static void applyPwdPageTheme(Context context, View view) {
        if (context != null && view != null) {
            try {
                view.findViewById(R.id.root_view).setBackgroundColor(getNightColor(context, R.color.white));
                view.findViewById(R.id.pwd_wrapper_layout).setBackground(getNightDrawable(context, R.drawable.p_w_password_shape));
                applyPwdTextTheme(context, (CursorTextView) view.findViewById(R.id.qy_pwd_t1), (CursorTextView) view.findViewById(R.id.qy_pwd_t2), (CursorTextView) view.findViewById(R.id.qy_pwd_t3), (CursorTextView) view.findViewById(R.id.qy_pwd_t4), (CursorTextView) view.findViewById(R.id.qy_pwd_t5), (CursorTextView) view.findViewById(R.id.qy_pwd_t6));
                view.findViewById(R.id.splite_between1).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between2).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between3).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between4).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between5).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
            } catch (Exception e) {
                // Unlike the other helpers, this one prints the stack trace instead of discarding
                // the exception.
                e.printStackTrace();
            }
        }
    }

    public static void applyPwdWrapperTheme(Context context, View view) {
        if (context != null && view != null) {
            try {
                view.setBackgroundColor(getNightColor(context, R.color.white));
                view.findViewById(R.id.pwd_wrapper_layout).setBackground(getNightDrawable(context, R.drawable.p_w_password_shape));
                applyPwdTextTheme(context, (CursorTextView) view.findViewById(R.id.qy_pwd_t1), (CursorTextView) view.findViewById(R.id.qy_pwd_t2), (CursorTextView) view.findViewById(R.id.qy_pwd_t3), (CursorTextView) view.findViewById(R.id.qy_pwd_t4), (CursorTextView) view.findViewById(R.id.qy_pwd_t5), (CursorTextView) view.findViewById(R.id.qy_pwd_t6));
                view.findViewById(R.id.splite_between1).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between2).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between3).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between4).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
                view.findViewById(R.id.splite_between5).setBackgroundColor(getNightColor(context, R.color.p_color_ebebeb));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyTextColor(TextView textView, Context context) {
        int i;
        // Day or night is chosen through SdkInfoFacade.isNightMode, not the inherited nightMode
        // flag. The color is resolved with ContextCompat.getColor directly, bypassing the night
        // maps.
        if (SdkInfoFacade.isNightMode(context)) {
            i = R.color.p_color_898f97;
        } else {
            i = R.color.p_color_ffffff;
        }
        textView.setTextColor(ContextCompat.getColor(context, i));
    }

    public static void applyTransTextColor(TextView textView, Context context) {
        int i;
        if (SdkInfoFacade.isNightMode(context)) {
            i = R.color.f_color_trans_86;
        } else {
            i = R.color.p_color_ffffff;
        }
        textView.setTextColor(ContextCompat.getColor(context, i));
    }

    public static void applyTextTheme(TextView textView, Context context) {
        // A null view or context does nothing, which lets applyRadiusTheme pass null for views
        // that are not text views.
        if (textView != null && context != null) {
            applyTextColor(textView, context);
        }
    }
}
