/*
 * Upload exception that also implements ErrorInfo. It carries status, error code, request ID and
 * error source in public fields set after construction, defaulting to 0, null and Unknown.
 */
package bifrost.upload.error;

import sdk.http.model.ErrorInfo;

import kotlin.jvm.internal.Intrinsics;
public final class ApiException extends UploadException implements ErrorInfo {
    public int statusCode;
    public String errorCode;
    public String requestId;
    public ErrorInfo.ErrorSource errorKind = ErrorInfo.ErrorSource.Unknown;

    public ApiException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String getErrorMessage() {
        return this.errorCode;
    }

    public ErrorInfo.ErrorSource getErrorKind() {
        return this.errorKind;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    /**
     * E.g. "denied" with 403, "E1", "r1" gives "denied (Status Code: 403; Error Code: E1; Request
     * ID: r1)"; unset fields print 0 or null.
     */
    @Override
    public String getMessage() {
        return new StringBuilder().append(super.getMessage()).append(" (Status Code: ").append(this.statusCode)
                .append("; Error Code: ").append(this.errorCode).append("; Request ID: ").append(this.requestId).append(")").toString();
    }
}
