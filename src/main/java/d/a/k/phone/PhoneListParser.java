/*
 * Parses the phone-list JSON into a PhoneInfo. Only code A00000 sets success and fills message,
 * phone, area code and accounts; otherwise an empty PhoneInfo with success false comes back.
 */
package d.a.k.phone;

import app.passport.proxy.AbstractVipParser;
import app.authcheck.PassportHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneListParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject root) {
        PhoneInfo info = new PhoneInfo();
        info.success = false;
        String code = getString(root, "code");

        if ("A00000".equals(code)) {
            info.success = true;
            info.message = getString(root, "msg");
            JSONObject data = PassportHelper.optJsonObject(root, "data");
            info.areaCode = getString(data, "area_code");
            info.phone = getString(data, "phone");
            JSONArray array = PassportHelper.optJsonArray(data, "list");

            // accounts stays null when list is absent, but becomes an empty list when list is
            // present and empty.
            if (array != null) {
                info.accounts = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    PhoneInfo.PhoneAccount account = new PhoneInfo.PhoneAccount();
                    JSONObject accountData = PassportHelper.optJsonObjectAt(array, i);
                    account.name = getString(accountData, "name");
                    account.token = getString(accountData, "token");
                    getString(accountData, "vipType");
                    // Each account copies the top-level phone and area code, since only name and
                    // token are read from each entry.
                    account.phone = info.phone;
                    account.areaCode = info.areaCode;
                    info.accounts.add(account);
                }
            }
        }

        return info;
    }
}
