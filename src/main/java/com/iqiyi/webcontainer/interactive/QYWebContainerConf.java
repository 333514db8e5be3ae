/*
 * Carries a web container's display settings (title style and text, colours, text size,
 * full-screen and visibility flags, progress colours and class names) between Android components
 * as a Parcelable. The no-argument constructor replaces several colour defaults after the field
 * initialisers run. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so both lists must change together: one field added to only one side shifts every value
 * read after it.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class QYWebContainerConf implements Parcelable {

    public int titleStyle = 1;
    public String loadUrl = "";

    public int borderColor = 0;

    /**
     * Not written to or read from the parcel.
     */
    public int titleColor = 0xFFB0B0B0;

    public int subTextColor = 0;

    public boolean lockTitleText = false;

    public String titleText = "";

    /**
     * As an ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    public int actionBarColor = -1;

    public float textSize = 18;

    public boolean fullScreen = false;

    public int textColor = 0xFF000000;

    public boolean visible = true;

    public int progressStartColor = 0;

    public int progressEndColor = 0;

    public String wndClassName = "";

    public String wndClassPackageClassName = "";

    public String bridgerClassName = "";

    public String bridgerClassPackageClassName = "";
    /** The navigation bar's background. */
    public int navBgColor = 0xFF191919;

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor, and
     * newArray to create typed arrays of the right size.
     */
    public static final Creator<QYWebContainerConf> CREATOR = new Creator() {
        public QYWebContainerConf createFromParcel(Parcel source) {
            return new QYWebContainerConf(source);
        }

        public QYWebContainerConf[] newArray(int size) {
            return new QYWebContainerConf[size];
        }
    };

    /**
     * The field initialisers run first, then these colours replace the defaults for borderColor,
     * subTextColor, textColor, progressStartColor and progressEndColor.
     */
    public QYWebContainerConf() {
        // Color.rgb always gives an opaque colour; for example rgb(176, 176, 176) is 0xFFB0B0B0,
        // the same value as the titleColor default.
        borderColor = Color.rgb(176, 176, 176);
        subTextColor = Color.rgb(100, 100, 100);
        textColor = Color.rgb(25, 25, 25);

        progressStartColor = Color.rgb(0xCC, 0xFF, 0xFF);
        progressEndColor = Color.rgb(0x30, 0xCC, 0x00);
    }

    /**
     * Only the field initialisers run here, not the no-argument constructor, so titleColor, which
     * is never read, keeps 0xFFB0B0B0 and every other field is overwritten in write order.
     */
    public QYWebContainerConf(Parcel in) {
        this.titleStyle = in.readInt();
        this.loadUrl = in.readString();
        this.borderColor = in.readInt();
        this.subTextColor = in.readInt();
        // Any non-zero byte decodes as true, matching the 1 or 0 that writeToParcel stores.
        this.lockTitleText = in.readByte() != 0;
        this.titleText = in.readString();
        this.actionBarColor = in.readInt();
        this.textSize = in.readFloat();
        this.fullScreen = in.readByte() != 0;
        this.textColor = in.readInt();
        this.visible = in.readByte() != 0;

        this.progressStartColor = in.readInt();
        this.progressEndColor = in.readInt();
        this.wndClassName = in.readString();
        this.wndClassPackageClassName = in.readString();
        this.bridgerClassName = in.readString();
        this.bridgerClassPackageClassName = in.readString();
        this.navBgColor = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleStyle);
        dest.writeString(this.loadUrl);
        dest.writeInt(this.borderColor);
        dest.writeInt(this.subTextColor);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.lockTitleText ? (byte) 1 : (byte) 0);
        dest.writeString(this.titleText);
        dest.writeInt(this.actionBarColor);
        dest.writeFloat(this.textSize);
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.textColor);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);

        dest.writeInt(this.progressStartColor);
        dest.writeInt(this.progressEndColor);
        dest.writeString(this.wndClassName);
        dest.writeString(this.wndClassPackageClassName);
        dest.writeString(this.bridgerClassName);
        dest.writeString(this.bridgerClassPackageClassName);
        dest.writeInt(this.navBgColor);
    }
}
