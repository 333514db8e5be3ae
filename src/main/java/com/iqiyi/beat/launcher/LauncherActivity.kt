/*
 * Shows the launch screen. Until an agreement flag is stored in preferences, it shows an agreement
 * popup; once the flag is set, it reads a cached boot-image description and starts every SDK
 * through initSdks. When an enabled boot image exists as a local file, the SDKs start with
 * launchApp false and a three-second skip countdown leads to MainActivity. Otherwise
 * initSdks(true) leaves the hand-off to the observer of the agreement view model's LiveData. The
 * skipped flag is shared by the image click, onResume, the countdown action and that observer, and
 * every path to MainActivity also replays a custom-scheme deep link from the launching intent.
 */
package com.iqiyi.beat.launcher

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import beat.apm.crash.BlockUploadTask
import beat.apm.crash.CrashInitTask
import beat.apm.crash.CrashSdk
import app.crash.report2.AnrListener
import app.crash.report2.CrashReporter
import app.crash.report2.DailyCounter
import app.crash.report2.JavaListener
import app.crash.report2.NativeListener
import app.crash.report2.ReportSendTask
import app.exception.ExceptionCallback
import app.config2.SdkConfigBuilder
import tombstone.LaunchArgs
import beat.apm.crash.config.CrashConfig
import beat.apm.crash.config.CrashConfigBuilder
import beat.apm.crash.core.CrashContextHolder
import beat.apm.crash.core.CrashHandler
import app.monitor.block.MonitorHub
import app.monitor.block.ActivityLifecycleTracker
import app.monitor.block.LooperMonitor
import app.monitor.block.MonitorContext
import app.monitor.block.BlockProvider
import app.monitor.block.BlockSettings
import app.monitor.block.FrozenFrameProvider
import app.monitor.block.ThreadedBlockProvider
import app.monitor.block.ThreadBlockMonitor
import app.monitor.block.LogBlockListener
import app.monitor.block.BlockContext
import beat.apm.crash.util.SdkLog
import beat.apm.crash.util.TaskScheduler
import beat.apm.crash.util.VersionUtils
import beat.app.crash.callback.CrashCallbackImpl
import app.glide.GlideApp
import app.check.Toggle
import app.core.AppLifecycleTracker
import app.core.NoopIdleHandler
import app.core.PrivacyConfig
import app.device.util.DeviceUtils
import app.privacy.api.PrivacyApi
import app.GlobalContext
import beat.app.main.ModuleContextProvider
import beat.app.main.PopupImageLoader
import app.fragment.base.BaseActivity
import app.common.util.SpUtils
import app.common.util.log
import beat.app.main.common.pingback.BeatPingback
import beat.app.main.common.pingback.BeatPingbackDelegate
import beat.app.main.common.pingback.BeatPingbackParams
import app.pingback.manager.PingbackLifecycleCallbacks
import com.iqiyi.beat.utils.runWithActivity
import app.util.AppUtils
import app.agreement.AgreementPopupAction
import app.agreement.AgreementViewModel
import beat.app.main.pay.PayBaseImpl
import app.pay.pingback.PayPingbackImpl
import app.player.PlayerManager
import app.player.download.PlayerServiceManager
import beat.app.main.player.tracker.ActivityTracker
import beat.app.main.share.WxCallbackImpl
import app.viewmodel.ViewModelFactory
import beat.app.passport.LoginCheckTask
import app.authcheck.FirstEnterAuthCheck
import beat.app.passport.PassportCoreCallback
import passport.module.PassportExtraModule
import passport.module.PassportModule
import beat.app.passport.PassportSdk
import beat.app.passport.PassportSetup
import beat.app.passport.internal.context.PassportContext
import beat.app.passport.task.TaskRunner
import app.ui.util.setThrottledClick
import beat.module.process.util.ProcessMatcher
import app.fingerprint.FingerprintModule
import net.jalvovia.RequestManager
import beat.sdk.social.SocialSdk
import beat.sdk.social.log.core.SocialLog
import beat.sdk.social.util.SocialTextUtils
import beat.sdk.social.wx.callback.WxCallbackHolder
import app.wxentry.WxConfig
import app.share.module.ShareModule
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.iqiyi.basepay.api.QYPayConfiguration
import com.iqiyi.basepay.api.QYPayManager
import com.iqiyi.beat.R
import com.iqiyi.beat.brand.BrandHomeActivity
import com.iqiyi.beat.main.MainActivity
import com.iqiyi.beat.main.model.AppConfigData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.AgreementPopView
import com.iqiyi.beat.player.BeatDetailActivity
import com.iqiyi.beat.player.service.PlaybackService
import com.iqiyi.beat.producer.ProducerActivity
import com.iqiyi.beat.util.pingback.`PingBackManager$init$1`
import com.iqiyi.beat.web.WebActivity
import com.iqiyi.passportsdk.PassportInit
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import me.jessyan.autosize.internal.CancelAdapt
import app.net.http.HttpStackProvider
import app.net.http.OkHttpStack
import org.velreren.video.router.router.ActivityRouter
import org.json.JSONException
import org.json.JSONObject
import org.velreren.android.bizexception.QYBizExceptionInitializer
import org.velreren.context.QyContext
import org.velreren.video.module.icommunication.ModuleManager
import app.image.loader3.AbstractImageLoader
import app.image.loader3.OkHttpClientFactory
import app.image.loader3.ImageLoaderConfig
import app.image.loader3.ImageLogger
import app.image.loader3.ImageLoaderManager
import app.image.loader3.ImageLoaderFacade
import app.image.fresco.FrescoImageLoader
import image.loader.legacy.ImageLoaderImpl
import image.loader.legacy.MemoryCacheConfig
import qy.sdk.base.passport.PassportCompat
import qy.sdk.core.CoreConfig
import qy.sdk.core.properties.QYProperties
import qy.sdk.module.ModuleContext
import qy.sdk.module.fingerprint.api.FingerprintApi
import qy.sdk.module.global.GlobalProvider
import qy.sdk.module.kit.base.core.api.KitRegistry
import qy.sdk.module.kit.base.impl.DefaultKitImpl
import app.pingback.log.PingbackLogger
import app.pingback3.PingbackGlobal
import app.pingback3.PingbackManagerBuilder
import app.pingback.manager.PingbackTimeConfig
import xcrash.XCrash
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Implementing CancelAdapt makes the AndroidAutoSize screen adaptation skip this activity.
 */
class LauncherActivity : BaseActivity(), CancelAdapt {
    /**
     * Filled by the launcher component's inject call at the start of initSdks, so it must not be
     * read before that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The delegate is lazy, so the factory is read on first access, which happens at the end of
     * initSdks after injection. Touching viewModel any earlier would hit the uninitialized
     * lateinit factory and throw.
     */
    private val viewModel: AgreementViewModel by viewModels { viewModelFactory }
    /**
     * Created at most once in showBootAd and cancelled in onDestroy. It stays null when no boot
     * image is shown, so the count_down click does nothing then.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Set only when the boot image's link is opened. While it is true, the countdown action and
     * the agreement observer do not start MainActivity; onResume clears it and does the hand-off
     * when the user comes back.
     */
    var skipped: Boolean = false
    /**
     * Parsed from preferences in showBootAd and read again inside the image click listener, so a
     * click sees whatever value was parsed last.
     */
    var bootImg: AppConfigData.BootImgDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionType(2)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // A MAIN plus LAUNCHER start that lands on top of an existing task, such as tapping the
        // home icon while the app already runs behind, closes this screen at once instead of
        // running the launch flow again.
        if (!isTaskRoot) {
            val intent: Intent? = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }

        supportActionBar?.hide()
        ImmersionBar.with(this).init()
        (findCachedView(R.id.count_down) as TextView).setThrottledClick {
            // Calls onFinish directly instead of cancelling, so tapping skip takes the same path
            // as the timer running out. The timer itself keeps running until onDestroy cancels it.
            countDownTimer?.onFinish()
        }

        val configSp = SpUtils.getInstance().prefs
        // A fresh install reads the default false and gets the agreement popup instead of the boot
        // image.
        val hasAgreementFlag = configSp.getBoolean("HAS_ALLOW_AGREEMENT", false)
        if (hasAgreementFlag) {
            showBootAd()
        } else {
            // The popup cannot be dismissed with back, has no animation and is destroyed on
            // dismiss. What follows acceptance is left to AgreementPopupAction.
            val dialog = PopupInfo()
            dialog.isDestroyOnDismiss = true
            dialog.popupAnimation = PopupAnimation.NoAnimation
            dialog.isDismissOnBackPressed = false
            val popupView: BasePopupView = AgreementPopView(this, AgreementPopupAction(this))
            popupView.popupInfo = dialog
            popupView.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reached when the user returns from the page opened by the boot image. The flag is reset
        // first, so a later resume does not start MainActivity a second time.
        if (skipped) {
            skipped = false
            startActivity(Intent(this, MainActivity::class.java))
            handleDeepLink()
            finish()
        }
    }

    /**
     * Wires the boot image click, loads the cached image settings and picks ad mode or direct
     * launch. Each call runs initSdks once, with launchApp false in ad mode and true otherwise.
     */
    fun showBootAd() {
        (findCachedView(R.id.ad_image) as ImageView).setThrottledClick {
            // A tap opens something only when bootImg has a non-empty skipUrl. Without one the tap
            // is a no-op and the countdown continues.
            bootImg?.let { bootImg->
                if (!bootImg.skipUrl.isNullOrEmpty()) {
                    bootImg.skipUrl?.let { skipUrl ->
                        skipped = true
                        // skipType "inner" opens the link in WebActivity with the launcher extra.
                        // Any other value hands the URI to an ACTION_VIEW handler in a new task,
                        // and a failure there is only logged while skipped stays true.
                        if (this@LauncherActivity.bootImg?.skipType == "inner") {
                            val intent = Intent(this@LauncherActivity, WebActivity::class.java)
                            intent.putExtra("beat_url", skipUrl)
                            intent.putExtra("launcher", true)
                            startActivity(intent)
                        } else {
                            try {
                                val action = Intent()
                                action.action = Intent.ACTION_VIEW
                                action.data = Uri.parse(skipUrl)
                                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(action)
                            } catch (e: Throwable) {
                                e.toString().log()
                            }
                        }
                    }
                }
            }
        }
        // Holds the boot image settings as JSON; the empty default means nothing is cached.
        val lancherAppBootImg = SpUtils.getInstance().prefs.getString(
            "SP_LANCHER_AD_IMAGE", ""
        )
        // Starts from a default object, so missing JSON leaves bootImg non-null. A parse error is
        // only logged and keeps that default.
        bootImg = AppConfigData.BootImgDTO()
        try {
            if (!lancherAppBootImg.isNullOrEmpty()) {
                bootImg = Gson().fromJson(lancherAppBootImg, AppConfigData.BootImgDTO::class.java)
            }
        } catch (e: Throwable) {
            e.toString().log()
        }
        // Elvis binds tighter than &&, so this reads as (isEnable, or true when null) && the local
        // file exists. The ad shows only when the image file is already on disk.
        if (bootImg?.isEnable ?: true && File(bootImg?.imgUrl).exists()) {
            // Passing false stops the agreement observer from launching, so the countdown or the
            // image click drives the hand-off instead.
            initSdks(false)
            // Bypasses Glide's memory and disk caches, so the bitmap is decoded from the local
            // file each time.
            GlideApp.with(findCachedView(R.id.ad_image) as ImageView).load(bootImg?.imgUrl).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(findCachedView(R.id.ad_image) as ImageView)

            (findCachedView(R.id.count_down) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.count_down) as TextView).text = "跳过 3"
            if(countDownTimer == null) {
                // Runs 3000 ms with 1000 ms ticks. The null check keeps a single timer instance
                // even if showBootAd runs again.
                countDownTimer = SkipCountDownTimer(this, 3000, 1000)
            }
            countDownTimer?.start()
        } else {
            // Without a usable boot image, the launch goes through the agreement observer that is
            // set up at the end of initSdks.
            initSdks(true)
        }
    }

    /**
     * Initializes the SDKs one after another on the main thread, then arms the agreement observer.
     * When launchApp is true, that observer starts MainActivity on any value it receives unless
     * skipped is set.
     */
    fun initSdks(launchApp: Boolean) {
        // Must stay first, because it fills viewModelFactory, which the viewModel delegate needs
        // at the end of this method.
        AppLifecycleTracker.get(application).appComponent().launcherComponentFactory().create().inject(this)
        val appDelegate: AppLifecycleTracker = AppLifecycleTracker.get(this)
        XPopup.imageLoader = PopupImageLoader()
        val moduleContextProvider = ModuleContextProvider(appDelegate)
        // These static hooks for the module layer are assigned before ModuleContext.init is called
        // with the application.
        KitRegistry.impl = DefaultKitImpl()
        GlobalProvider.provider = moduleContextProvider
        ModuleContext.debug = true
        ModuleContext.init(appDelegate.application)
        val wxCallback = WxCallbackImpl()
        SocialLog.enabled = false
        // The instance is the shared ConfigHolder singleton, so these fields are written into a
        // process-wide object.
        val wxConfig = WxConfig.ConfigHolder.instance
        wxConfig.appKey = null
        wxConfig.appId = "YOUR_WECHAT_APP_ID"
        wxConfig.partnerId = "YOUR_WECHAT_PARTNER_ID"
        if (!SocialTextUtils.isEmpty(null)) {
            wxConfig.signType = null
        }
        if (!SocialTextUtils.isEmpty(null)) {
            wxConfig.packageValue = null
        }
        if (!SocialTextUtils.isEmpty(null)) {
            wxConfig.notifyUrl = null
        }
        wxConfig.debug = false
        WxCallbackHolder.callback = wxCallback
        SocialSdk.listener = null
        BeatPingback.startTime = System.currentTimeMillis()
        PingbackLogger.enabled = false
        appDelegate.appComponent().injectMainActivity(appDelegate)

        // passport and module bus
        val app: Application = appDelegate.application
        val appContext = app.applicationContext
        // Falls back to the Application itself when getApplicationContext returns null.
        QyContext.setAppContext(appContext ?: app)
        DeviceUtils.privacyApi = PrivacyConfig()
        // The check is a lambda, so PrivacyApi.isProtocolAgreed is evaluated on each call rather
        // than once here.
        device.util.DeviceUtils.licenseChecker = Toggle { PrivacyApi.isProtocolAgreed() }
        PassportContext.application = app
        val packageName = app.packageName
        val moduleManager = ModuleManager.getInstance()
        moduleManager.setUseEventMetroForBiz(true)
        // The v2 manager is initialized with the current process name before any v2 registration
        // below.
        org.velreren.video.module.v2.ModuleManager.init(app, PassportSdk.getProcessName(app))
        ModuleManager.getInstance().registerLifecycle(app)
        // The third argument is true only in the main process, where the process name equals the
        // package name.
        ModuleManager.getInstance().init(
            app,
            PassportSdk.getProcessName(app),
            TextUtils.equals(PassportSdk.getProcessName(app), app.packageName),
            5,
            true
        )
        // Each module goes into the v2 manager only when ProcessMatcher accepts its name for the
        // package name, but always into the legacy manager. ShareModule skips the check and puts
        // the same instance into both.
        if (ProcessMatcher.matches("passport", Arrays.asList(packageName))) {
            org.velreren.video.module.v2.ModuleManager.registerModule("passport", PassportModule.Holder.instance)
        }
        ModuleManager.getInstance().registerModule("passport", PassportModule.Holder.instance)
        if (ProcessMatcher.matches("passport_extra", Arrays.asList(packageName))) {
            org.velreren.video.module.v2.ModuleManager.registerModule("passport_extra", PassportExtraModule.InstanceHolder.instance)
        }
        ModuleManager.getInstance().registerModule("passport_extra", PassportExtraModule.InstanceHolder.instance)
        if (ProcessMatcher.matches("fingerprint", Arrays.asList(packageName))) {
            org.velreren.video.module.v2.ModuleManager.registerModule("fingerprint", FingerprintModule.InstanceHolder.instance)
        }
        ModuleManager.getInstance().registerModule("fingerprint", FingerprintModule.InstanceHolder.instance)
        val shareModule = ShareModule()
        org.velreren.video.module.v2.ModuleManager.registerModule(ShareModule.NAME, shareModule)
        ModuleManager.getInstance().registerModule(ShareModule.NAME, shareModule)
        // The passport database is initialized before PassportCompat and PassportInit.init run.
        PassportInit.initDB(app)
        PassportCompat(app)
        PassportInit.init(app)

        val httpClientProvider = HttpStackProvider()
        // Builds the OkHttp client only if the provider has none, so RequestManager gets a client.
        // clientBuilder must be non-null at this point, or the !! throws.
        if (httpClientProvider.client == null) {
            httpClientProvider.client = httpClientProvider.clientBuilder!!.build()
        }
        val networkConfig = RequestManager.getInstance()
        // Requests go through OkHttpStack, which wraps that same client.
        networkConfig.init(OkHttpStack(httpClientProvider.client))
        httpClientProvider.ensureClient(app)
        ActivityRouter.getInstance().init(app)

        // image loaders
        val imageConfigBuilder = ImageLoaderConfig.ConfigBuilder(app)
        imageConfigBuilder.enabled = true
        val imageConfig = imageConfigBuilder.build()
        ImageLoaderFacade.config = imageConfig
        // The manager holds one loader per type. The legacy loader is always set, and the Fresco
        // loader only when the built config reports enabled. Both share the same
        // MemoryCacheConfig, OkHttp client and stats listener.
        val loaderManager = ImageLoaderManager(imageConfig)
        ImageLoaderFacade.loaderManager = loaderManager
        val loaderThreadPool = MemoryCacheConfig(5, true)
        val imageHttpClient = OkHttpClientFactory.createClient(imageConfig)
        val legacyLoader: AbstractImageLoader = ImageLoaderImpl(loaderThreadPool, imageHttpClient)
        val imageLoadListener = ImageLoaderFacade.stats
        legacyLoader.loadStats = imageLoadListener
        loaderManager.setLoader(AbstractImageLoader.LoaderType.LEGACY_LOADER, legacyLoader)
        ImageLogger.enabled = false
        if (imageConfig.enabled) {
            val frescoLoader = FrescoImageLoader(loaderThreadPool, imageHttpClient)
            frescoLoader.loadStats = imageLoadListener
            frescoLoader.config = imageConfig
            // Fresco is initialized with the shared client before its loader is registered with
            // the manager.
            FrescoImageLoader.initFresco(app, imageHttpClient, imageConfig)
            loaderManager.setLoader(AbstractImageLoader.LoaderType.FRESCO_LOADER, frescoLoader)
        }
        CoreConfig.callback = PassportCoreCallback
        PassportSetup()
        org.velreren.video.module.v2.ModuleManager.getModule("fingerprint", FingerprintApi::class.java).requestFingerprint(null)
        // compareAndSet changes the flag only from false, so a repeated pass in the same process
        // leaves it true without error.
        PassportSdk.initialized.compareAndSet(false, true)
        val token = PassportContext.getToken()
        // A non-blank stored token runs LoginCheckTask. A null, empty or whitespace-only token
        // runs the first-entry check instead.
        if (token != null && !token.isBlank()) {
            TaskRunner.run(LoginCheckTask)
        } else {
            // signed out the passport's first check still runs: it fetches the login switches (PassSDK)
            TaskRunner.run(FirstEnterAuthCheck())
        }

        // pingback
        val pingbackApp: Application = appDelegate.application
        BeatPingback.init(pingbackApp)
        PingbackGlobal.setDefaultBizKey("BeatsHome")
        try {
            // Any exception from building the pingback manager is printed and swallowed, so the
            // launch continues without it.
            val pingbackSetup = PingbackManagerBuilder(pingbackApp, "BeatsHome", BeatPingbackDelegate())
            pingbackSetup.parameterDelegate = BeatPingbackParams()
            pingbackSetup.autoStart = true
            pingbackSetup.debugMode = true
            pingbackSetup.build()
            // Only a non-zero interval is replaced: 0 stays 0, and any other value becomes 15000
            // ms (15 s).
            if (PingbackTimeConfig.reportIntervalMs != 0L) {
                PingbackTimeConfig.reportIntervalMs = 15000L
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // One observer on the process lifecycle and one set of activity callbacks feed pingback
        // from here on.
        ProcessLifecycleOwner.get().lifecycle.addObserver(`PingBackManager$init$1`())
        pingbackApp.registerActivityLifecycleCallbacks(PingbackLifecycleCallbacks())
        // Listens for the legacy connectivity-change broadcast. The receiver is registered on the
        // application, so it is not tied to this activity's lifetime.
        val networkListenerfilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        networkListenerfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        appDelegate.application.registerReceiver(appDelegate.networkReceiver, networkListenerfilter)
        val myPid = Process.myPid()
        val manager = appDelegate.application.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        for (process in manager.runningAppProcesses ?: emptyList()) {
            if (process.pid == myPid) {
                break
            }
        }
        // From here on appDelegate receives activity lifecycle callbacks, after its injection
        // above.
        appDelegate.application.registerActivityLifecycleCallbacks(appDelegate)

        // playback service
        val playbackHandler: PlayerServiceManager = PlayerServiceManager.lazyInstance.value as PlayerServiceManager
        val context: Context = appDelegate.application
        playbackHandler.context = context
        // BIND_AUTO_CREATE creates the playback service if it is not running. The binding uses the
        // application context rather than this activity.
        context.bindService(
            Intent(playbackHandler.context, PlaybackService::class.java),
            playbackHandler.serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        // Bind results arrive asynchronously, so on a cold start playbackService can still be null
        // here. The safe call then skips restore.
        val service: PlaybackService? = playbackHandler.playbackService
        service?.restore()

        // The tracker gets the application context, listens to PlayerManager and receives the list
        // of activities to track.
        val ds: ActivityTracker = ActivityTracker.getInstance()
        val trackerContext: Context = appDelegate.application
        ds.application = trackerContext
        PlayerManager.getInstance().registerListener(ds)
        val excludedActivities = arrayListOf<Class<*>>(
            BeatDetailActivity::class.java
        )
        val includedActivities: ArrayList<Class<*>> = ArrayList()
        try {
            // Collects every manifest activity class that loads and extends Activity, then removes
            // BeatDetailActivity. A class that fails to load is skipped; a null activities array
            // or a failed package lookup leaves the list empty.
            val activities = trackerContext.packageManager.getPackageInfo(
                trackerContext.packageName,
                PackageManager.GET_ACTIVITIES
            ).activities
            if (activities != null) {
                for (activityInfo in activities) {
                    try {
                        val clazz: Class<*> = Class.forName(activityInfo.name)
                        if (Activity::class.java.isAssignableFrom(clazz)) {
                            includedActivities.add(clazz)
                        }
                    } catch (e: ClassNotFoundException) {
                        continue
                    }
                }
                includedActivities.removeAll(excludedActivities)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        ds.trackedActivities = includedActivities
        // The pay SDK is configured with base and pingback implementations through its builder.
        QYPayManager.getInstance().init(
            appDelegate.application, QYPayConfiguration.Builder()
                .setIQYPayBaseInterface(PayBaseImpl())
                .setIQYPayPingbackInterface(PayPingbackImpl()).build()
        )

        // crash and block monitoring
        val crashContext: Context = appDelegate.application
        // The builder values become a CrashConfig. debug true also switches on SdkLog inside the
        // first-init block.
        val crashCallback = CrashCallbackImpl()
        val crashBuilder = CrashConfigBuilder()
        crashBuilder.versionName = "2.0.0"
        crashBuilder.anrEnabled = false
        crashBuilder.blockEnabled = false
        crashBuilder.appKey = "YOUR_CRASH_APP_KEY"
        crashBuilder.p1 = "2"
        crashBuilder.p2 = "22"
        crashBuilder.p3 = "116"
        crashBuilder.exportKey = QYProperties.getExportKey(GlobalContext.get())
        crashBuilder.callback = crashCallback
        crashBuilder.debug = true
        TextUtils.isEmpty(crashBuilder.versionName)
        val crashConfig = CrashConfig(crashBuilder)
        val crashSdk = CrashSdk.getInstance()
        val crashRecorder = DailyCounter.INSTANCE
        // Everything up to the daily counters runs only while CrashSdk has no context. A second
        // pass in the same process goes straight to posting CrashInitTask.
        if (crashSdk.context == null) {
            if (crashConfig.debug) {
                SdkLog.enabled = true
            }
            val crashAppContext = crashContext.applicationContext
            crashSdk.context = crashAppContext ?: crashContext
            crashSdk.config = crashConfig
            var processName = crashConfig.processName
            // With no configured process name, the running process list is searched for this pid.
            // If none matches or the lookup throws, the name stays "unknown". In the main process
            // the pid maps to the package name, which later enables the daily counters and
            // scheduled uploads.
            if (TextUtils.isEmpty(processName)) {
                processName = "unknown"
                try {
                    val activityManager = crashSdk.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    if (activityManager != null) {
                        val pid = Process.myPid()
                        for (info in activityManager.runningAppProcesses) {
                            if (info.pid == pid) {
                                processName = info.processName
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                crashConfig.processName = processName
            }
            val crashHandler = CrashHandler.INSTANCE
            val sdkContext = crashSdk.context
            val sdkConfig = crashSdk.config
            crashHandler.context = sdkContext
            // The same 50 is passed on to the reporter as minPriority below.
            crashHandler.maxCount = 50
            crashHandler.config = sdkConfig
            crashHandler.processName = sdkConfig.processName
            crashHandler.uploadPolicy = sdkConfig.uploadPolicy
            crashHandler.startTime = Date().time
            // Crash files live under <filesDir>/app/crash. The same path serves as xCrash's log
            // dir, the reporter's cache dir and LaunchArgs.crashDir.
            crashHandler.crashDir = "${sdkContext.filesDir}/app/crash"
            // Two worker threads, shared by the handler and the reporter.
            crashHandler.executor = Executors.newFixedThreadPool(2)
            val crashDir = crashHandler.crashDir
            // prepareInfoFile's result decides whether counting is enabled. If it throws, enabled
            // stays false and the counters below are skipped.
            if (!crashRecorder.enabled) {
                try {
                    crashRecorder.enabled = crashRecorder.prepareInfoFile(crashDir)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            var versionName = sdkConfig.versionName
            val logDir = crashHandler.crashDir
            val rethrow = sdkConfig.rethrow
            // the in-tree crash reporter receives xCrash's tombstones and sends them
            val reporter = CrashReporter.INSTANCE
            // The reporter reuses the handler's executor, start time, crash dir and maxCount, so
            // those must be set above before this point.
            reporter.context = sdkContext
            reporter.config = SdkConfigBuilder().build()
            reporter.cacheDir = logDir
            reporter.executor = crashHandler.executor
            reporter.launchTime = crashHandler.startTime
            reporter.minPriority = crashHandler.maxCount
            reporter.packageName = sdkContext.packageName
            reporter.enabled = true
            // business exceptions (ExceptionReporter) reach it as caught Java exceptions, their message as extra
            QYBizExceptionInitializer.getInstance().init(ExceptionCallback { ex, msg -> CrashReporter.report(ex, null, null, null, msg) })
            LaunchArgs.crashDir = logDir
            val javaCrashCallback = JavaListener(reporter)
            val nativeCrashCallback = NativeListener(reporter)
            val anrCallback = AnrListener(reporter)
            // The xCrash parameters that follow keep at most 2 logs each for Java, native and ANR.
            // Java and native follow the config's rethrow while ANR always rethrows, and up to 6
            // placeholder files of 128 KB are kept.
            var anrEnabled = sdkConfig.anrEnabled
            // xCrash: Java, native and ANR handlers writing their tombstones into the crash dir
            val xcrashParams = XCrash.InitParameters()
                .setAppVersion(versionName).setLogDir(logDir)
                .setJavaRethrow(rethrow).setJavaLogCountMax(2).setJavaLogcatSystemLines(50)
                .setJavaLogcatEventsLines(50).setJavaLogcatMainLines(200).setJavaDumpFds(true)
                .setJavaDumpNetworkInfo(true).setJavaDumpAllThreads(false).setJavaCallback(javaCrashCallback)
                .setNativeRethrow(rethrow).setNativeLogCountMax(2).setNativeLogcatSystemLines(50)
                .setNativeLogcatEventsLines(50).setNativeLogcatMainLines(200).setNativeDumpElfHash(true)
                .setNativeDumpMap(false).setNativeDumpFds(true).setNativeDumpNetwork(true)
                .setNativeDumpAllThreads(false).setNativeDumpAllThreadsCountMax(5).setNativeCallback(nativeCrashCallback)
                .setAnrRethrow(true).setAnrCheckProcessState(true).setAnrLogCountMax(2)
                .setAnrLogcatSystemLines(200).setAnrLogcatEventsLines(50).setAnrLogcatMainLines(200)
                .setAnrDumpFds(true).setAnrDumpNetwork(true).setAnrCallback(anrCallback)
                .setPlaceholderCountMax(6).setPlaceholderSizeKb(128).setLogFileMaintainDelayMs(0)
            // When the config's anrEnabled is false, only the ANR handler is turned off; the Java
            // and native handlers stay installed.
            if (!anrEnabled) {
                xcrashParams.disableAnrCrashHandler()
            }
            // initialized is set only after XCrash.init returns, so an exception there leaves it
            // unset.
            XCrash.init(sdkContext, xcrashParams)
            crashHandler.initialized = true
            CrashContextHolder.getInstance().context = crashSdk.context
            Date()
            // The monitor context is created lazily and reused, and an existing instance is
            // reconfigured here.
            if (MonitorContext.instance == null) {
                MonitorContext.instance = MonitorContext()
            }
            val blockMonitor = MonitorContext.instance
            val monitorContext = crashSdk.context
            val monitorConfig = reporter.config
            blockMonitor.settings = monitorConfig
            Objects.requireNonNull(monitorConfig)
            var inQyidList = false
            try {
                val jsonArray = JSONObject("{\"qyid\": []}").getJSONArray("qyid")
                for (i in 0 until jsonArray.length()) {
                    if (jsonArray.getString(i) === crashSdk.config.qyid) {
                        inQyidList = true
                        break
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The monitor starts with working false and passes it into BlockSettings.
            // Math.min(2000, 1000) evaluates to 1000.
            blockMonitor.working = false
            blockMonitor.state = BlockSettings(Math.min(2000, 1000), blockMonitor.working)
            // BlockContext is built around the main looper's thread. ThreadBlockMonitor gets
            // blockReporter and stackListener in its listeners list, and LooperMonitor joins it
            // with the frame provider wrapped in ThreadedBlockProvider to become the monitor's
            // printer.
            val stackSampler = BlockContext(
                monitorContext, processName, Looper.getMainLooper().thread, monitorConfig, blockMonitor.state
            )
            val blockReporter = BlockProvider(monitorContext, monitorConfig, stackSampler, inQyidList)
            val stackListener = LogBlockListener(stackSampler)
            val looperPrinter = ThreadBlockMonitor(blockMonitor.state, stackSampler)
            looperPrinter.listeners.add(blockReporter)
            looperPrinter.listeners.add(stackListener)
            val frameCollector = FrozenFrameProvider(monitorContext, monitorConfig, blockMonitor.state)
            val settings = blockMonitor.state
            val frameListener = ThreadedBlockProvider(settings, frameCollector)
            blockMonitor.printer = LooperMonitor(settings, looperPrinter, frameListener)
            // Lifecycle tracking requires an Application context, and its callbacks object is
            // created once and reused. Otherwise only an error log is written, and only when
            // SdkLog is enabled.
            if (monitorContext is Application) {
                val activityWatcher = MonitorHub.instance
                if (activityWatcher.lifecycleCallbacks == null) {
                    activityWatcher.lifecycleCallbacks = ActivityLifecycleTracker(activityWatcher)
                }
                monitorContext.registerActivityLifecycleCallbacks(activityWatcher.lifecycleCallbacks)
                MonitorHub.instance.listener = frameCollector
            } else {
                val args = arrayOf<Any>("context is not application")
                if (SdkLog.enabled && !TextUtils.isEmpty("BlockHandler")) {
                    Log.e("BlockHandler", SdkLog.format(args))
                }
            }
            // Only the main process, whose name equals the package name, updates the daily
            // counters and schedules uploads; other processes and "unknown" skip this.
            if (processName != null && processName == crashSdk.context.packageName) {
                if (crashRecorder.enabled) {
                    // update the daily crash counters under a file lock
                    var file: RandomAccessFile? = null
                    var lock: FileLock? = null
                    try {
                        // Whole days since the Unix epoch in UTC at 86,400,000 ms per day, so
                        // 172,800,000 ms gives day 2.
                        val day = Date().time / 86400000L
                        // "rws" writes content and metadata synchronously, and lock() blocks until
                        // an exclusive lock on the file is held. Any error is swallowed, and
                        // finally releases the lock before closing the file.
                        file = RandomAccessFile(crashRecorder.filePath, "rws")
                        lock = file.channel.lock()
                        crashRecorder.updateCount(file, 4, 1, day)
                        crashRecorder.updateCount(file, 5, 2, day)
                        crashRecorder.updateCount(file, 9, 7, day)
                        crashRecorder.updateCount(file, 10, 8, day)
                        crashRecorder.updateCount(file, 13, 11, day)
                        crashRecorder.updateCount(file, 14, 12, day)
                    } catch (e: Exception) {
                    } finally {
                        if (lock != null) {
                            try {
                                lock.release()
                            } catch (e: Exception) {
                            }
                        }
                        if (file != null) {
                            try {
                                file.close()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                val scheduler = TaskScheduler.INSTANCE
                // Both uploads are delayed by 10,000 ms (10 s) on the scheduler. The block upload
                // is not scheduled when the upload policy is disabled.
                scheduler.postDelayed(ReportSendTask(CrashReporter.INSTANCE), 10000L)
                Objects.requireNonNull(crashSdk.config)
                if (!crashSdk.config.uploadPolicy.isDisabled()) {
                    scheduler.postDelayed(BlockUploadTask(crashSdk), 10000L)
                }
            }
        }
        // Runs on every pass, including ones that skipped the first-init block, as long as
        // CrashSdk has a context. A failed post is printed, not thrown.
        val startedSdk = CrashSdk.getInstance()
        if (startedSdk.context != null) {
            try {
                TaskScheduler.INSTANCE.post(CrashInitTask(startedSdk))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        Objects.requireNonNull(CrashSdk.getInstance())
        try {
            val version = VersionUtils.parse("1.0")
            val major = version[0]
            val minor = version[1]
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Alpha 0xcc is 204 of 255, so the popup backdrop is about 80% opaque black.
        XPopup.setShadowBgColor(Color.parseColor("#cc000000"))
        Looper.myQueue().addIdleHandler(NoopIdleHandler())
        // launchInit runs before the observer is attached. The observer ignores the delivered
        // value and launches only when launchApp is true and no boot link was opened.
        viewModel.launchInit()
        viewModel.agreedLiveData.observe(this@LauncherActivity, Observer<Boolean> {
            if (launchApp && !skipped) {
                startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
                handleDeepLink()
                finish()
            }
        })
    }

    /**
     * Countdown for the boot image: each tick rewrites count_down, and finishing posts the launch
     * to the UI thread.
     */
    inner class SkipCountDownTimer(activity: LauncherActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Adds 1 so the label counts 3, 2, 1: 2999 ms shows 3, 1998 ms shows 2 and 999 ms shows 1.
         */
        override fun onTick(millisUntilFinished: Long) {
            (findCachedView(R.id.count_down) as TextView).text = "跳过 ${(millisUntilFinished / 1000) + 1}"
        }

        override fun onFinish() {
            // Posts through runOnUiThread because onFinish is reached both from the timer and
            // directly from the skip click.
            this@LauncherActivity.runOnUiThread(CountdownFinishRunnable())
        }

        inner class CountdownFinishRunnable : Runnable {
            override fun run() {
                this@SkipCountDownTimer.runWithActivity(this@LauncherActivity, LaunchMainAction())
            }
            inner class LaunchMainAction:()->Unit {
                override fun invoke() {
                    // If a boot link was opened, this action does nothing and onResume launches
                    // MainActivity later instead.
                    if (!skipped) {
                        startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
                        handleDeepLink()
                        finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and the timer's own onFinish once the activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    /**
     * Acts only on intents whose scheme and host match the values below and whose URI has a path.
     * The first path segment picks the screen, and the webdata query parameter carries its data.
     * For example, host activity with path /brand?webdata=42 opens BrandHomeActivity with brand_id
     * 42.
     */
    fun handleDeepLink() {
        val intent: Intent? = intent
        if (intent == null || intent.scheme == null) {
            return
        }
        val uri: Uri? = intent.data
        if (uri != null && uri.host is String) {
            // Both the scheme and the host must match; any other URI returns without starting
            // anything.
            if ("iqiyi-beats" != intent.scheme || "activity" != uri.host) {
                return
            }

            val pathSegments = intent.data?.pathSegments;

            if (pathSegments.isNullOrEmpty()) {
                return
            }
        var objTypeString: String? = pathSegments!![0];
        var webData = intent.data?.getQueryParameter("webdata");
        // Nothing opens when webdata is missing or empty, or when the first segment is none of the
        // four handled names.
        if (!webData.isNullOrEmpty() && !objTypeString.isNullOrEmpty()) {
            when (objTypeString) {
                "player" -> {
                    // webdata must be a JSON array of BeatData. On a parse error the empty list is
                    // kept, and the detail screen still opens with index 0.
                    var beatListData = ArrayList<BeatData>();
                    try {
                        beatListData = Gson().fromJson(webData, BeatListTypeToken().type);
                    } catch (e: Throwable) {
                        e.toString().log();
                    }
                    AppUtils.startBeatDetail(BeatDetailActivity, this, beatListData, 0);
                }
                "producer" -> {
                    // A non-numeric webdata is logged and the producer screen opens with uid 0.
                    // The brand case below behaves the same way with brand_id.
                    var producerUid: Long = 0
                    try {
                        producerUid = java.lang.Long.parseLong(webData);
                    } catch (e: Throwable) {
                        e.toString().log();
                    }
                    var brandIntent: Intent = Intent(this, ProducerActivity::class.java);
                    brandIntent.putExtra("producer_uid", producerUid);
                    startActivity(brandIntent);
                }
                "brand" -> {
                    var brandId: Long = 0
                    try {
                        brandId = java.lang.Long.parseLong(webData);
                    } catch (e: Throwable) {
                        e.toString().log();
                    }
                    var brandIntent: Intent = Intent(this, BrandHomeActivity::class.java);
                    brandIntent.putExtra("brand_id", brandId);
                    startActivity(brandIntent);
                }
                "web" -> {
                    // webdata must be a JSON object with both title and url. Invalid JSON leaves
                    // an empty object, so no page opens.
                    var webJsonObject = JSONObject();
                    try {
                        webJsonObject = JSONObject(webData)
                    } catch (e: Throwable) {
                        e.toString().log()
                    }
                    if (webJsonObject.has("title") && webJsonObject.has("url")) {
                        var webIntent = Intent(this, WebActivity::class.java);
                        webIntent.putExtra("beat_url", webJsonObject.getString("url"));
                        webIntent.putExtra("beat_url_title", webJsonObject.getString("title"));
                        startActivity(webIntent);
                    }
                }
            }
        }
        }
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        handleDeepLink();
    }

    var viewCache: HashMap<Int, View?>? = null;
    /**
     * Looks each id up once and caches the view. A null result is stored but searched again on the
     * next call, since only a non-null hit skips findViewById.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>();
        }
        var viewT = viewCache!![viewId];
        if (viewT == null) {
            viewT = findViewById(viewId);
            viewCache!![viewId] = viewT
        }
        return viewT
    }

    /**
     * Gives Gson the full generic type, so list elements are built as BeatData rather than generic
     * maps.
     */
    class BeatListTypeToken: TypeToken<java.util.ArrayList<BeatData>>()

    companion object {
        const val NO_FLAGS = 0

    }

}
