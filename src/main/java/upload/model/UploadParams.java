/*
 * Holds upload parameters that Gson reads from JSON: an upload type string, master and slaver
 * entries of type Node2, and a parallel_upload int. Getters expose all four fields, and toString,
 * equals and hashCode cover them in declaration order.
 */
package upload.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class UploadParams {
    @SerializedName("upload_type")
    private String uploadType;

    @SerializedName("master")
    private Node2 masterNode;

    /**
     * Gson matches on the annotation, so the JSON key slaver fills slaveNode whatever the field is
     * named.
     */
    @SerializedName("slaver")
    private Node2 slaveNode;

    /**
     * A missing key leaves the default 0.
     */
    @SerializedName("parallel_upload")
    private int parallelUpload;

    public final Node2 getMasterNode() {
        return this.masterNode;
    }

    public final int getParallelUpload() {
        return this.parallelUpload;
    }

    public final Node2 getSlaveNode() {
        return this.slaveNode;
    }

    public final String getUploadType() {
        return this.uploadType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UploadParams(uploadType=");
        sb.append(this.uploadType);
        sb.append(", masterNode=");
        sb.append(this.masterNode);
        sb.append(", slaveNode=");
        sb.append(this.slaveNode);
        sb.append(", parallelUpload=");
        sb.append(this.parallelUpload);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        String uploadType = this.uploadType;
        int hashCode = (uploadType != null ? uploadType.hashCode() : 0) * 31;
        Node2 masterNode = this.masterNode;
        int hashCode2 = (hashCode + (masterNode != null ? masterNode.hashCode() : 0)) * 31;
        Node2 slaveNode = this.slaveNode;
        // parallelUpload is added last without hashing. For example, a null type and null nodes
        // with parallelUpload 3 give a hash of 3.
        return ((hashCode2 + (slaveNode != null ? slaveNode.hashCode() : 0)) * 31) + this.parallelUpload;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadParams)) {
            return false;
        }
        UploadParams uploadParams = (UploadParams) obj;
        // Node2 values are compared through their own equals via Intrinsics.areEqual, and two null
        // nodes count as equal.
        return Intrinsics.areEqual(this.uploadType, uploadParams.uploadType) && Intrinsics.areEqual(this.masterNode, uploadParams.masterNode) && Intrinsics.areEqual(this.slaveNode, uploadParams.slaveNode) && this.parallelUpload == uploadParams.parallelUpload;
    }
}
