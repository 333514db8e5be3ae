package app.util

import android.content.Context
import app.util.AppUtils.getActivityScope
import kotlinx.coroutines.CoroutineScope

/**
 * context 本身是 CoroutineScope 时返回它，否则新建主线程作用域，同 AppUtils.getActivityScope
 */
fun getActivityScope(owner: Any, context: Context?): CoroutineScope = owner.getActivityScope(context)
