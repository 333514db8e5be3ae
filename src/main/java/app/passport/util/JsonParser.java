package app.passport.util;

import org.json.JSONObject;

/**
 * JSON解析器接口，用于将JSON响应转换为指定类型的对象
 */
public interface JsonParser<T> {
    // 将JSON响应解析为目标对象
    T parse(JSONObject response);
}
