/*
 * Gson-mapped reply that opens a multipart upload. It gives the file id and the URL that the parts
 * are sent to. Equality, hashing and text form compare both fields by value.
 */
package d.q.i.g.upload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 分块上传响应包体
 */
public final class MultiUploadParams {

	@SerializedName("file_id")
	private String fileId;

	/**
	 * Read from the JSON key upload_url; there is no setter, so only Gson or other reflection
	 * fills it.
	 */
	@SerializedName("upload_url")
	private String uploadServerUrl;


	public final String getFileId() {
		return fileId;
	}

	public final String getUploadServerUrl() {
		return uploadServerUrl;
	}


	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof MultiUploadParams) {
				MultiUploadParams multiUploadParams = (MultiUploadParams) other;
				if (Intrinsics.areEqual(this.fileId, multiUploadParams.fileId)
						&& Intrinsics.areEqual(this.uploadServerUrl, multiUploadParams.uploadServerUrl)) {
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
		String value = this.fileId;
		// Gives 31*h(fileId)+h(uploadServerUrl), where a null field counts as 0, which agrees with
		// equals.
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.uploadServerUrl;
		return result + (value != null ? value.hashCode() : 0);
	}


	@Override
	public String toString() {
		return "MultiUploadParams(fileId=" + this.fileId + ", uploadServerUrl=" + this.uploadServerUrl + ")";
	}
}
