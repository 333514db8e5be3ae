/*
 * Gson-mapped reply to one uploaded part, giving the file id, the accepted range and that range's
 * MD5, all as strings. No getters are declared, so outside reflection the fields are read only
 * through equals, hashCode and toString.
 */
package d.q.i.g.upload;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 分块上传 part 响应包体
 */
public final class MultiUploadPartResponse {

	@SerializedName("file_id")
	private String fileId;

	/**
	 * Kept as the server's raw text; nothing here parses it into numbers.
	 */
	@SerializedName("file_range_accepted")
	private String fileRangeAccepted;

	/**
	 * Stored as text, exactly as the server sends it.
	 */
	@SerializedName("range_md5")
	private String rangeMd5;


	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof MultiUploadPartResponse) {
				MultiUploadPartResponse multiUploadPartResponse = (MultiUploadPartResponse) other;
				if (Intrinsics.areEqual(this.fileId, multiUploadPartResponse.fileId)
						&& Intrinsics.areEqual(this.fileRangeAccepted, multiUploadPartResponse.fileRangeAccepted)
						&& Intrinsics.areEqual(this.rangeMd5, multiUploadPartResponse.rangeMd5)) {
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
		// Gives (31*h(fileId)+h(range))*31+h(rangeMd5), where a null field counts as 0.
		String value = this.fileId;
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.fileRangeAccepted;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.rangeMd5;
		return result + (value != null ? value.hashCode() : 0);
	}


	@Override
	public String toString() {
		return "MultiUploadPartResponse(fileId=" + this.fileId + ", fileRangeAccepted=" + this.fileRangeAccepted + ", rangeMd5=" + this.rangeMd5 + ")";
	}
}
