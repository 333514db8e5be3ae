/*
 * Base for parsed results that keeps the raw JSON text; toString returns it when set and Object's
 * default string otherwise.
 */
package app.data.parse;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 普通解析基类
 */
public abstract class JsonResultBase extends JsonBean implements Serializable {
    /**
     * 保存被解析的原始jsonStr
     */
    public String rawJson = "";

    @Override
    public String toString() {
        if (TextUtils.isEmpty(rawJson)) {
            return super.toString();
        }
        return rawJson;
    }
}
