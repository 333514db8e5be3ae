/*
 * Horizontal strip of followed producers that starts hidden and shows itself once AttentionPresent
 * reports results. The constructor wires a horizontal RecyclerView to AttentionAdapter, then asks
 * the presenter for producers. The presenter answers through the AttentionView2 callbacks, and
 * only onProducersLoaded acts on them. That callback sets the visibility of the strip and of the
 * "all" entry, strips deleted producers and hands the list to the adapter, which shows at most
 * ten. Tapping the "all" entry opens MineAttentionActivity.
 */
package com.iqiyi.beat.main.tab.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtil
import app.device.util.DeviceUtils
import app.player.AttentionPresent
import app.player.AttentionPresent.AttentionView2
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.main.tab.mine.MineAttentionActivity

/**
 * Beat Maker 我的关注的 UP 主
 */
class AttentionView : ConstraintLayout, AttentionView2 {

    var attentionAdapter: AttentionAdapter
    var attentionPresent: AttentionPresent

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_attention, this)
        // Stays hidden until onProducersLoaded finds at least one producer that is not deleted.
        visibility=View.GONE
        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        attentionAdapter = AttentionAdapter(context)
        recyclerView.adapter = attentionAdapter
        // Each item gets 24.5 dp of space on its right, converted to pixels for this device.
        recyclerView.addItemDecoration(SpacingDecoration(DensityUtil.dp2px(context, 24.5f)))
        attentionPresent=AttentionPresent(context,this)
        // All constructors end here, so every new AttentionView starts its own load as soon as it
        // is built.
        attentionPresent.requestAttentionProducers()

        findViewById<ConstraintLayout>(R.id.attention_all).setOnClickListener {
            // Only an Activity context can start the screen here, and with any other context the
            // tap is ignored.
            if (context is Activity) {
                val intent = Intent(context, MineAttentionActivity::class.java)
                context.startActivity(intent)
            }
        }

    }
    override fun onProducersLoaded(
        producers: MutableList<BeatMakerInfoData>,
        producerPage: Int,
        hasError: Boolean
    ) {
        // Visibility is decided on the producers that remain once deleted ones are dropped.
        val remaining = producers.count { !it.deleted }
        visibility = if(remaining == 0){
            View.GONE
        }else{
            View.VISIBLE
        }
        val g = findViewById<ConstraintLayout>(R.id.attention_all)
        // The "all" entry shows only for more than 4 producers, counted after deleted ones are
        // removed.
        g.visibility =if(remaining > 4) VISIBLE else GONE
        attentionAdapter?.let {
            // An empty list leaves the adapter's previous items in place, and only the visibility
            // above changes.
            if( !DeviceUtils.isEmpty(producers)) {
                // Deleted producers are removed in place from the caller's own list, and the
                // adapter receives and keeps that same list object.
                val iterator = producers.iterator()
                while (iterator.hasNext()) {
                    val data = iterator.next()
                    if (data.deleted) {
                        iterator.remove()
                    }
                }
                it.setItems(producers)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onAttentionChanged(isAttention: Boolean?, uid: Long) {

    }

    override fun onBeatsLoaded(beatsList: MutableList<BeatData>, page: Int, hasError: Boolean) {

    }


    class AttentionAdapter(private var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<BeatMakerInfoData> = ArrayList<BeatMakerInfoData>()

        override fun getItemCount(): Int {
            // Caps the strip at ten items, so 15 producers show 10 and 3 producers show 3.
            return if (items.size <= 10) items.size else 10
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast works because onCreateViewHolder always makes the item view an
            // AttentionItem.
            val item = holder.itemView as AttentionItem
            item.setData(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = AttentionItem(context)
            item.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return ItemHolder(item)
        }

        fun setItems(items: List<BeatMakerInfoData>) {
            this.items = items
        }


        class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the right edge is padded, so the last item also gets trailing space.
            outRect.right = spacing
        }
    }
}
