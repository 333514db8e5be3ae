/*
 * Shows a popup with a title and two buttons: cancel only closes it, while sure opens
 * ParentInfoActivity and then closes it.
 */
package com.iqiyi.beat.main.tab.mine

import app.ui.util.setThrottledClick
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.iqiyi.beat.R
import com.lxj.xpopup.core.BasePopupView
import app.ui.util.CommonUtils
import java.util.HashMap

class OrderAuthPopView(context: Context, var titleStr:String?): BasePopupView(context) {
    override fun getPopupLayoutId(): Int {
        return R.layout.view_order_auth_popview;
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(viewId) { findViewById(viewId) } as T
    }

    override fun onCreate() {
        findCachedView<TextView>(R.id.title).setText(titleStr)
        findCachedView<TextView>(R.id.cancel).setThrottledClick {
            dismiss()
        }
        // getContext() must be an Activity here, or the cast throws ClassCastException.
        findCachedView<TextView>(R.id.sure).setThrottledClick {
            (getContext() as Activity).startActivity(Intent(getContext(), ParentInfoActivity::class.java))
            dismiss()
        }
    }
}
