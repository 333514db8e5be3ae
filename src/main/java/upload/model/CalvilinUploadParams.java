/*
 * Holds upload parameters that Gson reads from JSON: a credential, a file id, the split and
 * parallel upload values as ints, a list of upload URLs and a list of part info. Getters expose
 * five fields. parallelUpload is private with no getter, so it is read only by equals, hashCode
 * and toString. Equality compares all six fields, and Intrinsics.areEqual treats two nulls as
 * equal.
 */
package upload.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class CalvilinUploadParams {
    @SerializedName("credential")
    private CalvilinCredential credential;

    @SerializedName("file_id")
    private String fileId;

    /**
     * A missing key leaves the default 0. Absent object or list keys leave their fields null, so
     * callers of the getters must handle null.
     */
    @SerializedName("split_upload")
    private int splitUpload;

    @SerializedName("upload_urls")
    private List<String> uploadUrls;

    @SerializedName("parallel_upload")
    private int parallelUpload;

    @SerializedName("part_info_list")
    private List<PartInfo> partInfoList;

    public final List<PartInfo> getPartInfoList() {
        return this.partInfoList;
    }

    public final int getSplitUpload() {
        return this.splitUpload;
    }

    public final List<String> getUploadUrls() {
        return this.uploadUrls;
    }

    public final CalvilinCredential getCredential() {
        return this.credential;
    }

    public final String getFileId() {
        return this.fileId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CalvilinUploadParams(credential=");
        sb.append(this.credential);
        sb.append(", fileId=");
        sb.append(this.fileId);
        sb.append(", splitUpload=");
        sb.append(this.splitUpload);
        sb.append(", uploadUrls=");
        sb.append(this.uploadUrls);
        sb.append(", parallelUpload=");
        sb.append(this.parallelUpload);
        sb.append(", partInfoList=");
        sb.append(this.partInfoList);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        CalvilinCredential calvilinCredential = this.credential;
        // Fields are folded in declaration order with multiplier 31: nulls count as 0 and the two
        // ints are added as-is. This is the same order in which equals compares them.
        int hashCode = (calvilinCredential != null ? calvilinCredential.hashCode() : 0) * 31;
        String fileId = this.fileId;
        int hashCode2 = (((hashCode + (fileId != null ? fileId.hashCode() : 0)) * 31) + this.splitUpload) * 31;
        List<String> uploadUrls = this.uploadUrls;
        int hashCode3 = (((hashCode2 + (uploadUrls != null ? uploadUrls.hashCode() : 0)) * 31) + this.parallelUpload) * 31;
        List<PartInfo> partInfoList = this.partInfoList;
        return hashCode3 + (partInfoList != null ? partInfoList.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalvilinUploadParams)) {
            return false;
        }
        CalvilinUploadParams calvilinUploadParams = (CalvilinUploadParams) obj;
        // The ints are compared with ==, and the object and list fields with equals through
        // Intrinsics.areEqual, so list equality follows element order.
        return Intrinsics.areEqual(this.credential, calvilinUploadParams.credential) && Intrinsics.areEqual(this.fileId, calvilinUploadParams.fileId) && this.splitUpload == calvilinUploadParams.splitUpload && Intrinsics.areEqual(this.uploadUrls, calvilinUploadParams.uploadUrls) && this.parallelUpload == calvilinUploadParams.parallelUpload && Intrinsics.areEqual(this.partInfoList, calvilinUploadParams.partInfoList);
    }
}
