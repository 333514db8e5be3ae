/*
 * Carries two strings, a delegate class name and its package name, as a Parcelable: writeToParcel
 * writes name then packageName, and the Parcel constructor, used by CREATOR, reads them back in
 * that order.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Parcel;
import android.os.Parcelable;

public class QYWebContainerBusinessLogicDelegateConf implements Parcelable {

    /**
     * 业务层自定义QYWebContainer delegate类的类名，默认为null，
     */
    public String name;
    /**
     * 业务层自定义QYWebContainer delegate类的包名，默认null
     */
    public String packageName;

    /**
     * Leaves name and packageName null; callers fill them by direct assignment.
     */
    public QYWebContainerBusinessLogicDelegateConf() {
    }

    /**
     * Reads name before packageName, the order writeToParcel writes them; a written null comes
     * back as null.
     */
    public QYWebContainerBusinessLogicDelegateConf(Parcel source) {
        name = source.readString();
        packageName = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * 打印BusinessLogicDelegateConf信息
     * @return String
     */
    public String toString() {
        return "mQYWebContainerBusinessLogicDelegateName:" + name + ";" +
                "mQYWebContainerBusinessLogicDelegatePackageName:" + packageName + ";";
    }

    /**
     * 序列化
     * @param dest  {@link Parcel}
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
    }

    public static final Parcelable.Creator<QYWebContainerBusinessLogicDelegateConf> CREATOR = new Parcelable.Creator<QYWebContainerBusinessLogicDelegateConf>() {
        public QYWebContainerBusinessLogicDelegateConf createFromParcel(Parcel source) {
            return new QYWebContainerBusinessLogicDelegateConf(source);
        }

        public QYWebContainerBusinessLogicDelegateConf[] newArray(int size) {
            return new QYWebContainerBusinessLogicDelegateConf[size];
        }
    };
}
