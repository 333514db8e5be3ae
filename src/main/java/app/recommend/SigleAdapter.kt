/*
 * Shows a list of BeatData as BeatMusicItemView rows in a RecyclerView and forwards each row's
 * clicks to the listener given at construction.
 */
package app.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.tab.create.BeatMusicItemView
import com.iqiyi.beat.main.tab.create.BeatMusicItemView.ProducerItemListener

class SigleAdapter(private var context: Context, private val listener: ProducerItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The owner replaces this list as a whole, and setting it does not redraw anything, so the
     * caller must notify the adapter afterwards.
     */
    var beats: List<BeatData> = arrayListOf()

    override fun getItemCount() :Int = beats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored: every row is the same view built in code, full width and as tall as
        // its content.
        var beatMusicItemView = BeatMusicItemView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        return SigleItemHolder(beatMusicItemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val beatMusicItemView = holder.itemView as BeatMusicItemView
        beatMusicItemView.bind(beats[position], listener)
    }

    class SigleItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
