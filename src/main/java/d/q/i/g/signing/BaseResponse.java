/*
 * Holds a server reply's code, message and data as strings that Gson fills from the code, msg and
 * data keys, and tests the code against three fixed values. ResponseSuccess, ResponseFailure and
 * ResponseError extend it and set these three fields through its constructor.
 */
package d.q.i.g.signing;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public class BaseResponse<T> {
    @SerializedName("code")
    private final String code;

    @SerializedName("data")
    private final String data;

    @SerializedName("msg")
    private final String msg;

    public final String getCode() {
        return this.code;
    }

    public final String getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    /**
     * The fixed string is the receiver of equals, so a null code gives false rather than throwing.
     */
    public final boolean isCodeB00007() {
        return "B00007".equals(this.code);
    }

    public final boolean isCodeB00006() {
        return "B00006".equals(this.code);
    }

    public final boolean isCodeUP0005() {
        return "UP0005".equals(this.code);
    }

    @Override
    public String toString() {
        // Produces "(code) msg - data", and a null part prints as the word null. For example, code
        // B00006 with no msg or data gives "(B00006) null - null".
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        sb.append(this.code);
        sb.append(") ");
        sb.append(this.msg);
        sb.append(" - ");
        sb.append(this.data);
        return sb.toString();
    }

    public BaseResponse(String code, String msg, String data) {
        // Only code must be non-null here; msg and data may be null.
        Intrinsics.checkParameterIsNotNull(code, "code");
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
