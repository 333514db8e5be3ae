/*
 * Carries a request into the paopao module as a ModuleBean. It holds business type and id, a URL
 * and jump target, an Intent, extras, a login flag and an optional payload. The int constructor
 * fills in module bits on the action, and the Parcel constructor and writeToParcel first let
 * ModuleBean handle its own part, then handle the fields declared here in one fixed order.
 */
package org.velreren.video.module.paopao.exbean;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

import app.debuglog.DebugLog;

public class PaoPaoExBean extends ModuleBean implements Parcelable {

    public int bizType;
    public int bizId;
    public String url;
    public String jumpTarget;
    public Intent intent;
    public Bundle extras;
    public boolean needLogin;
    public Object payload;

    public PaoPaoExBean() {
        super();
    }

    public PaoPaoExBean(Parcel in) {
        // ModuleBean's part comes first in the Parcel, matching the super call at the top of
        // writeToParcel.
        super(in);
        bizType = in.readInt();
        bizId = in.readInt();
        url = in.readString();
        jumpTarget = in.readString();
        intent = in.readParcelable(Intent.class.getClassLoader());
        needLogin = in.readByte() != 0;
        extras = in.readBundle();
        // If the payload cannot be rebuilt, the exception is caught and payload stays null, so the
        // rest of the bean still arrives. The error is logged only in debug builds.
        try {
            // Uses the class loader of PaopaoJumpPageDataBase, the same loader that holds that
            // payload type.
            payload = in.readParcelable(PaopaoJumpPageDataBase.class.getClassLoader());
        } catch (BadParcelableException e) {
            if (DebugLog.isDebug) {
                DebugLog.error("PaoPaoExBean", e.getMessage());
            }
        } catch (SecurityException e) {
            if (DebugLog.isDebug) {
                DebugLog.error("PaoPaoExBean", e.getMessage());
            }
        }
    }

    public PaoPaoExBean(int action) {
        super();
        // actions without module bits get the paopao module bits
        boolean value = ((action & (~0x3FFFFF)) > 0);
        if (!value) {
            action |= 0x3000000;
        }
        // The adjusted action is stored in mAction, a field that comes from ModuleBean.
        mAction = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The super part must be written first, since the Parcel constructor reads it first.
        super.writeToParcel(out, flags);
        out.writeInt(bizType);
        out.writeInt(bizId);
        out.writeString(url);
        out.writeString(jumpTarget);
        out.writeParcelable(intent, flags);
        out.writeByte((byte) (needLogin ? 1 : 0));
        out.writeBundle(extras);
        // The payload is written as null when it is not Parcelable, since the reader always tries
        // to read one.
        if (payload instanceof Parcelable) {
            Parcelable p = (Parcelable) payload;
            out.writeParcelable(p, flags);
        } else {
            out.writeParcelable(null, flags);
        }
    }

    public static final Creator<PaoPaoExBean> CREATOR = new Creator<PaoPaoExBean>() {
        @Override
        public PaoPaoExBean createFromParcel(Parcel in) {
            return new PaoPaoExBean(in);
        }

        @Override
        public PaoPaoExBean[] newArray(int size) {
            return new PaoPaoExBean[size];
        }
    };
}
