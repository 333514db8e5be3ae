/*
 * Carries a call to a named module across processes: the target module name, an optional callback
 * binder and a ModuleBean payload. The payload's class name is written before it so the reader can
 * get that class's loader and unparcel the bean. writeToParcel also reports oversized parcels to
 * APM.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

import app.router.error.RouterException;

public class IPCRequest<T extends ModuleBean> implements Parcelable {
    public String module;
    public T moduleBean;
    /**
     * Null means no reply is wanted, and HostService then takes its callback-free path.
     */
    public IBinder binder;

    public static final Parcelable.Creator<IPCRequest> CREATOR = new Parcelable.Creator<IPCRequest>() {
        public IPCRequest createFromParcel(Parcel in) {
            return new IPCRequest(in);
        }

        @Override
        public IPCRequest[] newArray(int size) {
            return new IPCRequest[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: module, binder, class name, bean. If the class
     * cannot be found, moduleBean stays null and the error is only logged.
     */
    public IPCRequest(Parcel in) {
        module = in.readString();
        binder = in.readStrongBinder();

        String className = in.readString();
        try {
            // An empty or null class name means no bean follows, so nothing more is read.
            if (!TextUtils.isEmpty(className)) {
                moduleBean = in.readParcelable(Class.forName(className, false, IPCRequest.class.getClassLoader()).getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e("MM_IPCRequest", "error=", e);
        }
    }

    public IPCRequest(T t, String module) {
        this.moduleBean = t;
        this.module = module;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeStrongBinder(binder);
        // A null bean writes neither its class name nor its data.
        if (null != moduleBean) {
            dest.writeString(moduleBean.getClass().getName());
            dest.writeParcelable(moduleBean, flags);
        }

        // report parcels larger than 1024 bytes
        {
            T bean = moduleBean;
            String moduleName = module;
            // dataSize counts everything in dest, not only these fields. A 1500-byte parcel is
            // logged and reported, and a 1024-byte one is not.
            int sz = dest.dataSize();
            if (sz > 1024) {
                // Action falls back to 0 when there is no bean.
                String msg = String.format("To Module=%s, Action=%d, Parcel size=%d", moduleName, (bean != null ? bean.getAction() : 0), sz);
                LogUtils.e("MM_IPCRequest", "[MM IPC]", msg);
                APMUtils.reportBizException(new RouterException(msg), "MM IPC");
            }
        }
    }

    @Override
    public String toString() {
        try {
            // A null moduleBean makes this throw, so the method falls back to Object.toString().
            return "toModule:" + module + "mAction:" + moduleBean.getAction() + "className:" + moduleBean.getClass().getName();
        } catch (Exception e) {
            LogUtils.e("MM_IPCRequest", "error=", e);
            return super.toString();
        }
    }
}
