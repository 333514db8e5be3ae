/*
 * Records one uploaded part's number and ETag on top of the SDK Response type, and converts them
 * into a PartETag. They start at 0 and the empty string. Both fields are public, so code can set
 * them directly as well as through setETag.
 */
package upload.model;

import sdk.http.model.Response;

import kotlin.jvm.internal.Intrinsics;
public final class UploadPartResponse extends Response {
    public String eTag;
    public int partNumber;

    public UploadPartResponse() {
        super(null, 1);
        this.partNumber = 0;
        this.eTag = "";
    }

    public final void setETag(String eTag) {
        // Rejects null, so a value set through here keeps eTag non-null.
        Intrinsics.checkParameterIsNotNull(eTag, "<set-?>");
        this.eTag = eTag;
    }

    public final PartETag toUploadPart() {
        // Passes the current values, so later changes to partNumber or eTag do not alter a
        // PartETag already made.
        return new PartETag(this.partNumber, this.eTag);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UploadPartResponse(partNumber=");
        sb.append(this.partNumber);
        sb.append(", eTag=");
        sb.append(this.eTag);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // For example, part 2 with an empty eTag hashes to 62, since 2 × 31 = 62 and the empty
        // string hashes to 0.
        int i = this.partNumber * 31;
        String eTag = this.eTag;
        return i + (eTag != null ? eTag.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadPartResponse)) {
            return false;
        }
        UploadPartResponse uploadPartResponse = (UploadPartResponse) obj;
        return this.partNumber == uploadPartResponse.partNumber && Intrinsics.areEqual(this.eTag, uploadPartResponse.eTag);
    }
}
