/*
 * Subscribes the user to an event, either by writing it into the device calendar or by sending a
 * phone number to a backend. The public event fields must be set before addToCalendar, which
 * CalendarPermissionListener calls once both calendar permissions are granted; it finds or creates
 * a local calendar, skips an identical existing event, and inserts the event with a reminder. When
 * calendar permission is declined, CancelPermissionListener opens showPhoneDialog, whose confirm
 * listener saves and sends the number and hands the reply to SubscribeResponseListener. Outcomes
 * go to the callback as integer codes and are shown as dialogs or toasts.
 */
package app.pingback;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.ui.widgets.ToastHelper;
import app.ui.dialog3.AlertDialog2;
import app.ui.dialog3.GeneralAlertDialog;
import app.ui.dialog3.ConfirmDialog;
import app.ui.input.InputDialogBuilder;
import app.webbridge.SubscribeResultCallback;

import com.iqiyi.beat.R;

import app.util5.StringUtils;

import webview.calendar.CalendarEvent;

import java.util.TimeZone;
import java.util.regex.Pattern;

import org.velreren.context.QyContext;

public class SubscribeManager {
    /**
     * addToCalendar writes "0" and "1" to the event's allDay column; any other value leaves that
     * column unset.
     */
    public String allDay;
    /**
     * Context for the dialogs, toasts and calendar queries; CalendarPermissionListener also casts
     * it to CommonWebView.
     */
    public Activity activity;
    /**
     * Receives outcome codes: 10 after a calendar insert, 11 after an accepted phone subscription,
     * and 12 on the failure paths.
     */
    public SubscribeResultCallback callback;
    public String description;
    public long endTime;
    /**
     * Sent as the interfaceCode parameter of the phone subscription request.
     */
    public String interfaceCode;
    public long reminderAdvance;
    /**
     * Passed into CalendarEvent; start and end become dtstart and dtend of the inserted event and
     * are part of the duplicate check.
     */
    public long startTime;
    public String title;

    public SubscribeManager(Activity activity, SubscribeResultCallback subscribeResultCallback) {
        this.activity = activity;
        this.callback = subscribeResultCallback;
    }

    /**
     * Parses a whole number of seconds and scales it to milliseconds, so "90" gives 90000; a
     * non-numeric string throws NumberFormatException.
     */
    public final long toMillis(String seconds) {
        return Long.parseLong(seconds) * 1000;
    }

    /**
     * Builds the phone input dialog: it prefills a previously saved valid number with the cursor
     * at its end, wires the confirm, cancel and on-show listeners, and shows the dialog.
     */
    public final void showPhoneDialog() {
        DebugLog.debug("PhoneSubscribeMarketing", "走短信通知逻辑");
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_input_phone_num, null);
        EditText editText = (EditText) contentView.findViewById(R.id.phone_num_edittext);
        // Reads what ConfirmPhoneListener saved; a value that fails isValidPhone leaves the field
        // untouched.
        String savedPhone = PassportUtils.getStringPreferenceInFile(QyContext.getAppContext(), "SP_USER_PHONE_FOR_SUBSCRIBE", "", "webview_sp");
        if (isValidPhone(savedPhone)) {
            editText.setText(savedPhone);
            editText.requestFocus();
            editText.setSelection(savedPhone.length());
        }
        InputDialogBuilder inputDialogBuilder = new InputDialogBuilder(this.activity);
        inputDialogBuilder.contentView = contentView;
        ConfirmPhoneListener confirmPhoneListener = new ConfirmPhoneListener(this, editText);
        inputDialogBuilder.positiveText = (String) this.activity.getText(R.string.phone_affirm_info);
        inputDialogBuilder.positiveListener = confirmPhoneListener;
        CancelPhoneListener cancelPhoneListener = new CancelPhoneListener(this);
        inputDialogBuilder.negativeText = (String) inputDialogBuilder.activity.getText(R.string.phone_cancel);
        inputDialogBuilder.negativeListener = cancelPhoneListener;
        Dialog dialog = inputDialogBuilder.create();
        dialog.setOnShowListener(new ShowKeyboardListener(this));
        dialog.show();
    }

    /**
     * Accepts exactly 11 characters that are all digits: "12345678901" passes, while "1234567890"
     * (10 digits) and "1234567890a" fail.
     */
    public final boolean isValidPhone(String phone) {
        return !StringUtils.isEmpty(phone) && phone.length() == 11 && Pattern.compile("[0-9]*").matcher(phone).matches();
    }

    /**
     * Needs READ_CALENDAR and WRITE_CALENDAR and reads the public event fields. It finds or
     * creates the local calendar and goes to onError when no calendar id is obtained or write
     * access is missing. An identical existing event is reported as already subscribed; otherwise
     * the event and a reminder are inserted and success is reported.
     */
    public final void addToCalendar() {
        DebugLog.debug("PhoneSubscribeMarketing", "添加活动到日历-----开始");
        final CalendarEvent calendarEvent = new CalendarEvent(this.allDay, this.startTime, this.endTime, this.reminderAdvance, this.title, this.description);
        DebugLog.debugFormatted("PhoneSubscribeMarketing", "待添加的CalendarEvent：", calendarEvent.toString());
        Context context = this.activity;

        // Reports the outcome of adding the event
        class CalendarResultHandler {
            /**
             * Failure path: reports 12 with no data to the callback and shows a toast; the message
             * is only logged.
             */
            void onError(String message) {
                DebugLog.debug("PhoneSubscribeMarketing", "添加活动到日历-----失败！");
                DebugLog.debugFormatted("PhoneSubscribeMarketing", "失败信息：", message);
                SubscribeManager.this.callback.onResult(12, null);
                ToastHelper.show(QyContext.getAppContext(), R.string.phone_calendar_event_add_failure);
            }

            /**
             * Only 1 counts as success and reports 10. Any other value, such as the 2 used for a
             * duplicate event, shows the already-subscribed dialog without calling the callback.
             */
            void onResult(int result) {
                if (result == 1) {
                    DebugLog.debug("PhoneSubscribeMarketing", "添加活动到日历-----成功！");
                    showMessage(activity.getResources().getString(R.string.phone_calendar_event_add_sucsess));
                    SubscribeManager.this.callback.onResult(10, null);
                    return;
                }
                DebugLog.debug("PhoneSubscribeMarketing", "已经日历预约过了！");
                showMessage(activity.getResources().getString(R.string.phone_has_subscribed));
            }
        }
        CalendarResultHandler resultHandler = new CalendarResultHandler();

        // Look up the app's own local calendar
        long calendarId = -1L;
        // Without read access the request fails before any account is created.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            DebugLog.debug("CalendarUtils", "getCustomCalendarId>>>没有READ_CALENDAR权限！");
            resultHandler.onError("CalendarUtils.addCalendarEvent >>> 没有READ_CALENDAR权限");
            return;
        } else {
            String[] projection = {"_id"};
            String[] selectionArgs = {"爱奇艺日历", "本地账户", "LOCAL"};
            // The calendar is matched on name, account name and account type together, the same
            // three values used when it is created below.
            Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection,
                    "((name = ?) AND (account_name = ?) AND (account_type = ?))", selectionArgs, null);
            try {
                if (cursor == null) {
                    DebugLog.debug("CalendarUtils", "getCustomCalendarId>>>cursor == null");
                } else if (!cursor.moveToFirst()) {
                    DebugLog.debug("CalendarUtils", "getCustomCalendarId>>>未找到CalendarId");
                } else {
                    DebugLog.debugFormatted("CalendarUtils", "getCustomCalendarId>>>", cursor.getLong(0));
                    calendarId = cursor.getLong(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Create the local calendar account when it does not exist yet
        if (calendarId < 0L) {
            // Without write access no calendar can be created, so the id stays -1 and the check
            // below reports an error.
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                DebugLog.debug("CalendarUtils", "addCalendarAccount>>>没有WRITE_CALENDAR权限！");
                calendarId = -1L;
            } else {
                TimeZone timeZone = TimeZone.getDefault();
                ContentValues accountValues = new ContentValues();
                accountValues.put("name", "爱奇艺日历");
                accountValues.put("account_name", "本地账户");
                accountValues.put("account_type", "LOCAL");
                accountValues.put("calendar_displayName", "示例");
                accountValues.put("visible", Integer.valueOf(1));
                accountValues.put("calendar_access_level", Integer.valueOf(700));
                accountValues.put("sync_events", Integer.valueOf(1));
                accountValues.put("calendar_timezone", timeZone.getID());
                accountValues.put("ownerAccount", "本地账户");
                accountValues.put("canOrganizerRespond", Integer.valueOf(0));
                // The calendar provider accepts new calendars only through the sync-adapter form
                // of the URI, with the same account name and type as in the values.
                Uri accountUri = Uri.parse("content://com.android.calendar/calendars").buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .appendQueryParameter("account_name", "本地账户")
                        .appendQueryParameter("account_type", "LOCAL").build();
                Uri insertedUri = context.getContentResolver().insert(accountUri, accountValues);
                if (insertedUri == null) {
                    calendarId = -1L;
                } else {
                    // The new calendar's id is the last path segment of the returned URI.
                    calendarId = ContentUris.parseId(insertedUri);
                }
                DebugLog.debugFormatted("CalendarUtils", "addCalendarAccount # calendarId = ", calendarId);
            }
        }

        DebugLog.debugFormatted("CalendarUtils", "addCalendarEvent >>> calendarId == ", calendarId);
        // Reaching here with -1 means creation was skipped for lack of WRITE_CALENDAR or the
        // calendar insert returned null.
        if (calendarId == -1L) {
            resultHandler.onError("CalendarUtils.addCalendarEvent >>> calendarId == -1");
            return;
        }
        // Checked again because a calendar found by the lookup never went through the write-access
        // test.
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            resultHandler.onError("CalendarUtils.addCalendarEvent >>> 没有WRITE_CALENDAR权限");
            return;
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put("calendar_id", Long.valueOf(calendarId));
        eventValues.put("title", calendarEvent.title);
        eventValues.put("description", calendarEvent.description);
        eventValues.put("dtstart", Long.valueOf(calendarEvent.startTime));
        eventValues.put("dtend", Long.valueOf(calendarEvent.endTime));
        eventValues.put("hasAlarm", Integer.valueOf(0));
        if (calendarEvent.allDay.equals("0")) {
            eventValues.put("allDay", Integer.valueOf(0));
        } else if (calendarEvent.allDay.equals("1")) {
            eventValues.put("allDay", Integer.valueOf(1));
        }
        eventValues.put("eventTimezone", TimeZone.getDefault().getID());
        // The duplicate check matches title, description, start and end, all passed as strings.
        String[] eventArgs = {calendarEvent.title, calendarEvent.description,
                String.valueOf(calendarEvent.startTime), String.valueOf(calendarEvent.endTime)};
        // An identical event already present means the user has subscribed before
        Cursor eventCursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                "title = ? and description = ? and dtstart = ? and dtend = ?", eventArgs, null);
        try {
            // A match reports 2 and returns before any insert; the finally block still closes the
            // cursor.
            if (eventCursor != null && eventCursor.moveToFirst()) {
                resultHandler.onResult(2);
                return;
            }
            // A null URI from the insert means the event was not stored, which is reported through
            // onError.
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, eventValues);
            if (eventUri == null) {
                resultHandler.onError("CalendarUtils.addCalendarEvent >>> insertEventResult == null");
                return;
            }
            long eventId = ContentUris.parseId(eventUri);
            DebugLog.debug("PhoneSubscribeMarketing", "活动添加到日历成功！");
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("event_id", Long.valueOf(eventId));
            // Minutes between the reminder time and the event start
            long minutes = (calendarEvent.startTime - calendarEvent.alertTime) / 60000L;
            DebugLog.debugFormatted("PhoneSubscribeMarketing", "CalendarContract.Reminders.MINUTES", minutes);
            // Example: with alertTime 900000 ms before startTime, minutes is 900000 / 60000 = 15;
            // integer division drops any leftover seconds.
            reminderValues.put("minutes", Long.valueOf(minutes));
            reminderValues.put("method", Integer.valueOf(0));
            // A failed reminder insert is only logged; the event stays and success is still
            // reported.
            DebugLog.debug("PhoneSubscribeMarketing",
                    context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminderValues) == null
                            ? "活动添加提醒失败..." : "活动添加提醒成功！");
            resultHandler.onResult(1);
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * Shows a confirmation dialog with the given message and one button that only dismisses it;
     * used for the success and already-subscribed outcomes of both flows.
     */
    public final void showMessage(String message) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this.activity);
        builder.messageText = message;
        builder.setPositiveButton(R.string.phone_affirm_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }
}
