/*
 * Describes one discovered cast device, with its identity, connection and cloud status, and a
 * channel bitmap whose masked bits mark device VIP status. The same fields are carried in two
 * forms: a Parcel, for crossing processes, and a JSON string, for storage or exchange. In both
 * forms the writer and the reader must stay in step. Equality, ordering and hashing use the uuid
 * alone, so instances fit sets, maps and sorting keyed by device.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.common.util.CoroutineUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

@Keep
public class QimoDevicesDesc implements Parcelable, Comparable<QimoDevicesDesc>{
	public static final Parcelable.Creator<QimoDevicesDesc> CREATOR = new Parcelable.Creator<QimoDevicesDesc>() {
		@Override
		public QimoDevicesDesc createFromParcel(Parcel source) {
			return new QimoDevicesDesc(source);
		}

		@Override
		public QimoDevicesDesc[] newArray(int size) {
			return new QimoDevicesDesc[size];
		}
	};

	/**
	 * The field sequence here must match writeToParcel exactly. The booleans go through the
	 * CoroutineUtils helpers on both sides, so neither side may switch to a different boolean
	 * encoding alone.
	 */
	public QimoDevicesDesc(Parcel in) {
		connected = CoroutineUtils.readBoolean(in);
		type = in.readInt();
		uuid =  in.readString();
		name =in.readString();
		manufacturer = in.readString();
		devIconResName = in.readString();
		popIcon = in.readString();
		ipAddr = in.readString();
		marketChannelBitmap = in.readLong();
		modelname = in.readString();
		upc = in.readString();
		cloudType = in.readString();
		cloudOnline = CoroutineUtils.readBoolean(in);
		cloudUid = in.readString();
		mDeviceType = in.readInt();
		mDeviceVersion = in.readInt();
		mIsLld = CoroutineUtils.readBoolean(in);
		mQiYiVersion = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		CoroutineUtils.writeBoolean(dest, connected);
		dest.writeInt(type);
		dest.writeString(uuid);
		dest.writeString(name);
		dest.writeString(manufacturer);
		dest.writeString(devIconResName);
		dest.writeString(popIcon);
		dest.writeString(ipAddr);
		dest.writeLong(marketChannelBitmap);
		dest.writeString(modelname);
		dest.writeString(upc);
		dest.writeString(cloudType);
		CoroutineUtils.writeBoolean(dest, cloudOnline);
		dest.writeString(cloudUid);
		dest.writeInt(mDeviceType);
		dest.writeInt(mDeviceVersion);
		CoroutineUtils.writeBoolean(dest, mIsLld);
		dest.writeInt(mQiYiVersion);
	}

	/**
	 * A default-constructed instance has type and the three version or type ints at -1 and
	 * manufacturer set to "noMaInfo". fromJsonString falls back to these same defaults for the
	 * keys it reads optionally.
	 */
	public boolean connected = false;
	public int type = -1;
	public String uuid = "";
	public String name = "";
	public String manufacturer = "noMaInfo";
	public String devIconResName = "";
	public String popIcon = "";
	public String ipAddr = "";
	public long marketChannelBitmap = 0;
	public String modelname = "";
	/**
	 * Bits 8–15 of marketChannelBitmap hold the device-VIP marker, and bits 16–19 hold the
	 * validity marker. For example, a bitmap of 0x10200 gives 0x10200 & 0xFF00 = 0x0200, so it is
	 * a VIP device, and 0x10200 & 0xF0000 = 0x10000, so it is valid.
	 */
	public static final long MASK_CHANNEL_DEVICE_VIP = 0xFF00L;
	public static final long VALUE_CHANNEL_DEVICE_VIP = 0x0200L;
	public static final long MASK_CHANNEL_VIP_VALID = 0xF0000L;
	public static final long VALUE_CHANNEL_VIP_VALID = 0x10000L;
	public String upc = "";
	public String cloudType = "";
	public boolean cloudOnline = false;
	public String cloudUid = "";
	public int mDeviceType = -1;
	public int mDeviceVersion = -1;
	public int mQiYiVersion = -1;
	public boolean mIsLld = false;

	/**
	 * Only uuid is compared. Two descriptors of the same device with different connection or name
	 * values count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		QimoDevicesDesc desc = (QimoDevicesDesc) obj;
		return uuid.equals(desc.uuid);
	}

	@Override
	public int compareTo(QimoDevicesDesc other) {
		// Orders devices lexically by uuid. This stays consistent with equals, which also uses
		// uuid alone.
		return this.uuid.compareTo(other.uuid);
	}

	@Override
	public int hashCode() {
		// Hashes the uuid, in line with equals.
		return uuid.hashCode();
	}

	public QimoDevicesDesc() {
	}

	public long getMarketChannelBitmap() {
		return marketChannelBitmap;
	}

	public String getCloudType() {
		return cloudType;
	}
	
	/**
	 * A device counts as a cloud device whenever cloudType is non-empty. TextUtils.isEmpty treats
	 * null as empty, so null also yields false.
	 */
	public boolean isCloudDevice() {
		return !TextUtils.isEmpty(cloudType);
	}

	/**
	 * For a cloud device, its own uuid serves as the cloud id and the cloudUid field is ignored.
	 * For any other device, cloudUid is returned as stored.
	 */
	public String getCloudUid() {
		if(isCloudDevice()) {
			return uuid;
		}
		return cloudUid;
	}

	public boolean isCloudOnline() {
		return cloudOnline;
	}

	public boolean isDeviceVip() {
		return ((marketChannelBitmap & MASK_CHANNEL_DEVICE_VIP) == VALUE_CHANNEL_DEVICE_VIP);
	}

	public boolean isDeviceVipValid() {
		// Validity is only reported when the VIP marker is also present. For example, 0x10000
		// alone gives false, because 0x10000 & 0xFF00 is 0.
		return (isDeviceVip() && ((marketChannelBitmap & MASK_CHANNEL_VIP_VALID) == VALUE_CHANNEL_VIP_VALID));
	}

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	/**
	 * Writes every parcelled field as one JSON object. The bitmap goes under the key
	 * "marketChannel", which is the key fromJsonString reads back. If a JSONException occurs, it
	 * is logged and reported, and the stringer's current text is still returned.
	 */
	public String toJsonString() {
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			jsonStringer.key("uuid").value(uuid);
			jsonStringer.key("name").value(name);
			jsonStringer.key("connected").value(connected);
			jsonStringer.key("type").value(type);
			jsonStringer.key("devIconResName").value(devIconResName);
			jsonStringer.key("popIcon").value(popIcon);
			jsonStringer.key("ipAddr").value(ipAddr);
			jsonStringer.key("manufacturer").value(manufacturer);
			jsonStringer.key("marketChannel").value(marketChannelBitmap);
			jsonStringer.key("modelname").value(modelname);
			jsonStringer.key("upc").value(upc);
			jsonStringer.key("cloudType").value(cloudType);
			jsonStringer.key("cloudOnline").value(cloudOnline);
			jsonStringer.key("cloudUid").value(cloudUid);
			jsonStringer.key("mDeviceType").value(mDeviceType);
			jsonStringer.key("mDeviceVersion").value(mDeviceVersion);
			jsonStringer.key("mIsLld").value(mIsLld);
			jsonStringer.key("mQiYiVersion").value(mQiYiVersion);
			jsonStringer.endObject();
		} catch (JSONException e) {
			DebugLog.warnFormatted("QimoDevicesDesc", "toJsonString # catch EXCEPTION: ", e.toString());
			PassportUtils.reportException(e);
		}
		return jsonStringer.toString();
	}

	/**
	 * The first eight keys overwrite a field only when present, so missing ones keep the object's
	 * current values. The rest use opt* and reset to defaults when absent. For example,
	 * {"uuid":"a"} on an existing object keeps name but sets manufacturer back to "noMaInfo" and
	 * cloudType to "". A parse or type error stops partway, leaving the fields assigned before it
	 * already updated.
	 */
	public void fromJsonString(String infoStr) {
		try {
			JSONObject jsonObject = new JSONObject(infoStr);
			if (jsonObject.has("uuid")) {
				uuid = jsonObject.getString("uuid");
			}
			if (jsonObject.has("name")) {
				name = jsonObject.getString("name");
			}
			if (jsonObject.has("connected")) {
				connected = jsonObject.getBoolean("connected");
			}
			if (jsonObject.has("type")) {
				type = jsonObject.getInt("type");
			}
			if (jsonObject.has("devIconResName")) {
				devIconResName = jsonObject.getString("devIconResName");
			}
			if (jsonObject.has("popIcon")) {
				popIcon = jsonObject.getString("popIcon");
			}
			if (jsonObject.has("ipAddr")) {
				ipAddr = jsonObject.getString("ipAddr");
			}
			if (jsonObject.has("modelname")) {
				modelname = jsonObject.getString("modelname");
			}
			manufacturer = jsonObject.optString("manufacturer", "noMaInfo");
			marketChannelBitmap = jsonObject.optLong("marketChannel", 0);
			upc = jsonObject.optString("upc", ""); //读取upc信息
			cloudType = jsonObject.optString("cloudType", "");
			cloudOnline = jsonObject.optBoolean("cloudOnline", false);
			cloudUid = jsonObject.optString("cloudUid", "");
			mDeviceType = jsonObject.optInt("mDeviceType", -1);
			mDeviceVersion = jsonObject.optInt("mDeviceVersion", -1);
			mIsLld = jsonObject.optBoolean("mIsLld", false);
			mQiYiVersion = jsonObject.optInt("mQiYiVersion", -1);
		} catch (JSONException e) {
			DebugLog.warnFormatted("QimoDevicesDesc", "fromJsonString # catch EXCEPTION: ", e.toString());
			PassportUtils.reportException(e);
		}
	}

	/**
	 * The log text omits manufacturer, ipAddr and the channel bitmap.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("QimoDevicesDesc [uuid=").append(uuid).append(", name=").append(name)
				.append(", connected=").append(connected).append(", type=").append(type).append(", icon=")
				.append(devIconResName).append(", pop=").append(popIcon).append(", modelname =").append(modelname)
				.append(", upc =").append(upc).append(", cloudType =").append(cloudType).append(", cloudOnline =")
				.append(cloudOnline).append(", cloudUid =").append(cloudUid).append(", mDeviceType =")
				.append(mDeviceType).append(", mDeviceVersion =").append(mDeviceVersion)
				.append(", mQiYiVersion =").append(mQiYiVersion).append(", mIsLld =").append(mIsLld)
				.append("]").toString();
	}
}
