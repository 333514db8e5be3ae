/*
 * Fetches beats by their comma-joined ids and gives them to the list listener, or an empty list
 * when the result has no data.
 */
package app.player

import app.beat.net.wrap
import com.iqiyi.beat.main.model.BeatData

class GetBeatListTask(private val presenter: BeatDetailPresent,private val beatIds: List<String>) {

    suspend fun execute() {
        var beatIdsParam = ""
        // For example, ["3","7"] becomes "3,7".
        for ((index, i) in beatIds.withIndex()) {
            beatIdsParam = beatIdsParam + i + (if (index == beatIds.size - 1) "" else ",")
        }
        val resResult = wrap { presenter.repository.fetchBeats(mutableMapOf("beatIds" to beatIdsParam)) }
        presenter.listListener?.onBeatsLoaded(resResult.data?: arrayListOf<BeatData>())
    }

}
