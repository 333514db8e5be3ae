/*
 * Bundles one cast action request: the caller package and a hash code, an action id, and a
 * payload. Every constructor sets those three identifying fields. Four constructors each add one
 * payload value, the last adds a video, a flag and a string, and the three-argument form adds
 * none. The class is not Parcelable and has no setters, so all of its state is fixed at
 * construction.
 */
package org.teldetix.video.qimo.eventdata;

import androidx.annotation.Keep;

import player.model.VideoPlayInfo;

@Keep
public class CastActionEvent {
    /**
     * Fields that the chosen constructor does not set keep Java defaults: 0 for mIntData, false
     * for mBooleanData and null for the object fields. For example, getIntData returns 0 both when
     * 0 was passed and when a string-payload constructor was used.
     */
    private int mActionId;
    private String mCallerPackageName;
    private int mHashCode;
    private VideoPlayInfo mQimoData;
    private int mIntData;
    private String mStringData;
    private boolean mBooleanData;

    public CastActionEvent(String caller, int hashCode, int id) {
        mCallerPackageName = caller;
        mHashCode = hashCode;
        mActionId = id;
    }

    public CastActionEvent(String caller, int hashCode, int id, int intData) {
        mCallerPackageName = caller;
        mHashCode = hashCode;
        mActionId = id;
        mIntData = intData;
    }

    public CastActionEvent(String caller, int hashCode, int id, String stringData) {
        mCallerPackageName = caller;
        mHashCode = hashCode;
        mActionId = id;
        mStringData = stringData;
    }

    public CastActionEvent(String caller, int hashCode, int id, VideoPlayInfo videoPlayInfo) {
        mCallerPackageName = caller;
        mHashCode = hashCode;
        mActionId = id;
        mQimoData = videoPlayInfo;
    }

    public CastActionEvent(String caller, int hashCode, int id, boolean booleanData) {
        mCallerPackageName = caller;
        mHashCode = hashCode;
        mActionId = id;
        mBooleanData = booleanData;
    }

    public CastActionEvent(String caller, int hashCode, int id, VideoPlayInfo videoPlayInfo, boolean booleanData, String stringData) {
        mCallerPackageName = caller;
        mHashCode = hashCode;
        mActionId = id;
        mQimoData = videoPlayInfo;
        mBooleanData = booleanData;
        mStringData = stringData;
    }

    public int getActionId() {
        return mActionId;
    }

    public boolean getBooleanData() {
        return mBooleanData;
    }

    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public int getHashCode() {
        return mHashCode;
    }

    public int getIntData() {
        return mIntData;
    }

    public VideoPlayInfo getQimoData() {
        return mQimoData;
    }

    public String getStringData() {
        return mStringData;
    }
}
