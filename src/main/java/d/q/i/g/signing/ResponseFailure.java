/*
 * Represents a failure reply by passing its code and message to BaseResponse, with data set to
 * null. It keeps its own copies of code and message for equals, hashCode and toString, and two
 * failures are equal when both strings match.
 */
package d.q.i.g.signing;

import kotlin.jvm.internal.Intrinsics;
public final class ResponseFailure<T> extends BaseResponse<T> {
    public final String failureCode;
    public final String failureMessage;

    public ResponseFailure(String failureCode, String failureMessage) {
        super(failureCode, failureMessage, null);
        // These checks run after super. A null failureCode already throws inside BaseResponse's
        // code check, so in practice only a null failureMessage is caught here.
        Intrinsics.checkParameterIsNotNull(failureCode, "failureCode");
        Intrinsics.checkParameterIsNotNull(failureMessage, "failureMessage");
        this.failureCode = failureCode;
        this.failureMessage = failureMessage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseFailure(failureCode=");
        sb.append(this.failureCode);
        sb.append(", failureMessage=");
        sb.append(this.failureMessage);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        String failureCode = this.failureCode;
        // The hash is 31 × code hash + message hash, with a null counting as 0. For example, a
        // null code with an empty message gives 0.
        int hashCode = (failureCode != null ? failureCode.hashCode() : 0) * 31;
        String failureMessage = this.failureMessage;
        return hashCode + (failureMessage != null ? failureMessage.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseFailure)) {
            return false;
        }
        ResponseFailure responseFailure = (ResponseFailure) obj;
        return Intrinsics.areEqual(this.failureCode, responseFailure.failureCode) && Intrinsics.areEqual(this.failureMessage, responseFailure.failureMessage);
    }
}
