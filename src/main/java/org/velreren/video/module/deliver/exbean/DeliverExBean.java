/*
 * Parcelable module message whose only payload is the action code from ModuleBean. writeToParcel
 * writes that one int and the Parcel constructor reads it back, so both sides must change together
 * if a field is ever added.
 */
package org.velreren.video.module.deliver.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

@Deprecated
public class DeliverExBean extends ModuleBean implements Parcelable {

    public static final Creator<DeliverExBean> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new DeliverExBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new DeliverExBean[size];
        }
    };

    public DeliverExBean() {

    }

    /**
     * Restores nothing but mAction.
     */
    public DeliverExBean(Parcel in) {
        mAction = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);

    }

}
