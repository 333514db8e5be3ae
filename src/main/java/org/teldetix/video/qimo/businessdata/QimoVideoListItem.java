/*
 * Carries one video list entry (ids, title, a history string, boss and ctype as strings, and a
 * passCopyright int) and converts it to and from a JSON string and an Android Parcel. The Parcel
 * constructor and writeToParcel share one field order, and the JSON methods share one set of key
 * names.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

@Keep
public class QimoVideoListItem implements Parcelable
{

    /**
     * Every String field starts as "" and passCopyright starts as 0. There is no reset method, so
     * these initializers are the only defaults.
     */
    public int passCopyright = 0;
    public String aid = "";
    public String tvid = "";
    public String histroy = "";
    public String title = "";
    public String collection_id = "";
    public String channel_id = "";
    public String program_id = "";
    public String boss = "";
    public String ctype = "";

    /**
     * Leaves every field at its initializer value. Callers fill it afterwards, for example with
     * fromJsonString.
     */
    public QimoVideoListItem()
    {
    }

    /**
     * Reads passCopyright first and then the nine strings, in the same order writeToParcel writes
     * them. Changing either order alone misaligns every later field.
     */
    public QimoVideoListItem(Parcel src)
    {
        passCopyright = src.readInt();
        aid = src.readString();
        tvid = src.readString();
        histroy = src.readString();
        title = src.readString();
        collection_id = src.readString();
        channel_id = src.readString();
        program_id = src.readString();
        boss = src.readString();
        ctype = src.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Assigns only the keys that are present, so absent keys keep their current values.
     * passCopyright is read last, so a JSONException on an earlier key leaves it unchanged. Errors
     * are logged and reported, not rethrown.
     */
    public void fromJsonString(String jsStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsStr);
            if( json.has("aid") )
                aid = json.getString("aid");
            if( json.has("tvid") )
                tvid = json.getString("tvid");
            if( json.has("histroy") )
                histroy = json.getString("histroy");
            if( json.has("title") )
                title = json.getString("title");
            if( json.has("collection_id") )
                collection_id = json.getString("collection_id");
            if( json.has("channel_id") )
                channel_id = json.getString("channel_id");
            if( json.has("program_id") )
                program_id = json.getString("program_id");
            if( json.has("boss") )
                boss = json.getString("boss");
            if( json.has("ctype") )
                ctype = json.getString("ctype");
            if( json.has("passCopyright") )
                passCopyright = json.getInt("passCopyright");
        }
        catch(JSONException e)
        {
            DebugLog.warnFormatted("QimoVideoListItem", "fromJsonString # catch EXCEPTION: ", e.toString());
            PassportUtils.reportException(e);
        }
    }

    /**
     * Writes all ten fields under the key names fromJsonString reads. If a JSONException occurs,
     * it is logged and reported, and the stringer's text is returned anyway.
     */
    public String toJsonString()
    {
        JSONStringer js = new JSONStringer();
        try
        {
            js.object();
            js.key("aid").value(aid);
            js.key("tvid").value(tvid);
            js.key("histroy").value(histroy);
            js.key("title").value(title);
            js.key("collection_id").value(collection_id);
            js.key("channel_id").value(channel_id);
            js.key("program_id").value(program_id);
            js.key("boss").value(boss);
            js.key("ctype").value(ctype);
            js.key("passCopyright").value(passCopyright);
            js.endObject();
        }
        catch(JSONException e)
        {
            DebugLog.warnFormatted("QimoVideoListItem", "toJsonString # catch EXCEPTION: ", e.toString());
            PassportUtils.reportException(e);
        }
        return js.toString();
    }

    /**
     * Log text as comma-separated name=value pairs with no spaces.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("aid=").append(aid).append(",");
        sb.append("tvid=").append(tvid).append(",");
        sb.append("histroy=").append(histroy).append(",");
        sb.append("title=").append(title).append(",");
        sb.append("collection_id=").append(collection_id).append(",");
        sb.append("channel_id=").append(channel_id).append(",");
        sb.append("program_id=").append(program_id).append(",");
        sb.append("boss=").append(boss).append(",");
        sb.append("passCopyright=").append(passCopyright);
        return sb.toString();
    }

    /**
     * flags is ignored. This order defines the Parcel layout the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(passCopyright);
        dest.writeString(aid);
        dest.writeString(tvid);
        dest.writeString(histroy);
        dest.writeString(title);
        dest.writeString(collection_id);
        dest.writeString(channel_id);
        dest.writeString(program_id);
        dest.writeString(boss);
        dest.writeString(ctype);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a
     * QimoVideoListItem[] of the requested size.
     */
    public static final Parcelable.Creator<QimoVideoListItem> CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel src)
        {
            return new QimoVideoListItem(src);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new QimoVideoListItem[size];
        }
    };
}
