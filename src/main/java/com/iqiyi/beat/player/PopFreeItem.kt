/*
 * Shows the name of a free offer and, when its price view is tapped, hands the stored
 * BeatBuyItemData to the hosting Context's PopBuyItem.IPopBuyItem with fromFreeItem true. Unlike
 * PopBuyItem, the tap runs no login, certification or duplicate-purchase check.
 */
package com.iqiyi.beat.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.util.CommonUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatBuyItemData

class PopFreeItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var buyItemData: BeatBuyItemData? = null
        private set

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Same per-instance lookup cache as PopBuyItem; null results are not stored.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        if (viewCache!![viewId] == null) {
            viewCache!![viewId] = findViewById(viewId)
        }
        return viewCache!![viewId]
    }

    init {
        CommonUtils.getLayoutInflater(this).inflate(R.layout.view_pop_free_item, this)

        val price = findCachedView(R.id.price) as TextView
        price.setOnClickListener {
            // Before setData has run, buyItemData is null and the tap does nothing.
            buyItemData?.let { data ->
                if (context is PopBuyItem.IPopBuyItem) {
                    (context as PopBuyItem.IPopBuyItem).onBuyRequest(data, true)
                }
            }
        }
    }

    fun setData(beatBuyItemData: BeatBuyItemData) {
        this.buyItemData = beatBuyItemData
        beatBuyItemData?.let {
            val name = findCachedView(R.id.name) as TextView
            name.text = it.sellName
        }
    }
}
