/*
 * Holds the settings for one web container page as public fields layered on QYWebContainerConf,
 * and makes them Parcelable so a whole configuration can be flattened into a Parcel and rebuilt. A
 * caller fills the nested Builder, whose build() hands every value positionally to the long
 * constructor; that constructor copies them, stores several into inherited fields under other
 * names and replaces a few with null. writeToParcel writes the base part and then this class's
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in exactly that sequence. toString renders most fields into one line for logs.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

/**
 * All state sits in public mutable fields with no checks, so a value a caller assigns after
 * construction is kept as is and goes into the Parcel on the next writeToParcel, provided
 * writeToParcel writes that field.
 */
public class CommonWebViewConfiguration extends QYWebContainerConf {

    /**
     * These defaults are what the Parcel constructor starts from before its reads replace them;
     * the full constructor assigns every one of them except isDisabledFlag. Each one travels
     * through the Parcel as an int, 1 for true and 0 for false.
     */
    public
    boolean finishToMainActivity = false,//点头部返回按钮，是否返回到主页面
            disableAutoAddParams = false,//是否禁止自动拼接params参数,默认false
            filterToNativePlayer = true,
            showOrigin = true,
            useOldJavaScriptOrScheme = true,
            isImmersion = false,
            isShouldAddJs = false,
            isOnlyInvokeVideo = false,
            isDisabledFlag = false,
            disableHardwareAcceleration = false,
            shouldLoadPageInBg = false,
            isCatchJSError = true;
    /**
     * navigationBarFinishBtnText defaults to the text "undefined", not null or empty, and Builder
     * uses the same default; injectJSUrl starts empty here, but Builder's default is null, so an
     * object from build() holds null there unless the Builder field was set.
     */
    public String
            navigationBarFinishBtnText = "undefined",
            injectJSUrl = "",
            downloadUrl = "",
            packageName = "";
    /**
     * Starts at -1 here and in Builder; the constructor copies it unchanged and it travels through
     * the Parcel as a plain int.
     */
    public int navigationBarFinishBtnDrawableLeft = -1;
    /**
     * Null unless set, and Builder also starts it at null; writeString and readString carry a null
     * through the Parcel as null.
     */
    public String screenOrientation;
    public String playSource;
    public String adMonitorExtra;
    public String serverId;
    public String adAppName;
    public String adAppIconUrl;
    /** Where the extra info links to. */
    public String extraInfoUrl;
    /**
     * Both end up null after the full constructor whatever the caller passes, and build() passes
     * null for them anyway, so they only hold text after direct assignment or a Parcel read.
     */
    public String titleBarRightText;
    public String titleBarRightAction;
    /**
     * isCommercial and forbidScheme are plain ints rather than 1/0 flags: any value is copied and
     * parcelled unchanged, and both start at 0 here and in Builder.
     */
    public int isCommercial;
    public int forbidScheme;
    /**
     * Null after the full constructor; a Bundle only arrives by direct assignment or from a
     * Parcel, where it is unmarshalled with this class's class loader.
     */
    public Bundle actionParameters;
    public boolean isPortrait;
    public boolean showCloseBtn = false;
    /**
     * Defaults to false here but to true in Builder, so an object from build() has showBottomBtn
     * true unless the Builder field was cleared.
     */
    public boolean showBottomBtn = false;
    public boolean needAudio = true;
    /**
     * Likewise false here but true in Builder, so a built object starts with it true.
     */
    public boolean statusBarSameColor = false;//状态栏和背景色一致
    public String adExtrasInfo = "";
    public boolean immersion = false;
    public boolean isOnlineService = false;
    public boolean needFinishWebKit = false;
    public boolean useNewMenuColor = false;
    public String entrancesClass = "";
    public String firstEntrance = "";
    public String secondEntrance = "";
    /**
     * An int, not a boolean, with -1 as its default here and in Builder; it is copied and
     * parcelled unchanged.
     */
    public int statusbarFontBlack = -1;
    /**
     * These three colors start at 0 here and in Builder and are passed through as raw ints.
     */
    public int statusBarStartColor = 0;
    public int statusBarEndColor = 0;
    public int titleBarIconColor = 0;
    public boolean themeTransparent = false;
    public String experienceUrl = "";
    public String experienceTitle = "";
    public boolean hideShareBtn = false;
    public boolean shouldDownLoadAuto = false;
    public boolean forbidDownLoadOrJump = false;
    public int enterAnimAnimal = 0;
    public int exitAnim = 0;

    public String negativeFeedBackData = "";
    public boolean hidePregessBar = false;
    public String appUA = "";
    /**
     * Starts at -1 here and in Builder.
     */
    public int jumpType = -1;
    public boolean fitSideScroll = false;
    public boolean supportRefresh = false;
    /**
     * downloadBtnColor and permissionTvColor start at -1 here and in Builder.
     */
    public int downloadBtnColor = -1;
    public int permissionTvColor = -1;
    /**
     * Builder has no field for this and build() always passes 0, so a non-zero value comes only
     * from direct assignment or from a Parcel.
     */
    public int skipDownloadDialog = 0;
    /** The page's file chooser may capture with the camera, a video when captureVideo; the
     * recording asks for the microphone when requireAudioPermission; a picked picture is
     * compressed when compressPicture. */
    public boolean enableCapture = false;
    /**
     * Neither a constructor argument nor Builder sets this field or any later one through
     * feedbackTag; each starts at its default (false, 0 or null) and changes only when assigned
     * directly or read from a Parcel, where all of them sit at the end of the sequence.
     */
    public boolean captureVideo = false;
    public boolean requireAudioPermission = false;
    public boolean compressPicture = false;
    /** 1: an app scheme the page opens without the user's tap is not followed. */
    public int forbidAutoJump = 0;
    /** The page is torn down once it has opened an app scheme. */
    public boolean destroyAfterJump = false;
    /** The title bar's own menu page (menuStyle 1 shows the "more" button for it). */
    public String customMenuUrl;
    public int menuStyle;
    /** Feedback entry of the share panel: shown when feedbackMode is 1 and feedbackUrl is set. */
    public int feedbackMode;
    public String feedbackUrl;
    public String feedbackTag;

    /**
     * Copies each argument into its field by position, and build() calls it with a positional list
     * of the same length. Adding a parameter means inserting it at the same position in both
     * lists. Many neighbouring parameters share a type, such as the run of booleans at the start,
     * so two swapped arguments still compile and silently land in the wrong fields.
     */
    public CommonWebViewConfiguration(boolean finishToMainActivity, boolean disableAutoAddParams, boolean filterToNativePlayer,
                                      boolean showOrigin, boolean lockTitleText, boolean useOldJavaScriptOrScheme,
                                      boolean isImmersion, boolean isShouldAddJs, boolean isOnlyInvokeVideo, boolean disableHardwareAcceleration,
                                      boolean shouldLoadPageInBg, boolean isCatchJSError, String screenOrientation,
                                      String loadUrl, String titleText, String extraInfoText, String extraInfoUrl, String playSource, String adMonitorExtra,
                                      String serverId, String adAppName, String adAppIconUrl, String bridgerClassName,
                                      String bridgerClassPackageClassName, String navigationBarFinishBtnText, String titleBarRightText,
                                      String titleBarRightAction, String injectJSUrl, String downloadUrl,
                                      int isCommercial, int forbidScheme, String packageName, int titleStyle,
                                      int titleBarBackgroundColor, int titleBarTitleColor, int navigationBarFinishBtnDrawableLeft, int
                                              actionBarColor,

                                      int navigationBarCloseBtnColor, Bundle actionParameters,
                                      boolean isPortrait, boolean showCloseBtn, boolean showBottomBtn, String adExtrasInfo,
                                      boolean needAudio, boolean statusBarSameColor, boolean needFinishWebKit, boolean useNewMenuColor,
                                      String entrancesClass, String firstEntrance, String secondEntrance, boolean immersion,
                                      boolean isOnlineService, int statusbarFontBlack, int statusBarStartColor, int statusBarEndColor,
                                      int titleBarIconColor, boolean themeTransparent, String experienceUrl, String experienceTitle,
                                      boolean hideShareBtn, boolean shouldDownLoadAuto, boolean forbidDownLoadOrJump, int enterAnimAnimal, int exitAnim, String negativeFeedBackData,
                                      boolean hidePregessBar, String appUa, int jumpType,
                                      boolean fitSideScroll, boolean supportRefresh, int downloadBtnColor, int permissionTvColor, int skipDownloadDialog) {

        this.finishToMainActivity = finishToMainActivity;
        this.disableAutoAddParams = disableAutoAddParams;
        this.filterToNativePlayer = filterToNativePlayer;
        this.showOrigin = showOrigin;
        // lockTitleText is an inherited field; toString labels it "mLockTitleText", and the Parcel
        // code writes and reads it in the same slot.
        this.lockTitleText = lockTitleText;
        this.useOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
        this.isImmersion = isImmersion;
        this.isShouldAddJs = isShouldAddJs;
        this.isOnlyInvokeVideo = isOnlyInvokeVideo;
        this.disableHardwareAcceleration = disableHardwareAcceleration;
        this.shouldLoadPageInBg = shouldLoadPageInBg;
        this.isCatchJSError = isCatchJSError;
        this.screenOrientation = screenOrientation;
        // The page address goes into the inherited loadUrl field, and the title text goes into titleText.
        // toString prints them as mLoadUrl and mTitleText. The title bar class goes into
        // wndClassName (the key QYWebContainer looks the bar's adapter up by) and its full class
        // name into wndClassPackageClassName (what it loads when none is registered).
        this.loadUrl = loadUrl;
        this.titleText = titleText;
        this.wndClassName = extraInfoText;
        this.wndClassPackageClassName = extraInfoUrl;
        // The same argument fills both wndClassPackageClassName and extraInfoUrl; of the two, only
        // extraInfoUrl is written to the Parcel by this class, near the end of its sequence.
        this.extraInfoUrl = extraInfoUrl;
        this.playSource = playSource;
        this.adMonitorExtra = adMonitorExtra;
        this.serverId = serverId;
        this.adAppName = adAppName;
        this.adAppIconUrl = adAppIconUrl;
        // The two bridger class names are kept in the inherited fields of the same names.
        this.bridgerClassName = bridgerClassName;
        this.bridgerClassPackageClassName = bridgerClassPackageClassName;
        this.navigationBarFinishBtnText = navigationBarFinishBtnText;
        // 标题栏右侧文字和动作不使用传入参数
        this.titleBarRightText = null;
        this.titleBarRightAction = null;
        // Holds null for an object built with Builder's default injectJSUrl.
        this.injectJSUrl = injectJSUrl;
        this.downloadUrl = downloadUrl;
        this.isCommercial = isCommercial;
        this.forbidScheme = forbidScheme;
        this.packageName = packageName;
        // titleStyle is an inherited field, and the close button color is stored in titleColor.
        // Both are written to and read back from the Parcel under those field names.
        this.titleStyle = titleStyle;
        // The title bar background and title colors go to the inherited navBgColor and textColor;
        // neither this class's toString nor its writeToParcel names either field.
        this.navBgColor = titleBarBackgroundColor;
        // From build() this is always the literal 0xffb0b0b0 rather than a Builder field, so the
        // title color cannot be chosen through Builder.
        this.textColor = titleBarTitleColor;
        this.navigationBarFinishBtnDrawableLeft = navigationBarFinishBtnDrawableLeft;
        // The actionBarColor argument is stored in the inherited actionBarColor field.
        this.actionBarColor = actionBarColor;
        this.titleColor = navigationBarCloseBtnColor;
        // 不使用传入的actionParameters
        this.actionParameters = null;
        this.isPortrait = isPortrait;
        this.showCloseBtn = showCloseBtn;
        this.showBottomBtn = showBottomBtn;
        this.adExtrasInfo = adExtrasInfo;
        this.needAudio = needAudio;
        this.statusBarSameColor = statusBarSameColor;
        this.needFinishWebKit = needFinishWebKit;
        this.useNewMenuColor = useNewMenuColor;
        this.entrancesClass = entrancesClass;
        this.firstEntrance = firstEntrance;
        this.secondEntrance = secondEntrance;
        this.immersion = immersion;
        this.isOnlineService = isOnlineService;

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
        this.appUA = appUa;
        this.jumpType = jumpType;
        this.fitSideScroll = fitSideScroll;
        this.supportRefresh = supportRefresh;
        this.downloadBtnColor = downloadBtnColor;
        this.permissionTvColor = permissionTvColor;
        this.skipDownloadDialog = skipDownloadDialog;
    }


    /**
     * Rebuilds an instance from a Parcel that writeToParcel filled, and must read in exactly the
     * order and types it writes them. One read out of place shifts every later one; for example,
     * reading a String where an int was written leaves all following fields wrong without any
     * error being raised here.
     */
    public CommonWebViewConfiguration(Parcel in) {

        // Runs first because writeToParcel writes the base class before any field of this class.
        super(in);
        // Only an exact 1 becomes true; 0 or any other int becomes false.
        finishToMainActivity = (in.readInt() == 1);
        disableAutoAddParams = (in.readInt() == 1);
        filterToNativePlayer = (in.readInt() == 1);
        showOrigin = (in.readInt() == 1);
        lockTitleText = (in.readInt() == 1);
        useOldJavaScriptOrScheme = (in.readInt() == 1);
        isImmersion = (in.readInt() == 1);
        isShouldAddJs = (in.readInt() == 1);
        isOnlyInvokeVideo = (in.readInt() == 1);
        disableHardwareAcceleration = (in.readInt() == 1);
        shouldLoadPageInBg = (in.readInt() == 1);
        isCatchJSError = (in.readInt() == 1);
        // readString returns null where null was written, so null strings come back as null.
        screenOrientation = in.readString();
        loadUrl = in.readString();
        titleText = in.readString();
        playSource = in.readString();
        adMonitorExtra = in.readString();
        serverId = in.readString();
        adAppName = in.readString();
        adAppIconUrl = in.readString();
        bridgerClassName = in.readString();
        bridgerClassPackageClassName = in.readString();
        navigationBarFinishBtnText = in.readString();
        titleBarRightText = in.readString();
        titleBarRightAction = in.readString();
        injectJSUrl = in.readString();
        downloadUrl = in.readString();
        // Read as full ints rather than compared with 1, so a value such as 2 comes back as 2.
        isCommercial = in.readInt();
        forbidScheme = in.readInt();
        packageName = in.readString();
        // Like loadUrl, titleText, lockTitleText and the bridger names above, titleStyle and
        // titleColor are inherited fields, read here in the same slots writeToParcel fills.
        titleStyle = in.readInt();
        navigationBarFinishBtnDrawableLeft = in.readInt();
        titleColor = in.readInt();
        // The class loader is used to unmarshal any Parcelable values inside the Bundle; a null
        // written by writeBundle reads back as null.
        actionParameters = in.readBundle(getClass().getClassLoader());
        isPortrait = (in.readInt() == 1);
        showCloseBtn = (in.readInt() == 1);
        showBottomBtn = (in.readInt() == 1);
        adExtrasInfo = in.readString();
        needAudio = (in.readInt() == 1);
        statusBarSameColor = (in.readInt() == 1);
        needFinishWebKit = (in.readInt() == 1);
        useNewMenuColor = (in.readInt() == 1);
        entrancesClass = in.readString();
        firstEntrance = in.readString();
        secondEntrance = in.readString();
        immersion = (in.readInt() == 1);
        isOnlineService = (in.readInt() == 1);

        statusbarFontBlack = in.readInt();
        statusBarStartColor = in.readInt();
        statusBarEndColor = in.readInt();
        titleBarIconColor = in.readInt();
        themeTransparent = (in.readInt() == 1);
        experienceUrl = in.readString();
        experienceTitle = in.readString();
        hideShareBtn = (in.readInt() == 1);
        shouldDownLoadAuto = (in.readInt() == 1);
        forbidDownLoadOrJump = (in.readInt() == 1);
        enterAnimAnimal = in.readInt();
        exitAnim = in.readInt();
        negativeFeedBackData = in.readString();
        hidePregessBar = (in.readInt() == 1);
        appUA = in.readString();
        jumpType = in.readInt();
        fitSideScroll = (in.readInt() == 1);
        supportRefresh = (in.readInt() == 1);
        downloadBtnColor = in.readInt();
        permissionTvColor = in.readInt();
        skipDownloadDialog = in.readInt();
        // extraInfoUrl sits after skipDownloadDialog in both this method and writeToParcel rather
        // than next to the other strings; a new field must be placed at the same point in both.
        extraInfoUrl = in.readString();
        enableCapture = (in.readInt() == 1);
        captureVideo = (in.readInt() == 1);
        requireAudioPermission = (in.readInt() == 1);
        compressPicture = (in.readInt() == 1);
        forbidAutoJump = in.readInt();
        destroyAfterJump = (in.readInt() == 1);
        customMenuUrl = in.readString();
        menuStyle = in.readInt();
        feedbackMode = in.readInt();
        feedbackUrl = in.readString();
        // Final read; it pairs with the final writeString in writeToParcel.
        feedbackTag = in.readString();
    }

    /**
     * Returns 0, so no file-descriptor flag is reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "mFinishToMainActivity:" + finishToMainActivity + ";" +
                "mDisableAutoAddParams:" + disableAutoAddParams + ";" +
                "mFilterToNativePlayer:" + filterToNativePlayer + ";" +
                "mShowOrigin:" + showOrigin + ";" +

                "mLockTitleText:" + lockTitleText + ";" +
                "mUseOldJavaScriptOrScheme:" + useOldJavaScriptOrScheme + ";" +
                "mIsImmersion:" + isImmersion + ";" +
                "mIsShouldAddJs:" + isShouldAddJs + ";" +
                "mIsOnlyInvokeVideo:" + isOnlyInvokeVideo + ";" +
                "mDisableHardwareAcceleration:" + disableHardwareAcceleration + ";" +
                "mShouldLoadPageInBg:" + shouldLoadPageInBg + ";" +
                "mIsCatchJSError" + isCatchJSError + ";" +

                "mScreenOrientation:" + screenOrientation + ";" +
                "mLoadUrl:" + loadUrl + ";" +
                "mTitleText:" + titleText + ";" +
                "mPlaySource:" + playSource + ";" +
                "mDownloadUrl:" + downloadUrl + ";" +
                "mADMonitorExtra:" + ";" +
                "mServerId:" + serverId + ";" +
                "mADAppName:" + adAppName + ";" +
                "mADAppIconUrl:" + adAppIconUrl + ";" +
                "mIsCommercial:" + isCommercial + ";" +
                "mForbidScheme:" + forbidScheme + ";" +
                "mPackageName:" + packageName + ";" +
                "mBridgerClassName:" + bridgerClassName + ";" +
                "mBridgerClassPackageClassName:" + bridgerClassPackageClassName + ";" +
                "mInjectJSUrl:" + injectJSUrl + ";" +
                "mNavigationBarFinishBtnText:" + navigationBarFinishBtnText + ";" +
                "mTitleBarRightText:" + titleBarRightText + ";" +
                "mTitleBarRightAction:" + titleBarRightAction + ";" +
                "mTitleBarStyle:" + titleStyle + ";" +
                "mNavigationBarFinishBtnDrawableLeft:" + navigationBarFinishBtnDrawableLeft + ";" +
                "mNavigationBarCloseBtnColor:" + titleColor + ";" +
                "mActionParaMeters" + actionParameters + ";" +
                "mShowCloseBtn" + showCloseBtn + ";" +
                "mShowBottomBtn" + showBottomBtn +
                "mNeedAudio" + needAudio + ";" +
                "mIsPortrait " + isPortrait +
                "mStatusBarSameColor " + statusBarSameColor + ";" +
                "mNeedFinishWebKit " + needFinishWebKit + ";" +
                "mUseNewMenuColor " + useNewMenuColor + ";" +
                "mEntrancesClass " + entrancesClass + ";" +
                "mFirstEntrance " + firstEntrance + ";" +
                "mSecondEntrance " + secondEntrance + ";" +
                "mImmersion" + immersion + ";" +
                "mIsOnlineServie " + isOnlineService + ";" +
                ";mStatusbarFontBlack " + statusbarFontBlack + ";" +
                "mStatusBarStartColor " + statusBarStartColor + ";" +
                "mStatusBarEndColor " + statusBarEndColor + ";" +
                "mTitleBarIconColor " + titleBarIconColor + ";" +
                "mThemeTransparent " + themeTransparent + ";" +
                "mExperienceUrl " + experienceUrl + ";" +
                "mExperienceTitle " + experienceTitle + ";" +
                "mHideShareBtn " + hideShareBtn + ";" +
                "mShouldDownLoadAuto " + shouldDownLoadAuto + ";" +
                "mForbidDownLoadOrJump " + forbidDownLoadOrJump + ";" +
                "mEnterAnimAnimal " + enterAnimAnimal + ";" +
                "mExitAnim " + exitAnim + ";" +
                "mNegativeFeedBackData" + negativeFeedBackData + ";" +
                "mHidePregessBar" + hidePregessBar + ";" +
                "mAPPUA" + appUA + ";" +
                "mJumpType" + jumpType +
                "mFitSideScroll" + fitSideScroll +
                "mAdExtrasInfo " + adExtrasInfo + ";" +
                "mSupportRefresh " + supportRefresh + ";" +
                "mDownloadBtnColor " + downloadBtnColor + ";" +
                "mPermissionTvColor " + permissionTvColor + ";" +
                "mSkipDownloadDialog " + skipDownloadDialog + ";";
    }

    /**
     * Writes the base class first, then each field of this class in the sequence the Parcel
     * constructor reads; flags is only forwarded to the base class.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Must come first so that super(in) at the start of the Parcel constructor finds the base
        // part at the front.
        super.writeToParcel(out, flags);
        // Booleans are written as 1 or 0, matching the readInt() == 1 checks on the read side.
        out.writeInt(finishToMainActivity ? 1 : 0);
        out.writeInt(disableAutoAddParams ? 1 : 0);
        out.writeInt(filterToNativePlayer ? 1 : 0);
        out.writeInt(showOrigin ? 1 : 0);

        out.writeInt(lockTitleText ? 1 : 0);
        out.writeInt(useOldJavaScriptOrScheme ? 1 : 0);
        out.writeInt(isImmersion ? 1 : 0);
        out.writeInt(isShouldAddJs ? 1 : 0);
        out.writeInt(isOnlyInvokeVideo ? 1 : 0);
        out.writeInt(disableHardwareAcceleration ? 1 : 0);
        out.writeInt(shouldLoadPageInBg ? 1 : 0);
        out.writeInt(isCatchJSError ? 1 : 0);
        // writeString accepts null, so unset strings such as a default screenOrientation are
        // written without a check.
        out.writeString(screenOrientation);
        out.writeString(loadUrl);
        out.writeString(titleText);
        out.writeString(playSource);
        out.writeString(adMonitorExtra);
        out.writeString(serverId);
        out.writeString(adAppName);
        out.writeString(adAppIconUrl);
        out.writeString(bridgerClassName);
        out.writeString(bridgerClassPackageClassName);
        out.writeString(navigationBarFinishBtnText);
        out.writeString(titleBarRightText);
        out.writeString(titleBarRightAction);
        out.writeString(injectJSUrl);
        out.writeString(downloadUrl);
        out.writeInt(isCommercial);
        out.writeInt(forbidScheme);
        out.writeString(packageName);
        out.writeInt(titleStyle);
        out.writeInt(navigationBarFinishBtnDrawableLeft);
        out.writeInt(titleColor);
        // A null Bundle is written as a marker that readBundle turns back into null.
        out.writeBundle(actionParameters);
        out.writeInt(isPortrait ? 1 : 0);
        out.writeInt(showCloseBtn ? 1 : 0);
        out.writeInt(showBottomBtn ? 1 : 0);
        out.writeString(adExtrasInfo);
        out.writeInt(needAudio ? 1 : 0);
        out.writeInt(statusBarSameColor ? 1 : 0);
        out.writeInt(needFinishWebKit ? 1 : 0);
        out.writeInt(useNewMenuColor ? 1 : 0);
        out.writeString(entrancesClass);
        out.writeString(firstEntrance);
        out.writeString(secondEntrance);
        out.writeInt(immersion ? 1 : 0);
        out.writeInt(isOnlineService ? 1 : 0);

        out.writeInt(statusbarFontBlack);
        out.writeInt(statusBarStartColor);
        out.writeInt(statusBarEndColor);
        out.writeInt(titleBarIconColor);
        out.writeInt(themeTransparent ? 1 : 0);
        out.writeString(experienceUrl);
        out.writeString(experienceTitle);
        out.writeInt(hideShareBtn ? 1 : 0);
        out.writeInt(shouldDownLoadAuto ? 1 : 0);
        out.writeInt(forbidDownLoadOrJump ? 1 : 0);
        out.writeInt(enterAnimAnimal);
        out.writeInt(exitAnim);
        out.writeString(negativeFeedBackData);
        out.writeInt(hidePregessBar ? 1 : 0);
        out.writeString(appUA);
        out.writeInt(jumpType);
        out.writeInt(fitSideScroll ? 1 : 0);
        out.writeInt(supportRefresh ? 1 : 0);
        out.writeInt(downloadBtnColor);
        out.writeInt(permissionTvColor);
        out.writeInt(skipDownloadDialog);
        // Written after skipDownloadDialog to match the read order, not next to the other strings.
        out.writeString(extraInfoUrl);
        out.writeInt(enableCapture ? 1 : 0);
        out.writeInt(captureVideo ? 1 : 0);
        out.writeInt(requireAudioPermission ? 1 : 0);
        out.writeInt(compressPicture ? 1 : 0);
        out.writeInt(forbidAutoJump);
        out.writeInt(destroyAfterJump ? 1 : 0);
        out.writeString(customMenuUrl);
        out.writeInt(menuStyle);
        out.writeInt(feedbackMode);
        out.writeString(feedbackUrl);
        // Last value written; a field added later must also be read after feedbackTag.
        out.writeString(feedbackTag);
    }

    /**
     * Android's Parcelable machinery finds this public static final field by the name CREATOR to
     * rebuild instances, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<CommonWebViewConfiguration> CREATOR = new Parcelable.Creator<CommonWebViewConfiguration>() {

        // Delegates to the Parcel constructor, which reads back exactly what writeToParcel
        // produced.
        public CommonWebViewConfiguration createFromParcel(Parcel in) {
            return new CommonWebViewConfiguration(in);
        }

        // Returns an array of the requested size with every slot null.
        public CommonWebViewConfiguration[] newArray(int size) {
            return new CommonWebViewConfiguration[size];
        }

    };

    /**
     * Mutable holder with public fields and defaults; build() can be called many times, and each
     * call makes a new configuration from the current values without resetting the Builder. Some
     * outer fields have no counterpart here, such as skipDownloadDialog and the capture, jump,
     * menu and feedback fields, so those must be set on the built object.
     */
    public static class Builder {

        /**
         * The fields from here to isPortrait, and the four ad strings below, have no initializer,
         * so build() passes null, 0 or false for any left unset; for example, loadUrl stays null.
         */
        public String playSource;
        public int isCommercial;
        public String loadUrl;
        public String titleText;
        public boolean lockTitleText;
        public String extraInfoText;
        public String extraInfoUrl;
        public String packageName;
        public String screenOrientation;
        public int forbidScheme;

        public boolean isPortrait;

        public String adMonitorExtra,
                serverId,
                adAppName,
                adAppIconUrl;

        /**
         * Same defaults as the matching fields of the outer class.
         */
        public boolean finishToMainActivity = false,//点头部返回按钮，是否返回到主页面
                disableAutoAddParams = false,//是否禁止自动拼接params参数,默认false
                filterToNativePlayer = true,
                showOrigin = true,
                useOldJavaScriptOrScheme = true,
                isImmersion = false,
                isShouldAddJs = false,
                isOnlyInvokeVideo = false,
                disableHardwareAcceleration = false,
                shouldLoadPageInBg = false,
                isCatchJSError = true;

        // 自定义Bridger的业务插件
        public String
                bridgerClassName = "",
                bridgerClassPackageClassName = "",
                navigationBarFinishBtnText = "undefined",
                injectJSUrl = null,
                downloadUrl = "";

        /**
         * Becomes the outer titleStyle field.
         */
        public int titleStyle = 1;

        /**
         * Passed as titleBarBackgroundColor and stored in the inherited navBgColor.
         */
        public int titleBarBackgroundColor = 0xff191919;

        // 返回键资源文件id
        public int navigationBarFinishBtnDrawableLeft = -1;

        /**
         * -1 is stored into the inherited actionBarColor field through the constructor.
         */
        public int actionBarColor = -1;

        // 头部back和Close按钮颜色
        public int navigationBarCloseBtnColor = 0xffb0b0b0;

        // 是否显示Close按钮
        public boolean showCloseBtn = false;

        // 是否显示底部Toolbar
        public boolean showBottomBtn = true;

        // 是否有声音,默认有
        public boolean needAudio = true;

        // 接入方传递的补充字段
        public String adExtrasInfo = "";

        public boolean statusBarSameColor = true;
        /**
         * From needFinishWebKit to permissionTvColor the defaults match the outer class's fields;
         * only statusBarSameColor above differs.
         */
        public boolean needFinishWebKit = false;
        public boolean useNewMenuColor = false;

        public String entrancesClass = "";
        public String firstEntrance = "";
        public String secondEntrance = "";
        public boolean immersion = false;

        public boolean isOnlineService = false;
        public int statusbarFontBlack = -1;
        public int statusBarStartColor = 0;
        public int statusBarEndColor = 0;
        public int titleBarIconColor = 0;

        public boolean themeTransparent = false;

        public String experienceUrl = "";
        public String experienceTitle = "";

        public boolean hideShareBtn = false;
        public boolean shouldDownLoadAuto = false;
        public boolean forbidDownLoadOrJump = false;
        public int enterAnimAnimal = 0;
        public int exitAnim = 0;

        public String negativeFeedBackData = "";
        public boolean hidePregessBar = false;
        public String appUA = "";
        public int jumpType = -1;
        public boolean fitSideScroll = false;
        public boolean supportRefresh = false;
        public int downloadBtnColor = -1;
        public int permissionTvColor = -1;

        /**
         * Passes the current fields by position, with five arguments fixed: null for
         * titleBarRightText and titleBarRightAction, the literal 0xffb0b0b0 for the title color,
         * null for actionParameters and 0 for skipDownloadDialog.
         */
        public CommonWebViewConfiguration build() {
            // Example with defaults: navigationBarCloseBtnColor 0xffb0b0b0 goes to titleColor and
            // the fixed literal 0xffb0b0b0 goes to textColor, so both start equal, but setting
            // navigationBarCloseBtnColor changes only titleColor.
            return new CommonWebViewConfiguration(
                    finishToMainActivity,
                    disableAutoAddParams,
                    filterToNativePlayer,
                    showOrigin,
                    lockTitleText,
                    useOldJavaScriptOrScheme,
                    isImmersion,
                    isShouldAddJs,
                    isOnlyInvokeVideo,
                    disableHardwareAcceleration,
                    shouldLoadPageInBg,
                    isCatchJSError,
                    screenOrientation,
                    loadUrl,
                    titleText,
                    extraInfoText,
                    extraInfoUrl,
                    playSource,
                    adMonitorExtra, serverId, adAppName, adAppIconUrl, bridgerClassName, bridgerClassPackageClassName,
                    navigationBarFinishBtnText,
                    null,
                    null,
                    injectJSUrl,
                    downloadUrl,
                    isCommercial,
                    forbidScheme,
                    packageName,
                    titleStyle,
                    titleBarBackgroundColor,
                    0xffb0b0b0,
                    navigationBarFinishBtnDrawableLeft,
                    actionBarColor,
                    navigationBarCloseBtnColor,
                    null,
                    isPortrait,
                    showCloseBtn,
                    showBottomBtn,
                    adExtrasInfo,
                    needAudio,
                    statusBarSameColor,
                    needFinishWebKit,
                    useNewMenuColor,
                    entrancesClass,
                    firstEntrance,
                    secondEntrance,
                    immersion,
                    isOnlineService,
                    statusbarFontBlack,
                    statusBarStartColor,
                    statusBarEndColor,
                    titleBarIconColor,
                    themeTransparent,
                    experienceUrl,
                    experienceTitle,
                    hideShareBtn,
                    shouldDownLoadAuto,
                    forbidDownLoadOrJump,
                    enterAnimAnimal, exitAnim,
                    negativeFeedBackData,
                    hidePregessBar,
                    appUA, jumpType,
                    fitSideScroll, supportRefresh, downloadBtnColor, permissionTvColor, 0);
        }
    }

}
