package app.shared.main.listener.item

import com.iqiyi.beat.main.model.BeatData

/** A beat row was clicked: the beat and its position in the list shown. */
interface OnBeatClickListener {
    fun onBeatClick(mBeatData: BeatData, position: Int)
}
