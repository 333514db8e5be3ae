/*
 * Carries everything one share needs: texts and a link, image data given as a network URL, a local
 * GIF path or raw bytes, per-platform titles and descriptions, dialog titles, statistics and
 * mini-app bundles, a preferred platform order, and three callbacks. Instances are usually made
 * with the nested Builder, whose build() hands itself to a constructor that copies its fields; the
 * setters can change the result afterwards. writeToParcel and the Parcel constructor handle the
 * fields in one shared order. The three listeners and addWeiboCommonTitle are not written, so
 * after a parcel round trip the listeners are null and addWeiboCommonTitle is true again from its
 * initializer.
 */
package org.velreren.share.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareParams implements Parcelable {

    /**
     * String keys naming share targets. They are plain constants, and no code here limits any
     * field or callback argument to these values.
     */
    public static final String WECHAT        = "wechat";
    public static final String WECHAT_PYQ    = "wechat_pyq";
    public static final String QQ            = "qq";
    public static final String QQZONE        = "qqzone";
    public static final String SINA          = "sina";
    public static final String PAOPAO        = "paopao";
    public static final String COPYLINK      = "copylink";
    public static final String MINI_APP      = "mini_app";
    public static final String CANCEL        = "cancel";
    public static final String FAILED        = "failed";
    public static final String SUCCESS       = "success";

    /**
     * Content kinds intended for shareType. setShareType and the Builder accept any string, so
     * these values are a convention and are never checked.
     */
    public static final String TEXT          = "text";
    public static final String WEBPAGE       = "webpage";
    public static final String IMAGE         = "image";
    public static final String GIF           = "gif";
    public static final String VIDEO         = "video";


    /**
     * Key names for entries of miniAppBundle. This class only stores and parcels that bundle and
     * never reads these keys itself.
     */
    public static final String MINIAPP_KEY_PATH = "mini_app_path";
    public static final String MINIAPP_KEY_USERNAME = "mini_app_username";
    public static final String MINIAPP_IMAGE_URL = "mini_app_img_url";
    public static final String MINIAPP_SHARE_TYPE = "mini_app_share_type";

    /**
     * These three markers use source retention, so they are discarded at compile time. They list
     * no allowed values, so they label parameters without checking them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface SharePlatfrom{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareResult{}

    private String title;
    private String description;
    private String url;

    private String imgUrl; // network image url
    private String gifImgPath; // 本地gif图片
    private byte[] imageDatas; // 本地图片
    private String shareType;
    private String sinaDes;
    private String qqTitle;
    private String qqDes;
    private String qqZoneTitle;
    private String qqZoneDes;
    private String weChatTitle;
    private String weChatDes;
    private String weChatPYQTitle;
    private String dialogTitle;
    private String dialogSubTitle;
    private Bundle statistics;
    private String logoUrl;
    /**
     * The Parcel constructor reads into this list, so it depends on the initializer. The Builder
     * constructor replaces the list with the builder's own instance.
     */
    private List<String> orderPlatfroms = new ArrayList<>();


    /**
     * The four channel fields have no Builder counterparts. They are filled only through their
     * setters or when the object is read from a parcel.
     */
    private String channelTitle;
    private String channelDes;
    private String channelUrl;
    private String channel;

    private boolean isShowPaopao;
    private boolean isCheckWechat;

    private String wbUrlSuffix;

    /**
     * Defaults to true. Because it is not parcelled, a copy made from a parcel always reports true
     * whatever the sender held.
     */
    private boolean addWeiboCommonTitle = true;

    private String platfrom;

    /**
     * The callbacks are public, so they can be assigned directly as well as through setters or the
     * Builder. None of them is written to a parcel.
     */
    public IOnDismissListener dismissListener;
    public IOnShareItemClickListener shareItemClickListener;
    public IOnShareResultListener shareResultListener;

    private Bundle miniAppBundle;

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };

    /**
     * Fields are copied by reference. The orderPlatfroms list, both Bundles and the image array
     * are the same objects the builder holds, so later builder calls such as orderPlatfroms(...)
     * also change this instance. Channel fields stay null on this path.
     */
    public ShareParams(Builder builder){
        this.title               = builder.title;
        this.description         = builder.description;
        this.url                 = builder.url;
        this.imgUrl              = builder.imgUrl;
        this.gifImgPath          = builder.gifImgPath;
        this.shareType           = builder.shareType;
        this.sinaDes             = builder.sinaDes;
        this.qqTitle             = builder.qqTitle;
        this.qqDes               = builder.qqDes;
        this.qqZoneTitle         = builder.qqZoneTitle;
        this.qqZoneDes           = builder.qqZoneDes;
        this.weChatTitle         = builder.weChatTitle;
        this.weChatDes           = builder.weChatDes;
        this.weChatPYQTitle      = builder.weChatPYQTitle;
        this.logoUrl             = builder.logoUrl;
        this.orderPlatfroms      = builder.orderPlatfroms;

        this.dismissListener            = builder.dismissListener;
        this.shareItemClickListener  = builder.shareItemClickListener;
        this.shareResultListener        = builder.shareResultListener;

        this.dialogTitle = builder.dialogTitle;
        this.dialogSubTitle = builder.dialogSubTitle;

        this.statistics = builder.statistics;

        this.platfrom = builder.platfrom;

        this.isShowPaopao = builder.isShowPaopao;
        this.isCheckWechat = builder.isCheckWechat;

        this.addWeiboCommonTitle = builder.addWeiboCommonTitle;

        this.miniAppBundle = builder.miniAppBundle;
        this.imageDatas = builder.imageDatas;
        this.wbUrlSuffix = builder.wbUrlSuffix;
    }

    /**
     * The read order must mirror writeToParcel exactly, or every later value is shifted. Each
     * boolean is an int, and only 1 counts as true.
     */
    public ShareParams(Parcel in) {
        title        = in.readString();
        description  = in.readString();
        url          = in.readString();
        imgUrl       = in.readString();
        gifImgPath   = in.readString();
        shareType    = in.readString();
        sinaDes      = in.readString();
        qqTitle      = in.readString();
        qqDes        = in.readString();
        qqZoneTitle  = in.readString();
        qqZoneDes    = in.readString();
        weChatTitle  = in.readString();
        weChatDes    = in.readString();
        weChatPYQTitle    = in.readString();
        platfrom = in.readString();
        dialogTitle = in.readString();
        dialogSubTitle = in.readString();
        // Both Bundles are read with this class's class loader, so parcelable values stored inside
        // them can be rebuilt.
        statistics   = in.readBundle(getClass().getClassLoader());
        // createByteArray pairs with writeByteArray. A null array on the sender's side comes back
        // as null.
        imageDatas  = in.createByteArray();
        logoUrl = in.readString();
        // readStringList fills the list made by the field initializer, which is why that
        // initializer has to stay.
        in.readStringList(orderPlatfroms);

        channelTitle = in.readString();
        channelDes = in.readString();
        channelUrl = in.readString();
        channel = in.readString();

        isShowPaopao = in.readInt() == 1;
        isCheckWechat = in.readInt() == 1;

        miniAppBundle = in.readBundle(getClass().getClassLoader());

        wbUrlSuffix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only five fields are printed. The per-platform texts, the images and the bundles are left
     * out.
     */
    @Override
    public String toString() {
        return String.format("ShareParams---->: title: %s, description: %s, ShareType: %s, url:%s, imgUrl:%s",
                title, description, shareType, url, imgUrl);
    }

    /**
     * This sequence is the contract with the Parcel constructor. Both Bundles go through
     * writeBundle, and each boolean is written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(gifImgPath);
        dest.writeString(shareType);
        dest.writeString(sinaDes);
        dest.writeString(qqTitle);
        dest.writeString(qqDes);
        dest.writeString(qqZoneTitle);
        dest.writeString(qqZoneDes);
        dest.writeString(weChatTitle);
        dest.writeString(weChatDes);
        dest.writeString(weChatPYQTitle);
        dest.writeString(platfrom);
        dest.writeString(dialogTitle);
        dest.writeString(dialogSubTitle);
        dest.writeBundle(statistics);
        dest.writeByteArray(imageDatas);
        dest.writeString(logoUrl);
        dest.writeStringList(orderPlatfroms);
        dest.writeString(channelTitle);
        dest.writeString(channelDes);
        dest.writeString(channelUrl);
        dest.writeString(channel);

        dest.writeInt(isShowPaopao ? 1 : 0);
        dest.writeInt(isCheckWechat ? 1 : 0);

        dest.writeBundle(miniAppBundle);

        dest.writeString(wbUrlSuffix);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGifImagPath() {
        return gifImgPath;
    }

    /**
     * Returns the stored array itself, so a caller that edits it also changes what this object
     * parcels.
     */
    public byte[] getImageDatas() {
        return imageDatas;
    }

    public String getShareType() {
        return shareType;
    }

    public String getSinaDes() {
        return sinaDes;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public String getQqDes() {
        return qqDes;
    }

    public String getQqZoneTitle() {
        return qqZoneTitle;
    }

    public String getQqZoneDes() {
        return qqZoneDes;
    }

    public String getWeChatTitle() {
        return weChatTitle;
    }

    public String getWeChatDes() {
        return weChatDes;
    }

    public String getWeChatPYQTitle() {
        return weChatPYQTitle;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogSubTitle() {
        return dialogSubTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Returns the live list, which may also be the Builder's list. Adding to it changes this
     * object, every object built by the same builder, and what gets parcelled.
     */
    public List<String> getOrderPlatfroms() {
        return orderPlatfroms;
    }

    public IOnDismissListener getDismissListener() {
        return dismissListener;
    }

    public IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    public IOnShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareType(@ShareType String shareType) {
        this.shareType = shareType;
    }

    public void setSinaDes(String sinaDes) {
        this.sinaDes = sinaDes;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public void setQqDes(String qqDes) {
        this.qqDes = qqDes;
    }

    public void setQqZoneTitle(String qqZoneTitle) {
        this.qqZoneTitle = qqZoneTitle;
    }

    public void setQqZoneDes(String qqZoneDes) {
        this.qqZoneDes = qqZoneDes;
    }

    public void setWeChatTitle(String weChatTitle) {
        this.weChatTitle = weChatTitle;
    }

    public void setWeChatDes(String weChatDes) {
        this.weChatDes = weChatDes;
    }

    public void setWeChatPYQTitle(String weChatPYQTitle) {
        this.weChatPYQTitle = weChatPYQTitle;
    }

    public void setDismissListener(IOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShareItemClickListener(IOnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public void setShareResultListener(IOnShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * The caller's array is stored without copying.
     */
    public void setImageDatas(byte[] imageDatas) {
        this.imageDatas = imageDatas;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelDes() {
        return channelDes;
    }

    public void setChannelDes(String channelDes) {
        this.channelDes = channelDes;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public boolean isShowPaopao() {
        return isShowPaopao;
    }

    public void setShowPaopao(boolean showPaopao) {
        isShowPaopao = showPaopao;
    }

    public void setPlatfrom(String platfrom) {
        this.platfrom = platfrom;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCheckWechat(boolean checkWechat) {
        isCheckWechat = checkWechat;
    }

    public boolean isCheckWechat() {
        return isCheckWechat;
    }

    public String getPlatfrom() {
        return platfrom;
    }

    public void setAddWeiboCommonTitle(boolean addWeiboCommonTitle) {
        this.addWeiboCommonTitle = addWeiboCommonTitle;
    }

    public boolean isAddWeiboCommonTitle() {
        return addWeiboCommonTitle;
    }

    public Bundle getMiniAppBundle() {
        return miniAppBundle;
    }

    /**
     * The Bundle is stored by reference, so later edits to it show up here and in the parcel.
     */
    public void setMiniAppBundle(Bundle miniAppBundle) {
        this.miniAppBundle = miniAppBundle;
    }

    public String getWbUrlSuffix() {
        return wbUrlSuffix;
    }

    public void setWbUrlSuffix(String wbUrlSuffix) {
        this.wbUrlSuffix = wbUrlSuffix;
    }

    // builder构建分享数据
    public static final class Builder {

        /**
         * The Builder's fields are public and are read directly by the ShareParams constructor.
         * Each setter returns this so calls can be chained before build().
         */
        public String title;
        public String description;
        public String url;
        public String imgUrl; // network image url
        public String gifImgPath; // 本地gif图片
        public byte[] imageDatas; // 本地图片
        public String shareType;
        public String platfrom;
        public String sinaDes;
        public String qqTitle;
        public String qqDes;
        public String qqZoneTitle;
        public String qqZoneDes;
        public String weChatTitle;
        public String weChatDes;
        public String weChatPYQTitle;
        public String dialogTitle;
        public String dialogSubTitle;
        public Bundle statistics;
        public String logoUrl;
        /**
         * This list starts empty and only grows through orderPlatfroms(...). Every ShareParams
         * built from this builder shares this single list.
         */
        public List<String> orderPlatfroms = new ArrayList<>();

        public boolean isShowPaopao;
        public boolean isCheckWechat;

        /**
         * Defaults to true, matching the ShareParams field, so callers have to switch it off
         * explicitly.
         */
        public boolean addWeiboCommonTitle = true;

        public IOnDismissListener dismissListener;
        public IOnShareItemClickListener shareItemClickListener;
        public IOnShareResultListener shareResultListener;

        public Bundle miniAppBundle;

        public String wbUrlSuffix;


        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder gifImgPath(String gifIimgPath) {
            this.gifImgPath = gifIimgPath;
            return this;
        }

        public Builder imageDatas(byte[] imageDatas) {
            this.imageDatas = imageDatas;
            return this;
        }

        public Builder shareType(@ShareType String shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder sinaDes(String sinaDes) {
            this.sinaDes = sinaDes;
            return this;
        }

        public Builder qqTitle(String qqTitle) {
            this.qqTitle = qqTitle;
            return this;
        }

        public Builder qqDes(String qqDes) {
            this.qqDes = qqDes;
            return this;
        }

        public Builder qqZoneTitle(String qqZoneTitle) {
            this.qqZoneTitle = qqZoneTitle;
            return this;
        }

        public Builder qqZoneDes(String qqZoneDes) {
            this.qqZoneDes = qqZoneDes;
            return this;
        }

        public Builder weChatTitle(String weChatTitle) {
            this.weChatTitle = weChatTitle;
            return this;
        }

        public Builder weChatDes(String weChatDes) {
            this.weChatDes = weChatDes;
            return this;
        }

        public Builder weChatPYQTitle(String weChatPYQTitle) {
            this.weChatPYQTitle = weChatPYQTitle;
            return this;
        }

        public Builder dialogTitle(String title) {
            this.dialogTitle = title;
            return this;
        }

        public Builder dialogSubTitle(String subTitle) {
            this.dialogSubTitle = subTitle;
            return this;
        }

        public Builder statistics(Bundle statistics) {
            this.statistics = statistics;
            return this;
        }

        public Builder logoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public Builder platfrom(String platfrom) {
            this.platfrom = platfrom;
            return this;
        }

        /**
         * Appends instead of replacing. For example, orderPlatfroms("x", "y") followed by
         * orderPlatfroms("x") leaves [x, y, x], keeping the duplicate. A call with no arguments
         * adds nothing, and passing a null array throws from Arrays.asList.
         */
        public Builder orderPlatfroms(String... orderPlatfroms) {
            this.orderPlatfroms.addAll(Arrays.asList(orderPlatfroms));
            return this;
        }

        public Builder dismissListener(IOnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder shareItemClickListener(IOnShareItemClickListener shareItemClickListener) {
            this.shareItemClickListener = shareItemClickListener;
            return this;
        }

        public Builder shareResultListener(IOnShareResultListener shareResultListener) {
            this.shareResultListener = shareResultListener;
            return this;
        }

        public Builder showPaopao(boolean showPaopao) {
            isShowPaopao = showPaopao;
            return this;
        }

        public Builder checkWechat(boolean checkWechat) {
            isCheckWechat = checkWechat;
            return this;
        }

        public Builder addWeiboCommonTitle(boolean addWeiboCommonTitle) {
            this.addWeiboCommonTitle = addWeiboCommonTitle;
            return this;
        }

        public Builder miniAppBundle(Bundle miniAppBundle) {
            this.miniAppBundle = miniAppBundle;
            return this;
        }

        public Builder wbUrlSuffix(String urlSuffix) {
            this.wbUrlSuffix = urlSuffix;
            return this;
        }

        /**
         * Each call creates a new ShareParams, but all of them share this builder's list, Bundles
         * and image array.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }
    }

    /**
     * This class only stores the callbacks and never calls any of them; they are also lost when
     * the object goes through a parcel.
     */
    public interface IOnDismissListener{
        void onDismiss();
    }

    public interface IOnShareItemClickListener{
        /**
         * The annotation marks platform as a platform key but does not check the value it
         * receives.
         */
        void onShareItemClick(@SharePlatfrom String platform);
    }

    public interface IOnShareResultListener{
        /**
         * result carries the same kind of annotation, which labels the value without checking it.
         */
        void onShareResult(@SharePlatfrom String platform, @ShareResult String result);

    }


}
