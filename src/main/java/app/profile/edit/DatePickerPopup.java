/*
 * Full-screen popup that hosts a spinner-only date picker with cancel and confirm buttons. The
 * picker is inflated under a Holo Light theme, set to the given date and capped at the moment of
 * construction. Confirm goes to DateConfirmClickListener, cancel to DatePopupCancelListener, and a
 * root-layout tap to DatePopupCloseListener, which only dismisses. The page fragment passed in
 * must implement DatePopupCallback.
 */
package app.profile.edit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.beat.R;

import psdk.view.PDatePicker;
import app.ui.page.PageFragment;

public class DatePickerPopup extends PopupWindow {
    public DatePopupCallback callback;

    public interface DatePopupCallback {
        void onResult(boolean confirmed);
    }

    public DatePickerPopup(Activity activity, PageFragment pageFragment, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int day) {
        super(activity.getLayoutInflater().inflate(R.layout.psdk_date_modify_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        // Throws ClassCastException if the fragment does not implement DatePopupCallback.
        this.callback = (DatePopupCallback) pageFragment;
        LinearLayout pickerContainer = (LinearLayout) getContentView().findViewById(R.id.ll_picker);
        TextView cancelButton = (TextView) getContentView().findViewById(R.id.tv_cancel);
        TextView confirmButton = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);
        // The theme is applied through a cloned inflater, so only the picker layout takes Holo
        // Light and the activity's own theme is left as it is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        View pickerView = LayoutInflater.from(activity).cloneInContext(contextThemeWrapper).inflate(R.layout.psdk_fragment_date, null, false);
        PDatePicker pDatePicker = (PDatePicker) pickerView.findViewById(R.id.datePicker);
        // Blocking descendant focus keeps the spinners' text fields from taking focus and raising
        // the keyboard.
        pDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // the spinners only: the Holo theme sets its calendar beside them, past a phone's width
        pDatePicker.setCalendarViewShown(false);
        // The year, month and day pass straight through, so month follows the picker's own
        // convention and must match what the listener gets back on confirm.
        pDatePicker.updateDate(year, month, day);
        // Dates after the moment the popup is built cannot be picked.
        pDatePicker.setMaxDate(System.currentTimeMillis());
        pickerContainer.addView(pickerView);
        cancelButton.setOnClickListener(new DatePopupCancelListener(this));
        confirmButton.setOnClickListener(new DateConfirmClickListener(this, onDateSetListener, pDatePicker));
        getContentView().findViewById(R.id.root_layout).setOnClickListener(new DatePopupCloseListener(this));
    }
}
