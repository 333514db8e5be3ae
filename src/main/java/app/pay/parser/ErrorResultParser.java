/*
 * Wraps the whole reply in a PayResponse; it reads no field itself and hands the JSON to the
 * PayResponse constructor.
 */
package app.pay.parser;

import app.pay.model2.PayParser;
import app.pay.model2.SortableBean;
import app.pay.model3.PayResponse;

import org.json.JSONObject;

/**
 * description：将返回的json包装为PayResponse
 */
public class ErrorResultParser extends PayParser {

    @Override
    public SortableBean parse(JSONObject json) {
        PayResponse payResponse = new PayResponse(json);
        return payResponse;
    }
}
