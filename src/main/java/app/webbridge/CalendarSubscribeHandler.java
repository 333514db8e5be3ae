/*
 * Adds a calendar event described by a page request, falling back to a phone dialog or a
 * permission prompt. handle copies the request fields into a new SubscribeManager and validates
 * the times. It then checks calendar permission: granted leads to addToCalendar, a recorded
 * earlier refusal leads to showPhoneDialog, and otherwise a dialog appears whose listeners carry
 * on with the same manager. Outcomes reach the page through the manager's callback, which maps
 * status codes 10, 11 and 12 to a result string.
 */
package app.webbridge;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.Arrays;

import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.pingback.CalendarPermissionListener;
import app.pingback.CancelPermissionListener;
import app.pingback.PingbackListener;
import app.pingback.SubscribeManager;
import app.ui.widgets.ToastHelper;
import app.ui.dialog3.CancelConfirmDialog;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;

/**
 * 日历预约功能
 */
public class CalendarSubscribeHandler implements Handler2 {
    public final WebBridge bridge;

    public CalendarSubscribeHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject mRequestJson,
            final JsCallback callback) {
        if (mRequestJson != null && activity instanceof QYWebContainer) {
            // The manager keeps the host cast to CommonWebView together with this callback, and
            // the invalid branch below reports through subscribeManager.callback.
            SubscribeManager subscribeManager = new SubscribeManager(
                    (CommonWebView) activity, new SubscribeResultCallback() {
                @Override
                public void onResult(int result, String resultStr) {
                    // Maps 11 to result "2", 10 to "1" and 12 to "0", each sent with status 1 and
                    // resultStr as resultCode; any other code sends nothing.
                    if (result == 11) {
                        JSONObject json = DeviceUtils.buildJson(Arrays.asList("result", "resultCode"), Arrays.asList("2", resultStr));
                        callback.sendResult(bridge.buildResult(json, 1), true);
                    } else if (result == 10) {
                        JSONObject json = DeviceUtils.buildJson(Arrays.asList("result", "resultCode"), Arrays.asList("1", resultStr));
                        callback.sendResult(bridge.buildResult(json, 1), true);
                    } else if (result == 12) {
                        JSONObject json = DeviceUtils.buildJson(Arrays.asList("result", "resultCode"), Arrays.asList("0", resultStr));
                        callback.sendResult(bridge.buildResult(json, 1), true);
                    }
                }
            });
            // 从H5传入的参数
            String interfaceCodeInH5 = mRequestJson.optString("code");
            String isAllDayInH5 = mRequestJson.optString("allday");
            String startTimeInH5 = mRequestJson.optString("startdate");
            String endTimeInH5 = mRequestJson.optString("enddate");
            String reminderTimeInH5 = mRequestJson.optString("alertdate");
            String titleInH5 = mRequestJson.optString("title");
            String descriptionInH5 = mRequestJson.optString("description");

            subscribeManager.interfaceCode = interfaceCodeInH5;
            subscribeManager.allDay = isAllDayInH5;
            // toMillis turns each date string into a number, and the checks below treat any result
            // of zero or less as missing.
            subscribeManager.startTime = subscribeManager.toMillis(startTimeInH5);
            subscribeManager.endTime = subscribeManager.toMillis(endTimeInH5);
            subscribeManager.reminderAdvance = subscribeManager.toMillis(reminderTimeInH5);
            subscribeManager.title = titleInH5;
            subscribeManager.description = descriptionInH5;

            boolean isValid = false;
            // Valid only with an activity, a non-empty title, all three times positive, start not
            // after end, and reminderAdvance not after start. For example, start 1000, end 2000
            // and reminder 900 passes, while reminder 1100 fails the last test.
            if (subscribeManager.activity != null
                    && !TextUtils.isEmpty(titleInH5)
                    && subscribeManager.startTime > 0
                    && subscribeManager.endTime > 0
                    && subscribeManager.reminderAdvance > 0
                    && subscribeManager.startTime <= subscribeManager.endTime
                    && subscribeManager.reminderAdvance <= subscribeManager.startTime) {
                isValid = true;
            }

            if (isValid) {
                DebugLog.debug("PhoneSubscribeMarketing", "H5传入的参数合法");
            } else {
                DebugLog.debug("PhoneSubscribeMarketing", "H5传入的参数不合法！");
            }

            // Invalid input shows a failure toast and reports code 12, which the callback sends as
            // result "0" with a null resultCode.
            if (!isValid) {
                ToastHelper.showRes(subscribeManager.activity, R.string.phone_calendar_event_add_failure);
                subscribeManager.callback.onResult(12, null);
            } else {
                Activity calActivity = subscribeManager.activity;
                DebugLog.debug("PhoneSubscribeMarketing", "首先检查日历权限");
                boolean hasCalendarPermission = true;
                // Runtime calendar permission exists only from API 23 on; below that,
                // hasCalendarPermission stays true. A result other than 0 (PERMISSION_GRANTED) for
                // either read or write counts as missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (calActivity == null || ContextCompat.checkSelfPermission(
                            calActivity, "android.permission.READ_CALENDAR") != 0
                            || ContextCompat.checkSelfPermission(
                            calActivity, "android.permission.WRITE_CALENDAR") != 0) {
                        hasCalendarPermission = false;
                    }

                }
                if (hasCalendarPermission) {
                    DebugLog.debug("PhoneSubscribeMarketing", "有日历权限");
                    // Clears the stored refusal flag in the webview_sp file, so a later revocation
                    // brings back the permission dialog instead of going straight to the phone
                    // dialog.
                    PassportUtils.putBooleanInFile(
                            QyContext.g(),
                            "SP_HAS_REJECTED_CALENDAR_PERMISSSION", false, "webview_sp");
                    subscribeManager.addToCalendar();
                } else {
                    // Reads the same file and key that the granted branch resets; true skips
                    // asking and offers the phone dialog.
                    if (PassportUtils.getBooleanPreferenceInFile(
                            subscribeManager.activity,
                            "SP_HAS_REJECTED_CALENDAR_PERMISSSION", false, "webview_sp")) {
                        DebugLog.debug("PhoneSubscribeMarketing", "用户拒绝过日历权限，直接短信提醒");
                        subscribeManager.showPhoneDialog();
                    } else {
                        DebugLog.debug("PhoneSubscribeMarketing", "没有日历权限，弹出权限请求弹框");
                        CancelConfirmDialog.CancelConfirmDialogBuilder permissionDialogBuilder =
                                new CancelConfirmDialog.CancelConfirmDialogBuilder(calActivity);
                        permissionDialogBuilder.setTitle(R.string.phone_iqiyi_want_to_access_calendar);
                        permissionDialogBuilder.setMessage(R.string.phone_iqiyi_want_to_access_calendar);
                        // Both listeners get the manager, so the allow and forbid choices continue
                        // the same subscription.
                        permissionDialogBuilder.setPositiveButton(R.string.phone_allow_permission_request,
                                               new CalendarPermissionListener(subscribeManager));
                        permissionDialogBuilder.setNegativeButtonRes(R.string.phone_forBid_permission_request,
                                               new CancelPermissionListener(subscribeManager));
                        permissionDialogBuilder.show();
                    }
                }
            }
        } else if (!(activity instanceof QYWebContainer)) {
            // A host that is not a QYWebContainer is only logged and gets no reply, whether or not
            // the request is null.
            DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp",
                    "activity is null or is not QYWebContainer type");
        } else {
            // Reached only with a null request inside a QYWebContainer, and that case replies with
            // a null payload and status 0.
            callback.sendResult(bridge.buildResult(null, 0), true);
        }
    }


}
