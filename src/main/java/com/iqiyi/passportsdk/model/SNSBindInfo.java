/*
 * Holds a social network binding as an access token, network type, the user's id and name on that
 * network, and an expiry string, with getters and setters for each. A copy constructor duplicates
 * another instance field by field, and Java serialization is used instead of Parcelable.
 */
package com.iqiyi.passportsdk.model;

import java.io.Serializable;

public class SNSBindInfo implements Serializable {
	/**
	 * SNS访问token
	 */
	private String mAtoken;
	/**
	 * SNS种类
	 */
	private int mSnstype;
	/**
	 * SNS中用户ID
	 */
	private String mOuid;
	/**
	 * 过期时间
	 */
	private String mExpire;
	private String oUname;

	/**
	 * Keeping this id fixed lets previously serialized objects still deserialize while the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = -6632686273932716798L;

	public SNSBindInfo() {
	}

	/**
	 * A null source leaves every field at its default, null for the strings and 0 for the type,
	 * instead of throwing.
	 */
	public SNSBindInfo(SNSBindInfo snsBingInfo) {
		if (null == snsBingInfo)
			return;

		this.mAtoken = snsBingInfo.mAtoken;
		this.mSnstype = snsBingInfo.mSnstype;
		this.mOuid = snsBingInfo.mOuid;
		this.mExpire = snsBingInfo.mExpire;
		this.oUname = snsBingInfo.oUname;
	}

	public String getAtoken() {
		return mAtoken;
	}

	public String getExpire() {
		return mExpire;
	}

	public String getOuid() {
		return mOuid;
	}

	public int getSnstype() {
		return mSnstype;
	}

	public String getUname() {
		return oUname;
	}

	public void setAtoken(String mAtoken) {
		this.mAtoken = mAtoken;
	}

	public void setExpire(String mExpire) {
		this.mExpire = mExpire;
	}

	public void setOuid(String mOuid) {
		this.mOuid = mOuid;
	}

	public void setSnstype(int mSnstype) {
		this.mSnstype = mSnstype;
	}

	public void setUname(String uname) {
		this.oUname = uname;
	}
}
