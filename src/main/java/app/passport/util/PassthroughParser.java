/*
 * Parser that returns the response JSONObject itself without copying or changing it; the
 * constructor stores nothing.
 */
package app.passport.util;

import org.json.JSONObject;

/**
 * 直接传递原始数据的解析器，无需额外处理
 */
public class PassthroughParser implements JsonParser {

    public PassthroughParser(HttpRequest request) {}

    @Override
    public Object parse(JSONObject response) {
        // 直接返回原始JSON响应
        return response;
    }
}
