/*
 * Loads a beat's detail and its list of sell styles in parallel on the IO dispatcher, then turns
 * the detail's files and prices into purchase items. Both requests start before either is awaited.
 * Sell styles come from the presenter's cache when it is non-empty, and are written back to that
 * cache. The detail refreshes counters and flags on the shared beatData, and its jump texts become
 * one activity banner that is copied into every priced item. The items are then handed to the
 * presenter's detail listener on the main thread.
 */
package app.player

import android.app.Activity
import android.text.TextUtils
import app.beat.net.wrap
import app.util.AppUtils
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatInfoData
import com.iqiyi.beat.main.model.BeatShellStyleData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads and writes the presenter's shellStyles cache and changes the passed beatData in place, so
 * callers see the updated counters and replenish flag.
 */
class RequestBeatInfoCoroutine(private val presenter: BeatDetailPresent, private val beatData: BeatData) {

    /**
     * Because the launch at the end is a child of this withContext scope, run returns only after
     * the main-thread callback block has finished.
     */
    suspend fun run(): Unit = withContext(Dispatchers.IO) {
        // Both async blocks are started before the first await, so the detail request and the
        // sell-style request overlap.
        val beatInfoAsync = async { wrap { presenter.repository.fetchBeatDetail(beatData.beatId.toString()) } }
        val shellStylesAsync = async {
            // Reuse the cached sell styles when present
            if (presenter.shellStyles != null && presenter.shellStyles!!.isNotEmpty())
                // The cached list is returned as it is, with no network call.
                presenter.shellStyles
            else
                wrap { presenter.repository.fetchSellStyles() }.data
        }

        val response = beatInfoAsync.await()
        val shellStyles = shellStylesAsync.await()

        // Stays null unless the detail carries jumpTexts, and priced items copy the banner fields
        // only when it is non-null.
        var activityBuyItemData: BeatBuyItemData? = null
        val buyItems: MutableList<BeatBuyItemData> = ArrayList()

        response.data?.also {
            // Counters are overwritten on the shared beatData, and liked or collectioned become
            // true only when the flag is exactly 1.
            beatData.likeCount = it.praiseCount
            beatData.collectionCount = it.favoriteCount
            beatData.commentCount = it.commentCount
            beatData.liked = it.praise == 1
            beatData.collectioned = it.favorite == 1
        }

        // Texts are joined in order, while color and bgColor keep the last non-null value. For
        // example, text "A" with color c1 followed by text "B" with bgColor b2 gives tip "AB",
        // color c1 and bgColor b2.
        response.data?.jumpTexts?.let {
            activityBuyItemData = BeatBuyItemData()
            activityBuyItemData!!.activityPrice = 0
            val builderActivityTip = StringBuilder()
            var activityTipBgColor: String? = null
            var activityTipColor: String? = null
            for (liveDataActivityTxt in it) {
                builderActivityTip.append(liveDataActivityTxt.text)
                if (liveDataActivityTxt.color != null)
                    activityTipColor = liveDataActivityTxt.color
                if (liveDataActivityTxt.bgColor != null)
                    activityTipBgColor = liveDataActivityTxt.bgColor
            }
            activityBuyItemData!!.activityTip = builderActivityTip.toString()
            activityBuyItemData!!.activityTipBgColor = activityTipBgColor
            activityBuyItemData!!.activityTipColor = activityTipColor
        }

        // Items are built only when the detail, its files and the styles all exist. Otherwise
        // buyItems stays empty, but the listener is still called.
        if (response.data != null && response.data.files != null && shellStyles != null) {
            // Caching the styles here lets the next run skip the sell-style request.
            presenter.shellStyles = shellStyles as MutableList<BeatShellStyleData>

            for (file in response.data.files) {
                // A category-10 file yields at most one item, only when freeDownload is positive.
                // Its prices are ignored and its name is the format name.
                if (file.category == 10L) {
                    if (file.freeDownload > 0) {
                        val data = BeatBuyItemData()
                        data.beatFormat = file.beatFormat
                        data.freeDownload = file.freeDownload
                        data.beatId = file.beatId
                        data.sellName = data.beatFormat.formatname
                        buyItems.add(data)
                    }
                } else {
                    // Every other file yields one item per price entry. An entry whose sellStyle
                    // matches no style code is still added, but carries only the format,
                    // freeDownload and beatId.
                    file.prices?.forEach {
                        val data = BeatBuyItemData()
                        data.beatFormat = file.beatFormat
                        data.freeDownload = file.freeDownload
                        data.beatId = it.beatId

                        // The first style whose code equals the price's sellStyle fills in the
                        // item, and the break below stops the search there.
                        for (sellStyle in presenter.shellStyles!!) {
                            if (sellStyle.code == it.sellStyle) {
                                data.discountPrice = it.discountPrice
                                data.price = it.price
                                data.fmtPrice = it.fmtPrice
                                data.realPrice = it.realPrice
                                data.sellStyle = it.sellStyle
                                data.sellName = sellStyle.name
                                data.authScope = sellStyle.authScope
                                data.authScopeList = sellStyle.authScopeList
                                data.beatName = response.data.beatName
                                data.beatFileId = it.beatFileId
                                data.stageName = beatData.stageName
                                data.avatar = beatData.avatar
                                data.coverCdnUrl = beatData.coverCdnUrl
                                data.activityFreeTag = it.show
                                // An item counts as a single sale when the price has at least one
                                // cover, and as sold out when soldOut is non-zero.
                                data.sigleSell = it.covers != null && it.covers.isNotEmpty()
                                data.sigleSellFinish = it.soldOut != 0
                                data.fmtOriginalPrice = it.fmtOriginalPrice
                                data.purchased = it.purchased
                                data.fmtDiscount = it.fmtDiscount
                                data.replenish = it.replenish
                                // Any replenished price marks the whole beat as replenished.
                                // Nothing here sets the flag back to 0.
                                if (it.replenish == 1) beatData.replenish = 1

                                // Non-null auth texts are joined in order into one auth-scope
                                // string.
                                if (it.authJumpTexts != null && it.authJumpTexts.isNotEmpty()) {
                                    val activityAuthScope = StringBuilder()
                                    val activityAuthScopeColor = StringBuilder()
                                    for (jumpTxt in it.authJumpTexts) {
                                        if (jumpTxt.text != null)
                                            activityAuthScope.append(jumpTxt.text)

                                        if (jumpTxt.color != null && TextUtils.isEmpty(activityAuthScopeColor))
                                            activityAuthScopeColor.append(jumpTxt.color)
                                    }
                                    data.activityAuthScope = activityAuthScope.toString()
                                }

                                // Every matched item gets the same banner and is flagged to show
                                // it at the bottom.
                                activityBuyItemData?.let {
                                    data.activityShowBottom = true
                                    data.activityPrice = it.activityPrice
                                    data.activityTip = it.activityTip
                                    data.activityTipBgColor = it.activityTipBgColor
                                    data.activityTipColor = it.activityTipColor
                                }

                                // Style tags are joined with " | ", then the bpm with a "bpm | "
                                // suffix is appended, then the emotion tags joined with " | ".
                                var showTags = ""
                                if (beatData.styleTags != null && beatData.styleTags.size > 0) {
                                    for (index in 0 until beatData.styleTags.size) {
                                        showTags += beatData.styleTags[index]
                                        if (index != beatData.styleTags.size - 1) {
                                            showTags += " | "
                                        }
                                    }
                                }

                                showTags = showTags + beatData.bpm.toString() + "bpm | "

                                if (beatData.emotionTags != null && beatData.emotionTags.size > 0) {
                                    for (index in 0 until beatData.emotionTags.size) {
                                        showTags += beatData.emotionTags[index]
                                        if (index != beatData.emotionTags.size - 1) {
                                            showTags += " | "
                                        }
                                    }
                                }
                                data.showTags = showTags

                                break
                            }
                        }

                        buyItems.add(data)
                    }
                }
            }
        }

        // The listener is called only when the presenter's context is an Activity that is not
        // finishing. In any other case the results are dropped.
        launch(Dispatchers.Main) {
            if (presenter.context != null && presenter.context is Activity && !AppUtils.isActivityFinishing(presenter.context as Activity))
                presenter.detailListener?.onBuyItemsLoaded(beatData, activityBuyItemData, buyItems, response.data?.beyondScope, response.data?.favorite == 1)
        }
    }
}
