/*
 * Decides whether the edit page should show a points-task guide by scanning a task-list reply. The
 * reply's data array holds groups, each an array of task objects. If any task has channelCode
 * Portrait or Nickname, the fragment's hasPointTask is set to true and updatePointGuide is called.
 * Errors, exceptions, and a missing or empty data array set hasPointTask to false.
 */
package app.profile.edit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.flow.ErrorCallback;
import app.passport.core.authcheck.JsonHelper;
import app.common.text.util.BundleFactory;
import app.authcheck.PassportHelper;

public class PointTaskCallback implements ErrorCallback {
    public final EditPersonalInfoFragment fragment;

    public PointTaskCallback(EditPersonalInfoFragment editPersonalInfoFragment) {
        this.fragment = editPersonalInfoFragment;
    }

    @Override // app.account.flow.ErrorCallback
    public void onError(String code, String message) {
        BundleFactory.logConcat("judgeIfHasPointTask failed : ", message, "PhoneEditPersonalInfoUI");
        this.fragment.hasPointTask = false;
    }

    @Override // app.account.flow.ErrorCallback
    public void onException(Throwable throwable) {
        PassportHelper.log("PhoneEditPersonalInfoUI", "onNetworkError, so not guide point task");
        this.fragment.hasPointTask = false;
    }

    @Override // app.account.flow.ErrorCallback
    public void onSuccess(Object result) {
        // Casts result to JSONObject; a result of any other type throws ClassCastException.
        JSONArray taskGroups = JsonHelper.optJsonArray((JSONObject) result, "data");
        if (taskGroups == null || taskGroups.length() == 0) {
            this.fragment.hasPointTask = false;
            PassportHelper.log("PhoneEditPersonalInfoUI", "jsonArray is Null ,so not guide point task");
            return;
        }
        // When no task matches, hasPointTask keeps whatever value it had before.
        for (int groupIndex = 0; groupIndex < taskGroups.length(); groupIndex++) {
            JSONArray tasks = null;
            if (groupIndex >= 0 && groupIndex < taskGroups.length()) {
                // optJSONArray gives null for an element that is not an array, and the next check
                // skips such groups.
                tasks = taskGroups.optJSONArray(groupIndex);
            }
            if (!(tasks == null || tasks.length() == 0)) {
                for (int taskIndex = 0; taskIndex < tasks.length(); taskIndex++) {
                    String channelCode = JsonHelper.optJsonString(JsonHelper.optJsonObjectAt(tasks, taskIndex), "channelCode");
                    if ("Portrait".equals(channelCode) || "Nickname".equals(channelCode)) {
                        this.fragment.hasPointTask = true;
                        this.fragment.updatePointGuide();
                        // The break leaves only the inner loop, so each later group with a match
                        // calls updatePointGuide again; e.g. two matching groups give two calls.
                        break;
                    }
                }
            }
        }
    }
}
