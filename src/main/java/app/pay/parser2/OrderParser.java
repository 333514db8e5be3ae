/*
 * Turns an order response into a PayResponse whose contents depend on the response code. The whole
 * response text is kept in rawJson, and code and msg are read for every response. The data object
 * feeds result fields only for codes A00000 and RISK00001.
 */
package app.pay.parser2;

import org.json.JSONObject;

import app.data.parse.JsonParser;
import app.data.parse.JsonResultBase;
import app.pay.model4.PayResponse;

public class OrderParser extends JsonParser {

    @Override
    public JsonResultBase parseJson(JSONObject jsonResp) {
        PayResponse result = new PayResponse();

        // jsonResp must be non-null, since toString runs before any other read; the text is stored
        // whatever the code turns out to be.
        result.rawJson = jsonResp.toString();
        result.code = getString(jsonResp, "code");
        result.msg = getString(jsonResp, "msg");
        JSONObject data = getJsonObject(jsonResp, "data");
        // For A00000, only orderCode and mobile reach the result; the other keys of data are not
        // stored.
        if (result.code.equals("A00000")) {
            String orderCode = getString(data, "order_code");
            result.orderCode = orderCode;
            String createTime = getString(data, "create_time");
            String order_status = getString(data, "order_status");
            String fee = getString(data, "fee");
            String uid = getString(data, "uid");
            String payType = getString(data, "pay_type");
            String subject = getString(data, "subject");
            String partner = getString(data, "partner");
            String mobile = getString(data, "mobile");
            result.mobile = mobile;
            String partnerOrderNo = getString(data, "partner_order_no");
            String extraCommonParam = getString(data, "extra_common_param");
            String service_id = getString(data, "service_id");
            String pid = getString(data, "pid");
        } else if ((result.code.equals("CARD00006") || result.code.equals("SMS00002"))) {
            // no data is read for these codes
        } else if (result.code.equals("RISK00001")) {
            // For RISK00001, the result gets the mobile number plus the SMS key, code length and
            // template, all as strings.
            String mobile = getString(data, "mobile");
            result.mobile = mobile;
            String smsKey = getString(data, "sms_key");
            result.smsKey = smsKey;
            String smsCodeLength = getString(data, "sms_code_length");
            result.smsCodeLength = smsCodeLength;
            String smsTemplate = getString(data, "sms_template");
            result.smsTemplate = smsTemplate;
        } else if (result.code.equals("RISK00002")) {
            // no data is read for this code
        }

        return result;
    }
}
