/*
 * Reacts to the app bar's scroll offset in the daily-top screen. It fades in the navigation bar
 * and makes the floating group opaque once it reaches its pinned position.
 */
package com.iqiyi.beat.main

import android.graphics.Color
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.util.dp2px
import com.google.android.material.appbar.AppBarLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.widgets.NavigationBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs

class AppBarOffsetListener(private val ptrFrameLayout: SmartRefreshLayout, private val activity: DailTopActivity):
    AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        // The offset is 0 when the bar is expanded and grows more negative as it collapses. Alpha
        // is 0 at -35dp and 1 at -83dp.
        activity.findCachedView<NavigationBar>(R.id.navigation_bar).alpha =
            (-verticalOffset - dp2px(35)).toFloat() / dp2px(48)

        // For example, with a 300px top group and a 100px float group, an offset of -200 gives 0.
        // That is within 1dp, so the solid color is applied.
        if (abs(
                activity.findCachedView<ConstraintLayout>(R.id.top_group).height
                    - activity.findCachedView<LinearLayout>(R.id.float_group).height + verticalOffset
            ) <= dp2px(1)
        ) {
            activity.findCachedView<LinearLayout>(R.id.float_group)
                .setBackgroundColor(Color.parseColor("#181819"))
        } else {
            activity.findCachedView<LinearLayout>(R.id.float_group)
                .setBackgroundColor(ptrFrameLayout.resources.getColor(R.color.transparent))
        }
    }
}
