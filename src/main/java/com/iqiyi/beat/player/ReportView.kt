/*
 * An attached popup with a single report action, which calls the IReportView passed in at
 * construction. Its layout comes from getImplLayoutId, and the click handler is wired in onCreate
 * once that layout exists.
 */
package com.iqiyi.beat.player

import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.util.CommonUtils
import com.iqiyi.beat.R
import com.lxj.xpopup.core.AttachPopupView

class ReportView(var iReportView: IReportView,
                 context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
): AttachPopupView(context) {

    private var viewCache: HashMap<Int, View?>? = null

    interface IReportView {
        fun onReport()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_report
    }

    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        if (viewCache!![viewId] == null) {
            viewCache!![viewId] = findViewById(viewId)
        }
        return viewCache!![viewId]
    }

    override fun onCreate() {
        val report = findCachedView(R.id.report) as TextView
        report.setOnClickListener {
            iReportView.onReport()
            // onReport is called first; the toast then only reflects whether an active, connected
            // network exists, showing either a no-connection message or a success message.
            val cmgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val active = cmgr.getActiveNetworkInfo()
            CommonUtils.showToast(this, if (active == null || !active.isConnected) "没有网络连接" else "已举报成功", android.widget.Toast.LENGTH_SHORT)
        }
    }
}
