/*
 * Exposes the full screen width, the full screen height and the navigation bar height in pixels as
 * lazy values. Each value is computed once on first access and then cached, so later rotations or
 * display changes do not update it. All three Lazy instances share one provider class that
 * switches on an index. The navigation bar branch reads hasNavigationBar, which the init block
 * sets before any lazy value can be read. First use of the object needs AppHolder to already hold
 * the application.
 */
package app.common.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import app.core.AppHolder

/**
 * 屏幕信息
 */
object ScreenMetrics {

    /**
     * 屏幕宽度
     */
    val screenWidth: Lazy<Int> = lazy(ScreenMetricProvider.screenWidthProvider)

    /**
     * 屏幕高度
     */
    val screenHeight: Lazy<Int> = lazy(ScreenMetricProvider.screenHeightProvider)

    /**
     * 是否有导航栏
     */
    private val hasNavigationBar: Boolean

    /**
     * 虚拟键的高度
     */
    val navigationBarHeight: Lazy<Int> = lazy(ScreenMetricProvider.navigationBarHeightProvider)

    init {
        val r = Resources.getSystem()
        val density = r.displayMetrics.density
        val densityDpi = r.displayMetrics.densityDpi
        val scaledDensity = r.displayMetrics.scaledDensity
        // A navigation bar is assumed only when the device reports neither a permanent menu key
        // nor a hardware back key.
        hasNavigationBar = !ViewConfiguration.get(AppHolder.getApplication()).hasPermanentMenuKey() &&
                !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
    }

    /**
     * One function type serves all three metrics, so each instance can be handed straight to lazy,
     * and the index picks the branch in invoke.
     */
    private class ScreenMetricProvider(private val index: Int) : (() -> Int) {

        companion object {

            /**
             * Index 0 is width, 1 is height and 2 is navigation bar height; these are the only
             * instances created.
             */
            val screenWidthProvider = ScreenMetricProvider(0)

            val screenHeightProvider = ScreenMetricProvider(1)

            val navigationBarHeightProvider = ScreenMetricProvider(2)

        }

        override fun invoke(): Int {
            return when (index) {
                0 -> {
                    val screenWidth = screenWidth
                    val context = AppHolder.getApplication()
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = windowManager.defaultDisplay
                    val displayMetrics = DisplayMetrics()
                    val c: Class<*>
                    var dpi = 0
                    try {
                        c = Class.forName("android.view.Display")
                        // getRealMetrics is found by reflection and fills in the full display
                        // size, including the areas taken by system bars. If the lookup or the
                        // call fails, the result stays 0.
                        val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                        method.invoke(display, displayMetrics)
                        dpi = displayMetrics.widthPixels
                    } catch (e: Exception) {
                    }
                    dpi
                }
                // Same steps as the width branch, but it reads heightPixels.
                1 -> {
                    val screenHeight = screenHeight
                    val windowManager = AppHolder.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = windowManager.defaultDisplay
                    val displayMetrics = DisplayMetrics()
                    val c: Class<*>
                    var dpi = 0
                    try {
                        c = Class.forName("android.view.Display")
                        val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                        method.invoke(display, displayMetrics)
                        dpi = displayMetrics.heightPixels
                    } catch (e: Exception) {
                    }
                    dpi
                }
                2 -> {
                    val resources = Resources.getSystem()

                    var navigationBarHeight = 0

                    // Without a navigation bar, or on a phone held in landscape, the height stays
                    // 0.
                    if (hasNavigationBar) {
                        val orientation = resources.configuration.orientation
                        // A smallest width of 600 dp or more counts as a tablet.
                        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
                        // 只有为手机且是横屏才隐藏虚拟键
                        if (isTablet || Configuration.ORIENTATION_LANDSCAPE != orientation) {
                            val resourceId: Int
                            // Portrait reads the platform dimension navigation_bar_height. Every
                            // other orientation, including a tablet in landscape, reads
                            // navigation_bar_height_landscape.
                            resourceId = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                resources.getIdentifier("navigation_bar_height", "dimen", "android")
                            } else {
                                resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android")
                            }
                            // getIdentifier returns 0 when the platform has no such dimension, and
                            // the height then stays 0.
                            if (resourceId > 0) {
                                navigationBarHeight = resources.getDimensionPixelSize(resourceId)
                            }
                        }
                    }

                    navigationBarHeight
                }
                else -> {
                    // The three companion providers never reach this branch.
                    throw NullPointerException()
                }
            }
        }

    }

}
