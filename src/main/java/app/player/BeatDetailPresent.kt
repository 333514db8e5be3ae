package app.player

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast
import app.beat.net.ApiException
import app.beat.net.wrap
import app.network.RetrofitProvider
import app.util.getActivityScope
import app.util.handleResourceError
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatInfoData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.main.model.BeatShellStyleData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Either listener may be null, and every callback is invoked null-safely.
 */
class BeatDetailPresent(
    var context: Context,
    private var detailListener: BeatDetailListener?,
    private var listListener: BeatListListener?
) {

    interface BeatDetailListener {
        fun onLoadingChanged(loading: Boolean)
        fun onBuyResult(
            beatData: BeatData,
            beatBuyItemData: BeatBuyItemData,
            success: Boolean,
            error: ApiException?
        )

        fun onBuyItemsLoaded(
            beatData: BeatData,
            curBuyItem: BeatBuyItemData,
            beatBuyItemList: MutableList<BeatBuyItemData>,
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

    private var scope: CoroutineScope
    private var shellStyles: MutableList<BeatShellStyleData> = ArrayList()

    private val repository = RetrofitProvider.provider.create(
        BeatApi::class.java
    )

    init {
        // The scope is tied to the context's activity, so launched requests follow its lifetime.
        scope = getActivityScope(this, context)
    }

    fun statAction(stataction: ActionType, id: Long) {
        scope.launch {
            val result = async(Dispatchers.IO) {
                wrap { repository.postBeatAction(stataction.action, id.toString()) }
            }.await()
            // Success needs both a successful wrap and a true payload, and the `!!` throws if the
            // payload is null.
            if (result.isSuccess && result.data!!) {
                // The listener is called only while the coroutine is still active, so callbacks
                // stop after cancellation.
                if (isActive) {
                    detailListener?.onStatChanged(id, stataction, result.isSuccess && result.data!!)
                }
                return@launch
            }
            val ordinal = stataction.ordinal
            // Ordinals 1 and 3 get a local toast, and all other actions go to the shared resource
            // error handler.
            if (ordinal != 1 && ordinal != 3) {
                handleResourceError(result)
            } else {
                var message = context.resources.getString(
                    R.string.net_timeout
                )
                // The toast defaults to a timeout message and becomes a no-network message when no
                // connected network is found.
                val mConnectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                val netInfo = mConnectivityManager.activeNetworkInfo
                if (netInfo == null || !netInfo.isConnected) {
                    message = context.resources.getString(
                        R.string.no_net
                    )
                } else {
                    val error = result.exception
                    // A fail message is used only for an ApiException with a non-empty message.
                    // Any action other than COLLECTION gets the un-collection text.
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
}
