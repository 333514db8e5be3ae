/*
 * Carries a named group of red-dot tree nodes across a Parcel. The writer puts blockName and then
 * the typed node list, and the Parcel constructor reads them back in that same order, rebuilding
 * each node through ReddotTreeNode.CREATOR.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReddotBlock implements Parcelable {

    public String blockName;
    public List<ReddotTreeNode> nodes;

    public ReddotBlock() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(blockName);
        dest.writeTypedList(nodes);
    }

    public ReddotBlock(Parcel dest) {
        this.blockName = dest.readString();
        // readTypedList fills this fresh list in place, so nodes is a list and not null after
        // reading, even when the writer had no nodes.
        nodes = new ArrayList<>();
        dest.readTypedList(nodes, ReddotTreeNode.CREATOR);
    }

    public static final Creator<ReddotBlock> CREATOR = new Creator() {

        @Override
        public ReddotBlock createFromParcel(Parcel source) {
            return new ReddotBlock(source);
        }

        @Override
        public ReddotBlock[] newArray(int size) {
            return new ReddotBlock[size];
        }
    };
}
