package com.iqiyi.beat.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.Toast

import passport.pingback.SwitchLoginHelper

/**
 * 界面常用工具：颜色解析、尺寸换算、Toast 与防重复点击
 */
object UiUtils {

    /**
     * 解析 "#RRGGBB" / "#AARRGGBB" 颜色，无法解析时返回透明
     */
    @JvmStatic
    fun resolveColor(color: String?): Int {
        if (color.isNullOrEmpty()) {
            return Color.TRANSPARENT
        }
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Int): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * owner 为 Context 或 View（取其 context），其它对象不显示
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(owner: Any?, msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        val context: Context = when (owner) {
            is Context -> owner
            is View -> owner.context
            else -> return
        }
        Toast.makeText(context, msg, duration).show()
    }

    @JvmStatic
    fun showToastRes(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * 点击监听，interval 毫秒内的重复点击被忽略
     */
    @JvmStatic
    @JvmOverloads
    fun setClick(view: View, interval: Long = 500L, listener: (View) -> Unit) {
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= interval) {
                lastClickTime = now
                listener(it)
            }
        }
    }

    /**
     * 是否正在切换登录账号
     */
    @JvmStatic
    fun isSwitchOn(): Boolean = SwitchLoginHelper.switchEnabled
}
