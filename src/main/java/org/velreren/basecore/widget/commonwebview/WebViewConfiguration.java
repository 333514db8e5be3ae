/*
 * Holds the options for a web view as public, mutable fields and carries them between Android
 * components as a Parcelable. An instance comes from one of two places. The first is the
 * 80-argument constructor, which Builder.build calls with eight Builder values and fixed values
 * for every other argument. The second is CREATOR, which rebuilds an instance from a Parcel
 * through the Parcel constructor. writeToParcel and that constructor walk the fields in one shared
 * order, with booleans as the ints 1 or 0, strings through writeString and the action Bundle
 * through writeBundle, so the two methods must always change together. toString renders the fields
 * as labelled text.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Every field is public and non-final, so callers read and change options directly, and nothing in
 * this class checks a value. Both constructors assign every field, so the initializers below hold
 * only until a constructor body runs. Most of them equal what Builder.build passes.
 */
public class WebViewConfiguration implements Parcelable {
    //与显示无关的逻辑字段
    public boolean haveMoreOperationView = true;
    /**
     * Each boolean flag travels through a Parcel as a four-byte int. It comes back true only when
     * the stored int is exactly 1.
     */
    public boolean shouldLoadPageInBg = false;
    public boolean finishToMainActivity = false;
    public boolean supportZoom = false;
    public boolean disableHardwareAcceleration = false;
    public boolean useOldJavaScriptOrScheme = true;
    public boolean disableAutoAddParams = false;
    public boolean allowFileAccess = false;
    public boolean filterToNativePlayer = true;
    public boolean showOrigin = true;//显示页面源
    public boolean textSelectable = true;
    public boolean isImmersion = false;
    //拦截器拦截JS之后，是否加载默认JS。true是加,fasle不加载
    public boolean isShouldAddJs = false;
    public boolean isOnlyInvokeVideo = false;
    public boolean isCatchJSError = true;//是否需要捕捉JS异常

    //与显示有关的配置参数
    public String title;
    public String tipsTitle; //礼券的title
    public String screenOrientation;
    public String loadUrl;
    public String postData;
    /**
     * Starts as the literal text "undefined" rather than null, and build passes the same string. A
     * built configuration therefore holds a non-null value here unless a caller assigns null
     * afterwards.
     */
    public String backTVText = "undefined";
    public String titleBarRightText;
    public String titleBarRightAction;
    public String playSource;
    public String adMonitorExtra;
    public String serverId;
    public String adAppName;
    public String adAppIconUrl;
    /**
     * The class-name strings, injectJSUrl and downloadUrl start empty rather than null, and build
     * passes empty strings for them too. A Parcel round trip keeps "" as "" and null as null, so
     * the two stay distinguishable.
     */
    public String wndClassName = "";
    public String wndClassPackageClassName = "";
    public String bridgerClassName = "";
    public String bridgerClassPackageClassName = "";
    public String injectJSUrl = "";
    public String downloadUrl = "";
    /**
     * An int rather than a boolean, so it is parcelled exactly as assigned; build passes 0.
     */
    public int isCommercia;// 是否从商业化加载,是的话底部维持旧 UI
    /**
     * Parcelled as a plain int with no range check. build passes 0, the same as the initializer.
     */
    public int forbidScheme = 0;// 禁止从QYWebViewBridger03派发的scheme
    public String packageName;
    /**
     * Hex ARGB literals with the top bit set are negative Java ints. 0xFF191919 is stored as
     * -15132391, and that signed number is what writeInt sends and toString prints.
     */
    public int titleBarColor = 0xFF191919;//标题栏颜色,ARGB
    public int backTVTextColor = 0xFFB0B0B0;//标题栏返回按钮文字颜色
    public int titleTextColor = 0xFFFFFFFF;//标题栏文字颜色
    public int closeTVTextColor = 0xFFB0B0B0;
    /**
     * The four drawable fields start at -1, and build passes -1 for each. This class never tests
     * for -1; it only stores and parcels the value.
     */
    public int backTVDrawableLeft = -1;//返回按钮背景样式
    public int titleBarBackgroundDrawable = -1;//标题栏背景样式
    public int closeTVDrawableLeft = -1;//关闭按钮背景样式
    public int shareButtonDrawable = -1;
    /**
     * The default and the value build passes are both View.VISIBLE. The field is parcelled as a
     * plain int, so any int survives the round trip unchanged.
     */
    public int titleBarVisibility = View.VISIBLE;//标题栏可见性
    /**
     * The only field that is neither primitive nor String. It is written with writeBundle and read
     * back with this class's class loader, so any custom values inside must be loadable by that
     * loader.
     */
    public Bundle actionParameters;
    /**
     * Has no initializer, so it is false until a constructor sets it. The Builder's own isPortrait
     * also defaults to false.
     */
    public boolean isPortrait;
    public boolean showCloseBtn = false;
    /**
     * Starts true here, but Builder.build passes false in this argument's position. A built
     * configuration therefore holds false unless a caller changes it afterwards.
     */
    public boolean showBottomBtn = true;
    public String adExtrasInfo = "";
    public boolean needAudio = true;

    /**
     * build passes true for this field and for useNewMenuColor, which is the opposite of both
     * initializers.
     */
    public boolean setStatusBarSameColor = false;
    /**
     * A separate field from isImmersion, with its own constructor argument and its own Parcel
     * slot. Setting one never affects the other.
     */
    public boolean immersion = false;
    public boolean isOnlineService = false;
    public boolean needFinishWebKit = false;
    public boolean useNewMenuColor = false; //背景变为黑色，字体变为白色, just for cashier
    /**
     * The three entrance strings are among the eight values a Builder supplies. build copies them
     * as they stand, so a null assigned on the Builder arrives here as null.
     */
    public String entrancesClass = ""; //请务必传入url pingback数据
    public String firstEntrance = ""; //请务必要传入第一入口url pingback数据
    public String secondEntrance = ""; //请务必要传入第二入口url pingback数据
    /**
     * An int rather than a boolean. It starts at -1 in both the initializer and build, and is
     * parcelled unchanged.
     */
    public int statusbarFontBlack = -1;
    /**
     * The two status bar colors and titleBarIconColor start at 0, which as an ARGB int is fully
     * transparent black. This class only stores and parcels them.
     */
    public int statusBarStartColor = 0;
    public int statusBarEndColor = 0;
    public int titleBarIconColor = 0;
    public boolean themeTransparent = false;  // webview从左向右滑出半透明样式

    /**
     * build passes empty strings for both experience fields. A built instance carries "" here
     * until a caller assigns real values.
     */
    public String experienceUrl = "";//请务必传入此参数
    public String experienceTitle = "";//请务必传入此参数
    public boolean hideShareBtn = false;
    public boolean shouldDownLoadAuto = false;// 判断是否需要自动下载
    public boolean forbidDownLoadOrJump = false; //当需要自动下载时，是否禁止跳商店或者浏览器

    /**
     * Both animation values default to 0 and are parcelled as plain ints without interpretation.
     */
    public int enterAnimAnimal = 0; //进入动画
    public int exitAnim = 0; //退出动画

    public String negativeFeedBackData = ""; //反馈数据
    /**
     * Has no initializer, so it is false until set, and build also passes false.
     */
    public boolean hidePregessBar; //是否隐藏进度
    public String appUA = ""; //定制UA
    /**
     * Defaults to -1 both here and in build, and is parcelled as a plain int.
     */
    public int jumpType = -1 ; // 大数平台的广告打点标识
    public boolean fitSideScroll = false ; //当左右滑动的时候，是否需要兼容内嵌滑动的返回事件

    public boolean supportRefresh = false; //是否支持添加下拉刷新功能
    /**
     * Both colors default to -1 here and in build. As an int, -1 has the same bits as 0xFFFFFFFF.
     */
    public int downloadBtnColor = -1; //下载按钮颜色
    public int permissionTvColor = -1;//权限弹窗中文字颜色
    /**
     * The Parcelable machinery locates this static field by name to rebuild instances.
     * createFromParcel hands the whole Parcel to the Parcel constructor, which reads from the
     * parcel's current position onward.
     */
    public static final Creator<WebViewConfiguration> CREATOR = new Creator<WebViewConfiguration>() {
        @Override
        public WebViewConfiguration createFromParcel(Parcel source) {
            return new WebViewConfiguration(source);
        }

        @Override
        public WebViewConfiguration[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, which the Parcelable
            // contract uses for typed array reads.
            return new WebViewConfiguration[size];
        }
    };

    /**
     * 此构造器放在此处，由于字段过多代码杂乱，只是梳理字段内容。
     *
     * @param haveMoreOperationView
     * @param shouldLoadPageInBg
     * @param finishToMainActivity
     * @param supportZoom
     * @param disableHardwareAcceleration
     * @param useOldJavaScriptOrScheme
     * @param disableAutoAddParams
     * @param allowFileAccess
     * @param filterToNativePlayer
     * @param showOrigin
     * @param textSelectable
     * @param isImmersion
     * @param isShouldAddJs
     * @param isOnlyInvokeVideo
     * @param isCatchJSError
     * @param title
     * @param tipsTitle
     * @param screenOrientation
     * @param loadUrl
     * @param postData
     * @param backTVText
     * @param titleBarRightText
     * @param titleBarRightAction
     * @param playSource
     * @param adMonitorExtra
     * @param serverId
     * @param adAppName
     * @param adAppIconUrl
     * @param wndClassName
     * @param wndClassPackageClassName
     * @param bridgerClassName
     * @param bridgerClassPackageClassName
     * @param injectJSUrl
     * @param downloadUrl
     * @param isCommercia
     * @param forbidScheme
     * @param packageName
     * @param titleBarColor
     * @param backTVTextColor
     * @param titleTextColor
     * @param closeTVTextColor
     * @param backTVDrawableLeft
     * @param titleBarBackgroundDrawable
     * @param closeTVDrawableLeft
     * @param shareButtonDrawable
     * @param titleBarVisibility
     * @param actionParameters
     * @param isPortrait
     * @param showCloseBtn
     * @param showBottomBtn
     * @param adExtrasInfo
     * @param needAudio
     * @param setStatusBarSameColor
     * @param needFinishWebKit
     * @param useNewMenuColor
     * @param entrancesClass
     * @param firstEntrance
     * @param secondEnttance
     * @param immersion;
     * @param isOnlineServie;
     * @param statusbarFontBlack
     * @param statusBarStartColor
     * @param statusBarEndColor
     * @param titleBarIconColor
     * @param themeTransparent;
     * @param experienceTitle;
     * @param experienceUrl;
     * @param hideShareBtn;
     * @param shouldDownLoadAuto;
     * @param forbidDownLoadOrJump;
     * @param enterAnimAnimal;
     * @param exitAnim;
     * @param negativeFeedBackData;
     * @param hidePregessBar;
     * @param appUA;
     * @param jumpType;
     * @param fitSideScroll;
     * @param supportRefresh;
     * @param downloadBtnColor
     * @param permissionTvColor
     */
    public WebViewConfiguration(
            boolean haveMoreOperationView,
            boolean shouldLoadPageInBg,
            boolean finishToMainActivity,
            boolean supportZoom,
            boolean disableHardwareAcceleration,
            boolean useOldJavaScriptOrScheme,
            boolean disableAutoAddParams,
            boolean allowFileAccess,
            boolean filterToNativePlayer,
            boolean showOrigin,
            boolean textSelectable,
            boolean isImmersion,
            boolean isShouldAddJs,
            boolean isOnlyInvokeVideo,
            boolean isCatchJSError,
            String title,
            String tipsTitle,
            String screenOrientation,
            String loadUrl,
            String postData,
            String backTVText,
            String titleBarRightText,
            String titleBarRightAction,
            String playSource,
            String adMonitorExtra,
            String serverId,
            String adAppName,
            String adAppIconUrl,
            String wndClassName,
            String wndClassPackageClassName,
            String bridgerClassName,
            String bridgerClassPackageClassName,
            String injectJSUrl,
            String downloadUrl,
            int isCommercia,
            int forbidScheme,
            String packageName,
            int titleBarColor,
            int backTVTextColor,
            int titleTextColor,
            int closeTVTextColor,
            int backTVDrawableLeft,
            int titleBarBackgroundDrawable,
            int closeTVDrawableLeft,
            int shareButtonDrawable,
            int titleBarVisibility,
            Bundle actionParameters,
            boolean isPortrait,
            boolean showCloseBtn,
            boolean showBottomBtn,
            String adExtrasInfo,
            boolean needAudio,
            boolean setStatusBarSameColor,
            boolean needFinishWebKit,
            boolean useNewMenuColor,
            String entrancesClass,
            String firstEntrance,
            String secondEnttance,
            boolean immersion,
            boolean isOnlineServie,
            int statusbarFontBlack,
            int statusBarStartColor,
            int statusBarEndColor,
            int titleBarIconColor,
            boolean themeTransparent,
            String experienceUrl,
            String experienceTitle,
            boolean hideShareBtn,
            boolean shouldDownLoadAuto,
            boolean forbidDownLoadOrJump,
            int enterAnimAnimal,
            int exitAnim,
            String negativeFeedBackData,
            boolean hidePregessBar,
            String appUA,
            int jumpType,
            boolean fitSideScroll,
            boolean supportRefresh,
            int downloadBtnColor,
            int permissionTvColor) {
        // 所有参数均赋给同名字段
        this.haveMoreOperationView = haveMoreOperationView;
        // The order of these assignments is irrelevant, but the parameter order is not. build
        // passes 80 positional arguments, and many neighbours share a type, so swapping two
        // same-typed parameters would still compile and would silently swap their values.
        this.shouldLoadPageInBg = shouldLoadPageInBg;
        this.finishToMainActivity = finishToMainActivity;
        this.supportZoom = supportZoom;
        this.disableHardwareAcceleration = disableHardwareAcceleration;
        this.useOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
        this.disableAutoAddParams = disableAutoAddParams;
        this.allowFileAccess = allowFileAccess;
        // Assigned here, out of parameter order. This has no effect because every assignment takes
        // its value straight from its own parameter.
        this.titleBarVisibility = titleBarVisibility;
        this.filterToNativePlayer = filterToNativePlayer;
        this.showOrigin = showOrigin;
        this.textSelectable = textSelectable;
        this.isImmersion = isImmersion;
        this.isShouldAddJs = isShouldAddJs;
        this.isOnlyInvokeVideo = isOnlyInvokeVideo;
        this.isCatchJSError = isCatchJSError;
        this.title = title;
        // These fields take whatever the caller passes, including null. A null value is written
        // as null into a Parcel.
        // They can also be changed by direct assignment after construction.
        this.tipsTitle = tipsTitle;
        this.screenOrientation = screenOrientation;
        this.loadUrl = loadUrl;
        this.postData = postData;
        this.backTVText = backTVText;
        this.titleBarRightText = titleBarRightText;
        this.titleBarRightAction = titleBarRightAction;
        this.playSource = playSource;
        this.adMonitorExtra = adMonitorExtra;
        this.serverId = serverId;
        this.adAppName = adAppName;
        this.adAppIconUrl = adAppIconUrl;
        this.wndClassName = wndClassName;
        this.wndClassPackageClassName = wndClassPackageClassName;
        this.bridgerClassName = bridgerClassName;
        this.bridgerClassPackageClassName = bridgerClassPackageClassName;
        this.injectJSUrl = injectJSUrl;
        this.downloadUrl = downloadUrl;
        this.isCommercia = isCommercia;
        this.forbidScheme = forbidScheme;
        this.packageName = packageName;
        this.titleBarColor = titleBarColor;
        this.backTVTextColor = backTVTextColor;
        this.titleTextColor = titleTextColor;
        this.closeTVTextColor = closeTVTextColor;
        this.backTVDrawableLeft = backTVDrawableLeft;
        this.titleBarBackgroundDrawable = titleBarBackgroundDrawable;
        this.closeTVDrawableLeft = closeTVDrawableLeft;
        this.shareButtonDrawable = shareButtonDrawable;
        // actionParameters may be null, in which case writeBundle writes a
        // null Bundle unless the field is set later.
        this.actionParameters = actionParameters;
        this.isPortrait = isPortrait;
        this.showCloseBtn = showCloseBtn;
        this.showBottomBtn = showBottomBtn;
        this.adExtrasInfo = adExtrasInfo;
        this.needAudio = needAudio;
        this.setStatusBarSameColor = setStatusBarSameColor;
        this.needFinishWebKit = needFinishWebKit;
        this.useNewMenuColor = useNewMenuColor;
        this.entrancesClass = entrancesClass;
        this.firstEntrance = firstEntrance;
        // Parameter secondEnttance is stored in secondEntrance, and isOnlineServie in
        // isOnlineService. The names differ, but their positions match build's arguments.
        this.secondEntrance = secondEnttance;
        this.immersion = immersion;
        this.isOnlineService = isOnlineServie;
        this.statusbarFontBlack = statusbarFontBlack;
        this.statusBarStartColor = statusBarStartColor;
        this.statusBarEndColor = statusBarEndColor;
        this.titleBarIconColor = titleBarIconColor;
        this.themeTransparent = themeTransparent;
        this.experienceUrl = experienceUrl;
        this.experienceTitle = experienceTitle;
        this.hideShareBtn = hideShareBtn;
        this.shouldDownLoadAuto = shouldDownLoadAuto;
        this.forbidDownLoadOrJump = forbidDownLoadOrJump;
        this.enterAnimAnimal = enterAnimAnimal;
        this.exitAnim = exitAnim;
        this.negativeFeedBackData = negativeFeedBackData;
        this.hidePregessBar = hidePregessBar;
        this.appUA = appUA;
        this.jumpType = jumpType;
        this.fitSideScroll = fitSideScroll;
        this.supportRefresh = supportRefresh;
        this.downloadBtnColor = downloadBtnColor;
        this.permissionTvColor = permissionTvColor;
    }

    /**
     * Reads slots in exactly the order writeToParcel writes them, and each read advances the
     * parcel position. One missing, extra or reordered read shifts every later field. For example,
     * dropping the supportZoom read would put supportZoom's int into disableHardwareAcceleration
     * and push every later field one slot along.
     */
    public WebViewConfiguration(Parcel source) {
        // writeToParcel writes only 1 or 0, so the == 1 test restores the original value. For
        // example, true is written as 1, and 1 == 1 reads back as true.
        haveMoreOperationView = source.readInt() == 1;
        shouldLoadPageInBg = source.readInt() == 1;
        finishToMainActivity = source.readInt() == 1;
        supportZoom = source.readInt() == 1;
        disableHardwareAcceleration = source.readInt() == 1;
        useOldJavaScriptOrScheme = source.readInt() == 1;
        disableAutoAddParams = source.readInt() == 1;
        allowFileAccess = source.readInt() == 1;
        filterToNativePlayer = source.readInt() == 1;
        showOrigin = source.readInt() == 1;
        textSelectable = source.readInt() == 1;
        isImmersion = source.readInt() == 1;
        isShouldAddJs = source.readInt() == 1;
        isOnlyInvokeVideo = source.readInt() == 1;
        isCatchJSError = source.readInt() == 1;
        // A null string written with writeString comes back as null, not as an empty string. So
        // fields such as tipsTitle, when null, stay null after a
        // round trip.
        title = source.readString();
        tipsTitle = source.readString();
        screenOrientation = source.readString();
        loadUrl = source.readString();
        postData = source.readString();
        backTVText = source.readString();
        titleBarRightText = source.readString();
        titleBarRightAction = source.readString();
        playSource = source.readString();
        adMonitorExtra = source.readString();
        serverId = source.readString();
        adAppName = source.readString();
        adAppIconUrl = source.readString();
        wndClassName = source.readString();
        wndClassPackageClassName = source.readString();
        bridgerClassName = source.readString();
        bridgerClassPackageClassName = source.readString();
        injectJSUrl = source.readString();
        downloadUrl = source.readString();
        // Ints and strings interleave here. isCommercia and forbidScheme sit between downloadUrl
        // and packageName, just as they do in writeToParcel.
        isCommercia = source.readInt();
        forbidScheme = source.readInt();
        packageName = source.readString();
        // Colors come back as the same signed ints that were written, for example -15132391 for
        // the default title bar color.
        titleBarColor = source.readInt();
        backTVTextColor = source.readInt();
        this.titleTextColor = source.readInt();
        this.closeTVTextColor = source.readInt();
        this.backTVDrawableLeft = source.readInt();
        this.titleBarBackgroundDrawable = source.readInt();
        this.closeTVDrawableLeft = source.readInt();
        this.shareButtonDrawable = source.readInt();
        this.titleBarVisibility = source.readInt();
        // The loader is taken from this object's class. A null Bundle written by writeBundle reads
        // back as null.
        this.actionParameters = source.readBundle(this.getClass().getClassLoader());
        this.isPortrait = source.readInt() == 1;
        this.showCloseBtn = source.readInt() == 1;
        this.showBottomBtn = source.readInt() == 1;
        this.adExtrasInfo = source.readString();
        this.needAudio = source.readInt() == 1;
        this.setStatusBarSameColor = source.readInt() == 1;
        this.needFinishWebKit = source.readInt() == 1;
        this.useNewMenuColor = source.readInt() == 1;
        this.entrancesClass = source.readString();
        this.firstEntrance = source.readString();
        this.secondEntrance = source.readString();
        this.immersion = source.readInt() == 1;
        this.isOnlineService = source.readInt() == 1;
        this.statusbarFontBlack = source.readInt();
        this.statusBarStartColor = source.readInt();
        this.statusBarEndColor = source.readInt();
        this.titleBarIconColor = source.readInt();
        this.themeTransparent = source.readInt() == 1;
        this.experienceUrl = source.readString();
        this.experienceTitle = source.readString();
        this.hideShareBtn = source.readInt() == 1;
        this.shouldDownLoadAuto = source.readInt() == 1;
        this.forbidDownLoadOrJump = source.readInt() == 1;
        this.enterAnimAnimal = source.readInt();
        this.exitAnim = source.readInt();
        this.negativeFeedBackData = source.readString();
        this.hidePregessBar = source.readInt() == 1;
        this.appUA = source.readString();
        this.jumpType = source.readInt();
        this.fitSideScroll = source.readInt() == 1;
        this.supportRefresh = source.readInt() == 1;
        this.downloadBtnColor = source.readInt();
        this.permissionTvColor = source.readInt();
    }

    @Override
    public int describeContents() {
        // A value of 0 tells the framework that the flattened form declares no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Produces a single line of label and value pairs, each label starting with m. Booleans
        // print as true or false and ints in signed decimal, so the default titleBarColor prints
        // as -15132391. Null strings and a null Bundle print as the text null, and a non-null
        // Bundle prints through its own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("mHaveMoreOperationView:").append(haveMoreOperationView)
                .append(";mShouldLoadPageInBg:").append(shouldLoadPageInBg)
                .append(";mFinishToMainActivity:").append(finishToMainActivity)
                .append(";mSupportZoom:").append(supportZoom)
                .append(";mDisableHardwareAcceleration:").append(disableHardwareAcceleration)
                .append(";mUseOldJavaScriptOrScheme:").append(useOldJavaScriptOrScheme)
                .append(";mDisableAutoAddParams:").append(disableAutoAddParams)
                .append(";mAllowFileAccess:").append(allowFileAccess)
                .append(";mFilterToNativePlayer:").append(filterToNativePlayer)
                .append(";mShowOrigin:").append(showOrigin)
                .append(";mTextSelectable:").append(textSelectable)
                .append(";mIsImmersion:").append(isImmersion)
                .append(";mIsShouldAddJs:").append(isShouldAddJs)
                .append(";mIsOnlyInvokeVideo:").append(isOnlyInvokeVideo)
                .append(";mIsCatchJSError").append(isCatchJSError)
                .append(";mTitle:").append(title)
                .append(";mTipsTitle:").append(tipsTitle)
                .append(";mScreenOrientation:").append(screenOrientation)
                .append(";mLoadUrl:").append(loadUrl)
                .append(";mPostData:").append(postData)
                .append(";mBackTVText:").append(backTVText)
                .append(";mIsPortrait").append(isPortrait)
                .append("mTitleBarRightText:").append(titleBarRightText)
                .append(";mTitleBarRightAction:").append(titleBarRightAction)
                .append(";mPlaySource:").append(playSource)
                .append(";mADMonitorExtra:").append(adMonitorExtra)
                .append(";mServerId:").append(serverId)
                .append(";mADAppName:").append(adAppName)
                .append(";mADAppIconUrl:").append(adAppIconUrl)
                .append(";mWndClassName:").append(wndClassName)
                .append(";mWndClassPackageClassName:").append(wndClassPackageClassName)
                .append(";mBridgerClassName:").append(bridgerClassName)
                .append(";mInjectJSUrl:").append(injectJSUrl)
                .append(";mDownloadUrl:").append(downloadUrl)
                .append(";mIsCommercia:").append(isCommercia)
                .append(";mForbidScheme:").append(forbidScheme)
                .append(";mPackageName:").append(packageName)
                .append(";mBridgerClassPackageClassName:").append(bridgerClassPackageClassName)
                .append(";mTitleBarColor:").append(titleBarColor)
                .append(";mBackTVTextColor:").append(backTVTextColor)
                .append(";mTitleTextColor:").append(titleTextColor)
                .append(";mCloseTVTextColor:").append(closeTVTextColor)
                .append(";mBackTVDrawableLeft:").append(backTVDrawableLeft)
                .append(";mTitleBarBackgroundDrawable:").append(titleBarBackgroundDrawable)
                .append(";mCloseTVDrawableLeft:").append(closeTVDrawableLeft)
                .append(";mShareButtonDrawable:").append(shareButtonDrawable)
                .append(";mTitleBarVisibility:").append(titleBarVisibility)
                .append(";mActionParaMeters").append(actionParameters)
                .append(";mShowCloseBtn").append(showCloseBtn)
                .append(";mShowBottomBtn").append(showBottomBtn)
                .append("mNeedAudio").append(needAudio)
                .append(";mSetStatusBarSameColor").append(setStatusBarSameColor)
                .append(";mNeedFinishWebKit").append(needFinishWebKit)
                .append(";mUseNewMenuColor").append(useNewMenuColor)
                .append(";mEntrancesClass").append(entrancesClass)
                .append(";mFirstEntrance").append(firstEntrance)
                .append(";mSecondEntrance").append(secondEntrance)
                .append(";mImmersion").append(immersion)
                .append(";mIsOnlineServie").append(isOnlineService)
                .append("mStatusbarFontBlack").append(statusbarFontBlack)
                .append("mStatusBarStartColor").append(statusBarStartColor)
                .append("mStatusBarEndColor").append(statusBarEndColor)
                .append("mTitleBarIconColor").append(titleBarIconColor)
                .append("mThemeTransparent").append(themeTransparent)
                .append("mExperienceUrl").append(experienceUrl)
                .append("mExperienceTitle").append(experienceTitle)
                .append("mHideShareBtn").append(hideShareBtn)
                .append("mShouldDownLoadAuto").append(shouldDownLoadAuto)
                .append("mForbidDownLoadOrJump").append(forbidDownLoadOrJump)
                .append(";mEnterAnimAnimal ").append(enterAnimAnimal)
                .append(";mExitAnim ").append(exitAnim)
                .append(";mNegativeFeedBackData").append(negativeFeedBackData)
                .append(";;mHidePregessBar").append(hidePregessBar)
                .append(";mHidePregessBar").append(hidePregessBar)
                .append(";;mAPPUA").append(appUA)
                .append(";mFitSideScroll").append(fitSideScroll)
                .append("mJumpType").append(jumpType)
                .append(";mAdExtrasInfo").append(adExtrasInfo)
                .append(";mSupportRefresh ").append(supportRefresh)
                .append(";mDownloadBtnColor ").append(downloadBtnColor)
                .append(";mPermissionTvColor ").append(permissionTvColor)
                .append(";");

        // Builds a fresh string on each call and changes no state, so it can be called at any
        // time.
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is never consulted; each field is written the same way whatever flags holds. This
        // order is the wire format that the Parcel constructor reads back, so a new field must be
        // added at the same position in both methods.
        dest.writeInt(haveMoreOperationView ? 1 : 0);
        dest.writeInt(shouldLoadPageInBg ? 1 : 0);
        dest.writeInt(finishToMainActivity ? 1 : 0);
        dest.writeInt(supportZoom ? 1 : 0);
        dest.writeInt(disableHardwareAcceleration ? 1 : 0);
        dest.writeInt(useOldJavaScriptOrScheme ? 1 : 0);
        dest.writeInt(disableAutoAddParams ? 1 : 0);
        dest.writeInt(allowFileAccess ? 1 : 0);
        dest.writeInt(filterToNativePlayer ? 1 : 0);
        dest.writeInt(showOrigin ? 1 : 0);
        dest.writeInt(textSelectable ? 1 : 0);
        dest.writeInt(isImmersion ? 1 : 0);
        dest.writeInt(isShouldAddJs ? 1 : 0);
        dest.writeInt(isOnlyInvokeVideo ? 1 : 0);
        dest.writeInt(isCatchJSError ? 1 : 0);
        // Strings occupy their own slots between the int slots. Each writeString here must line up
        // with a readString at the same position in the Parcel constructor.
        dest.writeString(title);
        dest.writeString(tipsTitle);
        dest.writeString(screenOrientation);
        dest.writeString(loadUrl);
        dest.writeString(postData);
        dest.writeString(backTVText);
        dest.writeString(titleBarRightText);
        dest.writeString(titleBarRightAction);
        dest.writeString(playSource);
        dest.writeString(adMonitorExtra);
        dest.writeString(serverId);
        dest.writeString(adAppName);
        dest.writeString(adAppIconUrl);
        dest.writeString(wndClassName);
        dest.writeString(wndClassPackageClassName);
        dest.writeString(bridgerClassName);
        dest.writeString(bridgerClassPackageClassName);
        dest.writeString(injectJSUrl);
        dest.writeString(downloadUrl);
        // Plain ints are written without conversion, so negative values such as -1 or the ARGB
        // colors keep their exact bits.
        dest.writeInt(isCommercia);
        dest.writeInt(forbidScheme);
        dest.writeString(packageName);
        dest.writeInt(titleBarColor);
        dest.writeInt(backTVTextColor);
        dest.writeInt(titleTextColor);
        dest.writeInt(closeTVTextColor);
        dest.writeInt(backTVDrawableLeft);
        dest.writeInt(titleBarBackgroundDrawable);
        dest.writeInt(closeTVDrawableLeft);
        dest.writeInt(shareButtonDrawable);
        dest.writeInt(titleBarVisibility);
        // Flattens the Bundle's contents in place. Every value inside must be a type Parcel can
        // write, otherwise the write throws at this point.
        dest.writeBundle(this.actionParameters);
        // From here on the this. qualifier is only style; the slots still follow the shared order.
        dest.writeInt(this.isPortrait ? 1 : 0);
        dest.writeInt(this.showCloseBtn ? 1 : 0);
        dest.writeInt(this.showBottomBtn ? 1 : 0);
        dest.writeString(this.adExtrasInfo);
        dest.writeInt(this.needAudio ? 1 : 0);
        dest.writeInt(this.setStatusBarSameColor ? 1 : 0);
        dest.writeInt(this.needFinishWebKit ? 1 : 0);
        dest.writeInt(this.useNewMenuColor ? 1 : 0);
        dest.writeString(this.entrancesClass);
        dest.writeString(this.firstEntrance);
        dest.writeString(this.secondEntrance);
        dest.writeInt(this.immersion ? 1 : 0);
        dest.writeInt(this.isOnlineService ? 1 : 0);
        dest.writeInt(this.statusbarFontBlack);
        dest.writeInt(this.statusBarStartColor);
        dest.writeInt(this.statusBarEndColor);
        dest.writeInt(this.titleBarIconColor);
        dest.writeInt(this.themeTransparent ? 1 : 0);
        dest.writeString(this.experienceUrl);
        dest.writeString(this.experienceTitle);
        dest.writeInt(this.hideShareBtn ? 1 : 0);
        dest.writeInt(this.shouldDownLoadAuto ? 1 : 0);
        dest.writeInt(this.forbidDownLoadOrJump ? 1 : 0);
        dest.writeInt(this.enterAnimAnimal);
        dest.writeInt(this.exitAnim);
        dest.writeString(this.negativeFeedBackData);
        dest.writeInt(this.hidePregessBar ? 1 : 0);
        dest.writeString(this.appUA);
        dest.writeInt(this.jumpType);
        dest.writeInt(this.fitSideScroll ? 1 : 0);
        dest.writeInt(this.supportRefresh ? 1 : 0);
        dest.writeInt(this.downloadBtnColor);
        // The last slot written. Anything a caller writes to the same Parcel afterwards starts
        // right after this int.
        dest.writeInt(this.permissionTvColor);
    }

    /**
     * Exposes eight public fields and has no setters, so a caller assigns fields directly and then
     * calls build. Each build call constructs a new WebViewConfiguration from the current field
     * values. The Builder keeps those values and can be reused.
     */
    public static class Builder {

        public boolean disableAutoAddParams = false;//禁止在URL尾部增加参数
        public boolean isPortrait;
        /**
         * Both title and loadUrl default to null, so a built configuration carries null for them
         * unless they are assigned here first.
         */
        public String title = null;
        public String loadUrl;
        public boolean haveMoreOperationView = true;//是否显示标题栏更多按钮标志
        public String entrancesClass = "";
        public String firstEntrance = "";
        public String secondEntrance = "";

        public WebViewConfiguration build() {
            // The arguments map by position onto the 80-parameter constructor. For example, the
            // sixth value, true, lands in useOldJavaScriptOrScheme, the 21st, "undefined", in
            // backTVText, and the 50th, false, in showBottomBtn. Apart from showBottomBtn,
            // setStatusBarSameColor and useNewMenuColor, the fixed values repeat the field
            // initializers. The returned instance shares no state with this Builder.
            return new WebViewConfiguration(
                    this.haveMoreOperationView,
                    false,
                    false,
                    false,
                    false,
                    true,
                    this.disableAutoAddParams,
                    false,
                    true,
                    true,
                    true,
                    false,
                    false,
                    false,
                    true,
                    this.title,
                    null,
                    null,
                    this.loadUrl,
                    null,
                    "undefined",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,
                    null,
                    0xFF191919,
                    0xFFB0B0B0,
                    0xFFFFFFFF,
                    0xFFB0B0B0,
                    -1,
                    -1,
                    -1,
                    -1,
                    View.VISIBLE,
                    null,
                    this.isPortrait,
                    false,
                    false,
                    "",
                    true,
                    true,
                    false,
                    true,
                    this.entrancesClass,
                    this.firstEntrance,
                    this.secondEntrance,
                    false,
                    false,
                    -1,
                    0,
                    0,
                    0,
                    false,
                    "",
                    "",
                    false,
                    false,
                    false,
                    0,
                    0,
                    "",
                    false,
                    "",
                    -1,
                    false,
                    false,
                    -1,
                    -1);
        }
    }
}
