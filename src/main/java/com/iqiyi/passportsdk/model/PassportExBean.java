/*
 * Passes login and account data, a Context, extras and an HTTP callback between modules as a
 * ModuleBean that can also be parcelled. Instances can come from a five-slot synchronized pool
 * through obtainWithAction and go back through recycle, which clears every field first so no data
 * leaks into the next user. Both the constructor and obtainWithAction set mAction with the same
 * mask rule. context and callback are never parcelled, so they are null on any copy rebuilt from a
 * Parcel.
 */
package com.iqiyi.passportsdk.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.passport.util.HttpRequest;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class PassportExBean extends ModuleBean implements Parcelable {

    public boolean active = true;

    public String token;

    public int loginType;

    public UserInfo.LoginResponse loginResponse;

    public String uid;
    public String phone;
    public String email;
    public String nickname;
    public String avatarUrl;
    public UserInfo userInfo;

    public String areaCode;
    public String language;
    public Context context;
    public Bundle extras;
    public HttpRequest callback;

    /**
     * Thread-safe pool of at most five idle beans; acquire returns null when it is empty.
     */
    public static final Pools.SynchronizedPool<PassportExBean> pool = new Pools.SynchronizedPool<>(5);

    public PassportExBean() {

    }

    public PassportExBean(int action) {
        // adds the passport flag unless the action already carries bits above the low 22
        mAction = ((~0x3fffff & action) > 0 ? action : action | 0x800000);
    }

    /**
     * With action 0 no high bits are set, so the result carries only the 0x800000 flag.
     */
    public static PassportExBean obtain() {
        return obtainWithAction(0);
    }

    /**
     * A pooled bean gets the same rule as the constructor, for example 5 becomes 0x800005 while
     * 0x400001 stays unchanged. A negative action masks to a negative value, which is not above
     * zero, so it also gets the flag. Keep this rule in step with the constructor.
     */
    public static PassportExBean obtainWithAction(int action) {
        PassportExBean bean = null;
        bean = pool.acquire();
        if (bean != null) {
            action = ((~0x3fffff & action) > 0 ? action : action | 0x800000);
            bean.mAction = action;
        } else {
            bean = new PassportExBean(action);
        }

        return bean;
    }

    /**
     * Resets each field to its default before release so a reused bean starts clean; if five beans
     * are already idle the pool drops this one. Releasing a bean already in the pool makes the
     * androidx pool throw.
     */
    public static void recycle(PassportExBean pxBean) {
        pxBean.mAction = 0;
        pxBean.active = true;
        pxBean.token = null;
        pxBean.loginType = 0;
        pxBean.loginResponse = null;
        pxBean.uid = null;
        pxBean.phone = null;
        pxBean.email = null;
        pxBean.nickname = null;
        pxBean.avatarUrl = null;
        pxBean.userInfo = null;
        pxBean.areaCode = null;
        pxBean.language = null;
        pxBean.context = null;
        pxBean.extras = null;
        pxBean.callback = null;
        pool.release(pxBean);
    }

    /**
     * The base class reads its part of the Parcel first, matching writeToParcel, which calls super
     * before writing its own fields.
     */
    public PassportExBean(Parcel in) {
        super(in);
        active = in.readByte() != 0;
        token = in.readString();
        loginType = in.readInt();
        loginResponse = in.readParcelable(UserInfo.LoginResponse.class.getClassLoader());
        uid = in.readString();
        phone = in.readString();
        email = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        areaCode = in.readString();
        language = in.readString();
        // Uses this class's loader so Parcelables stored in extras can be rebuilt.
        extras = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<PassportExBean> CREATOR = new Creator<PassportExBean>() {
        @Override
        public PassportExBean createFromParcel(Parcel in) {
            return new PassportExBean(in);
        }

        @Override
        public PassportExBean[] newArray(int size) {
            return new PassportExBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(token);
        dest.writeInt(loginType);
        dest.writeParcelable(loginResponse, flags);
        dest.writeString(uid);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeParcelable(userInfo, flags);
        dest.writeString(areaCode);
        dest.writeString(language);
        dest.writeBundle(extras);
    }
}
