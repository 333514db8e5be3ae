/*
 * Carries one video's metadata and playback settings (ids, name, resolution and audio-track lists,
 * purchase, Dolby, offline and danmaku values) and converts them three ways: to and from a JSON
 * string, to and from an Android Parcel, and to log text. The no-arg constructor calls init, which
 * gives every field a fixed starting value. The Parcel constructor and writeToParcel must walk the
 * fields in exactly the same order, while the JSON methods match fields by key name, so order does
 * not matter there. All fields are public and mutable, so callers read and write them directly.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.common.util.CoroutineUtils;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

@Keep
public class QimoVideoDesc implements Parcelable 
{
    private static final String TAG = QimoVideoDesc.class.getSimpleName();

    /**
     * -Integer.MAX_VALUE - 1 evaluates to Integer.MIN_VALUE (-2147483648) without overflow; both
     * the field initializer and init use it as the starting value of resolution.
     */
    private static final int VIDEO_RES_DEF = -Integer.MAX_VALUE - 1;

    /**
     * Starting value of state, used by the field initializer and restored by init.
     */
    private static final int PLAY_STATE_DEFAULT = 5;

    // the offline states
    public static final int OFFLINE_STATE_NO_OFFLINE = -1;
    public static final int OFFLINE_STATE_NOT_START_DOWNLOAD = 0;
    public static final int OFFLINE_STATE_DOWNLOADING = 1;
    public static final int OFFLINE_STATE_FINISH_DOWNLOAD = 2;
    public static final int OFFLINE_STATE_FAIL_DOWNLOAD = 3;

    public boolean needPurchase = false;
    public boolean dolbySupport = false;
    public boolean dolbyEnabled = false;
    public int boss = -1;
    public int ctype = -1;
    public int offlineState = OFFLINE_STATE_NO_OFFLINE;
    public int lastOfflineState = OFFLINE_STATE_NO_OFFLINE;

    public int resolution = VIDEO_RES_DEF;
    public int category = 0;
    public int state = PLAY_STATE_DEFAULT;
    public int duration = -1;

    /**
     * These lists are final, so their contents are changed in place and never replaced: init
     * clears them, fromJsonString appends to them, and the Parcel constructor's readList adds into
     * them.
     */
    public final List<Integer> allResolution = new Vector<Integer>();
    public final List<String> allAudioTracks = new Vector<String>();
    public final List<String> allViews = new Vector<String>();

    public String albumId = "";
    public String tvId = "";
    public String name = "";
    public String collectionId = "";
    public String channelId = "";
    public String programId = "";
    public String targetDev = "";

    public double player_rate = 1.0;
    public int audio_track = -1;

    public int danmaku_state = 4;
    public int danmaku_send = 0;

    public long feature_bitmap = 0L;

    public int mStype = 0;
    public int mViewId = -1;

    /**
     * These two strings have no initializer and so are null until init, the Parcel constructor or
     * fromJsonString assigns them.
     */
    public String currentResLevelInfo;
    public String resLevelList;
    public boolean mIsQimoSupportResLevel;
    /**
     * Unlike the other three lists, vuts is not final, but the shown code only clears it and
     * appends to it.
     */
    public List<Integer> vuts = new Vector<Integer>();
    public int hasPlayAbility = -1;

    public QimoVideoDesc()
    {
        // Calling init here makes currentResLevelInfo and resLevelList empty strings instead of
        // null, and sets audio_track to 1, overriding its initializer of -1.
        init();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added must go at the
     * same position in both methods, or every later read picks up the wrong bytes. init is not
     * called, so each field holds its initializer value until it is read here.
     */
    public QimoVideoDesc(Parcel src)
    {
        needPurchase = CoroutineUtils.readBoolean(src);
        dolbySupport = CoroutineUtils.readBoolean(src);
        dolbyEnabled = CoroutineUtils.readBoolean(src);
        boss = src.readInt();
        ctype = src.readInt();
        offlineState = src.readInt();
        lastOfflineState = src.readInt();

        resolution = src.readInt();
        category = src.readInt();
        state = src.readInt();
        duration = src.readInt();

        // Logged after the fixed-size scalar values and before the lists and strings are read.
        DebugLog.debugFormatted(TAG, "QimoVideoDesc read half # ", toString());

        // readList appends into the existing list, which is empty here from its initializer; the
        // class loader lets the boxed Integer and String elements be unmarshalled.
        src.readList(allResolution, Integer.class.getClassLoader());
        src.readList(allAudioTracks, String.class.getClassLoader());
        src.readList(allViews, String.class.getClassLoader());

        albumId = src.readString();
        tvId = src.readString();
        name = src.readString();
        collectionId = src.readString();
        channelId = src.readString();
        programId = src.readString();
        targetDev = src.readString();

        player_rate = src.readDouble();
        audio_track = src.readInt();

        danmaku_state = src.readInt();

        feature_bitmap = src.readLong();

        mStype = src.readInt();
        mViewId = src.readInt();

        danmaku_send = src.readInt();

        currentResLevelInfo = src.readString();
        resLevelList = src.readString();
        // This boolean goes through the same CoroutineUtils helper as the write side, so the two
        // encodings match.
        mIsQimoSupportResLevel = CoroutineUtils.readBoolean(src);
        src.readList(vuts, Integer.class.getClassLoader());
        hasPlayAbility = src.readInt();

        DebugLog.debugFormatted(TAG, "QimoVideoDesc read done # ", toString());
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Keys up to feature_bitmap are assigned only when present, so a missing key leaves the
     * field's current value. Keys from stype on use optX with a default, so a missing key resets
     * the field: if viewId is absent, mViewId becomes -1 even if it held 7. The JSON keys stype
     * and viewId map to mStype and mViewId. targetDev is never read from JSON.
     */
    public void fromJsonString(String jsStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsStr);
            if( json.has("albumId") )
                albumId = json.getString("albumId");
            if( json.has("tvId") )
                tvId = json.getString("tvId");
            if( json.has("name") )
                name = json.getString("name");
            if( json.has("resolution") )
                resolution = json.getInt("resolution");
            // The list is appended to, not replaced: parsing {"allResolution":[1,2]} into an
            // object that already holds [3] leaves [3, 1, 2].
            if( json.has("allResolution") ) {
                JSONArray ja = json.getJSONArray("allResolution");
                for(int i = 0; i < ja.length(); ++i)
                    allResolution.add(ja.getInt(i));
            }
            if( json.has("allAudioTracks") ) {
                JSONArray ja = json.getJSONArray("allAudioTracks");
                for(int i = 0; i < ja.length(); ++i)
                    allAudioTracks.add(ja.getString(i));
            }
            if( json.has("allViews") ) {
                JSONArray ja = json.getJSONArray("allViews");
                for(int i = 0; i < ja.length(); ++i)
                    allViews.add(ja.getString(i));
            }
            if( json.has("category") )
                category = json.getInt("category");
            if( json.has("state") )
                state = json.getInt("state");
            if( json.has("duration") )
                duration = json.getInt("duration");
            if( json.has("collectionId") )
                collectionId = json.getString("collectionId");
            if( json.has("channelId") )
                channelId = json.getString("channelId");
            if( json.has("programId") )
                programId = json.getString("programId");
            if( json.has("needPurchase") )
                needPurchase = json.getBoolean("needPurchase");
            if( json.has("dolbySupport") )
                dolbySupport = json.getBoolean("dolbySupport");
            if( json.has("dolbyEnabled") )
                dolbyEnabled = json.getBoolean("dolbyEnabled");
            if( json.has("boss") )
                boss = json.getInt("boss");
            if( json.has("ctype") )
                ctype = json.getInt("ctype");
            if( json.has("player_rate") )
                player_rate = json.getDouble("player_rate");
            if( json.has("audio_track") )
                audio_track = json.getInt("audio_track");
            if( json.has("danmaku_state") )
                danmaku_state = json.getInt("danmaku_state");
            if( json.has("feature_bitmap") )
                feature_bitmap = json.getLong("feature_bitmap");
            mStype = json.optInt("stype", 0);
            mViewId = json.optInt("viewId", -1);
            danmaku_send = json.optInt("danmaku_send", 0);
            offlineState = json.optInt("offlineState", OFFLINE_STATE_NO_OFFLINE);
            lastOfflineState = json.optInt("lastOfflineState", OFFLINE_STATE_NO_OFFLINE);
            currentResLevelInfo = json.optString("currentResLevelInfo", "");
            resLevelList = json.optString("resLevelList", "");
            mIsQimoSupportResLevel = json.optBoolean("mIsQimoSupportResLevel", false);

            // optJSONArray gives null when the key is missing or is not an array, and in that case
            // vuts is left as it was.
            JSONArray vutsArray = json.optJSONArray("vuts");
            if (vutsArray != null) {
                for (int j = 0; j < vutsArray.length(); j++) {
                    vuts.add(vutsArray.getInt(j));
                }
            }
            
            hasPlayAbility = json.optInt("hasPlayAbility", -1);

            DebugLog.debugFormatted(TAG, "QimoVideoDesc read json done #", toString());
        }
        catch(JSONException e)
        {
            // A JSONException stops parsing at the failing key. Fields assigned before it keep
            // their new values and later fields keep their old ones; a string that does not parse
            // as an object at all changes nothing. The error is logged and reported, not rethrown.
            DebugLog.warnFormatted("QimoVideoDesc", "fromJsonString # catch EXCEPTION: ", e.toString());
            PassportUtils.reportException(e);
        }
    }

    /**
     * Sets every field to a fixed starting value and empties all four lists, so one instance can
     * be reused for another video. audio_track is set to 1 here.
     */
    public void init()
    {
        targetDev = "";
        albumId = "";
        tvId = "";
        name = "";
        resolution = VIDEO_RES_DEF;
        allResolution.clear();
        allAudioTracks.clear();
        allViews.clear();
        category = 0;
        state = PLAY_STATE_DEFAULT;
        duration = -1;
        collectionId = "";
        channelId = "";
        programId = "";
        needPurchase = false;
        dolbySupport = false;
        dolbyEnabled = false;
        boss = -1;
        ctype = -1;
        audio_track = 1;
        danmaku_state = 4;
        player_rate = 1.0;
        feature_bitmap = 0L;
        mStype = 0;
        mViewId = -1;
        danmaku_send = 0;
        offlineState = OFFLINE_STATE_NO_OFFLINE;
        lastOfflineState = OFFLINE_STATE_NO_OFFLINE;

        currentResLevelInfo = "";
        resLevelList = "";
        mIsQimoSupportResLevel = false;

        hasPlayAbility = -1;
        vuts.clear();
    }

    /**
     * Writes every field except targetDev, using the same key names fromJsonString looks up,
     * including stype and viewId for mStype and mViewId. Lists become JSON arrays in their current
     * order.
     */
    public String toJsonString()
    {
        JSONStringer js = new JSONStringer();
        try
        {
            js.object();
            js.key("albumId").value(albumId);
            js.key("tvId").value(tvId);
            js.key("name").value(name);
            js.key("resolution").value(resolution);
            // The braces only group the array calls. JSONStringer requires each key to be followed
            // by exactly one value or array, and it throws JSONException if the nesting is
            // unbalanced.
            js.key("allResolution");
            {
                js.array();
                for(Integer it : allResolution)
                    js.value(it);
                js.endArray();
            }
            js.key("allAudioTracks");
            {
                js.array();
                for(String it : allAudioTracks)
                    js.value(it);
                js.endArray();
            }
            js.key("allViews");
            {
                js.array();
                for(String it : allViews)
                    js.value(it);
                js.endArray();
            }
            js.key("category").value(category);
            js.key("state").value(state);
            js.key("duration").value(duration);
            js.key("collectionId").value(collectionId);
            js.key("channelId").value(channelId);
            js.key("programId").value(programId);
            js.key("needPurchase").value(needPurchase);
            js.key("dolbySupport").value(dolbySupport);
            js.key("dolbyEnabled").value(dolbyEnabled);
            js.key("boss").value(boss);
            js.key("ctype").value(ctype);
            js.key("offlineState").value(offlineState);
            js.key("lastOfflineState").value(lastOfflineState);
            js.key("player_rate").value(player_rate);
            js.key("audio_track").value(audio_track);
            js.key("danmaku_state").value(danmaku_state);
            js.key("feature_bitmap").value(feature_bitmap);
            js.key("stype").value(mStype);
            js.key("viewId").value(mViewId);
            js.key("danmaku_send").value(danmaku_send);
            js.key("currentResLevelInfo").value(currentResLevelInfo);
            js.key("resLevelList").value(resLevelList);
            js.key("mIsQimoSupportResLevel").value(mIsQimoSupportResLevel);
            js.key("vuts");
            {
            	js.array();
            	for(Integer it : vuts) {
            		js.value(it);
            	}
            	js.endArray();
            }
            js.key("hasPlayAbility").value(hasPlayAbility);

            js.endObject();

            DebugLog.debugFormatted(TAG, "QimoVideoDesc write json done #", toString());
        }
        catch(JSONException e)
        {
            // On failure the error is logged and reported, and the method still returns the
            // stringer's text instead of throwing.
            DebugLog.warnFormatted("QimoVideoDesc", "toJsonString # catch EXCEPTION: ", e.toString());
            PassportUtils.reportException(e);
        }
        return js.toString();
    }

    /**
     * A compact log form with short labels (aid, tid, res, purchase) and a subset of the fields.
     */
    public String toShortString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("QimoVideoDesc ");
        sb.append("[");
        sb.append("aid=").append(albumId).append(", ");
        sb.append("tid=").append(tvId).append(", ");
        sb.append("name=").append(name).append(", ");
        sb.append("res=").append(resolution).append(", ");
        sb.append("state=").append(state).append(", ");
        sb.append("duration=").append(duration).append(", ");
        sb.append("purchase=").append(needPurchase).append(", ");
        sb.append("boss=").append(boss).append(", ");
        sb.append("ctype=").append(ctype).append(" ");
        sb.append("]");
        sb.append(", ");
        sb.append("player_rate=").append(player_rate);
        sb.append(", audio_track=").append(audio_track);
        sb.append(", mViewId = ").append(mViewId);
        sb.append(", danmaku_state=").append(danmaku_state);
        sb.append(", danmaku_send=").append(danmaku_send);
        sb.append(", feature_bitmap=").append(feature_bitmap);
        return sb.toString();
    }

    /**
     * Used by the debug logs in the Parcel constructor, fromJsonString, toJsonString and
     * writeToParcel. The lists are shown by size only, so a long list does not flood the log.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(" [");
        sb.append("albumId = ").append(albumId).append(", ");
        sb.append("tvId = ").append(tvId).append(", ");
        sb.append("name = ").append(name).append(", ");
        sb.append("resolution = ").append(resolution).append(", ");
        sb.append("category = ").append(category).append(", ");
        sb.append("state = ").append(state).append(", ");
        sb.append("duration = ").append(duration).append(", ");
        sb.append("collection = ").append(collectionId).append(", ");
        sb.append("channelId = ").append(channelId).append(", ");
        sb.append("programId = ").append(programId).append(", ");
        sb.append("needPurchase = ").append(needPurchase).append(", ");
        sb.append("rate list size: ").append(allResolution.size()).append(", ");
        sb.append("audio tracks size: ").append(allAudioTracks.size()).append(", ");
        sb.append("multi views size: ").append(allViews.size()).append(", ");
        sb.append("dolbySupport = ").append(dolbySupport).append("(").append(dolbyEnabled).append(") ").append(", ");
        sb.append("boss = ").append(boss).append(", ");
        sb.append("ctype = ").append(ctype).append(", ");
        sb.append("audio_track = ").append(audio_track).append(", ");
        sb.append("danma_state = ").append(danmaku_state).append(", ");
        sb.append("player_rate = ").append(player_rate).append(", ");
        sb.append("feature_bitmap = ").append(feature_bitmap).append(", ");
        sb.append("mStype = ").append(mStype).append(", ");
        sb.append("mViewId = ").append(mViewId).append(", ");
        sb.append("danmaku_send = ").append(danmaku_send).append(", ");
        sb.append("offlineState = ").append(offlineState).append(", ");
        sb.append("lastOfflineState = ").append(lastOfflineState).append(", ");
        sb.append("currentResLevelInfo = ").append(currentResLevelInfo).append(", ");
        sb.append("resLevelList = ").append(resLevelList).append(", ");
        sb.append("mIsQimoSupportResLevel = ").append(mIsQimoSupportResLevel).append(", ");
        sb.append("vuts size : ").append(vuts.size()).append(", ");
        sb.append("hasPlayAbility = ").append(hasPlayAbility);

        sb.append(" ]");
        return sb.toString();
    }

    /**
     * flags is ignored. The write order here defines the Parcel layout that the Parcel constructor
     * reads back, field for field. Booleans use CoroutineUtils.writeBoolean to match
     * CoroutineUtils.readBoolean there.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        CoroutineUtils.writeBoolean(dest, needPurchase);
        CoroutineUtils.writeBoolean(dest, dolbySupport);
        CoroutineUtils.writeBoolean(dest, dolbyEnabled);
        dest.writeInt(boss);
        dest.writeInt(ctype);
        dest.writeInt(offlineState);
        dest.writeInt(lastOfflineState);

        dest.writeInt(resolution);
        dest.writeInt(category);
        dest.writeInt(state);
        dest.writeInt(duration);

        dest.writeList(allResolution);
        dest.writeList(allAudioTracks);
        dest.writeList(allViews);

        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(name);
        dest.writeString(collectionId);
        dest.writeString(channelId);
        dest.writeString(programId);
        dest.writeString(targetDev);

        dest.writeDouble(player_rate);
        dest.writeInt(audio_track);

        dest.writeInt(danmaku_state);

        dest.writeLong(feature_bitmap);

        dest.writeInt(mStype);
        dest.writeInt(mViewId);

        dest.writeInt(danmaku_send);

        dest.writeString(currentResLevelInfo);
        dest.writeString(resLevelList);
        CoroutineUtils.writeBoolean(dest, mIsQimoSupportResLevel);
        dest.writeList(vuts);
        dest.writeInt(hasPlayAbility);

        DebugLog.debugFormatted(TAG, "QimoVideoDesc write done # ", toString());
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a QimoVideoDesc[]
     * of the requested size, so Parcel can rebuild both single objects and arrays of this type.
     */
    public static final Parcelable.Creator<QimoVideoDesc> CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel src)
        {
            return new QimoVideoDesc(src);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new QimoVideoDesc[size];
        }
    };
}
