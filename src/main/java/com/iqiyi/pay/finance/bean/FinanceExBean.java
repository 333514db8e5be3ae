/*
 * Carries finance request fields between modules as a bean that can be pooled and parceled.
 * Callers take an instance from obtain, which reuses a pooled object or builds a new one tagged
 * with the action code, then fill the public string fields and hand it back through release, which
 * clears it for reuse. The parcel constructor and writeToParcel must keep the same field order
 * after the parent's data.
 */
package com.iqiyi.pay.finance.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

import app.debuglog.DebugLog;

@Keep
public class FinanceExBean extends ModuleBean implements Parcelable {
    private static final int POOL_SIZE = 5;

    /**
     * Holds at most five idle beans; acquire returns null when the pool is empty, and release on a
     * full pool just drops the bean.
     */
    private static final Pools.SynchronizedPool<FinanceExBean> FINANCE_EX_BEAN_POOL = new Pools.SynchronizedPool<>(POOL_SIZE);

    public static final Creator<FinanceExBean> CREATOR = new Creator<FinanceExBean>() {
        @Override
        public FinanceExBean createFromParcel(Parcel in) {
            return new FinanceExBean(in);
        }

        @Override
        public FinanceExBean[] newArray(int size) {
            return new FinanceExBean[size];
        }
    };

    public Context context = null;

    public String url = "";

    public String hasSetPwd = "";

    public String packageName = "";

    public String partner = "";

    public String platform = "";

    public String source = "";

    public String sourceType = "";

    public String jsonData = "";

    private FinanceExBean(int action) {
        this.mAction = action;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; context is never parceled, so
     * it keeps its default null.
     */
    public FinanceExBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.hasSetPwd = in.readString();
        this.packageName = in.readString();
        this.partner = in.readString();
        this.platform = in.readString();
        this.source = in.readString();
        this.sourceType = in.readString();
        this.jsonData = in.readString();
    }



    private static boolean checkHasModule(int action) {
        // True when a non-negative action has any bit set above the low 22 bits; a negative action
        // gives a negative result and so counts as false.
        return (action & ~0x3fffff) > 0;
    }


    public static FinanceExBean obtain(int action) {
        // Example: 1001 has no bits above the low 22, so it becomes 1001 | 0x8800000 before use.
        if (!checkHasModule(action)) {
            action |= 0x8800000;
        }

        FinanceExBean bean = FINANCE_EX_BEAN_POOL.acquire();
        if (bean != null) {
            // The action is set before reset because reset clears only the payload fields, not
            // mAction.
            bean.mAction = action;
            bean.reset();
            return bean;
        }
        return new FinanceExBean(action);
    }

    public static void release(FinanceExBean bean) {
        if (bean != null) {
            bean.reset();
            try{
                // The pool throws IllegalStateException when this exact instance is already in it,
                // so a double release is logged instead of crashing.
                FINANCE_EX_BEAN_POOL.release(bean);
            }catch (IllegalStateException ex) {
                DebugLog.errorFormatted("IllegalStateException");
            };
        }
    }

    private void reset(){
        this.context = null;
        this.url = "";
        this.hasSetPwd = "";
        this.packageName = "";
        this.partner = "";
        this.platform = "";
        this.source = "";
        this.sourceType = "";
        this.jsonData = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.hasSetPwd);
        dest.writeString(this.packageName);
        dest.writeString(this.partner);
        dest.writeString(this.platform);
        dest.writeString(this.source);
        dest.writeString(this.sourceType);
        dest.writeString(this.jsonData);
    }
}
