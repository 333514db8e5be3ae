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
        super(activity.getLayoutInflater().inflate(R.layout.psdk_date_modify_popup, null), -1, -1);
        setOutsideTouchable(false);
        setFocusable(true);
        // The fragment must implement DatePopupCallback or this cast throws.
        this.callback = (DatePopupCallback) pageFragment;
        LinearLayout linearLayout = (LinearLayout) getContentView().findViewById(R.id.ll_picker);
        TextView textView = (TextView) getContentView().findViewById(R.id.tv_cancel);
        TextView textView2 = (TextView) getContentView().findViewById(R.id.tv_sexy_ok);
        // The picker is inflated under a Holo Light theme so it takes that theme's look.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        View inflate = LayoutInflater.from(activity).cloneInContext(contextThemeWrapper).inflate(R.layout.psdk_fragment_date, null, false);
        PDatePicker pDatePicker = (PDatePicker) inflate.findViewById(R.id.datePicker);
        pDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // the spinners only: the Holo theme sets its calendar beside them, past a phone's width
        pDatePicker.setCalendarViewShown(false);
        pDatePicker.updateDate(year, month, day);
        // Future dates can't be picked; a start date later than now is limited by this bound.
        pDatePicker.setMaxDate(System.currentTimeMillis());
        linearLayout.addView(inflate);
        textView.setOnClickListener(new DatePopupCancelListener(this));
        textView2.setOnClickListener(new DateConfirmClickListener(this, onDateSetListener, pDatePicker));
        getContentView().findViewById(R.id.root_layout).setOnClickListener(new DatePopupCloseListener(this));
    }
}
