/*
 * Row view for a ranking entry that inflates its layout and, when tapped, opens ProducerActivity
 * for the uid of the stored data. A tap before data is set does nothing.
 */
package com.iqiyi.beat.main.tab.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import app.base.ui.setThrottledClickWithDefault
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.RankModel
import com.iqiyi.beat.producer.ProducerActivity
import java.text.DecimalFormat

/**
 * 排行 item 样式
 */
class SortItemView : FrameLayout {
    var data : RankModel.ItemsDTO?=null
    /**
     * Pads whole numbers to at least two digits, so 7 formats as "07" and 12 stays "12".
     */
    val decimalFormat = DecimalFormat("00")
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_sort_item, this)
        setThrottledClickWithDefault {
            if (data != null) {
                // Needs an Activity context, since the cast throws for any other.
                val activity = context as Activity
                val intent = Intent(activity, ProducerActivity::class.java)
                intent.putExtra("producer_uid", data!!.uid)
                activity.startActivity(intent)
            }
        }
    }
}
