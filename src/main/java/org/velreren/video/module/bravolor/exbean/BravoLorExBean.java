/*
 * Describes an app to download and install as a Parcelable with six fields: download URL, name,
 * package, version name, version code and an install-source number. The Parcel constructor and
 * writeToParcel handle the same fields in the same order, four strings first and two ints last.
 * Changing one without the other corrupts every read that follows.
 */
package org.velreren.video.module.bravolor.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BravoLorExBean implements Parcelable {
    /**
     * Rebuilds beans through the Parcel constructor and allocates typed arrays for Parcel readers.
     */
    public static final Creator<BravoLorExBean> CREATOR = new Creator<BravoLorExBean>() {
        public BravoLorExBean createFromParcel(Parcel in) {
            return new BravoLorExBean(in);
        }

        public BravoLorExBean[] newArray(int size) {
            return new BravoLorExBean[size];
        }
    };
    private String appName;
    private int appVersionCode;
    private String appVersionName;
    private String downloadUrl;
    private int installFromSource;
    private String packageName;

    /**
     * Leaves every string null and both ints at zero until the setters fill them.
     */
    public BravoLorExBean() {
    }

    public BravoLorExBean(Parcel in) {
        this.downloadUrl = in.readString();
        this.appName = in.readString();
        this.packageName = in.readString();
        this.appVersionName = in.readString();
        this.appVersionCode = in.readInt();
        this.installFromSource = in.readInt();
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getInstallFromSource() {
        return this.installFromSource;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setInstallFromSource(int installFromSource) {
        this.installFromSource = installFromSource;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The write order here must match the read order in the Parcel constructor. The flags argument
     * is unused.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadUrl);
        dest.writeString(this.appName);
        dest.writeString(this.packageName);
        dest.writeString(this.appVersionName);
        dest.writeInt(this.appVersionCode);
        dest.writeInt(this.installFromSource);
    }
}
