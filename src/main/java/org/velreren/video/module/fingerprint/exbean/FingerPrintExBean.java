/*
 * Fingerprint-module message bean that adjusts its action code on construction and carries a
 * Context and Marker in memory. writeToParcel adds nothing beyond super.writeToParcel, so context
 * and extraHelper are not written by this class.
 */
package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

import app.listener.Marker;

public class FingerPrintExBean extends ModuleBean implements Parcelable{

    public Context context;

    public Marker extraHelper;

    /**
     * A positive action with any bit outside 0x3fffff is kept; otherwise 0x2c00000 is ORed in. For
     * action 5, 5 & ~0x3fffff is 0, so mAction becomes 0x2c00005; a negative action also fails the
     * > 0 test and gets those bits added.
     */
    public FingerPrintExBean(int action) {
        // 高位未设置时补上默认的高位标识
        mAction = (action & ~0x3fffff) > 0 ?
                action : (0x2c00000 |action);

    }

    /**
     * CREATOR rebuilds beans through this, leaving the fields to ModuleBean's parcel constructor.
     */
    public FingerPrintExBean(Parcel in) {
        super(in);
    }

    public static final Creator<FingerPrintExBean> CREATOR = new Creator<FingerPrintExBean>() {
        @Override
        public FingerPrintExBean createFromParcel(Parcel in) {
            return new FingerPrintExBean(in);
        }

        @Override
        public FingerPrintExBean[] newArray(int size) {
            return new FingerPrintExBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
