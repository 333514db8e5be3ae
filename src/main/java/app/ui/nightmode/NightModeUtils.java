/*
 * Resolves color and drawable resource IDs to night alternatives while the static `nightMode` flag
 * is set, then repaints a `FinanceKeyboard`, a title bar or a `LoadingStateView` with the resolved
 * values. `getNightColor` and `getNightDrawable` do the lookups, and the apply methods find child
 * views by ID and route every color and drawable through them. With `nightMode` false, the apply
 * methods reapply the normal resources instead. The flag is read at each call, so it must be set
 * before the apply methods run.
 */
package app.ui.nightmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

import app.state.loading.LoadingStateView;

import java.util.HashMap;
import java.util.Map;

public class NightModeUtils { 
	/**
	 * Global switch read on every lookup. Views styled earlier keep their colors until an apply
	 * method runs again.
	 */
	public static boolean nightMode = false;
	/**
	 * Maps a day drawable ID to its night drawable ID. Several keys may share one value; for
	 * example, `p_close_3` and `f_icon_close` both resolve to `p_close_3_night`. IDs absent from
	 * the map fall back to the day resource.
	 */
	public static final Map<Integer, Integer> nightDrawableMap = new HashMap<Integer, Integer>(){{
	    put(R.drawable.p_close_3, R.drawable.p_close_3_night);
	    put(R.drawable.f_icon_close, R.drawable.p_close_3_night);

	    put(R.drawable.f_bg_top_corner_dialog, R.drawable.f_bg_top_corner_dialog_night);

	    put(R.drawable.f_code_input_start_bg_box, R.drawable.f_code_input_start_bg_box_night);

	    put(R.drawable.f_code_input_end_bg_box, R.drawable.f_code_input_end_bg_box_night);

	    put(R.drawable.f_code_input_bg_box, R.drawable.f_code_input_bg_box_night);

	    put(R.drawable.f_code_input_bg_bottom_line, R.drawable.f_code_input_bg_bottom_line_night);

	    put(R.drawable.w_keyboard_op_bg, R.drawable.w_keyboard_op_bg_night);

	    put(R.drawable.w_keyboard_d_bg, R.drawable.w_keyboard_d_bg_night);

	    put(R.drawable.p_w_kb_dele_icon, R.drawable.p_w_kb_dele_icon_night);


	    put(R.drawable.c_p_close_1, R.drawable.p_close_1_night);

	    put(R.drawable.f_c_ic_security, R.drawable.f_c_ic_security_night);

	    put(R.drawable.p_w_bankcardscan_icon, R.drawable.p_w_bankcardscan_icon_night);

	    put(R.drawable.p_w_info_1, R.drawable.p_w_info_1_night);



		put(R.drawable.p_draw_10dp_ff7e00_plus, R.drawable.p_draw_10dp_ff7e00_plus_night);
		put(R.drawable.p_draw_10dp_one_button_white, R.drawable.p_draw_10dp_ff7e00_night);
	}};
	/**
	 * Maps a day color ID to its night color ID. For example, `p_color_FF7E00` and
	 * `p_color_FE7E00` both resolve to `p_color_FF7E00_night`.
	 */
	public static final Map<Integer, Integer> nightColorMap = new HashMap<Integer, Integer>(){{
		put(R.color.p_color_000000, R.color.f_color_trans_86_ffffff);
		put(R.color.p_color_333333, R.color.p_color_333333_night);
		put(R.color.p_color_666666, R.color.p_color_666666_night);
		put(R.color.p_color_999999, R.color.p_color_999999_night);
		put(R.color.p_color_e6e6e6, R.color.p_color_e6e6e6_night);
		put(R.color.p_color_FF7E00, R.color.p_color_FF7E00_night);
		put(R.color.p_color_FE7E00, R.color.p_color_FF7E00_night);

		put(R.color.f_title_color, R.color.f_title_color_night);
		put(R.color.p_color_ebebeb, R.color.p_color_ebebeb_night);
		put(R.color.f_assist_text_color_primary, R.color.f_assist_text_color_primary_night);
		put(R.color.p_color_f9f9f9, R.color.p_color_f9f9f9_night);
		put(R.color.white, R.color.white_night);
		put(R.color.f_divider_line_color, R.color.f_divider_line_color_night);
		put(R.color.f_code_input_bottom_line_active_color, R.color.f_code_input_bottom_line_active_color_night);
		put(R.color.f_hint_color_grey, R.color.f_hint_color_grey_night);
		put(R.color.f_color_sms_resend, R.color.f_color_sms_resend_night);
		put(R.color.f_assist_text_color_secondary, R.color.f_assist_text_color_secondary_night);
		put(R.color.f_color_default_loading_color, R.color.f_color_default_loading_color_night);
		put(R.color.p_color_cccccc, R.color.p_color_cccccc_night);
		put(R.color.p_color_EDEDED, R.color.p_color_EDEDED_night);
		put(R.color.f_plus_security_text_color, R.color.f_plus_security_text_color_night);
		put(R.color.p_color_191919, R.color.p_color_191919_night);
		put(R.color.p_color_FF6100, R.color.p_color_FF6100_night);
		put(R.color.black, R.color.black_night);
		put(R.color.f_w_black, R.color.f_w_black_night);
		put(R.color.p_color_8b8b8b, R.color.p_color_8b8b8b_night);
		put(R.color.p_color_d7d7d7, R.color.p_color_d7d7d7_night);
		put(R.color.f_p_common_divider_view, R.color.f_p_common_divider_view_night);

	}};
	// Additional resource mapping; currently holds no entries.
	public static final Map<Integer, Integer> extraNightMap = new HashMap<Integer, Integer>(){};
	/**
	 * Returns a resolved color int, not a resource ID. With `nightMode` true, `R.color.white`
	 * yields the color of `white_night`; an unmapped ID yields its own color. An invalid ID makes
	 * `ContextCompat.getColor` throw `Resources.NotFoundException`.
	 */
	public static int getNightColor(Context context, int colorId) {
		if (!nightMode) {
			return ContextCompat.getColor(context, colorId);
		}

		// A null result means no night entry exists, so the day color is used.
		Integer resId = nightColorMap.get(colorId);
		if (resId == null) {
			return ContextCompat.getColor(context, colorId);
		} else {
			return ContextCompat.getColor(context, resId);
		}
	}
	/**
	 * Same lookup as `getNightColor`, applied to `nightDrawableMap`. The drawable returned by
	 * `ContextCompat.getDrawable` may be null.
	 */
	public static Drawable getNightDrawable(Context context, int drawableId) {
		if (!nightMode) {
			return ContextCompat.getDrawable(context, drawableId);
		}

		Integer resId = nightDrawableMap.get(drawableId);

		if (resId == null) {
			return ContextCompat.getDrawable(context, drawableId);
		} else {
			return ContextCompat.getDrawable(context, resId);
		}
	}
	public static void applyKeyboardTheme(Context context, FinanceKeyboard keyboard) {
		// Any exception is swallowed and the remaining steps are skipped, leaving the keyboard
		// partly themed. This happens, for example, when a view ID is absent or the delete key is
		// not a `ViewGroup`.
		try {
			keyboard.findViewById(R.id.w_keyb_layout).setBackgroundColor(getNightColor(context, R.color.white));
			keyboard.findViewById(R.id.divider_line_first_line).setBackgroundColor(getNightColor(context, R.color.p_color_8b8b8b));

			// Digit keys get the `op` background, while the blank and delete keys below get the
			// `d` background.
			for (TextView temp : keyboard.digitViews) {
				temp.setTextColor(getNightColor(context, R.color.p_color_000000));
				temp.setBackground(getNightDrawable(context, R.drawable.w_keyboard_op_bg));
			}
			for (View temp : keyboard.dividerViews) {
				temp.setBackgroundColor(getNightColor(context, R.color.p_color_8b8b8b));
			}
			// The delete key's first child is then given the delete icon, which requires
			// `deleteKey` to be a `ViewGroup` with at least one child.
			keyboard.blankKey.setBackground(getNightDrawable(context, R.drawable.w_keyboard_d_bg));

			keyboard.deleteKey.setBackground(getNightDrawable(context, R.drawable.w_keyboard_d_bg));

			((ViewGroup)keyboard.deleteKey).getChildAt(0).setBackground(getNightDrawable(context, R.drawable.p_w_kb_dele_icon));
		} catch (Exception ex) {
		}

	}
	/**
	 * Expects `view` to contain `top_left_img` as an `ImageView`, `title_tv` and `top_right_tv` as
	 * `TextView`s, and `title_divider`. The catch rethrows, so a missing or mistyped view
	 * propagates to the caller.
	 */
	public static void applyTitleBar(Context context, View view) {
        try {
			ImageView imageView = (ImageView)view.findViewById(R.id.top_left_img);
			imageView.setImageDrawable(getNightDrawable(context, R.drawable.f_icon_close));
			TextView titleTV = (TextView)view.findViewById(R.id.title_tv);
			titleTV.setTextColor(getNightColor(context, R.color.f_title_color));
			TextView rightTV = (TextView)view.findViewById(R.id.top_right_tv);
			rightTV.setTextColor(getNightColor(context, R.color.f_hint_color_grey));
			View dividerLine = view.findViewById(R.id.title_divider);
			dividerLine.setBackgroundColor(getNightColor(context, R.color.f_divider_line_color));
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * `resourceId` is a color resource for the loading spinner. A null root returns without
	 * changes.
	 */
	public static void applyTitleStyle(Context context, LoadingStateView  stateView, int resourceId) {
        try {
			FrameLayout root = stateView.rootLayout;
			if (root == null) {
				return;
			}
			View title = root.findViewById(R.id.title_rel);
			// If the title bar fails, the exception is swallowed by the catch below, so
			// `spinnerColor` and the loading text are left unchanged.
			applyTitleBar(context, title);

			// Stores the resolved color int, not the resource ID.
			stateView.spinnerColor = getNightColor(context, resourceId);

			TextView content = (TextView)root.findViewById(R.id.tv_loading);
			content.setTextColor(getNightColor(context, R.color.f_title_color));
		} catch (Exception e) {
		}
	}
}
