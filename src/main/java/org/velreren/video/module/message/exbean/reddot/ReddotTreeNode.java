/*
 * Builds a tree of red-dot nodes, each placed by page, block and place strings, carrying a
 * ReddotInfo, a count, reddot and clicked flags, child nodes keyed by string and a list of
 * ReddotBlock groups. writeToParcel writes the whole subtree recursively through writeMap. The
 * Parcel constructor rebuilds the children first and then points each child's parentNode back at
 * itself.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReddotTreeNode implements Parcelable {
    public String page;
    public String block;
    public String place;
    public ReddotInfo reddotInfo;
    public int reddotNum;
    public boolean reddot;
    public boolean clicked;
    /**
     * Child nodes by key. Each child's parentNode is set to this node when the tree is read from a
     * Parcel.
     */
    public HashMap<String, ReddotTreeNode> subNodes;
    /**
     * Back link to the parent. It is not written into the Parcel; it is restored on the children
     * when the parent is read.
     */
    public ReddotTreeNode parentNode;

    public List<ReddotBlock> blocks;

    @Override
    public int describeContents() {
        return 0;
    }

    public ReddotTreeNode() {

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{page=")
            .append(this.page)
            .append(",block=")
            .append(this.block)
            .append(",place=")
            .append(this.place)
            .append(",reddotInfo=")
            .append(this.reddotInfo)
            .append(",reddotNum=")
            .append(this.reddotNum)
            .append(",reddot=")
            .append(this.reddot)
            .append(",clicked=")
            .append(this.clicked);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeString(block);
        dest.writeString(place);
        dest.writeParcelable(reddotInfo, flags);
        dest.writeInt(reddotNum);
        dest.writeByte((byte) (reddot ? 1 : 0));
        dest.writeByte((byte) (clicked ? 1 : 0));
        // writeMap writes each child through its own writeToParcel, so the whole subtree below
        // this node is written here.
        dest.writeMap(subNodes);
        // Reserves the parentNode slot with null, which keeps the layout of fields fixed for the
        // reader.
        dest.writeParcelable(null, flags);
        dest.writeTypedList(blocks);

    }

    public ReddotTreeNode(Parcel dest) {
        this.page = dest.readString();
        this.block = dest.readString();
        this.place = dest.readString();
        this.reddotInfo = dest.readParcelable(ReddotInfo.class.getClassLoader());
        this.reddotNum = dest.readInt();
        this.reddot = dest.readByte() != 0;
        this.clicked = dest.readByte() != 0;
        // The map values are nested ReddotTreeNode objects and are read back with the class loader
        // of ReddotTreeNode.
        this.subNodes = dest.readHashMap(ReddotTreeNode.class.getClassLoader());
        // This must run after readHashMap has returned. Each child's constructor sets its own
        // parentNode to null from the reserved slot, and only afterwards does this loop overwrite
        // it with this node.
        if (subNodes != null) {
            for (ReddotTreeNode child : subNodes.values()) {
                if (child != null) {
                    child.parentNode = this;
                }
            }
        }
        // Reads the null placeholder, so a node read on its own, such as the root, ends up with no
        // parent.
        this.parentNode = dest.readParcelable(ReddotTreeNode.class.getClassLoader());
        // A fresh list filled by readTypedList, so blocks is never null after reading.
        this.blocks = new ArrayList<>();
        dest.readTypedList(blocks, ReddotBlock.CREATOR);
    }

    public static final Creator<ReddotTreeNode> CREATOR = new Creator() {

        @Override
        public ReddotTreeNode createFromParcel(Parcel source) {
            return new ReddotTreeNode(source);
        }

        @Override
        public ReddotTreeNode[] newArray(int size) {
            return new ReddotTreeNode[size];
        }
    };
}
