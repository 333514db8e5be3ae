/*
 * Saves a view's selected, last-selected and scroll positions across state save and restore by
 * adding three ints after the superclass state in a Parcel. writeToParcel writes them in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.rd.draw.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {
    public int selectedPosition;
    public int lastSelectedPosition;
    public int scrollPosition;

    /**
     * The reads must follow writeToParcel's order exactly, since swapping two of them would
     * silently swap the restored values.
     */
    private PositionSavedState(final Parcel source) {
        super(source);
        selectedPosition = source.readInt();
        lastSelectedPosition = source.readInt();
        scrollPosition = source.readInt();
    }

    /**
     * Used when saving; the three fields stay 0 until assigned.
     */
    public PositionSavedState(final Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selectedPosition);
        dest.writeInt(lastSelectedPosition);
        dest.writeInt(scrollPosition);
    }

    public static final Parcelable.Creator<PositionSavedState> CREATOR =
            new Parcelable.Creator<PositionSavedState>() {
                @Override
                public PositionSavedState createFromParcel(final Parcel in) {
                    return new PositionSavedState(in);
                }

                @Override
                public PositionSavedState[] newArray(final int size) {
                    return new PositionSavedState[size];
                }
            };

}
