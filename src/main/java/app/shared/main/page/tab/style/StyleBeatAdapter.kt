package app.shared.main.page.tab.style

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shared.main.listener.item.OnBeatClickListener
import app.ui.util.setThrottledClick
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.widget.BaseRecyclerView

/** The style page's beat rows (name, maker, price); a click reports the beat and its position. */
class StyleBeatAdapter(private val listener: OnBeatClickListener) : BaseRecyclerView.BaseRecyclerAdapter<BeatData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.beat_music_item_view, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val beat = items[position]
        holder.itemView.findViewById<TextView>(R.id.beat_music_name).text = beat.beatName
        holder.itemView.findViewById<TextView>(R.id.beat_music_user_name).text = beat.stageName
        holder.itemView.findViewById<TextView>(R.id.beat_music_price).text = "￥" + beat.discountPrice
        holder.itemView.setThrottledClick { listener.onBeatClick(beat, position) }
    }
}
