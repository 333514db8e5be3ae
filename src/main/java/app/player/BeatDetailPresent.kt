/*
 * Presenter for the beat detail screen that runs every request as a coroutine in the scope
 * returned by getActivityScope for the given context. statAction posts the user action itself on
 * the IO dispatcher and then reports a success through detailListener or shows an error. The load
 * and send methods each build a task object that receives this presenter, so those tasks can use
 * its context, repository and listeners. Each call launches its own coroutine, so repeated calls
 * run concurrently and nothing here cancels an earlier one.
 */
package app.player

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast
import app.beat.net.ApiException
import app.beat.net.wrap
import app.network.RetrofitProvider
import app.util.AppUtils.getActivityScope
import app.util.AppUtils.handleResourceError
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatInfoData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.main.model.BeatShellStyleData
import com.iqiyi.beat.main.model.BuyCheckAgeBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Both listeners are nullable vars, so they can be swapped or cleared later, and the shown
 * callback is skipped when detailListener is null.
 */
class BeatDetailPresent(
    var context: Context,
    var detailListener: BeatDetailListener?,
    var listListener: BeatListListener?
) {

    interface BeatDetailListener {
        fun onSendEmailResult(success: Boolean)
        fun onBuyResult(
            beatData: BeatData?,
            beatBuyItemData: BeatBuyItemData,
            success: Boolean,
            error: ApiException?
        )

        fun onBuyItemsLoaded(
            beatData: BeatData,
            curBuyItem: BeatBuyItemData?,
            beatBuyItemList: List<BeatBuyItemData>,
            beyondScope: BeatInfoData.BeyondScope?,
            isCached: Boolean
        )

        fun onMakerInfoLoaded(makerInfo: BeatMakerInfoData?)

        fun onMessage(msg: String?)
        fun onStatChanged(beatId: Long, actionType: ActionType, success: Boolean)
    }

    interface BeatListListener {
        fun onBeatsLoaded(beatList: List<BeatData>?)
    }

    /**
     * Assigned in init from the context, so it is set before any method can launch work.
     */
    var scope: CoroutineScope
    /**
     * Starts as an empty list but is a nullable var, so code holding the presenter can replace it
     * or set it to null.
     */
    var shellStyles: MutableList<BeatShellStyleData>? = ArrayList()

    /**
     * One API instance is built per presenter and shared by statAction and the task objects.
     */
    val repository = RetrofitProvider.create(
        BeatApi::class.java
    )

    init {
        scope = getActivityScope(context)
    }

    /**
     * Reports success only through onStatChanged, and failures only through a toast or
     * handleResourceError, never through a listener.
     */
    fun statAction(stataction: ActionType, id: Long) {
        scope.launch {
            // The request runs on the IO dispatcher, and awaiting it brings the remaining steps
            // back to the launching scope's dispatcher.
            val result = async(Dispatchers.IO) {
                wrap { repository.postBeatAction(stataction.action, id.toString()) }
            }.await()
            // Success needs both a successful wrap and a true payload, and a null payload counts as
            // failure.
            if (result.isSuccess && result.data == true) {
                // Skips the callback once the scope has been cancelled, so a closed screen is not
                // updated.
                if (isActive) {
                    detailListener?.onStatChanged(id, stataction, result.isSuccess && result.data!!)
                }
                return@launch
            }
            val ordinal = stataction.ordinal
            // Only action types with ordinal 1 or 3 get the custom toast below, and every other
            // type is passed to handleResourceError.
            if (ordinal != 1 && ordinal != 3) {
                handleResourceError(result)
            } else {
                // The timeout text is the default. With no active connected network it becomes the
                // no-network text, and when a connection exists but the exception is an
                // ApiException with a non-empty message, it becomes the collection or
                // un-collection failure text.
                var message = context.resources.getString(
                    R.string.net_timeout
                )
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                val mConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                val netInfo = mConnectivityManager.activeNetworkInfo
                if (netInfo == null || !netInfo.isConnected) {
                    message = context.resources.getString(
                        R.string.no_net
                    )
                } else {
                    val error = result.exception
                    if (error is ApiException && !TextUtils.isEmpty((error as ApiException).message)) {
                        val messageId =
                            if (stataction === ActionType.COLLECTION) R.string.collection_fail else R.string.un_collection_fail
                        message = context.resources.getString(messageId)
                    }
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Loads the beat's detail and sell styles into buy items (RequestBeatInfoCoroutine). */
    fun loadBeatInfo(beatData: BeatData) {
        scope.launch { RequestBeatInfoCoroutine(this@BeatDetailPresent, beatData).run() }
    }

    /** Loads the producer's card (BeatMakerInfoCoroutine). */
    fun loadBeatProducerInfo(uid: Long) {
        scope.launch { BeatMakerInfoCoroutine(this@BeatDetailPresent, uid).requestBeatMakerInfo(this) }
    }

    /** Asks for the free file by e-mail (GetBeatFreeTask). */
    fun sendFreeBeat(beatId: Long, email: String?) {
        scope.launch { GetBeatFreeTask(this@BeatDetailPresent, beatId, email).execute() }
    }

    /** Checks the buyer's age before an order (BuyCheckAgeTask). */
    fun buyCheckAge(checkAgeBean: BuyCheckAgeBean, beatData: BeatData, buyItem: BeatBuyItemData) {
        scope.launch { BuyCheckAgeTask(this@BeatDetailPresent, checkAgeBean, beatData, buyItem).execute() }
    }

    /** Loads the beats of the given ids (GetBeatListTask). */
    fun loadBeats(beatIds: List<String>) {
        scope.launch { GetBeatListTask(this@BeatDetailPresent, beatIds).execute() }
    }
}
