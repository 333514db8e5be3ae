/*
 * Carries the state of one download or install task as a Parcelable, so it can be passed between
 * components or processes. Its fourteen fields cover identity, URLs, byte counts, status and error
 * details. writeToParcel and the Parcel constructor must stay in lockstep, writing and reading the
 * same fields in the same order and with the same types, or every later field is misread.
 * getProgress derives a percentage from the two byte counts, and equals identifies beans by id
 * alone.
 */
package org.velreren.video.module.bravolor.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BravoLorBean implements Parcelable {
    /**
     * Parcel readers use this to rebuild a bean through the Parcel constructor and to size typed
     * arrays.
     */
    public static final Creator<BravoLorBean> CREATOR = new Creator<BravoLorBean>() {
        public BravoLorBean createFromParcel(Parcel in) {
            return new BravoLorBean(in);
        }

        public BravoLorBean[] newArray(int size) {
            return new BravoLorBean[size];
        }
    };
    /**
     * The initializers give beans built by the no-argument or two-argument constructor non-null
     * strings and an app type of "2". The Parcel constructor overwrites every one of these with
     * whatever was written.
     */
    private String appName;
    private String appType = "2";
    private int canShowPopup = 0;
    private long completeSize;
    private String downloadUrl;
    private String errorCode = "";
    private String iconUrl = "";
    private String id;
    private String packageName;
    private String pauseReason = "";
    private String qyVersion = "";
    private long speed = 0;
    private int status;
    private long totalSize;

    public BravoLorBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, downloadUrl, appName,
     * totalSize, completeSize, status, packageName, appType, errorCode, pauseReason, iconUrl,
     * speed, qyVersion, canShowPopup.
     */
    public BravoLorBean(Parcel in) {
        this.id = in.readString();
        this.downloadUrl = in.readString();
        this.appName = in.readString();
        this.totalSize = in.readLong();
        this.completeSize = in.readLong();
        this.status = in.readInt();
        this.packageName = in.readString();
        this.appType = in.readString();
        this.errorCode = in.readString();
        this.pauseReason = in.readString();
        this.iconUrl = in.readString();
        this.speed = in.readLong();
        this.qyVersion = in.readString();
        this.canShowPopup = in.readInt();
    }

    /**
     * Leaves id null, so equals cannot be called on a bean built this way until setId has run.
     */
    public BravoLorBean(String downloadUrl, int state) {
        this.downloadUrl = downloadUrl;
        this.status = state;
    }

    /**
     * Zero signals that the parcel contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The parameter is typed BravoLorBean, so this overloads Object.equals rather than overriding
     * it, and only calls whose argument is statically a BravoLorBean reach this id comparison.
     * Identity and null are checked first, then the ids are compared, which requires this bean's
     * id to be non-null.
     */
    public boolean equals(BravoLorBean exBean) {
        if (this == exBean) {
            return true;
        }
        if (exBean == null) {
            return false;
        }
        return getId().equals(exBean.getId());
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppType() {
        return this.appType;
    }

    public int getCanShowPopup() {
        return this.canShowPopup;
    }

    public long getCompleteSize() {
        return this.completeSize;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPauseReason() {
        return this.pauseReason;
    }

    /**
     * Returns a whole percent by float division, truncated toward zero: 1 of 3 gives 33, and 512
     * of 2048 gives 25. A totalSize of zero or less returns 0 instead of dividing. The result is
     * not clamped, so a completeSize above totalSize yields more than 100.
     */
    public int getProgress() {
        if (this.totalSize > 0) {
            return (int) ((((float) getCompleteSize()) / ((float) this.totalSize)) * 100.0f);
        }
        return 0;
    }

    public String getQyVersion() {
        return this.qyVersion;
    }

    public long getSpeed() {
        return this.speed;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCanShowPopup(int canShowPopup) {
        this.canShowPopup = canShowPopup;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPauseReason(String pauseReason) {
        this.pauseReason = pauseReason;
    }

    public void setQyVersion(String qyVersion) {
        this.qyVersion = qyVersion;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Lists all fourteen fields in parcel order and quotes the string fields; a null string prints
     * as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BravoLorBean{");
        sb.append("id='");
        sb.append(this.id);
        sb.append('\'');
        sb.append(", downloadUrl='");
        sb.append(this.downloadUrl);
        sb.append('\'');
        sb.append(", appName='");
        sb.append(this.appName);
        sb.append('\'');
        sb.append(", totalSize=");
        sb.append(this.totalSize);
        sb.append(", completeSize=");
        sb.append(this.completeSize);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", packageName='");
        sb.append(this.packageName);
        sb.append('\'');
        sb.append(", appType='");
        sb.append(this.appType);
        sb.append('\'');
        sb.append(", errorCode='");
        sb.append(this.errorCode);
        sb.append('\'');
        sb.append(", pauseReason='");
        sb.append(this.pauseReason);
        sb.append('\'');
        sb.append(", iconUrl='");
        sb.append(this.iconUrl);
        sb.append('\'');
        sb.append(", speed=");
        sb.append(this.speed);
        sb.append(", qyVersion='");
        sb.append(this.qyVersion);
        sb.append('\'');
        sb.append(", canShowPopup=");
        sb.append(this.canShowPopup);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor. The flags
     * argument is ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.appName);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.completeSize);
        dest.writeInt(this.status);
        dest.writeString(this.packageName);
        dest.writeString(this.appType);
        dest.writeString(this.errorCode);
        dest.writeString(this.pauseReason);
        dest.writeString(this.iconUrl);
        dest.writeLong(this.speed);
        dest.writeString(this.qyVersion);
        dest.writeInt(this.canShowPopup);
    }
}
