/*
 * An event-bus message that carries the caller package and a QimoVideoDesc, exposed through
 * ICastIconEvent. When parceled, the base event data comes first, then the package string, then
 * the nested video description written with writeParcelable.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class CastIconLaunchEvent extends BaseEventBusMessageEvent<CastIconLaunchEvent> implements Parcelable, ICastIconEvent {
    public static final Creator<CastIconLaunchEvent> CREATOR = new Creator<CastIconLaunchEvent>() {
        @Override
        public CastIconLaunchEvent createFromParcel(Parcel in) {
            return new CastIconLaunchEvent(in);
        }

        @Override
        public CastIconLaunchEvent[] newArray(int size) {
            return new CastIconLaunchEvent[size];
        }
    };
    private final String mCallerPackageName;
    /**
     * Final and assigned once in each constructor; getVideoData returns the same reference that
     * was passed to the constructor.
     */
    private final QimoVideoDesc mVideoData;

    public CastIconLaunchEvent(String packageName, QimoVideoDesc videoData) {
        mCallerPackageName = packageName;
        mVideoData = videoData;
    }

    public CastIconLaunchEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        // QimoVideoDesc's class loader lets the nested Parcelable be recreated when this parcel is
        // read back; this read must come after the package string to match writeToParcel.
        mVideoData = in.readParcelable(QimoVideoDesc.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public QimoVideoDesc getVideoData() {
        return mVideoData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeParcelable(mVideoData, flags);
    }
}
