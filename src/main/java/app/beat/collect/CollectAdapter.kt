/*
 * Shows a user's favourited beats in a RecyclerView and turns taps into CollectItemListener calls.
 * setData copies a list into dataList and leaves selection mode, and onBindViewHolder fills each
 * row from its BeatData, builds the style and play-count lines, and marks offline beats. Each bind
 * stores the beat on the row's itemView and the position on the clickable views as tags. The
 * holder, registered as their click listener, reads these tags back to tell the listener which
 * beat and position were touched. selectionMode and selectedList are read on every bind, so
 * changes to them show only after rows are rebound.
 */
package app.beat.collect

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util3.ImageSize
import app.core.image.ImageLoader
import app.ui.util.CommonUtils
import app.util.AppUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import java.text.DecimalFormat

class CollectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives row events; while it is null, clicks do nothing beyond toggling the check state.
     */
    var listener: CollectItemListener? = null
    /**
     * When true, rows show the choice button, and a tap on the row toggles that button instead of
     * opening the beat.
     */
    @JvmField var selectionMode: Boolean = false
    @JvmField var allSelected: Boolean = false
    @JvmField var selectedList: List<BeatData> = emptyList()

    /**
     * Rows in display order; getItemCount and onBindViewHolder index it directly, so it must
     * change only together with a notify call, as setData does.
     */
    @JvmField
    val dataList = ArrayList<BeatData>()

    inner class CollectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val coverImage: ImageView = itemView.findViewById(R.id.beat_music_icon)
        val avatarImage: ImageView = itemView.findViewById(R.id.beat_music_user_icon)
        val nameText: TextView = itemView.findViewById(R.id.beat_music_name)
        val userNameText: TextView = itemView.findViewById(R.id.beat_music_user_name)
        val choiceButton: ImageView = itemView.findViewById(R.id.choice_btn)
        val priceText: TextView = itemView.findViewById(R.id.beat_music_price)
        val styleText: TextView = itemView.findViewById(R.id.beat_style)
        val attrText: TextView = itemView.findViewById(R.id.beat_music_attr)
        val mainLayout = itemView.findViewById<RelativeLayout>(R.id.main)
        val cancelButton = itemView.findViewById<TextView>(R.id.cancelCollectBtn)
        val deleteMask = itemView.findViewById<View>(R.id.delete_mask)
        val deletedText = itemView.findViewById<View>(R.id.deleted_tx)
        val musicValueView = itemView.findViewById<View>(R.id.beat_music_value)
        val discountTag = itemView.findViewById<TextView>(R.id.discount_tag)

        // One holder handles clicks on the row body, the cancel button and the choice button, told
        // apart by view id.
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.main) {
                onMainClick(v)
            } else if (id == R.id.cancelCollectBtn) {
                val listener = listener ?: return
                // The beat comes from the itemView tag set in onBindViewHolder, so it is the beat
                // last bound to this row.
                val item = itemView.getTag(R.id.id_collect_data) as BeatData
                // Position is read from the clicked view's own tag; only mainLayout and
                // cancelButton get one, which is why the choice path never reads it.
                val position = v.getTag(R.id.id_collect_position) as Int
                listener.onCancelClick(item, position)
            } else if (id == R.id.choice_btn) {
                // The check mark flips before the listener check, so it changes on screen even
                // when no listener is set.
                v.isSelected = !v.isSelected
                val listener = listener ?: return
                val item = itemView.getTag(R.id.id_collect_data) as BeatData
                listener.onSelectChanged(item, v.isSelected)
            }
        }

        private fun onMainClick(v: View) {
            // In selection mode a tap on the row acts like a tap on the choice button: the same
            // view is toggled and reported.
            if (selectionMode) {
                choiceButton.isSelected = !choiceButton.isSelected
                val listener = listener ?: return
                val item = itemView.getTag(R.id.id_collect_data) as BeatData
                listener.onSelectChanged(item, choiceButton.isSelected)
            } else {
                val listener = listener ?: return
                val item = itemView.getTag(R.id.id_collect_data) as BeatData
                val position = v.getTag(R.id.id_collect_position) as Int
                listener.onItemClick(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.collect_item_view, null)
        return CollectViewHolder(view)
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes CollectViewHolder.
        val holder = holder1 as CollectViewHolder
        val data = dataList[position]
        // The discount tag's text is set even when the tag is hidden; it is shown only when
        // AppUtils does not treat fmtDiscount as an empty value.
        holder.discountTag.visibility =
            if (AppUtils.isEmptyValue(data.fmtDiscount)) View.GONE else View.VISIBLE
        holder.discountTag.text = data.fmtDiscount + "折"
        if (selectionMode) {
            holder.choiceButton.visibility = View.VISIBLE
        } else {
            holder.choiceButton.visibility = View.GONE
        }
        // Style line: style tags joined with " | ", then the bpm, then each emotion tag. For
        // example, styles [Trap, Pop], bpm 90 and emotions [Sad] give "Trap | Pop | 90bpm | Sad";
        // with no style tags the line starts at "90bpm".
        var style = ""
        for (styleItem in data.styleTags) {
            if (TextUtils.isEmpty(style)) {
                style = styleItem
            } else {
                style = style + " | " + styleItem
            }
        }
        style = if (TextUtils.isEmpty(style)) style else style + " | "
        style = style + data.bpm + "bpm"
        // Once the bpm is appended the string is never empty, so each emotion is added after a " |
        // " separator.
        for (emotion in data.emotionTags) {
            style = if (TextUtils.isEmpty(style)) {
                emotion
            } else {
                "$style | $emotion"
            }
        }
        holder.styleText.text = style
        var count: String?
        if (data.playCount < 1000) {
            count = data.playCount.toString()
        } else {
            count = DecimalFormat("0.0").format(data.playCount.toDouble() / 1000) + "k"
        }
        holder.attrText.text = count + " · " + CommonUtils.formatDuration(data.duration)

        // A row is checked while its beat is in selectedList (the fragment's selection), so a
        // toggle made on a row is kept when it is rebound.
        holder.choiceButton.isSelected = selectedList.contains(data)
        holder.priceText.text = "￥${data.discountPrice}"
        // These tags are what CollectViewHolder.onClick reads back; they are set on every bind
        // because a recycled holder shows a different beat and position.
        holder.itemView.setTag(R.id.id_collect_data, data)
        holder.mainLayout.setOnClickListener(holder)
        holder.mainLayout.setTag(R.id.id_collect_position, position)
        holder.cancelButton.setOnClickListener(holder)
        holder.cancelButton.setTag(R.id.id_collect_position, position)
        holder.choiceButton.setOnClickListener(holder)

        // Beats with uid -1 or deleted 1 get the offline image instead of their CDN cover.
        ImageLoader.getRequestManagerByView(holder.coverImage)
            .load(
                if ((data.uid == -1L || data.deleted == 1)
                ) R.drawable.bg_beats_offline else CommonUtils.formatCdnPicture(
                    data.coverCdnUrl,
                    ImageSize.BEAT
                )
            )
            .placeholder(R.drawable.default_cover_big)
            .error(R.drawable.default_cover_big)
            .into(holder.coverImage)


        ImageLoader.getRequestManagerByView(holder.avatarImage)
            .load(CommonUtils.formatCdnPicture(data.avatar, ImageSize.ICON))
            .placeholder(R.drawable.portrait_default_big)
            .error(R.drawable.portrait_default_big)
            .into(holder.avatarImage)

        holder.nameText.text = data.beatName
        holder.userNameText.text = data.stageName
        // Three states: uid -1 shows the deleted label and the mask while keeping style and value
        // visible; deleted 1 keeps the mask, replaces the name and hides style and value;
        // otherwise the mask is hidden. Each branch sets all four of these views, since a recycled
        // row still carries the previous beat's visibility.
        if (data.uid == -1L) {
            holder.deletedText.visibility = View.VISIBLE
            holder.deleteMask.visibility = View.VISIBLE
            holder.styleText.visibility = View.VISIBLE
            holder.musicValueView.visibility = View.VISIBLE
        } else {
            holder.deletedText.visibility = View.GONE
            if (data.deleted == 1) {
                holder.nameText.text = "beat已下架"
                holder.deleteMask.visibility = View.VISIBLE
                holder.styleText.visibility = View.INVISIBLE
                holder.musicValueView.visibility = View.INVISIBLE
                // Returning here leaves musicValueView invisible; falling through would make it
                // visible again.
                return
            } else {
                holder.deleteMask.visibility = View.GONE
                holder.styleText.visibility = View.VISIBLE
            }
            holder.musicValueView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Replaces the rows with the contents of data and leaves selection mode; selectedList is not
     * touched here, so rows are still checked from it at the next bind.
     */
    fun setData(data: ArrayList<BeatData>) {
        this.allSelected = false
        this.selectionMode = false
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    interface CollectItemListener {
        fun onItemClick(data: BeatData, position: Int)
        fun onCancelClick(data: BeatData, position: Int)
        fun onSelectChanged(data: BeatData, selected: Boolean)
    }
}
