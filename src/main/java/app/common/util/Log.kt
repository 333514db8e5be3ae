package app.common.util

import android.util.Log

/**
 * 以调试级别输出日志，tag 默认 "beatshome"
 */
fun log(msg: String, tag: String = "beatshome") {
    Log.d(tag, msg)
}

/**
 * 字符串自身作为日志内容输出，同 log(msg, tag)
 */
@JvmName("logSelf")
fun String.log(tag: String = "beatshome") {
    log(this, tag)
}
