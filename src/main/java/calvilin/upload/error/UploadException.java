/*
 * Upload failure that carries a required message and, in the second form, a required cause.
 */
package calvilin.upload.error;

import sdk.http.model.SdkException;

import kotlin.jvm.internal.Intrinsics;

public class UploadException extends SdkException {
	public UploadException(String message) {
		super(message);
		// The null check runs only after super has already taken the message.
		Intrinsics.checkParameterIsNotNull(message, "message");
	}

	public UploadException(String message, Throwable cause) {
		super(message, cause);
		Intrinsics.checkParameterIsNotNull(message, "message");
		Intrinsics.checkParameterIsNotNull(cause, "cause");
	}
}
