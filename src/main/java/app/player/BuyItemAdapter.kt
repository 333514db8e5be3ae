/*
 * Lays out a purchase list whose rows are the buy items, then an optional discount-tip row, then
 * an optional row for beyondScope. getItemCount and getItemViewType both work from the same state
 * (items, hasDiscountTip and beyondScope), so all three must be set before the list is refreshed.
 * onCreateViewHolder builds one view per type, and onBindViewHolder fills it by checking the
 * view's class.
 */
package app.player

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.model.BeatInfoData
import com.iqiyi.beat.player.AddScopeView
import com.iqiyi.beat.player.PopBuyItem
import com.iqiyi.beat.player.PopFreeItem
import app.util.AppUtils

class BuyItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When isEmptyValue reports this list empty, the whole list shows no rows, even if a tip or
     * scope row is set.
     */
    var items: MutableList<BeatBuyItemData> = mutableListOf()

    var hasDiscountTip = false
    var beyondScope: BeatInfoData.BeyondScope? = null

    override fun getItemCount(): Int {
        return if (AppUtils.isEmptyValue(items)) {
            0
        } else {
            // Example: 3 items, hasDiscountTip true and a beyondScope set give 5 rows, and
            // positions 3 and 4 are the extra rows.
            items.size + (if (hasDiscountTip) 1 else 0) + (if (AppUtils.isEmptyValue(beyondScope)) 0 else 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == items.size) {
            // The first position past the items is the tip when there is one, otherwise the scope
            // row.
            return if (hasDiscountTip) {
                // 优惠提示
                2
            } else {
                // 适用范围逃逸
                3
            }
        } else if (position > items.size) {
            // 适用范围逃逸
            return 3
        }
        val item = items[position]
        // Type 0 builds a PopFreeItem row and type 1 a PopBuyItem row.
        return if (item.freeDownload > 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The inflated tip view matches none of these classes, so it gets no data.
        val item = holder.itemView
        if (item is PopFreeItem) {
            item.setData(items[position])
        } else if (item is PopBuyItem) {
            item.setData(items[position])
        } else if (item is AddScopeView) {
            item.setData(beyondScope)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            when (viewType) {
                0 -> PopFreeItem(context)
                1 -> PopBuyItem(context)
                2 -> LayoutInflater.from(parent.context).inflate(R.layout.view_buy_item_discount_tip, parent, false)
                else -> AddScopeView(context)
            }.apply {
                // rows made in code come without layout params, so the list would give them only their content's width
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        ) {
        }
    }
}
