/*
 * Builds a UserBindInfo from a bind-info response; a null response yields null. Code and msg are
 * always copied, and the four guide texts come from data.guid only when the code is A00000 and
 * both data and guid exist.
 */
package passport.sdk.parser;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.proxy.AbstractVipParser;

public class BindInfoParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject response) {
        if (response == null) {
            return null;
        } else {
            UserBindInfo result = new UserBindInfo();
            JSONObject data = PassportHelper.optJsonObject(response, "data");
            String code = getString(response, "code");
            String msg = getString(response, "msg");
            result.code = code;
            result.msg = msg;
            // On any other code the content fields keep whatever UserBindInfo starts with, so
            // callers must check code before using them.
            if ("A00000".equals(code) && data != null) {
                JSONObject guid = PassportHelper.optJsonObject(data, "guid");
                if (guid != null) {
                    result.privilegeContent = getString(guid, "privilege_content");
                    result.chooseContent = getString(guid, "choose_content");
                    // accept_notice is stored as extraContent.
                    result.extraContent = getString(guid, "accept_notice");
                    result.bindType = getString(guid, "bind_type");
                }
            }

            return result;
        }
    }
}
