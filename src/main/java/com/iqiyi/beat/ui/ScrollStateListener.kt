/*
 * Pauses the image requests of the application-level request manager while any list it is attached
 * to is dragged or settling, and resumes them once scrolling goes idle.
 */
package com.iqiyi.beat.ui

import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.util2.AppUtils

class ScrollStateListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val requestManager = AppUtils.getRequestManagerByContext(AppHolder.getApplication())
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            requestManager.resumeRequests()
        } else {
            requestManager.pauseRequests()
        }
    }
}
