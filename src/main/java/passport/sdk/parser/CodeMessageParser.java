/*
 * Reduces a response to one message string chosen by its code. Success and an invalid nickname or
 * signature get fixed texts; other codes get the server's msg or a generic server-error text, with
 * P00181 messages prefixed by its code marker.
 */
package passport.sdk.parser;

import org.json.JSONObject;

import app.common.text.util.BundleFactory;
import app.passport.proxy.AbstractVipParser;

public class CodeMessageParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject response) {
        // Code P00600 keeps this initial value, so for that code the returned string is the code
        // itself rather than a message.
        String message = "P00600";
        String code = getString(response, "code");
        switch (code) {
            case "P00600":
                break;
            case "A00000":
                message = "success";
                break;
            case "A00006":// return when the nickname or signature is invalid
                message = "输入的昵称或个性签名不合法";
                break;
            default:
                message = response.has("msg") ? getString(response, "msg") : "服务器异常";
                if ("P00181".equals(code)) {
                    message = BundleFactory.prefixMessage("P00181#", message);
                }
                break;
        }

        return message;
    }
}
