/*
 * A base class for fragments maps open and close transitions to four overridable animation
 * resources and offers a main-thread Handler. It also provides an onViewDestroyed hook that runs
 * after onDestroyView. Its helpers measure the top safe inset, detect a notch and read the status
 * bar height; they call requireActivity, so they throw when the fragment is not attached to an
 * activity.
 */
package app.fragment.base

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.fragment.BackInterceptable
import com.iqiyi.beat.R
import com.qmuiteam.qmui.util.QMUINotchHelper
import com.qmuiteam.qmui.util.QMUIDeviceHelper

/**
 * Base fragment with custom transition animations and notch / status bar helpers.
 */
abstract class BaseFragment : Fragment(), BackInterceptable {

    /** Handler for safely updating main thread  */
    val mainHandler by lazy {
        // Created on first access and bound to the main looper, whichever thread touches it first.
        Handler(Looper.getMainLooper())
    }

    /**
     * By default back presses are not intercepted; subclasses return true to consume them.
     */
    override fun isBackConsumed(): Boolean {
        return false
    }

    // Customization points

    var enterAnimRes: Int = R.anim.enter_from_right
    var exitAnimRes: Int = R.anim.exit_to_left
    var popEnterAnimRes: Int = R.anim.enter_from_left
    var popExitAnimRes: Int = R.anim.exit_to_right

    open fun onViewDestroyed() {

    }

    /**
     * OPEN uses enterAnimRes for the incoming fragment and exitAnimRes for the outgoing one, while
     * CLOSE uses the pop pair. Other transits fall back to the framework default, and any
     * exception while loading returns null, so no custom animation plays.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return try {
            when (transit) {
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                    val res = if (enter) enterAnimRes else exitAnimRes
                    AnimationUtils.loadAnimation(context, res)
                }
                FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                    val res = if (enter) popEnterAnimRes else popExitAnimRes
                    AnimationUtils.loadAnimation(context, res)
                }
                else -> super.onCreateAnimation(transit, enter, nextAnim)
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass has torn down the view.
        onViewDestroyed()
    }

    val topSafeInset: Int
        get() {
            val activity = requireActivity()
            var insetTop = 0
            // The QMUI public inset is used only when the device is none of the four vendors with
            // their own notch API; otherwise the private get3rdSafeInsetRect is read by reflection.
            if (!QMUIDeviceHelper.isHuawei() &&
                !QMUIDeviceHelper.isVivo() &&
                !QMUIDeviceHelper.isOppo() &&
                !QMUIDeviceHelper.isXiaomi()) {
                try {
                    insetTop = QMUINotchHelper.getSafeInsetTop(activity)
                } catch (e: Exception) {
                    // the inset stays 0
                }
            } else {
                try {
                    // The method is invoked with a null receiver, as a static method; a null or
                    // non-Rect result throws, and the inset stays 0.
                    val rect =
                        Class.forName("com.qmuiteam.qmui.util.QMUINotchHelper")
                            .getDeclaredMethod("get3rdSafeInsetRect", Context::class.java)
                            .apply {
                                isAccessible = true
                            }
                            .invoke(null, activity) as Rect
                    insetTop = rect.top
                } catch (e: Exception) {
                    // the inset stays 0
                }
            }
            return insetTop
        }

    fun hasNotch(): Boolean {
        val activity = requireActivity()
        // True if either the vendor-specific check or the general notch check reports a notch.
        return QMUINotchHelper.has3rdNotch(activity) ||
                QMUINotchHelper.hasNotch(activity)
    }

    val statusBarHeight: Int
        get() {
            // An identifier of 0 means the framework has no status_bar_height dimension, and the
            // height is then 0.
            val statusBarHeightSystem =
                Resources.getSystem().run { getIdentifier("status_bar_height", "dimen", "android") }
            val statusBarHeight =
                if (statusBarHeightSystem > 0) Resources.getSystem()
                    .run { getDimensionPixelSize(statusBarHeightSystem) }
                else 0
            return statusBarHeight
        }
}
