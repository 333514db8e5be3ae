/*
 * Handles the config response that starts direct SMS sending on PhoneUpSmsDirectActivity. On
 * success it copies three PageConfig fields onto the activity: redirectUrl as serviceNum, scheme
 * as smsContent and packageName as upToken. It calls sendSms only when all three are non-empty;
 * otherwise, or on failure, it hides loading and finishes. Neither path acts once the activity is
 * already finishing.
 */
package app.phoneverify.sms;

import app.passport.util.ResponseListener;
import app.passport.model.PageConfig;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;
import app.util5.StringUtils;

public class SmsDirectResultCallback implements ResponseListener<PageConfig> {
    public final PhoneUpSmsDirectActivity activity;

    public SmsDirectResultCallback(PhoneUpSmsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageConfig model) {
        if (!activity.isFinishing()) {
            activity.serviceNum = model.redirectUrl;
            activity.smsContent = model.scheme;
            activity.upToken = model.packageName;
            // The fields are stored before the check, so even a rejected response leaves its
            // values on the activity.
            boolean valid = !StringUtils.isEmpty(activity.serviceNum) && !StringUtils.isEmpty(activity.smsContent) && !StringUtils.isEmpty(activity.upToken);
            if (!valid) {
                activity.dismissLoading();
                activity.finish();
                return;
            }
            activity.dismissLoading();
            PhoneUpSmsDirectActivity.sendSms(activity);
        }
    }

    @Override
    public void onFailed(Object object) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoading();
        activity.finish();
    }
}
