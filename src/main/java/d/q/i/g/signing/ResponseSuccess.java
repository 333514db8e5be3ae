/*
 * Represents a successful reply. It fixes code to A00000, passes successMsg as msg and the
 * toString of successData as data, and keeps the typed value in successData. Equality and hashing
 * use only successMsg and successData, not the inherited strings.
 */
package d.q.i.g.signing;

import kotlin.jvm.internal.Intrinsics;
public final class ResponseSuccess<T> extends BaseResponse<T> {
    public final T successData;
    public final String successMsg;

    public ResponseSuccess(String successMsg, T successData) {
        // The base class stores only a string form, so callers that need the typed object must
        // read successData. A null successData gives null data.
        super("A00000", successMsg, successData != null ? successData.toString() : null);
        // This check follows super, so a null message is already stored in BaseResponse before
        // this throws.
        Intrinsics.checkParameterIsNotNull(successMsg, "successMsg");
        this.successMsg = successMsg;
        this.successData = successData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseSuccess(successMsg=");
        sb.append(this.successMsg);
        sb.append(", successData=");
        sb.append(this.successData);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        String successMsg = this.successMsg;
        int hashCode = (successMsg != null ? successMsg.hashCode() : 0) * 31;
        T t = this.successData;
        return hashCode + (t != null ? t.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseSuccess)) {
            return false;
        }
        ResponseSuccess responseSuccess = (ResponseSuccess) obj;
        return Intrinsics.areEqual(this.successMsg, responseSuccess.successMsg) && Intrinsics.areEqual(this.successData, responseSuccess.successData);
    }
}
