/*
 * Holds everything one share action needs as public mutable fields: text, links, images,
 * per-channel overrides, panel layout values and statistics values. It can be passed through a
 * Parcel. Callers build it with ShareBean() or ShareBean(int), set fields directly and hand it on.
 * writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor. The layout is
 * positional: ModuleBean's part comes first, then this class's fields in a fixed order that the
 * reading constructor follows value for value. The fields context, entries and rewards are never
 * written, so a rebuilt bean does not carry what the sender put in them.
 */
package org.velreren.android.corejar.deliver.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

import com.iqiyi.beat.R;

import app.common.base.message.delivery.share.ShareEntry;
import app.common.text.util.BundleFactory;

public class ShareBean extends ModuleBean implements Parcelable {

    /**
     * Standard Parcelable factory. createFromParcel rebuilds a bean entirely through the Parcel
     * constructor, which reads the values in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        // Returns an array of the requested size with every slot null.
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
    /**
     * Not written by writeToParcel, so it is null on any bean rebuilt from a Parcel and has to be
     * set again on the receiving side if it is needed there.
     */
    public Context context;
    public int shareType;
    /**
     * String fields with an empty-string initializer start as "", and the rest start as null.
     * writeString and readString keep a null as null, so a field the sender set to null arrives as
     * null even where the declared default is "".
     */
    public String title = "";
    public String url = "";
    public String bitmapUrl = "";
    public String logo;
    public String des = "";
    public String platform;
    public String platformName = "";
    public String platformUrl = "";
    /**
     * style and mode start at 0, and position starts at -1. All three travel as plain ints, so any
     * value the sender sets, negative ones included, comes back unchanged.
     */
    public int style = 0x0;
    public String code;
    public String label;
    public int position = -1;
    public String wbTitle = "";
    public String wbDes = "";
    public String wbImage = "";
    public String wbUrl = "";
    public String wbExtra = "";
    /**
     * Image dimensions have no initializer and start at 0 until a caller sets them.
     */
    public int imageWidth;
    public int imageHeight;
    public String copyLink = "";
    public String copyText = "";
    public String smsText = "";
    public String emailText = "";
    public boolean showCopy = false;
    public String qrCode;
    public String qrTitle;
    public String qrUrl;
    public String qrDes;
    public String sinaTitle;
    public String sinaDes;
    public String sinaUrl;
    public String sinaImage;
    public String sinaTag;
    public String sinaExtra;
    public String sinaType;
    public String qqTitle;
    public String qqDes;
    public String qqUrl;
    public String qqImage;
    public String qzoneTitle;
    public String qzoneDes;
    public String qzoneUrl;
    public String qzoneImage;
    public String wxTitle;
    public String wxDes;
    public String wxUrl;
    public String wxImage;
    public String wxExtra;
    public boolean showWx;
    public String summary;
    public boolean autoLoad;
    public boolean autoPlay;
    /**
     * This list has no initializer. Both constructors create it, because addItems appends to it
     * and the Parcel constructor's readStringList fills an existing list rather than making one.
     */
    public List<String> items;
    public List<String> tags;
    public boolean allowSave;
    /**
     * Never parcelled. A bean rebuilt from a Parcel gets the new empty list its constructor
     * creates, so any entries the sender added are lost.
     */
    public List<ShareEntry> entries;
    public int sortOrder;
    public int mode = 0;
    /**
     * Byte arrays go out through writeByteArray and come back through createByteArray, which
     * returns a fresh array, or null when null was written. An unset array therefore stays null.
     */
    public byte[] thumbData;
    public byte[] iconData;
    public byte[] imageData;
    public String fileName;
    public String extraMsg = "";
    public String extraUrl;
    public boolean showTitle;
    public boolean showDes;
    public boolean showUrl;
    public String bundleKey;
    public Bundle bundleA;
    public Bundle bundleB;
    public Bundle bundleC;
    public Bundle bundleD;
    public String deviceId;
    public boolean isAuth;
    public boolean canShare;
    public boolean forceLogin;
    public boolean isSilent;
    public String deepLink;
    public String scheme;
    public String host;
    public String path;
    public String query;
    public String fragment;
    public int extraFlags;
    public Bundle bundleE;
    public String tag;
    public int dialogType;
    public int layoutId;
    public int iconRes;
    public int textRes;
    public int bgRes;
    public int colorRes;
    public boolean isCustom;
    public String customTitle;
    public String customDes;
    public String customUrl;
    public String customImage;
    public String customTag;
    public String customExtra;
    public String customType;
    public String customCode;
    public String customLabel;
    public boolean isRemote;
    public List<String> pictures;
    public String callbackTag;
    public String sourceA;
    public String sourceB;
    public String sourceC;
    public boolean isTemp;
    public String note;
    public boolean isOpen;
    public String footer;

    // ---- what the share channels, the panel and the statistics read (see writeToParcel) ----
    public String aid;
    public String albumId;
    public String altImageUrl;
    public String block;
    public String blockCode;
    public String blockTips;
    public String bstp;
    public String c1;
    public String cachedImagePath;
    public String channel;
    public String channelFilter;
    public String clickCode;
    public String clickEvent;
    public String clickSource;
    public String commandExtra;
    public String commandJson;
    public String defaultImageUrl;
    public String descOverride;
    public String dn;
    public String emojiPath;
    public String extraDesc;
    public String extraParam;
    public String fallbackImagePath;
    public String feedShareData;
    public String feedbackInfo;
    public String feedbackTag;
    public String feedbackUrl;
    public String from;
    public String fromType;
    public String imagePath;
    public String imageUrl;
    public String linkUrl;
    public String localImagePath;
    public String localPath;
    public String mediaUrl;
    public String miniProgramPath;
    public String pageName;
    public String panelSubTitle;
    public String panelTitle;
    public String paopaoContent;
    public String paopaoJson;
    public String pictureUrl;
    public String playlistId;
    public String resultEx;
    public String rewardKey;
    public String rpage;
    public String rseat;
    public String shareChannel;
    public String shareChannelCode;
    public String shareDes;
    public String shareFilePath;
    public String shareFrom;
    public String shareLocation;
    public String shareMode;
    public String shareText;
    public String shareTitle;
    public String singlePlatform;
    public String thumbnailUrl;
    public String titleOverride;
    public String tvid;
    public String videoType;
    public String watchingHint;
    public String wechatCircleDes;
    public String wechatCircleTitle;
    public String weiboText;
    public boolean appendLink;
    public boolean directShare;
    public boolean fromSharePanel;
    public boolean fullScreen;
    public boolean hasChatRoom;
    public boolean hasPaopao;
    public boolean hasPoster;
    public boolean hasShortcut;
    public boolean hasTitle;
    public boolean isVideo;
    public boolean keepOriginalUrl;
    public boolean resumePlayer;
    public boolean showCopyFailure;
    public boolean showCopySuccess;
    public boolean showDialog;
    public boolean showMoreEntry;
    public boolean useNewTitle;
    public boolean useRawUrl;
    public int channelType;
    public int defaultThumbResId;
    /**
     * These -1 starting values, like overrideType, qqShareType, realShareType,
     * wechatFriendShareType and wechatShareType below, are written and read as ints, so -1
     * survives a round trip unchanged.
     */
    public int displayType = -1;
    public int feedbackFlag;
    public int iconResId;
    public int overrideType = -1;
    public int qqShareType = -1;
    public int realShareType = -1;
    public int shareFromType;
    public int sharePosition;
    public int wechatFriendShareType = -1;
    public int wechatShareType = -1;
    public byte[] fileData;
    /**
     * These four lists are created at declaration, unlike items, tags, entries and pictures. The
     * Parcel constructor can therefore fill them without creating them first.
     */
    public List<String> channels = new ArrayList<>();
    public List<String> commandPlatforms = new ArrayList<>();
    public List<String> friendList = new ArrayList<>();
    public List<String> menuItems = new ArrayList<>();
    /** The reward items the panel shows (RewardItem); never parcelled. */
    public List rewards;
    /**
     * All Bundle fields start null. writeBundle records a null, and readBundle returns null for
     * it, so null survives a round trip.
     */
    public Bundle extraBundle;
    public Bundle miniAppBundle;
    public Bundle reportBundle;
    public Bundle shortcutBundle;

    /**
     * Uses action 100, which the next constructor extends with the default high bits.
     */
    public ShareBean() {
        this(100);
    }

    /**
     * Sets the non-zero defaults that have no field initializer: canShare, showTitle, showDes and
     * showUrl become true, the five resource ids layoutId, iconRes, textRes, bgRes and colorRes
     * become -1, and defaultThumbResId gets the logo drawable. It also creates the four lists that
     * lack an initializer. The false and 0 assignments only repeat Java's defaults.
     */
    public ShareBean(int action) {
        this.defaultThumbResId = R.drawable.share_df_logo;
        this.showCopy = false;
        this.showWx = false;
        this.canShare = true;
        this.forceLogin = false;
        this.isSilent = false;
        this.isRemote = false;
        this.items = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.entries = new ArrayList<>();
        this.pictures = new ArrayList<>();
        this.isOpen = false;
        this.autoLoad = false;
        this.autoPlay = false;
        this.showTitle = true;
        this.showDes = true;
        this.showUrl = true;
        this.dialogType = 0;
        this.layoutId = -1;
        this.iconRes = -1;
        this.textRes = -1;
        this.bgRes = -1;
        this.colorRes = -1;
        // Add the default high bits when the action carries none
        if ((action & ~0x3fffff) <= 0) {
            // Worked example: the default action 100 has no bit above the low 22, so 100 &
            // ~0x3fffff is 0 and the action becomes 100 | 0x1800000 = 25165924. A value that
            // already carries high bits, such as 0x1800064, gives a positive masked result and is
            // kept as is. A negative action keeps its sign bit, so its masked result is below 0
            // and it is ORed as well.
            action |= 0x1800000;
        }
        // mAction is inherited from ModuleBean.
        mAction = action;
    }

    /**
     * super(source) reads ModuleBean's part first, matching the super.writeToParcel call that
     * opens writeToParcel. The reads below overwrite every default assigned before them, except
     * the lists: items, tags and pictures must exist before readStringList fills them, and entries
     * stays empty because it is never written.
     */
    public ShareBean(Parcel source) {
        super(source);
        this.style = 0x0;
        this.mode = 0;
        this.defaultThumbResId = R.drawable.share_df_logo;
        this.position = -1;
        this.wbTitle = "";
        this.wbDes = "";
        this.wbImage = "";
        this.wbUrl = "";
        this.wbExtra = "";
        this.copyLink = "";
        this.copyText = "";
        this.smsText = "";
        this.emailText = "";
        this.showCopy = false;
        this.showWx = false;
        this.canShare = true;
        this.forceLogin = false;
        this.isSilent = false;
        this.isRemote = false;
        this.items = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.entries = new ArrayList<>();
        this.pictures = new ArrayList<>();
        this.isOpen = false;
        this.autoLoad = false;
        this.autoPlay = false;
        this.showTitle = true;
        this.showDes = true;
        this.showUrl = true;
        this.dialogType = 0;
        this.layoutId = -1;
        this.iconRes = -1;
        this.textRes = -1;
        this.bgRes = -1;
        this.colorRes = -1;
        // From here on the reads follow writeToParcel exactly: one call per field, in the same
        // order and with the same type. Inserting, dropping or reordering a field on only one side
        // shifts every later value and corrupts the rest of the bean.
        this.shareType = source.readInt();
        this.title = source.readString();
        this.url = source.readString();
        this.bitmapUrl = source.readString();
        this.logo = source.readString();
        this.des = source.readString();
        this.platform = source.readString();
        this.platformName = source.readString();
        this.platformUrl = source.readString();
        this.style = source.readInt();
        this.code = source.readString();
        this.label = source.readString();
        this.position = source.readInt();
        this.wbTitle = source.readString();
        this.wbDes = source.readString();
        this.wbImage = source.readString();
        this.wbUrl = source.readString();
        this.wbExtra = source.readString();
        this.imageWidth = source.readInt();
        this.imageHeight = source.readInt();
        this.copyLink = source.readString();
        this.copyText = source.readString();
        this.smsText = source.readString();
        this.emailText = source.readString();
        // Booleans travel as ints. Only 1 reads back as true, which matches the 1 or 0 that
        // writeToParcel writes.
        this.showCopy = source.readInt() == 1;
        this.qrCode = source.readString();
        this.qrTitle = source.readString();
        this.qrUrl = source.readString();
        this.qrDes = source.readString();
        this.sinaTitle = source.readString();
        this.sinaDes = source.readString();
        this.sinaUrl = source.readString();
        this.sinaImage = source.readString();
        this.sinaTag = source.readString();
        this.sinaExtra = source.readString();
        this.sinaType = source.readString();
        this.qqTitle = source.readString();
        this.qqDes = source.readString();
        this.qqUrl = source.readString();
        this.qqImage = source.readString();
        this.qzoneTitle = source.readString();
        this.qzoneDes = source.readString();
        this.qzoneUrl = source.readString();
        this.qzoneImage = source.readString();
        this.wxTitle = source.readString();
        this.wxDes = source.readString();
        this.wxUrl = source.readString();
        this.wxImage = source.readString();
        this.wxExtra = source.readString();
        this.showWx = source.readInt() == 1;
        this.summary = source.readString();
        this.autoLoad = source.readInt() == 1;
        this.autoPlay = source.readInt() == 1;
        // readStringList fills the list created above instead of allocating a new one.
        source.readStringList(this.items);
        source.readStringList(this.tags);
        this.allowSave = source.readInt() == 1;
        this.sortOrder = source.readInt();
        this.mode = source.readInt();
        // The three byte arrays come back as new arrays, or as null where the sender had null.
        this.thumbData = source.createByteArray();
        this.iconData = source.createByteArray();
        this.imageData = source.createByteArray();
        this.fileName = source.readString();
        this.extraMsg = source.readString();
        this.extraUrl = source.readString();
        this.showTitle = source.readInt() == 1;
        this.showDes = source.readInt() == 1;
        this.showUrl = source.readInt() == 1;
        this.bundleKey = source.readString();
        // Each Bundle is read with ShareBean's class loader, so custom Parcelable values inside it
        // can be resolved.
        this.bundleA = source.readBundle(getClass().getClassLoader());
        this.bundleB = source.readBundle(getClass().getClassLoader());
        this.bundleC = source.readBundle(getClass().getClassLoader());
        this.bundleD = source.readBundle(getClass().getClassLoader());
        this.deviceId = source.readString();
        this.isAuth = source.readInt() == 1;
        this.canShare = source.readInt() == 1;
        this.forceLogin = source.readInt() == 1;
        this.isSilent = source.readInt() == 1;
        this.deepLink = source.readString();
        this.scheme = source.readString();
        this.host = source.readString();
        this.path = source.readString();
        this.query = source.readString();
        this.fragment = source.readString();
        this.extraFlags = source.readInt();
        this.bundleE = source.readBundle(getClass().getClassLoader());
        this.tag = source.readString();
        this.dialogType = source.readInt();
        this.layoutId = source.readInt();
        this.iconRes = source.readInt();
        this.textRes = source.readInt();
        this.bgRes = source.readInt();
        this.colorRes = source.readInt();
        this.isCustom = source.readInt() == 1;
        this.customTitle = source.readString();
        this.customDes = source.readString();
        this.customUrl = source.readString();
        this.customImage = source.readString();
        this.customTag = source.readString();
        this.customExtra = source.readString();
        this.customType = source.readString();
        this.customCode = source.readString();
        this.customLabel = source.readString();
        this.isRemote = source.readInt() == 1;
        source.readStringList(this.pictures);
        this.callbackTag = source.readString();
        this.sourceA = source.readString();
        this.sourceB = source.readString();
        this.sourceC = source.readString();
        this.isTemp = source.readInt() == 1;
        this.note = source.readString();
        this.isOpen = source.readInt() == 1;
        this.footer = source.readString();
        // This second block of string reads follows the declaration order from aid through
        // weiboText. After it come the booleans, the ints, fileData, the four lists and the four
        // bundles, each group also in declaration order, so both methods can be checked against
        // the field list.
        this.aid = source.readString();
        this.albumId = source.readString();
        this.altImageUrl = source.readString();
        this.block = source.readString();
        this.blockCode = source.readString();
        this.blockTips = source.readString();
        this.bstp = source.readString();
        this.c1 = source.readString();
        this.cachedImagePath = source.readString();
        this.channel = source.readString();
        this.channelFilter = source.readString();
        this.clickCode = source.readString();
        this.clickEvent = source.readString();
        this.clickSource = source.readString();
        this.commandExtra = source.readString();
        this.commandJson = source.readString();
        this.defaultImageUrl = source.readString();
        this.descOverride = source.readString();
        this.dn = source.readString();
        this.emojiPath = source.readString();
        this.extraDesc = source.readString();
        this.extraParam = source.readString();
        this.fallbackImagePath = source.readString();
        this.feedShareData = source.readString();
        this.feedbackInfo = source.readString();
        this.feedbackTag = source.readString();
        this.feedbackUrl = source.readString();
        this.from = source.readString();
        this.fromType = source.readString();
        this.imagePath = source.readString();
        this.imageUrl = source.readString();
        this.linkUrl = source.readString();
        this.localImagePath = source.readString();
        this.localPath = source.readString();
        this.mediaUrl = source.readString();
        this.miniProgramPath = source.readString();
        this.pageName = source.readString();
        this.panelSubTitle = source.readString();
        this.panelTitle = source.readString();
        this.paopaoContent = source.readString();
        this.paopaoJson = source.readString();
        this.pictureUrl = source.readString();
        this.playlistId = source.readString();
        this.resultEx = source.readString();
        this.rewardKey = source.readString();
        this.rpage = source.readString();
        this.rseat = source.readString();
        this.shareChannel = source.readString();
        this.shareChannelCode = source.readString();
        this.shareDes = source.readString();
        this.shareFilePath = source.readString();
        this.shareFrom = source.readString();
        this.shareLocation = source.readString();
        this.shareMode = source.readString();
        this.shareText = source.readString();
        this.shareTitle = source.readString();
        this.singlePlatform = source.readString();
        this.thumbnailUrl = source.readString();
        this.titleOverride = source.readString();
        this.tvid = source.readString();
        this.videoType = source.readString();
        this.watchingHint = source.readString();
        this.wechatCircleDes = source.readString();
        this.wechatCircleTitle = source.readString();
        this.weiboText = source.readString();
        this.appendLink = source.readInt() == 1;
        this.directShare = source.readInt() == 1;
        this.fromSharePanel = source.readInt() == 1;
        this.fullScreen = source.readInt() == 1;
        this.hasChatRoom = source.readInt() == 1;
        this.hasPaopao = source.readInt() == 1;
        this.hasPoster = source.readInt() == 1;
        this.hasShortcut = source.readInt() == 1;
        this.hasTitle = source.readInt() == 1;
        this.isVideo = source.readInt() == 1;
        this.keepOriginalUrl = source.readInt() == 1;
        this.resumePlayer = source.readInt() == 1;
        this.showCopyFailure = source.readInt() == 1;
        this.showCopySuccess = source.readInt() == 1;
        this.showDialog = source.readInt() == 1;
        this.showMoreEntry = source.readInt() == 1;
        this.useNewTitle = source.readInt() == 1;
        this.useRawUrl = source.readInt() == 1;
        this.channelType = source.readInt();
        // The sender's value replaces the share_df_logo default assigned earlier in this
        // constructor.
        this.defaultThumbResId = source.readInt();
        this.displayType = source.readInt();
        this.feedbackFlag = source.readInt();
        this.iconResId = source.readInt();
        this.overrideType = source.readInt();
        this.qqShareType = source.readInt();
        this.realShareType = source.readInt();
        this.shareFromType = source.readInt();
        this.sharePosition = source.readInt();
        this.wechatFriendShareType = source.readInt();
        this.wechatShareType = source.readInt();
        this.fileData = source.createByteArray();
        source.readStringList(this.channels);
        source.readStringList(this.commandPlatforms);
        source.readStringList(this.friendList);
        source.readStringList(this.menuItems);
        // The last four reads mirror the last four writes. context, entries and rewards have no
        // slot in the stream.
        this.extraBundle = source.readBundle(getClass().getClassLoader());
        this.miniAppBundle = source.readBundle(getClass().getClassLoader());
        this.reportBundle = source.readBundle(getClass().getClassLoader());
        this.shortcutBundle = source.readBundle(getClass().getClassLoader());
    }

    /**
     * Appends the arguments in order and keeps duplicates. With no arguments nothing is added. It
     * relies on items being non-null, which both constructors ensure.
     */
    public void addItems(String... items) {
        this.items.addAll(Arrays.asList(items));
    }

    /**
     * 0 means the flattened form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Only url, title, des and bitmapUrl are included. The channel overrides and every other field
     * never appear in the string.
     */
    @Override
    public String toString() {
        StringBuilder builder = BundleFactory.startBuilder("ShareBean{url='");
        BundleFactory.appendWithSuffix(builder, this.url, '\'', ", title='");
        BundleFactory.appendWithSuffix(builder, this.title, '\'', ", des='");
        BundleFactory.appendWithSuffix(builder, this.des, '\'', ", bitmapUrl='");
        return builder.append(this.bitmapUrl).append('\'').append('}').toString();
    }

    /**
     * Writes ModuleBean's part first, then every parcelled field in the fixed order the Parcel
     * constructor reads. A new field has to be added at the same position in both methods, with
     * matching write and read calls.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.shareType);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.bitmapUrl);
        dest.writeString(this.logo);
        dest.writeString(this.des);
        dest.writeString(this.platform);
        dest.writeString(this.platformName);
        dest.writeString(this.platformUrl);
        dest.writeInt(this.style);
        dest.writeString(this.code);
        dest.writeString(this.label);
        dest.writeInt(this.position);
        dest.writeString(this.wbTitle);
        dest.writeString(this.wbDes);
        dest.writeString(this.wbImage);
        dest.writeString(this.wbUrl);
        dest.writeString(this.wbExtra);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
        dest.writeString(this.copyLink);
        dest.writeString(this.copyText);
        dest.writeString(this.smsText);
        dest.writeString(this.emailText);
        // Booleans are written as 1 or 0 so the reader's == 1 test restores them.
        dest.writeInt(this.showCopy ? 1 : 0);
        dest.writeString(this.qrCode);
        dest.writeString(this.qrTitle);
        dest.writeString(this.qrUrl);
        dest.writeString(this.qrDes);
        dest.writeString(this.sinaTitle);
        dest.writeString(this.sinaDes);
        dest.writeString(this.sinaUrl);
        dest.writeString(this.sinaImage);
        dest.writeString(this.sinaTag);
        dest.writeString(this.sinaExtra);
        dest.writeString(this.sinaType);
        dest.writeString(this.qqTitle);
        dest.writeString(this.qqDes);
        dest.writeString(this.qqUrl);
        dest.writeString(this.qqImage);
        dest.writeString(this.qzoneTitle);
        dest.writeString(this.qzoneDes);
        dest.writeString(this.qzoneUrl);
        dest.writeString(this.qzoneImage);
        dest.writeString(this.wxTitle);
        dest.writeString(this.wxDes);
        dest.writeString(this.wxUrl);
        dest.writeString(this.wxImage);
        dest.writeString(this.wxExtra);
        dest.writeInt(this.showWx ? 1 : 0);
        dest.writeString(this.summary);
        dest.writeInt(this.autoLoad ? 1 : 0);
        dest.writeInt(this.autoPlay ? 1 : 0);
        // String lists go out through writeStringList, and the reader fills the lists its
        // constructor created.
        dest.writeStringList(this.items);
        dest.writeStringList(this.tags);
        dest.writeInt(this.allowSave ? 1 : 0);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.mode);
        dest.writeByteArray(this.thumbData);
        dest.writeByteArray(this.iconData);
        dest.writeByteArray(this.imageData);
        dest.writeString(this.fileName);
        dest.writeString(this.extraMsg);
        dest.writeString(this.extraUrl);
        dest.writeInt(this.showTitle ? 1 : 0);
        dest.writeInt(this.showDes ? 1 : 0);
        dest.writeInt(this.showUrl ? 1 : 0);
        dest.writeString(this.bundleKey);
        // Bundles may be null here. writeBundle records the null and readBundle returns null for
        // it.
        dest.writeBundle(this.bundleA);
        dest.writeBundle(this.bundleB);
        dest.writeBundle(this.bundleC);
        dest.writeBundle(this.bundleD);
        dest.writeString(this.deviceId);
        dest.writeInt(isAuth ? 1 : 0);
        dest.writeInt(canShare ? 1 : 0);
        dest.writeInt(forceLogin ? 1 : 0);
        dest.writeInt(isSilent ? 1 : 0);
        dest.writeString(deepLink);
        dest.writeString(this.scheme);
        dest.writeString(this.host);
        dest.writeString(this.path);
        dest.writeString(this.query);
        dest.writeString(this.fragment);
        dest.writeInt(this.extraFlags);
        dest.writeBundle(this.bundleE);
        dest.writeString(this.tag);
        dest.writeInt(this.dialogType);
        dest.writeInt(this.layoutId);
        dest.writeInt(this.iconRes);
        dest.writeInt(this.textRes);
        dest.writeInt(this.bgRes);
        dest.writeInt(this.colorRes);
        dest.writeInt(isCustom ? 1 : 0);
        dest.writeString(this.customTitle);
        dest.writeString(this.customDes);
        dest.writeString(this.customUrl);
        dest.writeString(this.customImage);
        dest.writeString(this.customTag);
        dest.writeString(this.customExtra);
        dest.writeString(this.customType);
        dest.writeString(this.customCode);
        dest.writeString(this.customLabel);
        dest.writeInt(this.isRemote ? 1 : 0);
        dest.writeStringList(this.pictures);
        dest.writeString(this.callbackTag);
        dest.writeString(this.sourceA);
        dest.writeString(this.sourceB);
        dest.writeString(this.sourceC);
        dest.writeInt(this.isTemp ? 1 : 0);
        dest.writeString(this.note);
        dest.writeInt(this.isOpen ? 1 : 0);
        dest.writeString(this.footer);
        // From aid onward, the writes run in declaration order, group by group, matching the reads
        // in the Parcel constructor.
        dest.writeString(this.aid);
        dest.writeString(this.albumId);
        dest.writeString(this.altImageUrl);
        dest.writeString(this.block);
        dest.writeString(this.blockCode);
        dest.writeString(this.blockTips);
        dest.writeString(this.bstp);
        dest.writeString(this.c1);
        dest.writeString(this.cachedImagePath);
        dest.writeString(this.channel);
        dest.writeString(this.channelFilter);
        dest.writeString(this.clickCode);
        dest.writeString(this.clickEvent);
        dest.writeString(this.clickSource);
        dest.writeString(this.commandExtra);
        dest.writeString(this.commandJson);
        dest.writeString(this.defaultImageUrl);
        dest.writeString(this.descOverride);
        dest.writeString(this.dn);
        dest.writeString(this.emojiPath);
        dest.writeString(this.extraDesc);
        dest.writeString(this.extraParam);
        dest.writeString(this.fallbackImagePath);
        dest.writeString(this.feedShareData);
        dest.writeString(this.feedbackInfo);
        dest.writeString(this.feedbackTag);
        dest.writeString(this.feedbackUrl);
        dest.writeString(this.from);
        dest.writeString(this.fromType);
        dest.writeString(this.imagePath);
        dest.writeString(this.imageUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.localImagePath);
        dest.writeString(this.localPath);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.miniProgramPath);
        dest.writeString(this.pageName);
        dest.writeString(this.panelSubTitle);
        dest.writeString(this.panelTitle);
        dest.writeString(this.paopaoContent);
        dest.writeString(this.paopaoJson);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.playlistId);
        dest.writeString(this.resultEx);
        dest.writeString(this.rewardKey);
        dest.writeString(this.rpage);
        dest.writeString(this.rseat);
        dest.writeString(this.shareChannel);
        dest.writeString(this.shareChannelCode);
        dest.writeString(this.shareDes);
        dest.writeString(this.shareFilePath);
        dest.writeString(this.shareFrom);
        dest.writeString(this.shareLocation);
        dest.writeString(this.shareMode);
        dest.writeString(this.shareText);
        dest.writeString(this.shareTitle);
        dest.writeString(this.singlePlatform);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.titleOverride);
        dest.writeString(this.tvid);
        dest.writeString(this.videoType);
        dest.writeString(this.watchingHint);
        dest.writeString(this.wechatCircleDes);
        dest.writeString(this.wechatCircleTitle);
        dest.writeString(this.weiboText);
        dest.writeInt(this.appendLink ? 1 : 0);
        dest.writeInt(this.directShare ? 1 : 0);
        dest.writeInt(this.fromSharePanel ? 1 : 0);
        dest.writeInt(this.fullScreen ? 1 : 0);
        dest.writeInt(this.hasChatRoom ? 1 : 0);
        dest.writeInt(this.hasPaopao ? 1 : 0);
        dest.writeInt(this.hasPoster ? 1 : 0);
        dest.writeInt(this.hasShortcut ? 1 : 0);
        dest.writeInt(this.hasTitle ? 1 : 0);
        dest.writeInt(this.isVideo ? 1 : 0);
        dest.writeInt(this.keepOriginalUrl ? 1 : 0);
        dest.writeInt(this.resumePlayer ? 1 : 0);
        dest.writeInt(this.showCopyFailure ? 1 : 0);
        dest.writeInt(this.showCopySuccess ? 1 : 0);
        dest.writeInt(this.showDialog ? 1 : 0);
        dest.writeInt(this.showMoreEntry ? 1 : 0);
        dest.writeInt(this.useNewTitle ? 1 : 0);
        dest.writeInt(this.useRawUrl ? 1 : 0);
        dest.writeInt(this.channelType);
        // defaultThumbResId is sent as a raw resource id, and the receiver uses it instead of its
        // own default.
        dest.writeInt(this.defaultThumbResId);
        dest.writeInt(this.displayType);
        dest.writeInt(this.feedbackFlag);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.overrideType);
        dest.writeInt(this.qqShareType);
        dest.writeInt(this.realShareType);
        dest.writeInt(this.shareFromType);
        dest.writeInt(this.sharePosition);
        dest.writeInt(this.wechatFriendShareType);
        dest.writeInt(this.wechatShareType);
        // fileData may be null, like the earlier byte arrays.
        dest.writeByteArray(this.fileData);
        dest.writeStringList(this.channels);
        dest.writeStringList(this.commandPlatforms);
        dest.writeStringList(this.friendList);
        dest.writeStringList(this.menuItems);
        // Nothing follows the four bundles: rewards, entries and context are not written, so a
        // receiver sees rewards null, entries empty and context null.
        dest.writeBundle(this.extraBundle);
        dest.writeBundle(this.miniAppBundle);
        dest.writeBundle(this.reportBundle);
        dest.writeBundle(this.shortcutBundle);
    }

    /**
     * Receives an int result code together with a platform string and a result-extra string.
     */
    public interface TripleStringCallback {
        void onResult(int result, String platform, String resultExJson);
    }

    /**
     * Receives a single int result code.
     */
    public interface IntCallback {
        void onResult(int result);
    }

    /**
     * Receives the label string of the tapped share item.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(String label);
    }

    /** Told which of the caller's own panel entries was tapped. */
    public interface OnCustomizedItemClickListener {
        void onCustomizedItemClick(int position);
    }

    /**
     * Receives a single int value through onEvent.
     */
    public interface IntListener {
        void onEvent(int result);
    }

    @Deprecated
    public interface OnDismissListener {
        @Deprecated
        void onDismiss();
    }
}
