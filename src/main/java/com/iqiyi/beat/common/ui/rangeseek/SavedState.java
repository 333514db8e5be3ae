package com.iqiyi.beat.common.ui.rangeseek;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedState extends View.BaseSavedState {
    public float minValue;
    public float maxValue;
    public float stepSize;
    public int thumbMode;
    public float leftThumbPosition;
    public float rightThumbPosition;

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(this.minValue);
        out.writeFloat(this.maxValue);
        out.writeFloat(this.stepSize);
        out.writeInt(this.thumbMode);
        out.writeFloat(this.leftThumbPosition);
        out.writeFloat(this.rightThumbPosition);
    }
}
