/*
 * A ModuleBean that carries an action code plus an extras Bundle and can be sent through a Parcel.
 */
package org.velreren.video.module.client.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class ClientExBean extends ModuleBean implements Parcelable{
	
	/**
	 * When the top bits are clear, 0x2400000 is ORed in: action 5 becomes 0x2400005, which then
	 * passes through unchanged if built again.
	 */
	public ClientExBean(int action) {
		super();
        // tag the action with the client module type unless the high bits already carry one
        mAction = (0xffc00000 & action) <= 0 ? action | 0x2400000 : action;
    }
	
	public ClientExBean(Parcel in) {
        super(in);
        extras = in.readBundle(getClass().getClassLoader());
		
    }

	 @Override
    public void writeToParcel(Parcel dest, int flags) {
	        // Writes the superclass fields before the bundle, the same order the Parcel
	        // constructor reads them back.
	        super.writeToParcel(dest, flags);
	        dest.writeBundle(extras);
	}


	public Bundle extras = new Bundle(ClientExBean.class.getClassLoader());

	public static final Parcelable.Creator<ClientExBean> CREATOR = new Parcelable.Creator<ClientExBean>() {
		@Override
		public ClientExBean createFromParcel(Parcel in) {
				return new ClientExBean(in);
	    }

		@Override
        public ClientExBean[] newArray(int size) {
            return new ClientExBean[size];
        }
	};
}
