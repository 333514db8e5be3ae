/*
 * Keeps a range-seek view's min, max, step size, thumb mode and two thumb positions across a view
 * state save and restore. writeToParcel writes them after the superclass state, and CREATOR reads
 * them back in the same order.
 */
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

    /**
     * Wraps the superclass state from the view's save call. Every field starts at zero until the
     * view assigns it.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    /**
     * Reads three floats, one int, then two floats, exactly as writeToParcel writes them. Changing
     * the order on only one side gives wrong restored values.
     */
    private SavedState(Parcel in) {
        super(in);
        this.minValue = in.readFloat();
        this.maxValue = in.readFloat();
        this.stepSize = in.readFloat();
        this.thumbMode = in.readInt();
        this.leftThumbPosition = in.readFloat();
        this.rightThumbPosition = in.readFloat();
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writing the superclass state first lets super(in) in the Parcel constructor consume it
        // before the custom fields are read.
        super.writeToParcel(out, flags);
        out.writeFloat(this.minValue);
        out.writeFloat(this.maxValue);
        out.writeFloat(this.stepSize);
        out.writeInt(this.thumbMode);
        out.writeFloat(this.leftThumbPosition);
        out.writeFloat(this.rightThumbPosition);
    }
}
