/*
 * Holds one snapshot of three ID strings (oaid, vaid, aaid), an SDK init code, a support flag, a
 * timestamp and a signature, and converts it to and from two forms. JSON goes in through the
 * JSONObject constructor and out through toString. A Parcel goes out through writeToParcel and
 * back in through the Parcel constructor, which lets the record cross processes. merge folds a
 * newer snapshot into this one field by field, keeping current values where the incoming ones are
 * empty or not positive. buildFingerprintTag is a separate static helper that hashes build and app
 * version data.
 */
package org.velreren.video.util.oaid;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.base.device.codec.HashUtil;
import app.router.core.RouterUtils;

/**
 * OAID identifiers together with the SDK state, parcelable across processes
 */
public class OaidInfo implements Parcelable {
    /**
     * Defaults mark an unset record: -1 for the init code and timestamp, false for support, empty
     * strings for the rest.
     */
    public int sdkInitResult = -1;
    public boolean isSupport = false;
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public long timeStamp = -1;
    public String sdkSign = "";

    public OaidInfo() {
    }

    /**
     * A missing sdkInitResult becomes 0, not the -1 field default; missing strings become empty
     * and a missing isSupport becomes false.
     */
    public OaidInfo(JSONObject source) {
        this.sdkInitResult = source.optInt("sdkInitResult");
        this.isSupport = source.optBoolean("isSupport");
        this.oaid = source.optString("oaid");
        this.vaid = source.optString("vaid");
        this.aaid = source.optString("aaid");
        this.timeStamp = source.optLong("timeStamp", -1);
        this.sdkSign = source.optString("sdkSign", "");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    public OaidInfo(Parcel in) {
        this.sdkInitResult = in.readInt();
        this.isSupport = in.readInt() > 0;
        this.oaid = in.readString();
        this.vaid = in.readString();
        this.aaid = in.readString();
        this.timeStamp = in.readLong();
        this.sdkSign = in.readString();
    }

    /**
     * Returns null when from is null, otherwise this. Example: this.oaid "a" merged with from.oaid
     * "" and from.timeStamp 0 keeps "a" and the old timestamp.
     */
    public OaidInfo merge(OaidInfo from) {
        if (from == null) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(from.oaid)) {
                this.oaid = from.oaid;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(from.vaid)) {
                this.vaid = from.vaid;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(from.aaid)) {
                this.aaid = from.aaid;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (from.sdkInitResult > 0) {
                this.sdkInitResult = from.sdkInitResult;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Recomputed from the merged oaid rather than copied from the other record, so isSupport
        // is true exactly when an oaid is present after the merge.
        this.isSupport = !TextUtils.isEmpty(this.oaid);
        try {
            if (!TextUtils.isEmpty(from.sdkSign)) {
                this.sdkSign = from.sdkSign;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (from.timeStamp > 0) {
                this.timeStamp = from.timeStamp;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // Writes the same keys the JSONObject constructor reads, so parsing this output back
        // restores all seven fields.
        JSONObject dest = new JSONObject();
        try {
            dest.put("sdkInitResult", sdkInitResult);
            dest.put("isSupport", isSupport);
            dest.put("oaid", oaid);
            dest.put("vaid", vaid);
            dest.put("aaid", aaid);
            dest.put("timeStamp", timeStamp);
            dest.put("sdkSign", sdkSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dest.toString();
    }

    /**
     * Uses the build fingerprint, or the OS release string when the fingerprint is empty, joined
     * by underscores with the app version name, the version code and a fixed literal; any change
     * to one of these parts changes the hashed input.
     */
    public static String buildFingerprintTag(Context context) {
        String fingerprint = Build.FINGERPRINT;
        if (TextUtils.isEmpty(fingerprint)) {
            fingerprint = Build.VERSION.RELEASE;
        }
        String origin = fingerprint + "_" + RouterUtils.getVersionName(context) + "_" + RouterUtils.getVersionCode(context) + "_" + "2.9.6";
        return HashUtil.hash(origin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sdkInitResult);
        dest.writeInt(this.isSupport ? 1 : 0);
        dest.writeString(this.oaid);
        dest.writeString(this.vaid);
        dest.writeString(this.aaid);
        dest.writeLong(this.timeStamp);
        dest.writeString(sdkSign);
    }

    public static final Creator<OaidInfo> CREATOR = new Creator<OaidInfo>() {
        @Override
        public OaidInfo createFromParcel(Parcel source) {
            return new OaidInfo(source);
        }

        @Override
        public OaidInfo[] newArray(int size) {
            return new OaidInfo[size];
        }
    };


}
