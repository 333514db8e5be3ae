/*
 * Gson-mapped reply to a single put upload, giving the file id, share URL, file path and inner
 * URL. Each field is read only through its getter. Equality, hashing and text form cover all four
 * fields.
 */
package d.q.i.g.upload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 文件上传 put 响应包体
 */
public final class PutSmallObjectResponse {

	/**
	 * Read from the snake_case key file_id, like share_url and file_path below.
	 */
	@SerializedName("file_id")
	private String fileId;

	@SerializedName("share_url")
	private String shareUrl;

	@SerializedName("file_path")
	private String filePath;

	/**
	 * This key is camelCase, unlike the snake_case keys above, and must match the server's
	 * spelling exactly for Gson to fill it.
	 */
	@SerializedName("httpInnerUrl")
	private String httpInnerUrl;


	public final String getFileId() {
		return fileId;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final String getHttpInnerUrl() {
		return httpInnerUrl;
	}

	public final String getShareUrl() {
		return shareUrl;
	}


	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof PutSmallObjectResponse) {
				PutSmallObjectResponse putSmallObjectResponse = (PutSmallObjectResponse) other;
				// Equal only when all four fields match, with null matching null.
				if (Intrinsics.areEqual(this.fileId, putSmallObjectResponse.fileId)
						&& Intrinsics.areEqual(this.shareUrl, putSmallObjectResponse.shareUrl)
						&& Intrinsics.areEqual(this.filePath, putSmallObjectResponse.filePath)
						&& Intrinsics.areEqual(this.httpInnerUrl, putSmallObjectResponse.httpInnerUrl)) {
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
		// Chains a multiplier of 31 over the four fields in declaration order, with 0 for any null
		// field.
		String value = this.fileId;
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.shareUrl;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.filePath;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.httpInnerUrl;
		return result + (value != null ? value.hashCode() : 0);
	}


	@Override
	public String toString() {
		return "PutSmallObjectResponse(fileId=" + this.fileId + ", shareUrl=" + this.shareUrl + ", filePath=" + this.filePath + ", httpInnerUrl=" + this.httpInnerUrl + ")";
	}
}
