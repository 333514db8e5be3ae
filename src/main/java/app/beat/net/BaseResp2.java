/*
 * Generic Gson envelope for a server reply. It holds a code string, a payload of the type argument
 * under the data key, and the msg key read into message. Each of the three stays null when its key
 * is absent.
 */
package app.beat.net;

import com.google.gson.annotations.SerializedName;

import kotlin.text.StringsKt;

/**
 * 基础响应对象
 *
 */
public final class BaseResp2<DATA> {
    @SerializedName("code")
    private String code;
    @SerializedName("data")
    private DATA data;
    @SerializedName("msg")
    private String message;

    public final String getCode() {
        return this.code;
    }

    public final DATA getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Success is decided only by the code string, by its "A" prefix; data and
     * msg are not checked.
     */
    public final boolean isSuccess() {
        // The check is case-sensitive because the ignoreCase flag is false. "A200" counts as
        // success, while "a200", "" and a null code do not.
        return this.code != null && StringsKt.startsWith(this.code, "A", false);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BaseResp(data=");
        builder.append(this.data);
        builder.append(", code='");
        builder.append(this.code);
        builder.append("', message=");
        builder.append(this.message);
        builder.append(')');
        return builder.toString();
    }
}
