package org.velreren.video.module.icommunication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The message a module receives through the module bus. mAction carries the module number in its
 * high bits (above the low 22) and the action within the module in the low 22 bits; each module's
 * bean ORs its own number in when the caller gives a bare action.
 */
public class ModuleBean implements Parcelable {
    /** Mask of the action bits; the bits above them name the module. */
    public static final int ACTION_MASK = 0x3fffff;

    public int mAction;

    /** Named arguments of the action ("arg0", "arg1" ...). */
    public final Map<String, Object> mArgs = new HashMap<>();

    /** Data of the event this bean was built for by ModuleManager.notifyEvent, if any. */
    public Parcelable mEventData;

    public ModuleBean() {
    }

    /** Reads what writeToParcel wrote: the action. */
    protected ModuleBean(Parcel in) {
        mAction = in.readInt();
    }

    /**
     * The action within the module, without the module number.
     */
    public int getAction() {
        return mAction & ACTION_MASK;
    }

    /**
     * The module number of the action (its high bits, the low 22 cleared).
     */
    public int getModule() {
        return mAction & ~ACTION_MASK;
    }

    public Object getArg(String key) {
        return mArgs.get(key);
    }

    public void putArg(String key, Object value) {
        mArgs.put(key, value);
    }

    public void setEventData(Parcelable data) {
        mEventData = data;
    }

    public Parcelable getEventData() {
        return mEventData;
    }

    /**
     * Hands a bean back once a module has served it. A null bean is ignored.
     */
    public static void release(ModuleBean bean) {
        if (bean != null) {
            bean.onRelease();
        }
    }

    /**
     * Drops the arguments and event data; a pooled bean also goes back to its pool here.
     */
    protected void onRelease() {
        mArgs.clear();
        mEventData = null;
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
