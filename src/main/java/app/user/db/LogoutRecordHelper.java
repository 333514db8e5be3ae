/*
 * Keeps a JSON array of logout records, each holding a uid and a record time, and saves the whole
 * array as one string in the logout cache preferences after each write. removeRecord finds the
 * first record for one uid and overwrites that slot with a fresh record for another uid.
 */
package app.user.db;

import kotlin.jvm.internal.Intrinsics;

import app.passport.core.authcheck.JsonHelper;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutRecordHelper {
    public final void recordLogout(JSONArray userlist, String userId, Integer index) {
        try {
            JSONObject temp = new JSONObject();
            temp.put("key_record_time", System.currentTimeMillis());
            temp.put("key_uid", userId);
            // With an index the record replaces that slot, and org.json pads with nulls when the
            // index is past the end. Without an index the record is appended.
            if (index != null)
                userlist.put(index.intValue(), temp);
            else
                userlist.put(temp);
            // A JSONException skips this save and is only reported.
            PassportHelper.saveString("key_record_time_and_uid", userlist.toString(), "com.velreren.passport.logout.cache");
        } catch (JSONException e) {
            PassportUtils.reportException(e);

        }
    }

    public final void removeRecord(JSONArray userlist, String userId, String currentUid) {
        Number remove = null;
        int length = userlist.length();
        for (int index = 0; index < length; ++index) {
            String upidInCache = JsonHelper.optJsonString(JsonHelper.optJsonObjectAt(userlist, index), "key_uid");
            if (Intrinsics.areEqual(userId, upidInCache)) {
                remove = index;
                break;
            }
        }
        // When no record matches, the array is left as it is and nothing is saved.
        if (remove != null) {
            recordLogout(userlist, currentUid, remove.intValue());
        }
    }

}
