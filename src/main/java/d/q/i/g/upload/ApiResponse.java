/*
 * Generic JSON envelope that Gson maps from code, msg and data. isSuccess treats the code A00000
 * as success, the same test ResponseHandler applies before passing a body on. Equality, hashing
 * and text form cover all three fields.
 */
package d.q.i.g.upload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiResponse<T> {

	@SerializedName("code")
	private final String code;

	@SerializedName("msg")
	private final String msg;

	/**
	 * Its type is set by the caller's type argument, so Gson needs the full generic type to fill
	 * it.
	 */
	@SerializedName("data")
	private final T data;


	public final T getData() {
		return this.data;
	}

	/**
	 * Code and msg must be non-null here, but Gson can fill fields without calling this
	 * constructor, so a parsed reply may still hold nulls.
	 */
	public ApiResponse(String code, String msg, T data) {
		Intrinsics.checkParameterIsNotNull(code, "code");
		Intrinsics.checkParameterIsNotNull(msg, "msg");
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public final boolean isSuccess() {
		return Intrinsics.areEqual(this.code, "A00000");
	}


	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ApiResponse) {
				ApiResponse apiResponse = (ApiResponse) other;
				if (Intrinsics.areEqual(this.code, apiResponse.code)
						&& Intrinsics.areEqual(this.msg, apiResponse.msg)
						&& Intrinsics.areEqual(this.data, apiResponse.data)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}


	@Override
	public int hashCode() {
		String value = this.code;
		// Gives (31*h(code)+h(msg))*31+h(data), where each null field counts as 0.
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.msg;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		Object dataValue = this.data;
		return result + (dataValue != null ? dataValue.hashCode() : 0);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// For example, code A00000, msg ok and data 5 print as "(A00000) ok - 5".
		sb.append('(').append(this.code).append(") ").append(this.msg).append(" - ").append(this.data);
		return sb.toString();
	}
}
