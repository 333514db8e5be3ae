/*
 * Models a user's account state as a tree of Parcelable objects. UserInfo holds last-used contact
 * fields, an auth string, a status enum, a per-day counter, a map of SNSBindInfo entries and one
 * LoginResponse. LoginResponse holds profile strings, several VipBase subclasses and a list of
 * VipListBean. Every class crosses Android parcels through writeToParcel and a Parcel constructor
 * that must read the same fields in the same order, and each CREATOR hands incoming parcels to
 * that constructor. Copy constructors rebuild the tree level by level: UserInfo(UserInfo) copies
 * the LoginResponse, which copies each VIP object and list entry.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Top-level account record; the getters and setters below read and replace fields directly, with
 * no locking or validation.
 */
public class UserInfo implements Parcelable {
    /**
     * Used by Parcel.readParcelable and typed-list reads to rebuild a UserInfo. createFromParcel
     * delegates to UserInfo(Parcel), so the read order lives there.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {

        @Override // android.os.Parcelable.Creator
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }

        @Override // android.os.Parcelable.Creator
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }
    };
    /**
     * Plain counter set by callers through setCurrentDayDownloadCount; this class never increments
     * or resets it, but it is carried through parcels, copies and toString.
     */
    private int currentDayDownloadCount;
    /**
     * Parcelled as a nested Parcelable and deep-copied by the copy constructor. It can be null on
     * a plain new UserInfo(), which getAuthFromLoginResponse allows for.
     */
    private LoginResponse mLoginResponse;
    /**
     * Public and mutable; the field initializer gives an empty map, but UserInfo(Parcel) replaces
     * it with whatever readSerializable returns.
     */
    public HashMap<String, SNSBindInfo> mBindMap = new HashMap<>();
    /**
     * Stored and parcelled separately from the cookie_qencry value that getAuthFromLoginResponse
     * reads; nothing here keeps the two in step.
     */
    private String mAuth;
    private String mLastAreaCode;
    private String mLastIcon;
    private String mLastUserEmail;
    private String mLastUserPhoneNum;
    private String mLastUname;
    /**
     * Parcelled first, ahead of every other UserInfo field, and copied as-is; no logic here
     * interprets it.
     */
    private int dbDataVersion;
    /**
     * Starts at LOGOUT, so both new UserInfo() and the null-argument copy constructor report a
     * logged-out status until setUserStatus is called.
     */
    private UserStatus userStatus = UserStatus.LOGOUT;

    /**
     * Common public field set shared by the VIP record classes. Subclasses decide which of these
     * fields they parcel and copy, and each supplies its own label through getVipType.
     */
    public static class VipBase {
        public String autoRenew;
        public String channel;
        public String code;
        public String deadline;
        public String level;
        public long longestDeadline;
        public String msg;
        public String name;
        public String paidSign;
        public String payType;
        public String remark;
        public String status;
        public String type;
        public String validUntil;
        public String vType;
        public String yearExpire;

        public String getVipType() {
            throw null;
        }

        @Override
        public String toString() {
            // Prefixes the label from getVipType, so each subclass prints under its own name, for
            // example "Vip [code=..., msg=..., ...]". Fields a subclass never fills print as null,
            // and longestDeadline prints as 0.
            return getVipType() + " [code=" + this.code + ", msg=" + this.msg + ", level=" + this.level + ", status=" + this.status + ", pay_type=" + this.payType + ", name=" + this.name + ", v_type=" + this.vType + ", type=" + this.type + ", deadline=" + this.deadline + ", channel=" + this.channel + ", autoRenew=" + this.autoRenew + "，paidSign=" + this.paidSign + ", yearExpire=" + this.yearExpire + ", longestDeadline=" + this.longestDeadline + "]";
        }
    }

    /**
     * VIP record that carries twelve string fields. It leaves paidSign, yearExpire, remark and
     * longestDeadline unparcelled and uncopied, so those stay at their defaults after either path.
     */
    public static class Vip extends VipBase implements Parcelable {
        public static final Parcelable.Creator<Vip> CREATOR = new Parcelable.Creator<Vip>() {

            @Override // android.os.Parcelable.Creator
            public Vip[] newArray(int size) {
                return new Vip[size];
            }

            @Override // android.os.Parcelable.Creator
            public Vip createFromParcel(Parcel in) {
                return new Vip(in);
            }
        };

        public Vip() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: code, msg, level, status, payType,
         * name, vType, type, deadline, channel, validUntil, autoRenew. Moving any line shifts
         * every later field into the wrong slot.
         */
        public Vip(Parcel in) {
            this.code = in.readString();
            this.msg = in.readString();
            this.level = in.readString();
            this.status = in.readString();
            this.payType = in.readString();
            this.name = in.readString();
            this.vType = in.readString();
            this.type = in.readString();
            this.deadline = in.readString();
            this.channel = in.readString();
            this.validUntil = in.readString();
            this.autoRenew = in.readString();
        }

        /**
         * A null source gives a Vip with every field null. LoginResponse's copy constructor relies
         * on this, because it always calls new Vip(response.vip) even when the source has no Vip.
         */
        public Vip(Vip vip) {
            if (vip != null) {
                this.code = vip.code;
                this.msg = vip.msg;
                this.level = vip.level;
                this.status = vip.status;
                this.payType = vip.payType;
                this.name = vip.name;
                this.vType = vip.vType;
                this.type = vip.type;
                this.deadline = vip.deadline;
                this.channel = vip.channel;
                this.validUntil = vip.validUntil;
                this.autoRenew = vip.autoRenew;
            }
        }

        @Override // com.iqiyi.passportsdk.model.UserInfo.VipBase
        public String getVipType() {
            return "Vip";
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Here channel is written before validUntil. FunVip, TennisVip and SportVip write channel
         * last instead, so each class's reader must match its own writer, not a sibling's.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.level);
            dest.writeString(this.status);
            dest.writeString(this.payType);
            dest.writeString(this.name);
            dest.writeString(this.vType);
            dest.writeString(this.type);
            dest.writeString(this.deadline);
            dest.writeString(this.channel);
            dest.writeString(this.validUntil);
            dest.writeString(this.autoRenew);
        }
    }

    /**
     * Entry type for LoginResponse.mVipList. It parcels the extra fields paidSign, yearExpire,
     * remark and longestDeadline, but leaves out name and channel.
     */
    public static class VipListBean extends VipBase implements Parcelable {
        public static final Parcelable.Creator<VipListBean> CREATOR = new Parcelable.Creator<VipListBean>() {

            @Override // android.os.Parcelable.Creator
            public VipListBean[] newArray(int size) {
                return new VipListBean[size];
            }

            @Override // android.os.Parcelable.Creator
            public VipListBean createFromParcel(Parcel in) {
                return new VipListBean(in);
            }
        };

        public VipListBean() {
        }

        /**
         * Mirrors writeToParcel field for field, with the long longestDeadline read last. name and
         * channel are never read, so they stay null after unparcelling.
         */
        public VipListBean(Parcel in) {
            this.code = in.readString();
            this.msg = in.readString();
            this.level = in.readString();
            this.status = in.readString();
            this.payType = in.readString();
            this.vType = in.readString();
            this.type = in.readString();
            this.deadline = in.readString();
            this.validUntil = in.readString();
            this.autoRenew = in.readString();
            this.paidSign = in.readString();
            this.yearExpire = in.readString();
            this.remark = in.readString();
            this.longestDeadline = in.readLong();
        }

        /**
         * Unlike the Parcel path, this copies name and channel as well, so a copied entry can hold
         * more than one rebuilt from a parcel. A null source gives an empty entry.
         */
        public VipListBean(VipListBean vip) {
            if (vip != null) {
                this.code = vip.code;
                this.msg = vip.msg;
                this.level = vip.level;
                this.status = vip.status;
                this.payType = vip.payType;
                this.name = vip.name;
                this.vType = vip.vType;
                this.type = vip.type;
                this.deadline = vip.deadline;
                this.channel = vip.channel;
                this.validUntil = vip.validUntil;
                this.autoRenew = vip.autoRenew;
                this.paidSign = vip.paidSign;
                this.yearExpire = vip.yearExpire;
                this.remark = vip.remark;
                this.longestDeadline = vip.longestDeadline;
            }
        }

        @Override // com.iqiyi.passportsdk.model.UserInfo.VipBase
        public String getVipType() {
            return "VipListBean";
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Value equality over autoRenew, level, paidSign, status, payType, vType, type, deadline,
         * validUntil, yearExpire, remark and longestDeadline. code, msg, name and channel take no
         * part, so two entries that differ only in msg compare equal. Objects.equals treats two
         * nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof VipListBean)) {
                return false;
            }
            VipListBean vipListBean = (VipListBean) o;
            if (!Objects.equals(this.autoRenew, vipListBean.autoRenew)) {
                return false;
            }
            if (!Objects.equals(this.level, vipListBean.level)) {
                return false;
            }
            if (!Objects.equals(this.paidSign, vipListBean.paidSign)) {
                return false;
            }
            if (!Objects.equals(this.status, vipListBean.status)) {
                return false;
            }
            if (!Objects.equals(this.payType, vipListBean.payType)) {
                return false;
            }
            if (!Objects.equals(this.vType, vipListBean.vType)) {
                return false;
            }
            if (!Objects.equals(this.type, vipListBean.type)) {
                return false;
            }
            if (!Objects.equals(this.deadline, vipListBean.deadline)) {
                return false;
            }
            if (!Objects.equals(this.validUntil, vipListBean.validUntil)) {
                return false;
            }
            if (!Objects.equals(this.yearExpire, vipListBean.yearExpire)) {
                return false;
            }
            if (!Objects.equals(this.remark, vipListBean.remark)) {
                return false;
            }
            // Last check: with every string field matched, the result depends on the numeric
            // deadline alone. For example, 100 versus 100 gives true and 100 versus 101 gives
            // false.
            if (this.longestDeadline == vipListBean.longestDeadline) {
                return true;
            }
            return false;
        }

        /**
         * Thirteen strings followed by one long. VipListBean(Parcel) reads this same sequence, and
         * LoginResponse moves these entries in bulk with writeTypedList.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.level);
            dest.writeString(this.status);
            dest.writeString(this.payType);
            dest.writeString(this.vType);
            dest.writeString(this.type);
            dest.writeString(this.deadline);
            dest.writeString(this.validUntil);
            dest.writeString(this.autoRenew);
            dest.writeString(this.paidSign);
            dest.writeString(this.yearExpire);
            dest.writeString(this.remark);
            dest.writeLong(this.longestDeadline);
        }
    }

    /**
     * Twelve-field VIP record that shares its layout with TennisVip and SportVip. Its parcel order
     * puts channel last, after autoRenew.
     */
    public static class FunVip extends VipBase implements Parcelable {
        public static final Parcelable.Creator<FunVip> CREATOR = new Parcelable.Creator<FunVip>() {

            @Override // android.os.Parcelable.Creator
            public FunVip[] newArray(int size) {
                return new FunVip[size];
            }

            @Override // android.os.Parcelable.Creator
            public FunVip createFromParcel(Parcel in) {
                return new FunVip(in);
            }
        };

        public FunVip() {
        }

        /**
         * Reads in writeToParcel's order with channel last; this differs from Vip(Parcel), where
         * channel comes before validUntil.
         */
        public FunVip(Parcel in) {
            this.code = in.readString();
            this.msg = in.readString();
            this.level = in.readString();
            this.status = in.readString();
            this.payType = in.readString();
            this.name = in.readString();
            this.vType = in.readString();
            this.type = in.readString();
            this.deadline = in.readString();
            this.validUntil = in.readString();
            this.autoRenew = in.readString();
            this.channel = in.readString();
        }

        /**
         * A null source leaves every field null; LoginResponse's copy constructor depends on this
         * when the source funVip is absent.
         */
        public FunVip(FunVip vip) {
            if (vip != null) {
                this.code = vip.code;
                this.msg = vip.msg;
                this.level = vip.level;
                this.status = vip.status;
                this.payType = vip.payType;
                this.name = vip.name;
                this.vType = vip.vType;
                this.type = vip.type;
                this.deadline = vip.deadline;
                this.channel = vip.channel;
                this.validUntil = vip.validUntil;
                this.autoRenew = vip.autoRenew;
            }
        }

        @Override // com.iqiyi.passportsdk.model.UserInfo.VipBase
        public String getVipType() {
            return "FunVip";
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with FunVip(Parcel): twelve strings, with validUntil and autoRenew
         * before channel.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.level);
            dest.writeString(this.status);
            dest.writeString(this.payType);
            dest.writeString(this.name);
            dest.writeString(this.vType);
            dest.writeString(this.type);
            dest.writeString(this.deadline);
            dest.writeString(this.validUntil);
            dest.writeString(this.autoRenew);
            dest.writeString(this.channel);
        }
    }

    /**
     * Same field set and parcel layout as FunVip, but getVipType returns its own label, so
     * toString output tells the two apart.
     */
    public static class TennisVip extends VipBase implements Parcelable {
        public static final Parcelable.Creator<TennisVip> CREATOR = new Parcelable.Creator<TennisVip>() {

            @Override // android.os.Parcelable.Creator
            public TennisVip[] newArray(int size) {
                return new TennisVip[size];
            }

            @Override // android.os.Parcelable.Creator
            public TennisVip createFromParcel(Parcel in) {
                return new TennisVip(in);
            }
        };

        public TennisVip() {
        }

        /**
         * Order matches TennisVip.writeToParcel, with channel as the twelfth and last string.
         */
        public TennisVip(Parcel in) {
            this.code = in.readString();
            this.msg = in.readString();
            this.level = in.readString();
            this.status = in.readString();
            this.payType = in.readString();
            this.name = in.readString();
            this.vType = in.readString();
            this.type = in.readString();
            this.deadline = in.readString();
            this.validUntil = in.readString();
            this.autoRenew = in.readString();
            this.channel = in.readString();
        }

        /**
         * A null source gives an empty TennisVip, so a copied LoginResponse never holds a null
         * tennisVip.
         */
        public TennisVip(TennisVip vip) {
            if (vip != null) {
                this.code = vip.code;
                this.msg = vip.msg;
                this.level = vip.level;
                this.status = vip.status;
                this.payType = vip.payType;
                this.name = vip.name;
                this.vType = vip.vType;
                this.type = vip.type;
                this.deadline = vip.deadline;
                this.channel = vip.channel;
                this.validUntil = vip.validUntil;
                this.autoRenew = vip.autoRenew;
            }
        }

        @Override // com.iqiyi.passportsdk.model.UserInfo.VipBase
        public String getVipType() {
            return "TennisVip";
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is code, msg, level, status, payType, name, vType, type, deadline,
         * validUntil, autoRenew, channel; the constructor above reads back the same sequence.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.level);
            dest.writeString(this.status);
            dest.writeString(this.payType);
            dest.writeString(this.name);
            dest.writeString(this.vType);
            dest.writeString(this.type);
            dest.writeString(this.deadline);
            dest.writeString(this.validUntil);
            dest.writeString(this.autoRenew);
            dest.writeString(this.channel);
        }
    }

    /**
     * Another twelve-field VIP record with the FunVip layout; its getVipType label is the only
     * behaviour that differs.
     */
    public static class SportVip extends VipBase implements Parcelable {
        public static final Parcelable.Creator<SportVip> CREATOR = new Parcelable.Creator<SportVip>() {

            @Override // android.os.Parcelable.Creator
            public SportVip[] newArray(int size) {
                return new SportVip[size];
            }

            @Override // android.os.Parcelable.Creator
            public SportVip createFromParcel(Parcel in) {
                return new SportVip(in);
            }
        };

        public SportVip() {
        }

        /**
         * Reads back the twelve strings in the order SportVip.writeToParcel writes them, ending
         * with channel.
         */
        public SportVip(Parcel in) {
            this.code = in.readString();
            this.msg = in.readString();
            this.level = in.readString();
            this.status = in.readString();
            this.payType = in.readString();
            this.name = in.readString();
            this.vType = in.readString();
            this.type = in.readString();
            this.deadline = in.readString();
            this.validUntil = in.readString();
            this.autoRenew = in.readString();
            this.channel = in.readString();
        }

        /**
         * A null source yields an empty SportVip; LoginResponse(LoginResponse) always calls this,
         * even when the source sportVip is null.
         */
        public SportVip(SportVip vip) {
            if (vip != null) {
                this.code = vip.code;
                this.msg = vip.msg;
                this.level = vip.level;
                this.status = vip.status;
                this.payType = vip.payType;
                this.name = vip.name;
                this.vType = vip.vType;
                this.type = vip.type;
                this.deadline = vip.deadline;
                this.channel = vip.channel;
                this.validUntil = vip.validUntil;
                this.autoRenew = vip.autoRenew;
            }
        }

        @Override // com.iqiyi.passportsdk.model.UserInfo.VipBase
        public String getVipType() {
            return "SportVip";
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Keep this sequence in step with SportVip(Parcel); adding a field means appending it in
         * both places at the same position.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.msg);
            dest.writeString(this.level);
            dest.writeString(this.status);
            dest.writeString(this.payType);
            dest.writeString(this.name);
            dest.writeString(this.vType);
            dest.writeString(this.type);
            dest.writeString(this.deadline);
            dest.writeString(this.validUntil);
            dest.writeString(this.autoRenew);
            dest.writeString(this.channel);
        }
    }

    /**
     * Profile and session data grouped as one Parcelable. It nests the Vip, TennisVip, FunVip and
     * SportVip objects as separate parcelables and the VipListBean list as a typed list. Field
     * declaration order does not matter, but the order inside writeToParcel and
     * LoginResponse(Parcel) does.
     */
    public static class LoginResponse implements Parcelable {
        public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {

            @Override // android.os.Parcelable.Creator
            public LoginResponse[] newArray(int size) {
                return new LoginResponse[size];
            }

            @Override // android.os.Parcelable.Creator
            public LoginResponse createFromParcel(Parcel in) {
                return new LoginResponse(in);
            }
        };
        public String access_token;
        /**
         * Starts as "0" rather than null, so a fresh LoginResponse parcels and prints a non-null
         * account type.
         */
        public String accountType = "0";
        public String accept_notice;
        public String activated;
        public String agenttype;
        public String area_code;
        public String bind_type;
        public String birthday;
        public String choose_content;
        public String city;
        /**
         * Non-null initial value; the Parcel and copy constructors overwrite it with the source's
         * value, which may be null.
         */
        public String code = "A00000";
        /**
         * Starts as an empty string. getAuthFromLoginResponse returns this value when it is
         * non-null, and "" when it is null.
         */
        public String cookie_qencry = "";
        public String cover;
        public String edu;
        public String email;
        public String extInfo;
        public FunVip funVip;
        public String gender;
        public String icon;
        public int imgtype;
        public String industry;
        public int insecure_account;
        public int isNeedCode;
        public boolean isDegrade;
        public long jointime;
        public String level_info;
        public boolean need_up_msg = false;
        public boolean newDeviceBindPhone = false;
        public String newdevice_area_code = "";
        public String newdevice_phone = "";
        public boolean recommend_qrcode = false;
        public String personal_url;
        public String phone;
        public String pendantInfo;
        public String presentVipCode;
        public String presentVipMsg;
        public String privilege_content;
        public String province;
        /**
         * A CopyOnWriteArrayList, so iterators see a snapshot and adds during iteration do not
         * throw ConcurrentModificationException. The Parcel constructor fills this instance in
         * place, and the copy constructor appends copies to it.
         */
        public List<VipListBean> mVipList = new CopyOnWriteArrayList<>();
        public String master_device = "";
        public String msg = "";
        public String real_name;
        public String self_intro;
        public String signature;
        public SportVip sportVip;
        public String sportAuthCookie;
        public String sportUid;
        public String token = "";
        /**
         * Private, unlike most fields here; reach it through getUserId and setUserId. It is still
         * parcelled, copied and printed by toString.
         */
        private String uid;
        public String uname;
        public String work;
        /**
         * Starts at 0. The copy constructor carries it over, but writeToParcel and
         * LoginResponse(Parcel) never touch it, so an unparcelled instance always holds 0.
         */
        public int ugcLiveRecord = 0;

        public LoginResponse() {
        }

        /**
         * Reads fields in exactly writeToParcel's order. Field initializers run first, so any
         * field not read here keeps its declared default, such as ugcLiveRecord = 0.
         */
        public LoginResponse(Parcel in) {
            this.code = in.readString();
            this.token = in.readString();
            this.newdevice_phone = in.readString();
            this.newdevice_area_code = in.readString();
            // Booleans travel as single bytes: any non-zero byte reads back as true, and
            // writeToParcel writes 1 or 0.
            this.newDeviceBindPhone = in.readByte() != 0;
            this.need_up_msg = in.readByte() != 0;
            this.recommend_qrcode = in.readByte() != 0;
            this.master_device = in.readString();
            this.msg = in.readString();
            this.isNeedCode = in.readInt();
            this.insecure_account = in.readInt();
            this.uid = in.readString();
            this.uname = in.readString();
            this.cookie_qencry = in.readString();
            // Each nested VIP object comes back through its own class's CREATOR; a null written by
            // writeParcelable reads back as null here. The four reads must keep the order vip,
            // tennisVip, funVip, sportVip.
            this.vip = (Vip) in.readParcelable(Vip.class.getClassLoader());
            this.tennisVip = (TennisVip) in.readParcelable(TennisVip.class.getClassLoader());
            this.funVip = (FunVip) in.readParcelable(FunVip.class.getClassLoader());
            this.sportVip = (SportVip) in.readParcelable(SportVip.class.getClassLoader());
            // readTypedList fills the existing mVipList from the field initializer, using
            // VipListBean.CREATOR for each element, so the list keeps its CopyOnWriteArrayList
            // type.
            in.readTypedList(this.mVipList, VipListBean.CREATOR);
            this.loginState = in.readString();
            this.phone = in.readString();
            this.area_code = in.readString();
            this.icon = in.readString();
            this.email = in.readString();
            this.accountType = in.readString();
            this.privilege_content = in.readString();
            this.choose_content = in.readString();
            this.accept_notice = in.readString();
            this.bind_type = in.readString();
            this.birthday = in.readString();
            this.level_info = in.readString();
            this.self_intro = in.readString();
            this.city = in.readString();
            this.cover = in.readString();
            this.province = in.readString();
            this.personal_url = in.readString();
            this.gender = in.readString();
            this.edu = in.readString();
            this.industry = in.readString();
            this.signature = in.readString();
            this.access_token = in.readString();
            this.work = in.readString();
            this.real_name = in.readString();
            this.presentVipCode = in.readString();
            this.presentVipMsg = in.readString();
            this.activated = in.readString();
            this.imgtype = in.readInt();
            this.ptid = in.readString();
            this.agenttype = in.readString();
            this.pendantInfo = in.readString();
            // jointime is the only long in the sequence; it must be read with readLong to match
            // writeLong, or the fields after it will shift.
            this.jointime = in.readLong();
            this.isDegrade = in.readByte() != 0;
            this.sportAuthCookie = in.readString();
            this.sportUid = in.readString();
            this.extInfo = in.readString();
        }

        /**
         * Builds a copy that does not share nested VIP objects or list entries with the source. A
         * null source leaves every field at its declared default, for example code "A00000" and an
         * empty mVipList.
         */
        public LoginResponse(LoginResponse response) {
            if (response != null) {
                this.code = response.code;
                this.token = response.token;
                this.newdevice_phone = response.newdevice_phone;
                this.newdevice_area_code = response.newdevice_area_code;
                this.newDeviceBindPhone = response.newDeviceBindPhone;
                this.need_up_msg = response.need_up_msg;
                this.recommend_qrcode = response.recommend_qrcode;
                this.master_device = response.master_device;
                this.msg = response.msg;
                this.isNeedCode = response.isNeedCode;
                this.insecure_account = response.insecure_account;
                this.uid = response.uid;
                this.uname = response.uname;
                this.cookie_qencry = response.cookie_qencry;
                // Calls the null-tolerant copy constructors unconditionally, so the copy holds an
                // empty Vip, TennisVip, FunVip and SportVip wherever the source had null. Code
                // that tests these fields for null will see different results before and after
                // copying.
                this.vip = new Vip(response.vip);
                this.tennisVip = new TennisVip(response.tennisVip);
                this.funVip = new FunVip(response.funVip);
                this.sportVip = new SportVip(response.sportVip);
                // Appends a fresh VipListBean for each source entry; with two source entries, the
                // new list ends up holding two separate copies.
                if (response.mVipList != null) {
                    CopyOnWriteArrayList<VipListBean> copyOnWriteArrayList = (CopyOnWriteArrayList<VipListBean>) this.mVipList;
                    if (copyOnWriteArrayList == null) {
                        this.mVipList = new CopyOnWriteArrayList<>();
                    }
                    Iterator<VipListBean> it = response.mVipList.iterator();
                    while (it.hasNext()) {
                        this.mVipList.add(new VipListBean(it.next()));
                    }
                }
                this.loginState = response.loginState;
                this.phone = response.phone;
                this.area_code = response.area_code;
                this.ugcLiveRecord = response.ugcLiveRecord;
                this.icon = response.icon;
                this.email = response.email;
                this.accountType = response.accountType;
                this.privilege_content = response.privilege_content;
                this.choose_content = response.choose_content;
                this.accept_notice = response.accept_notice;
                this.bind_type = response.bind_type;
                this.birthday = response.birthday;
                this.level_info = response.level_info;
                this.self_intro = response.self_intro;
                this.city = response.city;
                this.cover = response.cover;
                this.province = response.province;
                this.personal_url = response.personal_url;
                this.gender = response.gender;
                this.edu = response.edu;
                this.industry = response.industry;
                this.signature = response.signature;
                this.access_token = response.access_token;
                this.work = response.work;
                this.real_name = response.real_name;
                this.presentVipCode = response.presentVipCode;
                this.presentVipMsg = response.presentVipMsg;
                this.activated = response.activated;
                this.imgtype = response.imgtype;
                this.ptid = response.ptid;
                this.agenttype = response.agenttype;
                this.pendantInfo = response.pendantInfo;
                this.jointime = response.jointime;
                this.isDegrade = response.isDegrade;
                this.sportAuthCookie = response.sportAuthCookie;
                this.sportUid = response.sportUid;
                this.extInfo = response.extInfo;
            }
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        /**
         * Accessor pair for the private uid field, which writeToParcel and both constructors
         * handle directly.
         */
        public String getUserId() {
            return this.uid;
        }

        public void setUserId(String userId) {
            this.uid = userId;
        }

        /**
         * Prints only the uid, name, cookie, account type and the four VIP objects, each through
         * VipBase.toString.
         */
        @Override
        public String toString() {
            return "LoginResponse [uid=" + this.uid + ", uname=" + this.uname + ", cookie_qencry=" + this.cookie_qencry + ", vip=" + this.vip + ", accountType=" + this.accountType + ", tennisVip=" + this.tennisVip + ", funVip=" + this.funVip + ", sportVip= " + this.sportVip + "]";
        }

        public String loginState;
        public Vip vip;
        public TennisVip tennisVip;
        public String ptid;

        /**
         * Defines the wire layout that LoginResponse(Parcel) reads. Insert new fields at matching
         * positions in both methods; an extra or missing entry shifts every later read onto the
         * wrong slot.
         */
        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.token);
            dest.writeString(this.newdevice_phone);
            dest.writeString(this.newdevice_area_code);
            dest.writeByte(this.newDeviceBindPhone ? (byte) 1 : 0);
            dest.writeByte(this.need_up_msg ? (byte) 1 : 0);
            dest.writeByte(this.recommend_qrcode ? (byte) 1 : 0);
            dest.writeString(this.master_device);
            dest.writeString(this.msg);
            dest.writeInt(this.isNeedCode);
            dest.writeInt(this.insecure_account);
            dest.writeString(this.uid);
            dest.writeString(this.uname);
            dest.writeString(this.cookie_qencry);
            // writeParcelable records each object's class along with its contents, and records
            // null when the field is null; the reader uses each class's CREATOR.
            dest.writeParcelable(this.vip, 0);
            dest.writeParcelable(this.tennisVip, 0);
            dest.writeParcelable(this.funVip, 0);
            dest.writeParcelable(this.sportVip, 0);
            // writeTypedList writes a count followed by each element's fields, without class
            // names; the reader must therefore supply VipListBean.CREATOR.
            dest.writeTypedList(this.mVipList);
            dest.writeString(this.loginState);
            dest.writeString(this.phone);
            dest.writeString(this.area_code);
            dest.writeString(this.icon);
            dest.writeString(this.email);
            dest.writeString(this.accountType);
            dest.writeString(this.privilege_content);
            dest.writeString(this.choose_content);
            dest.writeString(this.accept_notice);
            dest.writeString(this.bind_type);
            dest.writeString(this.birthday);
            dest.writeString(this.level_info);
            dest.writeString(this.self_intro);
            dest.writeString(this.city);
            dest.writeString(this.cover);
            dest.writeString(this.province);
            dest.writeString(this.personal_url);
            dest.writeString(this.gender);
            dest.writeString(this.edu);
            dest.writeString(this.industry);
            dest.writeString(this.signature);
            dest.writeString(this.access_token);
            dest.writeString(this.work);
            dest.writeString(this.real_name);
            dest.writeString(this.presentVipCode);
            dest.writeString(this.presentVipMsg);
            dest.writeString(this.activated);
            dest.writeInt(this.imgtype);
            dest.writeString(this.ptid);
            dest.writeString(this.agenttype);
            dest.writeString(this.pendantInfo);
            dest.writeLong(this.jointime);
            dest.writeInt(this.isDegrade ? 1 : 0);
            dest.writeString(this.sportAuthCookie);
            dest.writeString(this.sportUid);
            dest.writeString(this.extInfo);
        }
    }

    /**
     * Returns the value last set by setCurrentDayDownloadCount or carried in by a parcel or copy.
     */
    public int getCurrentDayDownloadCount() {
        return this.currentDayDownloadCount;
    }

    public UserInfo() {
    }

    /**
     * Reads in writeToParcel's order: version, five contact strings, auth, status ordinal, login
     * response, counter, bind map.
     */
    public UserInfo(Parcel in) {
        this.dbDataVersion = in.readInt();
        this.mLastAreaCode = in.readString();
        this.mLastUserPhoneNum = in.readString();
        this.mLastUserEmail = in.readString();
        this.mLastUname = in.readString();
        this.mLastIcon = in.readString();
        this.mAuth = in.readString();
        // -1 stands for a null status. Other values index UserStatus.values(); for example, 1 maps
        // to LOGIN. Reordering the enum constants changes what an already-written ordinal decodes
        // to.
        int tmpUserStatus = in.readInt();
        this.userStatus = tmpUserStatus == -1 ? null : UserStatus.values()[tmpUserStatus];
        // May be null if the writer's mLoginResponse was null, since writeParcelable records null
        // for a null object.
        this.mLoginResponse = (LoginResponse) in.readParcelable(LoginResponse.class.getClassLoader());
        this.currentDayDownloadCount = in.readInt();
        // Replaces the field-initialized map with the deserialized one; the HashMap cast matches
        // the HashMap that writeToParcel serializes.
        this.mBindMap = (HashMap) in.readSerializable();
    }

    /**
     * Copies a UserInfo without sharing its LoginResponse or bind-map values. With null, it sets
     * an empty LoginResponse and leaves the other fields at their defaults, including LOGOUT
     * status and an empty bind map.
     */
    public UserInfo(UserInfo info) {
        if (info == null) {
            setLoginResponse(new LoginResponse());
            return;
        }
        this.dbDataVersion = info.dbDataVersion;
        this.mLastAreaCode = info.mLastAreaCode;
        this.mLastUserPhoneNum = info.mLastUserPhoneNum;
        this.mLastUserEmail = info.mLastUserEmail;
        this.mLastUname = info.mLastUname;
        this.mLastIcon = info.mLastIcon;
        this.mAuth = info.mAuth;
        this.userStatus = info.userStatus;
        // LoginResponse(LoginResponse) accepts null, so a source without a login response still
        // gives the copy a non-null, default-filled LoginResponse.
        this.mLoginResponse = new LoginResponse(info.mLoginResponse);
        this.currentDayDownloadCount = info.currentDayDownloadCount;
        // Each entry is rebuilt through SNSBindInfo's constructor that takes an existing instance
        // and stored under the same key in this object's own map, so the two maps are separate
        // objects.
        HashMap<String, SNSBindInfo> bindMap = info.mBindMap;
        if (bindMap != null) {
            for (String key : bindMap.keySet()) {
                this.mBindMap.put(key, new SNSBindInfo(info.mBindMap.get(key)));
            }
        }
    }

    public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
        this.currentDayDownloadCount = currentDayDownloadCount;
    }

    /**
     * Returns the login response's cookie_qencry, or "" when there is no login response or the
     * cookie is null, so callers never receive null from this method.
     */
    public String getAuthFromLoginResponse() {
        String auth;
        LoginResponse loginResponse = this.mLoginResponse;
        return (loginResponse == null || (auth = loginResponse.cookie_qencry) == null) ? "" : auth;
    }

    public UserStatus getUserStatus() {
        return this.userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public LoginResponse getLoginResponse() {
        return this.mLoginResponse;
    }

    /**
     * Stores the reference as given, with no copy; later changes to the passed object show up
     * here.
     */
    public void setLoginResponse(LoginResponse loginResponse) {
        this.mLoginResponse = loginResponse;
    }

    public int getDbDataVersion() {
        return this.dbDataVersion;
    }

    public void setDbDataVersion(int dbDataVersion) {
        this.dbDataVersion = dbDataVersion;
    }

    /**
     * Accessors here map to the mLast* fields, for example getUserAccount reads mLastUname. None
     * of them validate or copy the value.
     */
    public String getUserPhoneNum() {
        return this.mLastUserPhoneNum;
    }

    public void setUserPhoneNum(String mLastUserPhoneNum) {
        this.mLastUserPhoneNum = mLastUserPhoneNum;
    }

    public String getAreaCode() {
        return this.mLastAreaCode;
    }

    public void setAreaCode(String mLastAreaCode) {
        this.mLastAreaCode = mLastAreaCode;
    }

    public String getUserEmail() {
        return this.mLastUserEmail;
    }

    public void setUserEmail(String mLastUserEmail) {
        this.mLastUserEmail = mLastUserEmail;
    }

    public String getUserAccount() {
        return this.mLastUname;
    }

    public void setUserAccount(String mLastUname) {
        this.mLastUname = mLastUname;
    }

    public String getLastIcon() {
        return this.mLastIcon;
    }

    public void setLastIcon(String mLastIcon) {
        this.mLastIcon = mLastIcon;
    }

    public String getAuth() {
        return this.mAuth;
    }

    public void setAuth(String mAuth) {
        this.mAuth = mAuth;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Prints only the account name, status, login response (through LoginResponse.toString) and
     * day counter; the contact fields, auth and bind map are left out.
     */
    @Override
    public String toString() {
        return "UserInfo [mLastUname=" + this.mLastUname + ", userStatus=" + this.userStatus + ", mLoginResponse=" + this.mLoginResponse + ", currentDayDownloadCount=" + this.currentDayDownloadCount + "]";
    }

    /**
     * Write order must match UserInfo(Parcel). The flags argument is passed on to the nested
     * LoginResponse write, and the bind map goes last as a Serializable.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dbDataVersion);
        dest.writeString(this.mLastAreaCode);
        dest.writeString(this.mLastUserPhoneNum);
        dest.writeString(this.mLastUserEmail);
        dest.writeString(this.mLastUname);
        dest.writeString(this.mLastIcon);
        dest.writeString(this.mAuth);
        UserStatus userStatus = this.userStatus;
        // Encodes a null status as -1 and any other status by its ordinal; for example,
        // LOGOUT_FROMUSER is written as 2.
        dest.writeInt(userStatus == null ? -1 : userStatus.ordinal());
        dest.writeParcelable(this.mLoginResponse, flags);
        dest.writeInt(this.currentDayDownloadCount);
        dest.writeSerializable(this.mBindMap);
    }

    /**
     * Constants travel through parcels by ordinal, so append new ones at the end to keep
     * already-written values decoding the same.
     */
    public enum UserStatus {
        LOGOUT,
        LOGIN,
        LOGOUT_FROMUSER,
        LOGOUT_LOGOUT
    }
}
