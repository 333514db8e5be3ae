/*
 * Gathers app-wide helpers: system property and process lookups, turning URIs into file paths,
 * bitmap and screen measurement, text formatting, turning errors into toasts, and navigation into
 * login, web, cashier, playback and settings screens. The process name and the screen size are
 * worked out once and kept in public fields, which later calls return unchanged. A single loading
 * popup is shared through loadingPopup, so show and dismiss calls from any caller act on the same
 * view. The alias methods near the end only forward to the extension functions and login entry
 * points above them, adding Java-friendly signatures or a default-argument mask.
 */
package app.util

import app.util.AppUtils.checkLoginThen
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.iqiyi.basepay.util.CashierJump
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.BeatDetailActivity
import com.iqiyi.beat.player.PermissionPopView
import com.iqiyi.beat.web.WebActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView

import app.GlobalContext
import app.core.AppRequestManager
import app.api.BeatApi
import app.beat.net.ApiException
import app.beat.net.Resource
import app.beat.net.ResourceStatus
import app.user.LaunchAction
import app.network.RetrofitProvider
import app.player.FloatPermissionAction
import app.player.OrderStatus
import app.player.PlayerManager
import app.player.PopupController
import app.player.ToastMessageAction
import app.player.floating.FloatPlayerController
import app.player.floating.OverlayPermission
import app.videocache.proxy.ProxyCacheServer
import app.share.SharePlatform
import app.net.monitor.TabSelectListener
import beat.app.passport.PassportSdk
import passport.module.UserSessionManager
import app.thread.MainThreadExecutor
import ipc.cable.util.CableLog
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.velreren.android.video.pay.configuration.PayConfiguration
import org.velreren.android.video.ui.account.lite.LiteAccountActivity

/**
 * 应用工具类
 */
object AppUtils {

    /**
     * Filled by getProcessName on its first successful lookup; once it holds a non-empty value,
     * every later call returns it at once.
     */
    @JvmField
    var currentProcessName: String? = null
    /**
     * Shared by getScreenWidth and getScreenHeight: whichever runs first fills it, and neither
     * recomputes it, so it keeps the size read at that moment until something sets it back to
     * null.
     */
    @JvmField
    var screenSize: Point? = null
    /**
     * The one loading popup behind showLoadingDialog and dismissLoadingDialog; it stays bound to
     * the context of the call that created it.
     */
    @JvmField
    var loadingPopup: BasePopupView? = null
    @JvmField
    var floatingPlayer: ProxyCacheServer? = null
    /**
     * Overwritten on every checkLoginThen call, even with null; nothing in this object invokes it.
     */
    @JvmField
    var loginCallback: (() -> Unit)? = null

    // ================== 系统属性与信息 ==================
    /**
     * 获取系统属性值
     * @param property 要获取的属性名
     * @return 属性值，读取失败时返回null
     */
    @JvmStatic
    fun getSystemProperty(property: String): String? {
        // Runs the getprop shell command and returns only the first line of its output, or null
        // when the command cannot start or reading fails. The reader is closed in finally, and a
        // failure while closing is ignored so it cannot replace the result.
        var reader: BufferedReader? = null
        return try {
            val process = Runtime.getRuntime().exec("getprop $property")
            reader = BufferedReader(
                InputStreamReader(process.inputStream),
                1024
            )
            reader.readLine()
        } catch (ex: IOException) {
            null
        } finally {
            try {
                reader?.close()
            } catch (ex: IOException) {
            }
        }
    }

    /**
     * 获取EMUI版本号
     * @return EMUI版本号，获取失败时返回默认值
     */
    @JvmStatic
    fun getEmuiVersion(): Double {
        return try {
            // The !! turns a missing property into an exception, which the catch maps to 4.0, as
            // it does for text that is not a plain number. Only the part after the first
            // underscore is parsed: "X_10.1" gives 10.1. With no underscore, indexOf returns -1,
            // so the whole string is parsed. "X_10.1.0" fails to parse and gives 4.0.
            val emuiVersion = getSystemProperty("ro.build.version.emui")!!
            val version = emuiVersion.substring(emuiVersion.indexOf("_") + 1)
            version.toDouble()
        } catch (e: Exception) {
            4.0
        }
    }

    /**
     * 获取MIUI版本号
     * @return MIUI版本号整数值，获取失败返回-1
     */
    @JvmStatic
    fun getMiuiVersion(): Int {
        // A missing property returns -1 at once. Otherwise the first character is dropped and the
        // rest is parsed, so "V12" gives 12, while "V12.5" fails and falls through to -1.
        val version = getSystemProperty("ro.miui.ui.version.name") ?: return -1

        try {
            val num = version.substring(1)
            return num.toInt()
        } catch (ex: Exception) {
            Log.getStackTraceString(ex)
        }
        return -1
    }

    /**
     * 检查当前设备是否为Flyme系统
     * @return true如果是Flyme系统，否则false
     */
    @JvmStatic
    fun isMeizuFlyme(): Boolean {
        val display = getSystemProperty("ro.build.display.id")
        if (!TextUtils.isEmpty(display)) {
            // The second test lowercases the value, so a capitalised marker also matches; an empty
            // or null property returns false.
            return display!!.contains("flyme") || display.toLowerCase().contains("flyme")
        }
        return false
    }

    /**
     * 检查是否为OPPO设备
     * @return true如果是OPPO设备，否则false
     */
    @JvmStatic
    fun isOppoDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        // Only the all-caps and all-lowercase spellings match; a mixed-case manufacturer string
        // returns false.
        return manufacturer.contains("OPPO") || manufacturer.contains("oppo")
    }

    /**
     * 获取当前进程名（带缓存）
     * @return 进程名，获取失败返回null
     */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        // A cached name wins, so the ActivityManager and /proc lookups run only until one of them
        // succeeds.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        var processName: String? = null
        if (manager != null) {
            val pid = android.os.Process.myPid()
            // Takes the first running process whose pid equals ours and whose name is not empty.
            val info = manager.runningAppProcesses?.firstOrNull {
                it.pid == pid && !TextUtils.isEmpty(it.processName)
            }
            if (info != null) {
                processName = info.processName
            } else {
                // 进程列表中找不到时读取 /proc/<pid>/cmdline
                var reader: BufferedReader? = null
                processName = try {
                    reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                    var name = reader.readLine()
                    if (!TextUtils.isEmpty(name)) {
                        // /proc/<pid>/cmdline separates arguments with NUL bytes and has no
                        // newline, so readLine returns the whole buffer; trimming every char up to
                        // a space strips the leading and trailing NULs.
                        name = name.trim { it <= ' ' }
                    }
                    name
                } catch (e: Exception) {
                    CableLog.logError("Process", "getProcessName read is fail. exception=%s", e)
                    null
                } finally {
                    try {
                        reader?.close()
                    } catch (e: IOException) {
                        CableLog.logError("Process", "getProcessName close is fail. exception=%s", e)
                    }
                }
                // The /proc result is kept only when it contains this package name; any other name
                // is discarded.
                if (TextUtils.isEmpty(processName) || !processName!!.contains(context.packageName)) {
                    processName = null
                }
            }
        }
        // Only a non-empty name is cached. A failed lookup is not remembered, so the next call
        // tries both sources again; a null ActivityManager also ends here with null.
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName
            return processName
        }
        return null
    }

    // ================== 日志 ==================
    // 以下日志方法不产生输出
    @JvmStatic
    fun logVideoCacheDebug(message: String) {
    }

    @JvmStatic
    fun logVideoCacheInfo(message: String) {
    }

    @JvmStatic
    fun logVideoCacheWarn(message: String) {
    }

    @JvmStatic
    fun logFloatWindow(message: String) {
    }

    // ================== Intent与权限 ==================
    @JvmStatic
    fun Context.isFinishing(): Boolean = (this as? Activity)?.isFinishing ?: true

    /**
     * Asks the package manager for activities that match with MATCH_DEFAULT_ONLY, so only handlers
     * that accept the default category count.
     */
    @JvmStatic
    fun isIntentResolvable(intent: Intent, context: Context): Boolean {
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    /**
     * Runs the same MATCH_DEFAULT_ONLY query as isIntentResolvable and gives the same answer.
     */
    @JvmStatic
    fun isIntentAvailable(intent: Intent, context: Context): Boolean {
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    @JvmStatic
    fun canResolveIntent(intent: Intent, context: Context): Boolean {
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }

    @JvmStatic
    fun openSystemSettings(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application context.
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Settings.ACTION_SETTINGS
        }
        context.startActivity(intent)
    }

    /**
     * Example: a media document with id "image:42" becomes a query on the images table for _id 42,
     * returning its _data column. A downloads document has its numeric id appended to the public
     * downloads URI and is then queried the same way. An external-storage id "primary:Music/a.mp3"
     * becomes the external storage directory plus "/Music/a.mp3". Null URIs, unknown schemes and
     * other document providers return null.
     */
    @SuppressLint("Recycle")
    @JvmStatic
    fun getFilePathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        var selectedUri: Uri = uri
        // MediaStore (and general)
        if ("content".equals(selectedUri.scheme, ignoreCase = true)) {
            if (DocumentsContract.isDocumentUri(context, selectedUri)) {
                val docId = DocumentsContract.getDocumentId(selectedUri)
                // MediaProvider
                if ("com.android.providers.media.documents" == selectedUri.authority) {
                    // The id must hold a colon: the part before it picks the table, and the part
                    // after it is the row id.
                    val type = docId.split(":".toRegex()).toTypedArray()[0]
                    var contentUri: Uri? = null
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(docId.split(":".toRegex()).toTypedArray()[1])
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    // A type other than image, video or audio leaves contentUri null, and
                    // queryDataColumn then returns null.
                    return queryDataColumn(context, contentUri, selection, selectionArgs)
                } else if ("com.android.providers.downloads.documents" == selectedUri.authority) {
                    // The document id must be numeric here, since valueOf throws on anything else
                    // and nothing catches it. The rewritten URI then falls through to the generic
                    // query below.
                    selectedUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId)!!)
                } else {
                    if ("com.android.externalstorage.documents" == selectedUri.authority) {
                        val docId1 = DocumentsContract.getDocumentId(selectedUri)
                        val split = docId1.split(":".toRegex()).toTypedArray()
                        if ("primary".equals(split[0], ignoreCase = true)) {
                            // Only the primary volume is mapped; ids on any other volume reach the
                            // null return.
                            return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        }
                    }
                    return null
                }
            } else if (!"content".equals(selectedUri.scheme, ignoreCase = true)) {
                return if ("file" == selectedUri.scheme) selectedUri.path else null
            }
            // Content URIs that are not documents, and rewritten download URIs, are queried
            // directly for _data.
            return queryDataColumn(context, selectedUri, null, null)
        }
        if ("file".equals(selectedUri.scheme, ignoreCase = true)) {
            return selectedUri.path.toString()
        }
        return null
    }

    @JvmStatic
    fun queryDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        if (uri == null) {
            return null
        }
        val column = "_data"
        val projection = arrayOf(column)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return null
    }

    @JvmStatic
    fun checkLoginThen(context: Context, onLoggedInAction: (() -> Unit)? = null) {
        // 保存回调
        loginCallback = onLoggedInAction

        // The LaunchAction, which holds the API client and the context, is what runs now or later;
        // onLoggedInAction is only saved in loginCallback. When logged out, a new pendingAction
        // replaces any action still waiting from an earlier call.
        val beatApi = RetrofitProvider.get(BeatApi::class.java)
        val userSessionManager = UserSessionManager
        val action = LaunchAction(beatApi, context)

        // 已登录则直接执行动作
        if (userSessionManager.isLoggedIn()) {
            // When logged in, the action is invoked directly on the calling thread.
            action()
        } else {
            // 未登录时暂存动作
            UserSessionManager.pendingAction = action
            // The login screen opens only when this flag is already set; otherwise the action is
            // just stored. (the passport's set-up flag, which LauncherActivity.initSdks sets)
            if (PassportSdk.initialized.get()) {
                LiteAccountActivity.startInternal(context, false, "登录注册解锁更多精彩内容", 1, "", "", "", true, false)
            }
        }
    }

    @JvmStatic
    fun Context.jumpWeb(title: String, url: String) {
        // The URL and title travel as extras under beat_url and beat_url_title; renaming those
        // keys here breaks any reader that uses them.
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("beat_url", url)
        intent.putExtra("beat_url_title", title)
        startActivity(intent)
    }

    @JvmStatic
    fun Context.jumpCashier(oriderId: String) {
        // Builds the cashier configuration from the order number, fixed partner and platform
        // values, and the code from getPayRequestCode, then hands it to CashierJump.
        val builder = PayConfiguration.Builder()
            .setPartnerOrderNo(oriderId)
            .setPartner("your_partner_id")
            .setCommonCashierType("common")
            .setPlatform("android-your_partner_id")
            .setFromtype(getPayRequestCode())

        CashierJump.toCommonCashier(this, builder.build())
    }

    // ================== 对话框与弹窗 ==================
    @JvmStatic
    fun Any.showLoadingDialog(context: Context, isCanceledOnTouchOutside: Boolean) {
        // A popup is built only when none exists or the stored one has no popupInfo, so a later
        // call with a different context reuses the first popup and its context. isDestroyOnDismiss
        // makes a dismissed popup release itself rather than be kept.
        if (loadingPopup == null || loadingPopup!!.popupInfo == null) {
            val popupOptions = PopupInfo()
            popupOptions.isDismissOnTouchOutside = isCanceledOnTouchOutside
            popupOptions.isDestroyOnDismiss = true

            loadingPopup = LoadingPopupView(context, R.layout.layout_loading_no_merge)
                .apply {
                    setTitle("")
                    popupInfo = popupOptions
                }
        }
        // Applied on every call, so the latest caller's choice about touch-outside dismissal wins,
        // even for a reused popup.
        loadingPopup?.popupInfo?.isDismissOnTouchOutside = isCanceledOnTouchOutside
        // Shows the popup only when it is not showing, so repeated calls do not show it twice.
        if (!loadingPopup!!.isShow() && loadingPopup!!.popupInfo != null) {
            loadingPopup?.show()
        }
    }

    @JvmStatic
    fun Any.dismissLoadingDialog() {
        // Dismisses the shared popup whoever showed it; before any popup exists it does nothing.
        loadingPopup?.dismiss()
    }

    @JvmStatic
    fun Any.requestFloatPermission(context: Context, beatList: List<BeatData>, position: Int) {
        // Shows a two-button prompt with no animation. The context, list and position are handed
        // to FloatPermissionAction, which is given to the popup as its action.
        val popupOptions = PopupInfo()
        popupOptions.isDestroyOnDismiss = true
        popupOptions.popupAnimation = PopupAnimation.NoAnimation
        val noAnimation = PermissionPopView(
            context,
            "Beat试听功能必须要先开启悬浮窗权限后使用，请开通权限",
            "取消",
            "去开启",
            FloatPermissionAction(context, beatList, position)
        ).apply {
            popupInfo = popupOptions
            show()
        }
    }

    /**
     * 创建TabLayout的选中监听
     */
    @JvmStatic
    fun createTabSelectedListener(
        onTabSelected: ((Any?) -> Unit)? = null,
        onTabUnselected: ((Any?) -> Unit)? = null,
        onTabReselected: ((Any?) -> Unit)? = null
    ): TabLayout.OnTabSelectedListener {
        // onTabReselected is passed before onTabUnselected, so these positions, not this method's
        // parameter order, decide which callback TabSelectListener gets in each slot.
        return TabSelectListener(onTabSelected, onTabReselected, onTabUnselected)
    }

    // ================== 图像处理 ==================
    /**
     * 加载图片到ImageView（所属Activity已销毁时跳过）
     * @param res 图片资源ID
     * @param block 回调参数，当前未使用
     */
    @JvmStatic
    fun ImageView.load(res: Int, block: ((Any?) -> Unit)? = null) {
        // Glide refuses to start a load for a destroyed Activity, so the method returns early
        // instead; a context that is not an Activity always loads. block is accepted but never
        // called.
        val viewContext = context
        if (viewContext is Activity && viewContext.isDestroyed) {
            return
        }
        com.bumptech.glide.Glide.with(this).load(res).into(this)
    }

    /**
     * 将Drawable转换为Bitmap
     * @param maxSize 目标宽度
     * @param maxTextureSize 目标高度
     * @param drawable 要转换的Drawable
     * @return 转换后的Bitmap对象
     */
    @JvmStatic
    fun drawableToBitmap(maxSize: Int, maxTextureSize: Int, drawable: Drawable): Bitmap? {
        // A BitmapDrawable whose bitmap has a positive height is scaled by a matrix to maxSize by
        // maxTextureSize: a 200x100 source with targets of 100 and 100 gets scales of 0.5 and 1.0
        // and comes back 100x100. Any other drawable is drawn into a new ARGB_8888 bitmap of that
        // size.
        var bitmap: Bitmap? = null
        try {
            if (drawable is BitmapDrawable) {
                bitmap = drawable.bitmap
                if (bitmap != null && bitmap.height > 0) {
                    val m = Matrix()
                    m.postScale(
                        1f * maxSize / bitmap.width,
                        1f * maxTextureSize / bitmap.height
                    )
                    return Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        m,
                        true
                    )
                }
            }

            bitmap = Bitmap.createBitmap(maxSize, maxTextureSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(
                0,
                0,
                canvas.width,
                canvas.height
            )
            drawable.draw(canvas)
        } catch (e: Exception) {
            // After an exception the method still returns whatever bitmap holds: the source bitmap
            // if scaling failed, the partly drawn new bitmap if drawing failed, or null if the new
            // bitmap could not be created.
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * 根据资源ID创建指定尺寸的位图
     * @param context 上下文环境
     * @param width 目标宽度
     * @param height 目标高度
     * @param resId 资源ID
     * @return 创建的Bitmap，失败返回null
     */
    @JvmStatic
    fun createBitmapFromResource(
        context: Context?,
        width: Int,
        height: Int,
        resId: Int
    ): Bitmap? {
        // Rejects a null context, a size that is not positive, or resource id 0 before any
        // resource lookup.
        if (context == null || width <= 0 || height <= 0 || resId == 0) return null


        return drawableToBitmap(width, height, context.resources.getDrawable(resId, null))

    }

    @JvmStatic
    fun isValidBitmap(bitmap: Bitmap?): Boolean {
        // A recycled bitmap can no longer be drawn, so it counts as invalid, as do null and
        // zero-sized ones.
        return bitmap != null &&
                !bitmap.isRecycled &&
                bitmap.width > 0 &&
                bitmap.height > 0
    }

    // ================== 屏幕与UI ==================
    /**
     * 获取屏幕宽度（带缓存）
     * @param context 上下文环境
     * @return 屏幕宽度像素值
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // Reads the display size on the first call and caches it; later calls ignore the context
        // they are given.
        if (screenSize == null) {
            screenSize = Point()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getSize(screenSize!!)
        }
        return screenSize!!.x
    }

    /**
     * 获取屏幕高度（带缓存）
     * @param context 上下文环境
     * @return 屏幕高度像素值
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        // Shares the cache with getScreenWidth, so an earlier width call has already filled it.
        if (screenSize == null) {
            screenSize = Point()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getSize(screenSize!!)
        }
        return screenSize!!.y
    }

    /**
     * 按6位小数精度比较两个浮点数
     * @return 前者大返回1，前者小返回-1，相等返回0
     */
    @JvmStatic
    fun compareFloat(first: Float, second: Float): Int {
        // Scaling by one million and rounding to Int makes values that differ only beyond the
        // sixth decimal compare equal: 0.1000004 and 0.1 both become 100000, so the result is 0.
        val scaledFirst = Math.round(first * 1E06f)
        val scaledSecond = Math.round(second * 1E06f)
        if (scaledFirst > scaledSecond) {
            return 1
        }
        if (scaledFirst < scaledSecond) {
            return -1
        }
        return 0
    }

    /**
     * dp转px
     * @param context 上下文环境
     * @param dp 要转换的dp值
     * @return 转换后的px值
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        // A null context, or a dp that compareFloat treats as zero, returns 0 without reading
        // display metrics.
        if (context == null || compareFloat(0f, dp) == 0) {
            return 0
        }
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1 dp at
        // density 2.625 gives 2.625 + 0.5 = 3.125, which becomes 3. Negative values truncate
        // toward zero after the shift.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 测量文本边界
     * @param text 要测量的文本
     * @param textSize 文本大小
     * @return 文本边界矩形
     */
    @JvmStatic
    fun measureTextBounds(text: String, textSize: Float): Rect {
        // A fresh Paint with only the text size set measures the whole string. The rectangle is
        // relative to the text origin on the baseline, so its top is usually negative.
        val paint = Paint()
        val bounds = Rect()
        paint.textSize = textSize
        paint.getTextBounds(
            text,
            0,
            text.length,
            bounds
        )
        paint.reset()
        return bounds
    }

    /**
     * 获取ViewPager2内部的RecyclerView
     * @return 内部RecyclerView，未找到返回null
     */
    @JvmStatic
    fun ViewPager2.gerRecyclerView(): RecyclerView? {
        // Checks only direct children and returns the first RecyclerView found.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                return child
            }
        }
        return null
    }

    @JvmStatic
    fun RecyclerView.setTouchSlop(slop: Int) {
        try {
            // Writes RecyclerView's private mTouchSlop field by reflection, which changes how far
            // a drag must travel before scrolling starts. Any reflection failure, such as a
            // missing field, is swallowed, and the slop stays as it was.
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            touchSlop[this] = slop
        } catch (e: Exception) {
        }
    }

    // ================== 字符串处理 ==================
    /**
     * 全角转半角
     * @param text 要转换的字符串
     * @return 转换后的半角字符串
     */
    @JvmStatic
    fun toHalfWidth(text: String): String {
        // U+3000 becomes a plain space, and each char from U+FF01 to U+FF5E moves down by 65248:
        // U+FF21 (65313) becomes 65, which is 'A'. The bounds are exclusive, so U+FF00 and U+FF5F
        // stay unchanged.
        val c = text.toCharArray()
        for (i in c.indices) {
            if (c[i] == '\u3000') {
                c[i] = ' '
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (c[i] - 65248)
            }
        }
        return String(c)
    }

    /**
     * 格式化时间戳为"HH:mm"格式
     * @param timestamp 时间戳
     * @return 格式化后的时间字符串
     */
    @JvmStatic
    fun formatTime(timestamp: Long): String {
        // A new SimpleDateFormat per call avoids sharing a formatter that is not thread-safe. The
        // timestamp is read as epoch milliseconds and shown as 24-hour HH:mm in the device's
        // default time zone.
        val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
        return sdf.format(timestamp)
    }

    /**
     * 获取分享平台对应的名称
     */
    @JvmStatic
    fun getSharePlatformName(sharePlat: SharePlatform): String {
        // Keys on the enum ordinal, so reordering SharePlatform's constants changes the result.
        // Ordinals 1 and 2 get their own keys; every other ordinal, including 0, gets the default
        // key.
        return when (sharePlat.ordinal) {
            1 -> "wechat_pyq"
            2 -> "sina"
            else -> "wechat"
        }
    }

    /**
     * 检查值是否为空
     * @param value 要检查的值
     * @return 如果为空返回true，否则false
     */
    @JvmStatic
    fun isEmptyValue(value: Any?): Boolean {
        // Only Collections and Strings are inspected; a Map, an array, or a blank string such as "
        // " counts as not empty.
        return when (value) {
            is Collection<*> -> value.isEmpty()
            is String -> value.isEmpty()
            null -> true
            else -> false
        }
    }

    // ================== 异常处理 ==================
    /**
     * 判断是否为业务异常
     */
    @JvmStatic
    fun Throwable.isBusinessError(): Boolean {
        // Only ApiException and its subclasses count as business errors.
        return this is ApiException
    }

    /**
     * 构建错误信息Map
     */
    @JvmStatic
    fun buildErrorMap(throwable: Throwable): Map<String, Any?> {
        // For IOException("x") the map holds message "java.io.IOException: x", code "IOException"
        // and details null.
        return hashMapOf(
            "message" to  throwable.toString(),
            "code" to throwable::class.java.simpleName,
            "details" to null
        )
    }

    @JvmStatic
    fun <T> handleResourceError(resource: Resource<T>): Boolean {
        // An ApiException with a non-empty message wins: that message is toasted, and true is
        // returned. Otherwise the timeout string is toasted, or the no-network string when no
        // active network is connected, and the result is true only when the status is ERROR. A
        // toast is posted to the main thread on every call, even for resources that are not
        // errors.
        var flag = false
        var toastMsg = ""

        val exception = resource.exception
        if (exception != null && exception is ApiException) {
            flag = !TextUtils.isEmpty(exception.message)
            toastMsg = exception.message ?: ""
        }
        // The message is boxed in a Ref.ObjectRef, and it is this box, not the string, that
        // ToastMessageAction receives.
        val msg = Ref.ObjectRef<String>()
        msg.element = GlobalContext.get().resources.getString(R.string.net_timeout)
        if (!flag) {
            val connectivityManager = GlobalContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo counts as not connected.
            if (!(connectivityManager.activeNetworkInfo?.isConnected == true)) {
                msg.element = GlobalContext.get().resources.getString(R.string.no_net)
            }
        } else {
            msg.element = toastMsg
        }
        MainThreadExecutor.runOnMain(ToastMessageAction(msg))
        return flag || (resource.status == ResourceStatus.ERROR)
    }

    // ================== 权限与安全 ==================
    /**
     * 获取Activity作用域，context不是CoroutineScope时新建主线程作用域
     * @param context 上下文环境
     * @return CoroutineScope作用域
     */
    @JvmStatic
    fun Any.getActivityScope(context: Context?): CoroutineScope {
        // A context that implements CoroutineScope supplies its own scope. Otherwise each call
        // makes a new main-thread scope with its own Job, which nothing here cancels, so the
        // caller owns its lifetime.
        return (context as? CoroutineScope) ?: CoroutineScope(Job() + Dispatchers.Main)
    }

    @JvmStatic
    fun Any.safeRunLifeCycle(activity: Activity?, block: () -> Unit) {
        // A null or destroyed activity skips block; otherwise block runs synchronously on the
        // calling thread.
        activity?.let {
            if (activity.isDestroyed) return
            block()
        }
    }

    /**
     * 检查当前包名是否匹配
     * @param context 上下文环境
     * @param packageName 要检查的包名
     * @return 匹配返回true
     */
    @JvmStatic
    fun isCurrentPackage(context: Context, packageName: String): Boolean {
        // TextUtils.equals compares by content and treats two nulls as equal.
        return TextUtils.equals(packageName, context.packageName)
    }

    /**
     * 检查进程是否运行
     * @param context 上下文环境
     * @param processName 进程名
     * @return 运行中返回true
     */
    @JvmStatic
    fun isProcessRunning(context: Context, processName: String): Boolean {
        // Matches names exactly against the process list the ActivityManager reports; a null
        // manager or a null list gives false.
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.forEach { process ->
            if (TextUtils.equals(process.processName, processName)) {
                return true
            }
        }
        return false
    }

    /**
     * 统一处理文件夹创建
     */
    @Throws(IOException::class)
    @JvmStatic
    fun ensureDirectory(file: File) {
        // An existing directory passes. An existing plain file, or a directory that mkdirs cannot
        // create, throws IOException, so after a normal return the directory exists.
        if (file.exists()) {
            if (!file.isDirectory) {
                throw IOException("File $file is not directory!")
            }
        } else if (!file.mkdirs()) {
            throw IOException(
                    String.format("Directory %s can't be created", file.absolutePath)
            )
        }
    }

    // ================== 播放器相关 ==================
    /**
     * 启动悬浮播放
     */
    @JvmStatic
    fun Any.startFloatingPlay(
        context: Context,
        songList: List<BeatData>,
        initialPosition: Int
    ) {
        // The overlay check runs before the empty-list check, so a caller without the permission
        // gets the prompt even for an empty list. With the permission, the list is copied, the
        // playlist is set before playSong, and the floating window is shown last. initialPosition
        // must be a valid index, or playlist[initialPosition] throws.
        if(!OverlayPermission.canDrawOverlays(context)){
            requestFloatPermission(context, songList, initialPosition)
            return
        }
        if (songList.size == 0) {
            return
        }
        val playlist = mutableListOf<BeatData>()
        playlist.addAll(songList)
        PlayerManager.getInstance().setPlaylist(playlist, initialPosition)
        PlayerManager.getInstance()
            .playSong(playlist[initialPosition])
        FloatPlayerController.getInstance().showFloatWindow(context)
    }

    /**
     * 跳转到Beat详情页
     */
    @JvmStatic
    fun BeatDetailActivity.Companion.jump(
        context: Context,
        songList: List<BeatData>,
        initialPosition: Int
    ) {
        // Applies the same permission and empty-list checks as startFloatingPlay and sets the
        // playlist, but starts no playback. The intent carries no extras, so the list and position
        // are passed only through PlayerManager.setPlaylist.
        if(!OverlayPermission.canDrawOverlays(context)){
            requestFloatPermission(context, songList, initialPosition)
            return
        }
        if (songList.size == 0) {
            return
        }
        val playlist = mutableListOf<BeatData>()
        playlist.addAll(songList)
        PlayerManager.getInstance().setPlaylist(playlist, initialPosition)
        context.startActivity(Intent(context, BeatDetailActivity::class.java))
    }

    // ================== 品牌特定功能 ==================
    /**
     * Meizu权限管理页面
     */
    @JvmStatic
    fun openMeizuSecurity(context: Context) {
        // Opens the vendor security screen for this package. If that fails, for example because no
        // activity handles the action, it falls back to the general system settings, and a failure
        // there is also swallowed.
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC").apply {
                putExtra("packageName", context.packageName)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (ignore: Exception) {
            try {
                Log.getStackTraceString(ignore)
                openSystemSettings(context)
            } catch (e2: Exception) {
                Log.getStackTraceString(e2)
            }
        }
    }

    /**
     * OPPO/Vivo手机打开权限管理页
     */
    @JvmStatic
    fun Context.openSecurityCenter() {
        // Tries two security apps' launch intents in order, then falls back to this app's details
        // page in system settings when neither is installed. Only the fallback adds
        // FLAG_ACTIVITY_NEW_TASK; the launch intents are started as returned.
        val intent = packageManager.getLaunchIntentForPackage("com.iqoo.secure")
        if (intent != null) {
            startActivity(intent)
            return
        }

        val oppoIntent = packageManager.getLaunchIntentForPackage("com.oppo.safe")
        if (oppoIntent != null) {
            startActivity(oppoIntent)
            return
        }

        Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", this@openSecurityCenter.packageName, null)
            startActivity(this)
        }
    }

    @JvmStatic
    fun Context.getPayRequestCode():Int{
        // A fixed value, passed as the from-type in jumpCashier.
        return 888
    }

    // ================== 调用方使用的别名 ==================
    @JvmStatic
    fun canHandleIntent(intent: Intent, context: Context): Boolean = isIntentResolvable(intent, context)

    @JvmStatic
    fun hasIntentHandler(intent: Intent, context: Context): Boolean = isIntentResolvable(intent, context)

    /**
     * Java-callable form of the gerRecyclerView extension.
     */
    @JvmStatic
    fun findRecyclerView(viewPager: ViewPager2): RecyclerView? = viewPager.gerRecyclerView()

    /**
     * 检查值是否为空，同 isEmptyValue
     */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = isEmptyValue(value)

    /**
     * 非Activity的context视为已结束
     */
    @JvmStatic
    fun isActivityFinishing(context: Context?): Boolean = context?.isFinishing() ?: true

    @JvmStatic
    fun logCacheInfo(message: String) = logVideoCacheInfo(message)

    /**
     * owner only serves as the extension receiver; the popup is shared whatever owner is passed.
     */
    @JvmStatic
    fun showLoading(owner: Any, context: Context, isCanceledOnTouchOutside: Boolean) =
        owner.showLoadingDialog(context, isCanceledOnTouchOutside)

    @JvmStatic
    fun hideLoading(owner: Any) = owner.dismissLoadingDialog()

    @JvmStatic
    fun hideLoadingDialog(owner: Any) = owner.dismissLoadingDialog()

    /**
     * activity存活时执行block
     */
    @JvmStatic
    fun runIfAlive(owner: Any, activity: Activity?, block: () -> Unit) = owner.safeRunLifeCycle(activity, block)

    @JvmStatic
    fun jumpToWeb(context: Context, title: String, url: String) = context.jumpWeb(title, url)

    @JvmStatic
    fun jumpToCashier(context: Context, orderId: String) = context.jumpCashier(orderId)

    /**
     * Both this and startBeatDetail forward to jump; the companion argument only supplies the
     * extension receiver.
     */
    @JvmStatic
    fun jumpToBeatDetail(companion: BeatDetailActivity.Companion, context: Context, songList: List<BeatData>, position: Int) =
        companion.jump(context, songList, position)

    @JvmStatic
    fun startBeatDetail(companion: BeatDetailActivity.Companion, context: Context, songList: List<BeatData>, position: Int) =
        companion.jump(context, songList, position)

    /**
     * 悬浮窗播放列表
     */
    @JvmStatic
    fun showFloatView(owner: Any, context: Context, songList: List<BeatData>, position: Int) =
        owner.startFloatingPlay(context, songList, position)

    // ================== 登录 ==================
    /**
     * 登录后执行action，同 checkLoginThen
     */
    @JvmStatic
    fun checkLogin(context: Context, action: (() -> Unit)?) = checkLoginThen(context, action)

    /**
     * defaults 为默认参数掩码，第2位置位时不带action
     */
    @JvmStatic
    fun checkLogin(context: Context, action: (() -> Unit)?, defaults: Int) =
        checkLoginThen(context, if (defaults and 2 != 0) null else action)

    /**
     * With defaults of 2 or 3, the action is dropped (2 and 2 = 2, 3 and 2 = 2) and null is saved
     * as loginCallback; with 0 or 1 the action is kept.
     */
    @JvmStatic
    fun openLoginPage(context: Context, action: (() -> Unit)?, defaults: Int) = checkLogin(context, action, defaults)

    @JvmStatic
    @JvmOverloads
    fun toLogin(context: Context, action: (() -> Unit)? = null) = checkLoginThen(context, action)

    /**
     * Starts the login flow with no callback, which also resets loginCallback to null.
     */
    @JvmStatic
    fun launchLogin(context: Context) = checkLoginThen(context, null)

    // ================== 其它 ==================
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Returns quietly when there is no input method service or no window token. Falling back
        // to the decor view lets the keyboard close even when no view has focus. HIDE_NOT_ALWAYS
        // leaves open a keyboard that the user forced open.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken ?: return
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * defaults 为默认参数掩码，第2位置位时不带回调
     */
    @JvmStatic
    fun loadImage(view: ImageView, res: Int, block: ((Any?) -> Unit)?, defaults: Int) =
        view.load(res, if (defaults and 2 != 0) null else block)

    /**
     * Delegates to getRequestManagerByContext on app.util2.AppUtils, a separate object with the
     * same simple name.
     */
    @JvmStatic
    fun glideWith(context: Context): AppRequestManager = app.util2.AppUtils.getRequestManagerByContext(context)

    /**
     * 悬浮窗权限靠AppOps检查，API 19 之前没有AppOps，视为已授权
     */
    @JvmStatic
    fun shouldSkipOverlayCheck(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT

    /**
     * 下单后提示订单等待支付
     */
    @JvmStatic
    fun showNoticeDialog(owner: Any, context: Context, callback: PopupController) {
        // owner is not used. The order status description is the popup text and both button labels
        // are null; the popup is shown through XPopup.Builder.asCustom, rather than by setting
        // popupInfo as requestFloatPermission does.
        val popup = PermissionPopView(context, OrderStatus.WAITING.description, null, null, callback)
        XPopup.Builder(context).asCustom(popup).show()
    }
}
