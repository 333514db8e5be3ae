/*
 * Maps a response code to a message string: fixed texts for A00000 and A00006, otherwise the
 * server's msg or a generic server-error text. P00181 messages are prefixed through BundleFactory.
 */
package passport.sdk.parser;

import org.json.JSONObject;

import app.common.text.util.BundleFactory;
import app.passport.proxy.AbstractVipParser;

public class ResultMessageParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject response) {
        String message;
        String code = getString(response, "code");
        switch (code) {
            case "A00000":
                message = "success";
                break;
            case "A00006":// return when the nickname or signature is invalid
                message = "输入的昵称或个性签名不合法";
                break;
            default:
                // The generic text is used only when the msg key is absent; a present but empty
                // msg is returned as read.
                message = response.has("msg") ? getString(response, "msg") : "服务器异常";
                if ("P00181".equals(code)) {
                    message = BundleFactory.prefixMessage("P00181#", message);
                }
                break;
        }
        return message;
    }
}
