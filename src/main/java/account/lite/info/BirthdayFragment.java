/*
 * Shows a date picker for the user's birthday, rejects dates after today, and sends the chosen
 * date to the server through PassportUtils.updateUserInfo as a timestamp string. createView builds
 * the view and wires all listeners. The save handler validates and formats the date, then converts
 * it into the birthday field, and the response callback reads that field back to update the cached
 * user info. On success it clears the birthday hidden flag and closes via resetAndFinish, while
 * the close button finishes the activity directly.
 */
package account.lite.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import passport.pingback.PassportStatistics;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.profile.edit.PhotoUtils;
import app.passport.lite.ui.BaseLoginFragment;
import psdk.view.PDatePicker;

import java.util.Calendar;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class BirthdayFragment extends BaseLoginFragment {

    public static final int DEFAULT_MODE = 0;

    public TextView titleView;
    public ImageView closeButton;
    public PDatePicker datePicker;
    public TextView saveButton;
    public View rootView;

    /**
     * Timestamp string of the last date sent for saving; written in the save handler just before
     * the request and read by its success callback.
     */
    public String birthday;
    /**
     * Today's date as captured when the view is built; the date-change listener compares every
     * selection against it.
     */
    public Calendar calendar;

    @Override
    public View createView(Bundle savedInstanceState) {

        // Inflating through a Holo Light themed context makes the layout's widgets, including the
        // date picker, take that theme instead of the activity's.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        rootView = LayoutInflater.from(activity).cloneInContext(wrapper).inflate(activity.isPadApp() ? R.layout.psdk_half_info_birth_land : R.layout.psdk_half_info_birth, null);
        titleView = rootView.findViewById(R.id.psdk_half_info_title);
        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        datePicker = rootView.findViewById(R.id.psdk_half_info_datepicker);
        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        titleView.setText(R.string.psdk_half_info_select_birth_title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                PassportStatistics.sendPassportPingbackNow("psprt_close", "psprt_embed_bith");
            }
        });

        // Keeps the picker's inner child views from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        calendar = Calendar.getInstance();
        // The picker opens on today, which the listener below treats as no change.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Save is enabled only while a day other than the one held in calendar is
                // selected; picking today again disables it.
                if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH) && dayOfMonth == calendar.get(Calendar.DAY_OF_MONTH)) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
                PassportStatistics.sendPassportPingbackNow("psprt_bith_ok", "psprt_embed_bith");
                
                boolean checkBrith = false;

                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // A fresh instance that shadows the field, so validation uses the current moment
                // rather than the moment the view was built.
                final Calendar calendar = Calendar.getInstance();
                // Rejects future dates level by level: a later year, the current year with a later
                // month, or the current month with a later day each shows its own toast and leaves
                // checkBrith false. For example, if now is month index 5 day 10, month 5 day 11 is
                // rejected while month 4 day 30 passes.
                if (year <= calendar.get(Calendar.YEAR)) {
                    if (year == calendar.get(Calendar.YEAR)) {
                        if (month > calendar.get(Calendar.MONTH)) {
                            PassportUtils.showToastText(activity, activity.getString(R.string.psdk_half_info_month_cant_set_future));
                        } else {
                            if (month == calendar.get(Calendar.MONTH)) {
                                if (day > calendar.get(Calendar.DAY_OF_MONTH)) {
                                    PassportUtils.showToastText(activity, activity.getString(R.string.psdk_half_info_day_cant_set_future));
                                } else {
                                    checkBrith = true;
                                }
                            } else {
                                checkBrith = true;
                            }
                        }

                    } else {
                        checkBrith = true;
                    }
                } else {
                    PassportUtils.showToastText(activity, activity.getString(R.string.psdk_half_info_year_cant_set_future));
                }

                if (!checkBrith) {
                    return;
                }

                String s = "";
                // DatePicker months are zero-based, so month + 1 is printed, with a leading zero
                // added for indices 0 to 8; month 2 day 15 gives year-03-15, and month 9 gives
                // year-10-day.
                if (month < 9) {
                    s = "0";
                }

                String d = year + "-" + s + (month + 1) + "-" + day;
                // Stores the converted timestamp in the field so the success callback below can
                // put the same value into the cached user info.
                birthday = String.valueOf(PhotoUtils.convertDateToTimestamp(d));

                activity.showLoading(getString(R.string.psdk_tips_saving), true);
                PassportUtils.updateUserInfo("", "", birthday, "", "", "", new ResponseListener() {
                    @Override
                    public void onFailed(Object o) {
                        // The fragment may have been removed while the request ran; in that case
                        // the activity and resources are left untouched.
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        String result = (String) o;
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        // Only the exact text success counts as saved; the cached user info is
                        // copied, its birthday set, and the copy passed to refreshUserInfo.
                        if (!TextUtils.isEmpty(result) && result.equals("success")) {
                            UserInfo userInfo = PassportHelper.copyUserInfo();
                            userInfo.getLoginResponse().birthday = birthday;
                            PassportHelper.refreshUserInfo(userInfo);
                            PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_success);
                            PassportHelper.setBirthdayHidden(false);
                            resetAndFinish();
                        } else {
                            // A result starting with P00181 shows the text after its first '#' in
                            // an alert; any other result gets a generic failure toast.
                            if (result.startsWith("P00181")) {
                                int s = result.indexOf("#");
                                PassportHelper.showLoginErrorAlert(activity, result.substring(s + 1), null);
                            } else {
                                PassportUtils.showToastResId(activity, R.string.psdk_half_info_save_failed);
                            }
                        }
                    }
                });
            }
        });

        PassportStatistics.sendAltActPingbackNow("psprt_embed_bith");

        return rootView;
    }

    @Override
    public void handleBack() {
        resetAndFinish();
    }

    /**
     * Creates a new instance and shows it on the given activity under the tag LiteBirthUI.
     */
    public static void launch(LiteAccountActivity activity) {
        BirthdayFragment page = new BirthdayFragment();
        page.showPage(activity, "LiteBirthUI");
    }
}
