/*
 * Holds a parsed phone-list result: success flag, message, phone and area code, plus per-account
 * name and token entries.
 */
package d.a.k.phone;

import java.util.List;

public class PhoneInfo {
    public String areaCode;
    public String phone;
    public String message;
    public List<PhoneAccount> accounts;
    public boolean success = false;

    public static class PhoneAccount {
        public String areaCode;
        public String phone;
        public String name;
        public String token;
    }
}
