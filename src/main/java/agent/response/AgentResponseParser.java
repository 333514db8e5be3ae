/*
 * Turns an agent JSON response into an AgentResult holding the response's code and msg. Only when
 * the code is "A00000" does it also read the nested data object, taking agent_group and device_id
 * from it.
 */
package agent.response;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.proxy.AbstractVipParser;

public class AgentResponseParser extends AbstractVipParser {

    public class AgentResult {
        public String code;
        public String message;
        public String deviceId;
        public int agentGroup;
    }

    @Override
    public Object parse(JSONObject json) {
        String code = getString(json, "code");
        String msg = getString(json, "msg");
        AgentResult result = new AgentResult();
        result.code = code;
        result.message = msg;
        // Any other code, or a missing data object, leaves agentGroup at 0 and deviceId null.
        // Callers must check code before trusting those two fields.
        if ("A00000".equals(code)) {
            JSONObject data = PassportHelper.optJsonObject(json, "data");
            if (data != null) {
                result.agentGroup = getInt(data, "agent_group");
                getString(data, "device_name");
                String deviceId = getString(data, "device_id");
                result.deviceId = deviceId;
                getInt(data, "Code_type");
                getInt(data, "agent_type");
                getString(data, "city");
            }
        }
        return result;
    }

}
