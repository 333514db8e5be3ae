/*
 * Lets the user pick a birthday, updates the constellation text as the date changes, and saves the
 * result as a seconds timestamp after rejecting future dates. The picker is inflated with a Holo
 * Light themed inflater and placed into a holder frame. Both the title bar's left button and
 * goNext finish the activity with a success toast, and goNext also clears the hidden-birthday
 * flag.
 */
package app.profile.edit;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.Calendar;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.util.text.StringHelper;
import psdk.view.PDatePicker;
import psdk.view.PTB;

public class BirthdayPickerFragment extends EditInfoFragment {
  public PDatePicker datePicker;
  public TextView astroText;
  public static final int DEFAULT_FLAG = 0;

  @Override
  public void goNext() {
    // 设置生日隐藏状态
    PassportHelper.setBirthdayHidden(false);
    PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_reg_success);
    activity.finish();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.psdk_multieditinfo_birthday, container, false);

    PTB titleBar = view.findViewById(R.id.phoneTitleLayout);

    astroText = view.findViewById(R.id.tv_astro);
    // Inflating through a Holo Light themed context styles the picker with that theme rather than
    // the activity's.
    ContextThemeWrapper context = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
    LayoutInflater inflater2 = LayoutInflater.from(activity).cloneInContext(context);
    View dateLayout = inflater2.inflate(R.layout.psdk_fragment_date, container, false);
    datePicker = dateLayout.findViewById(R.id.datePicker);
    // Blocking descendant focus keeps the picker's inner fields from taking input focus.
    datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    Calendar calendar = Calendar.getInstance();
    // The picker starts at today. The text below is set once by hand because the listener only
    // fires on later changes.
    datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    datePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
      @Override
      public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        astroText.setText(PhotoUtils.getConstellationName(activity, month, dayOfMonth));
      }
    });
    astroText.setText(PhotoUtils.getConstellationName(activity, datePicker.getMonth(), datePicker.getDayOfMonth()));
    FrameLayout datePickerFrame = view.findViewById(R.id.datePicker_holder);
    datePickerFrame.addView(dateLayout);

    view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        // 判断年月日是否超过当前时间
        if (year > calendar.get(Calendar.YEAR)) {
          PassportUtils.showToastResId(activity, R.string.psdk_half_info_year_cant_set_future);
          return;
        }
        // Month and day are compared only when the year equals the current one. For example, with
        // today at month index 4, day 10, a pick of month 5, or of month 4 day 11, is rejected.
        if (year == calendar.get(Calendar.YEAR)) {
          if (month > calendar.get(Calendar.MONTH)){
            PassportUtils.showToastResId(activity, R.string.psdk_half_info_month_cant_set_future);
            return;
          }
          if (month == calendar.get(Calendar.MONTH)){
            if (day > calendar.get(Calendar.DAY_OF_MONTH)){
              PassportUtils.showToastResId(activity, R.string.psdk_half_info_day_cant_set_future);
              return;
            }
          }
        }
        // Builds year-month-day text with the 0-based month plus one, zero-padded below 10. Month
        // 2 becomes 03, month 9 becomes 10, and the day is left unpadded, so month 2, day 5 gives
        // year-03-5.
        String stringBuilder = year + "-" +
            ((month < 9) ? StringHelper.newBuilder("0") : StringHelper.newBuilder(""))
                .append(month + 1).toString() + // Month is 0 based, just add 1
            "-" +
            day;
        //生日传时间戳
        saveUserInfo("", String.valueOf(PhotoUtils.convertDateToTimestamp(stringBuilder)), "");
      }
    });

    titleBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_reg_success);
        activity.finish();
      }
    });

    return view;
  }

}
