/*
 * Holds the access token and file id an upload client uses, together with the host that ranges go
 * to, on top of ClientSettings. Equality, hashing and text form use only the token and the file
 * id. A mask constructor lets callers leave either field null.
 */
package calvilin.upload.config;

import sdk.http.model.ClientSettings;

import kotlin.jvm.internal.Intrinsics;

public final class CalvilinConfiguration extends ClientSettings {

	/**
	 * Compared and hashed together with fileId; host takes part in neither.
	 */
	public String accessToken;
	public String fileId;
	/** The host ranges of a resumable upload go to; the file service answers it with the session. */
	public String host;

	public final String getFileId() {
		return fileId;
	}

	public final void setFileId(String fileId) {
		this.fileId = fileId;
	}


	/**
	 * Equal when both token and file id match, with null matching null; two configurations that
	 * differ only in host compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof CalvilinConfiguration) {
				CalvilinConfiguration calvilinConfiguration = (CalvilinConfiguration) other;
				if (Intrinsics.areEqual(this.accessToken, calvilinConfiguration.accessToken)
						&& Intrinsics.areEqual(this.fileId, calvilinConfiguration.fileId)) {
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
		String value = this.accessToken;
		// Gives 31*h(accessToken)+h(fileId), where a null field counts as 0, which agrees with
		// equals.
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.fileId;
		return result + (value != null ? value.hashCode() : 0);
	}


	@Override
	public String toString() {
		return "CalvilinConfiguration(accessToken=" + this.accessToken + ", fileId=" + this.fileId + ")";
	}

	public CalvilinConfiguration() {
		// Mask 3 sets both bits, so a configuration built this way starts with both fields null.
		this((String) null, (String) null, 3);
	}

	/**
	 * Bit 1 of mask makes accessToken null; bit 2 of mask makes fileId null.
	 */
	public CalvilinConfiguration(String accessToken, String fileId, int mask) {
		// For example, mask 2 keeps accessToken and nulls fileId, while mask 0 keeps both.
		this.accessToken = (mask & 1) != 0 ? null : accessToken;
		this.fileId = (mask & 2) != 0 ? null : fileId;
	}
}
