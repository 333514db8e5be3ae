/*
 * Shows beats as a single-type list, each row a PlayListItem that receives the shared playListener
 * when created and its BeatData when bound.
 */
package app.player

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.PlayListItem

class PlayListAdapter(iPlayListItem: PlayListItem.IPlayListItem, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val playListener: PlayListItem.IPlayListItem = iPlayListItem
    /**
     * Replacing or editing this list does not refresh the rows by itself.
     */
    var beats: MutableList<BeatData> = ArrayList()

    override fun getItemCount(): Int {
        return beats.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PlayListItem views.
        val item = holder.itemView as PlayListItem
        item.setData(beats[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(PlayListItem(playListener, context, null, 0, 8)) {
        }
    }
}
