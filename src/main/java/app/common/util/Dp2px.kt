package app.common.util

/**
 * dp to px at the device's screen density, truncated to whole pixels.
 */
fun dp2px(dp: Int): Int = ScreenUtils.dp2px(dp)
