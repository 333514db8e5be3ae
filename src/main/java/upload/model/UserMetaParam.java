/*
 * Gathers the metadata that ParamRequester.uploadUserMeta serializes with Gson under the
 * snake_case keys of the annotations. Its one constructor takes all twelve values plus an int mask
 * that replaces chosen arguments with null or fixed defaults before the required fields are
 * checked. A caller that sets a bit can therefore pass any value for that argument. There are no
 * getters, and equals, hashCode and toString cover all twelve fields in declaration order.
 */
package upload.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
public final class UserMetaParam {
    @SerializedName("file_id")
    private String fileId;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("hardware_code")
    private String hardwareCode;

    @SerializedName("file_title")
    private String fileTitle;

    @SerializedName("file_des")
    private String fileDescription;

    /**
     * latitude and longitude are boxed so they can be null and then be left out of the JSON.
     * UploadLocation's primitive doubles, by contrast, are always written.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("os_language")
    private String language;

    @SerializedName("ost")
    private String ost;

    @SerializedName("terminal_type")
    private String terminalType;

    @SerializedName("access_mode")
    private String accessMode;

    @SerializedName("file_type")
    private String fileType;

    /**
     * The mask picks the defaults: a set bit 2 through 128 replaces that argument with null. Bits
     * 256 through 2048 replace ost, terminalType, accessMode and fileType with fixed strings and
     * otherwise keep the values passed for those four. fileId
     * has no bit.
     */
    public UserMetaParam(String fileId, String deviceModel, String hardwareCode, String fileTitle, String fileDescription, Double latitude, Double longitude, String language, String ost, String terminalType, String accessMode, String fileType, int mask) {
        // Bit 1 and bits above 2048 are never tested. For example, mask 6 sets bits 2 and 4, so
        // deviceModel and hardwareCode become null and every other argument passes through
        // unchanged.
        deviceModel = (mask & 2) != 0 ? null : deviceModel;
        hardwareCode = (mask & 4) != 0 ? null : hardwareCode;
        fileTitle = (mask & 8) != 0 ? null : fileTitle;
        fileDescription = (mask & 16) != 0 ? null : fileDescription;
        latitude = (mask & 32) != 0 ? null : latitude;
        longitude = (mask & 64) != 0 ? null : longitude;
        language = (mask & 128) != 0 ? null : language;
        // The check a few lines down throws when bit 256 is clear and the passed ost is null.
        ost = (mask & 256) != 0 ? "14" : ost;
        // Likewise, a clear bit 512 with a null terminalType fails the check below.
        terminalType = (mask & 512) != 0 ? "2" : terminalType;
        // For example, mask 3840 (256 + 512 + 1024 + 2048) applies all four fixed strings, so null
        // may be passed for ost, terminalType, accessMode and fileType.
        accessMode = (mask & 1024) != 0 ? "qyuploader-4.2.5" : accessMode;
        fileType = (mask & 2048) != 0 ? "video" : fileType;
        // These checks see the values after masking. fileId has no default, so a null fileId
        // always throws. accessMode and fileType are not checked and may end up null.
        Intrinsics.checkParameterIsNotNull(fileId, "fileId");
        Intrinsics.checkParameterIsNotNull(ost, "ost");
        Intrinsics.checkParameterIsNotNull(terminalType, "terminalType");
        this.fileId = fileId;
        this.deviceModel = deviceModel;
        this.hardwareCode = hardwareCode;
        this.fileTitle = fileTitle;
        this.fileDescription = fileDescription;
        this.latitude = latitude;
        this.longitude = longitude;
        this.language = language;
        this.ost = ost;
        this.terminalType = terminalType;
        this.accessMode = accessMode;
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UserMetaParam(fileId=");
        sb.append(this.fileId);
        sb.append(", deviceModel=");
        sb.append(this.deviceModel);
        sb.append(", hardwareCode=");
        sb.append(this.hardwareCode);
        sb.append(", fileTitle=");
        sb.append(this.fileTitle);
        sb.append(", fileDescription=");
        sb.append(this.fileDescription);
        sb.append(", latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", language=");
        sb.append(this.language);
        sb.append(", ost=");
        sb.append(this.ost);
        sb.append(", terminalType=");
        sb.append(this.terminalType);
        sb.append(", accessMode=");
        sb.append(this.accessMode);
        sb.append(", fileType=");
        sb.append(this.fileType);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        String fileId = this.fileId;
        // Each field is added and then multiplied by 31, in declaration order, with a null
        // counting as 0. Because of this, swapping the values of two fields usually changes the
        // hash.
        int hashCode = (fileId != null ? fileId.hashCode() : 0) * 31;
        String deviceModel = this.deviceModel;
        int hashCode2 = (hashCode + (deviceModel != null ? deviceModel.hashCode() : 0)) * 31;
        String hardwareCode = this.hardwareCode;
        int hashCode3 = (hashCode2 + (hardwareCode != null ? hardwareCode.hashCode() : 0)) * 31;
        String fileTitle = this.fileTitle;
        int hashCode4 = (hashCode3 + (fileTitle != null ? fileTitle.hashCode() : 0)) * 31;
        String fileDescription = this.fileDescription;
        int hashCode5 = (hashCode4 + (fileDescription != null ? fileDescription.hashCode() : 0)) * 31;
        Double d = this.latitude;
        int hashCode6 = (hashCode5 + (d != null ? d.hashCode() : 0)) * 31;
        Double d2 = this.longitude;
        int hashCode7 = (hashCode6 + (d2 != null ? d2.hashCode() : 0)) * 31;
        String language = this.language;
        int hashCode8 = (hashCode7 + (language != null ? language.hashCode() : 0)) * 31;
        String ost = this.ost;
        int hashCode9 = (hashCode8 + (ost != null ? ost.hashCode() : 0)) * 31;
        String terminalType = this.terminalType;
        int hashCode10 = (hashCode9 + (terminalType != null ? terminalType.hashCode() : 0)) * 31;
        String accessMode = this.accessMode;
        int hashCode11 = (hashCode10 + (accessMode != null ? accessMode.hashCode() : 0)) * 31;
        String fileType = this.fileType;
        return hashCode11 + (fileType != null ? fileType.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserMetaParam)) {
            return false;
        }
        UserMetaParam userMetaParam = (UserMetaParam) obj;
        // The boxed coordinates are compared with Double.equals, so NaN equals NaN and 0.0 differs
        // from -0.0. Two nulls compare equal.
        return Intrinsics.areEqual(this.fileId, userMetaParam.fileId) && Intrinsics.areEqual(this.deviceModel, userMetaParam.deviceModel) && Intrinsics.areEqual(this.hardwareCode, userMetaParam.hardwareCode) && Intrinsics.areEqual(this.fileTitle, userMetaParam.fileTitle) && Intrinsics.areEqual(this.fileDescription, userMetaParam.fileDescription) && Intrinsics.areEqual(this.latitude, userMetaParam.latitude) && Intrinsics.areEqual(this.longitude, userMetaParam.longitude) && Intrinsics.areEqual(this.language, userMetaParam.language) && Intrinsics.areEqual(this.ost, userMetaParam.ost) && Intrinsics.areEqual(this.terminalType, userMetaParam.terminalType) && Intrinsics.areEqual(this.accessMode, userMetaParam.accessMode) && Intrinsics.areEqual(this.fileType, userMetaParam.fileType);
    }
}
