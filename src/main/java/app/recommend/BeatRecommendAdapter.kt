/*
 * Feeds a RecyclerView on the recommend page with four kinds of rows, chosen by each
 * MainRecommendItem's type: producers, brands, activities, or two beats side by side. setDataList
 * replaces the item list, and getItemViewType passes each item's type to onCreateViewHolder.
 * onCreateViewHolder builds the matching holder and sizes its two columns, and onBindViewHolder
 * fills that holder from the same item. The shared listener is handed to the sub-adapters and item
 * views on every bind, so clicks from all rows reach one RecommendItemListener. On each bind the
 * activity row also rebuilds its banner auto-play and loads the daily top covers.
 */
package app.recommend

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerConfig
import app.ui.util.setThrottledClick
import app.core.image.ImageLoader
import app.common.util.ScreenUtils
import app.util.AppUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.iqiyi.beat.R
import com.iqiyi.beat.banner.BannerIndicator
import com.iqiyi.beat.banner.BannerLayoutManager
import com.iqiyi.beat.banner.BannerView
import com.iqiyi.beat.main.DailTopActivity
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.MainRecommendItem
import com.iqiyi.beat.main.tab.create.ActivitiesView
import com.iqiyi.beat.main.tab.create.BeatMusicItemView
import com.iqiyi.beat.main.tab.create.ExcellentBrandView
import com.iqiyi.beat.main.tab.create.ExcellentProducerView
import jp.wasabeef.glide.transformations.ColorFilterTransformation

/**
 * Takes no constructor arguments, so rows only appear after setDataList has been called.
 */
class BeatRecommendAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read at bind time, not stored by rows up front. Assigning a new listener only affects rows
     * bound afterwards, unless notifyDataSetChanged is triggered.
     */
    var listener: RecommendItemListener? = null
    /**
     * Private copy of the rows. Later changes to the list passed to setDataList do not show until
     * setDataList is called again.
     */
    private val items = ArrayList<MainRecommendItem>()

    /**
     * Clears and refills the copy, then redraws every row with notifyDataSetChanged. An empty list
     * leaves the adapter with zero rows.
     */
    fun setDataList(dataList: ArrayList<MainRecommendItem>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    /**
     * The item's raw type number is used directly as the view type, so the same number selects the
     * holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Any type outside 2, 3 and 4 (including unknown ones) gets a MusicHolder. Such items must
     * therefore carry two BeatData entries when bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        // 2: producers, 4: brands, 3: activities, anything else: two beats
        when (viewType) {
            2 -> {
                val view = View.inflate(parent.context, R.layout.excellent_producer_view, null)
                vh = ProducerHolder(view)
            }
            4 -> {
                val excellentBrandView = ExcellentBrandView(parent.context)
                vh = BrandHolder(parent, excellentBrandView)
                // The brand view is built in code and has no layout params of its own. This gives
                // it full width and lets its height follow its content inside the RecyclerView.
                val lp = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                vh.itemView.layoutParams = lp
            }
            3 -> {
                val view = View.inflate(parent.context, R.layout.beat_activity_main_view, null)
                vh = ActivityHolder(view)
                val spaceLineWidth = ScreenUtils.dp2px(11)
                val itemPadding = ScreenUtils.dp2px(10)
                // Splits the screen into two equal columns after two 11dp margins and one 10dp
                // gap. For example, if dp2px(11) gives 33 and dp2px(10) gives 30 on a 1080px
                // screen, the width is (1080 - 66 - 30) / 2 = 492.
                val itemWidth = (ScreenUtils.getScreenWidth() - spaceLineWidth * 2 - itemPadding) / 2
                val firstLayoutParams = vh.itemView.findViewById<LinearLayout>(R.id.left_group).layoutParams
                firstLayoutParams.width = itemWidth
                // Each cell is its width plus a fixed 72dp, e.g. 492 + 216 = 708 px when dp2px(72)
                // gives 216.
                firstLayoutParams.height = itemWidth + ScreenUtils.dp2px(72)
                // The edited params are assigned back so the view picks up the new size.
                vh.itemView.findViewById<LinearLayout>(R.id.left_group).layoutParams = firstLayoutParams
                val secondLayoutParams = vh.itemView.findViewById<FrameLayout>(R.id.beat_activity_itemview_two).layoutParams
                secondLayoutParams.width = itemWidth
                secondLayoutParams.height = itemWidth + ScreenUtils.dp2px(72)
                vh.itemView.findViewById<FrameLayout>(R.id.beat_activity_itemview_two).layoutParams = secondLayoutParams
            }
            else -> {
                val view = View.inflate(parent.context, R.layout.beat_music_main_view, null)
                vh = MusicHolder(view)
                val spaceLineWidth = ScreenUtils.dp2px(11)
                val itemPadding = ScreenUtils.dp2px(10)
                // Same formula as the activity row, so beat columns line up with the activity
                // row's columns.
                val itemWidth = (ScreenUtils.getScreenWidth() - spaceLineWidth * 2 - itemPadding) / 2
                val firstLayoutParams = vh.itemView.findViewById<BeatMusicItemView>(R.id.beat_music_itemview_one).layoutParams
                firstLayoutParams.width = itemWidth
                firstLayoutParams.height = itemWidth + ScreenUtils.dp2px(72)
                vh.itemView.findViewById<BeatMusicItemView>(R.id.beat_music_itemview_one).layoutParams = firstLayoutParams
                val secondLayoutParams = vh.itemView.findViewById<BeatMusicItemView>(R.id.beat_music_itemview_two).layoutParams
                secondLayoutParams.width = itemWidth
                secondLayoutParams.height = itemWidth + ScreenUtils.dp2px(72)
                vh.itemView.findViewById<BeatMusicItemView>(R.id.beat_music_itemview_two).layoutParams = secondLayoutParams
            }
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder type is matched to its own branch. The brand check further down runs
        // separately because BrandHolder's itemView is the brand view itself.
        if (holder is ProducerHolder) {
            val producerModel = items[position]
            val producerView = holder.producerView
            val firstBeatData = producerModel.producerData0
            val secondBeatData = producerModel.producerData1
            val firstProducerAdapter = producerView.firstProducerAdapter
            // Both producer adapters share the adapter's listener, so producer clicks go to the
            // same RecommendItemListener.
            firstProducerAdapter.onProducerClickListener = listener
            val secondProducerAdapter = producerView.secondProducerAdapter
            secondProducerAdapter.onProducerClickListener = listener
            firstProducerAdapter.setProducers(secondBeatData)
            secondProducerAdapter.setProducers(firstBeatData)
        } else if (holder is MusicHolder) {
            val musicModel = items[position]
            // Requires recommendData to hold at least two entries, both BeatData. Otherwise
            // indexing or the cast throws.
            holder.itemViewOne.bind(musicModel.recommendData[0] as BeatData, listener)
            holder.itemViewTwo.bind(musicModel.recommendData[1] as BeatData, listener)
        } else if (holder is ActivityHolder) {
            val orderModel = items[position]
            // Activities take precedence. The single fill beat is shown only when activityData is
            // empty and recommendData is not.
            if (!AppUtils.isEmptyValue(orderModel.activityData)) {
                holder.fillBeatView.visibility = View.GONE
                holder.activitiesView.visibility = View.VISIBLE
                val activitiesView = holder.activitiesView
                val activityData = orderModel.activityData
                val activitiesAdapter = activitiesView.adapter
                // The existing activities adapter is reused: its list is refilled in place rather
                // than replaced.
                activitiesAdapter.activities.clear()
                activitiesAdapter.activities.addAll(activityData)
                activitiesAdapter.itemListener = listener
                activitiesAdapter.notifyDataSetChanged()
                // Clears the indicator's old views before a new indicator adapter is set, so a
                // recycled holder does not keep the previous dots.
                activitiesView.findViewById<BannerIndicator>(R.id.banner_indicator).removeAllViews()
                // Stops the previous auto-play handler's pending messages first. Without this,
                // each rebind would leave an older timer still posting to the banner.
                activitiesView.findViewById<BannerView>(R.id.banner_view).autoPlayHandler?.removeCallbacksAndMessages(null)
                activitiesView.findViewById<BannerView>(R.id.banner_view).setLayoutManager(BannerLayoutManager())
                activitiesView.findViewById<BannerView>(R.id.banner_view)
                    .setIndicator(activitiesView.findViewById<BannerIndicator>(R.id.banner_indicator))
                activitiesView.findViewById<BannerIndicator>(R.id.banner_indicator)
                    .setAdapter(ActivitiesIndicatorAdapter(activitiesView))
                val banner = activitiesView.findViewById<BannerView>(R.id.banner_view)
                val bannerConfig = BannerConfig()
                // Auto-play waits 5000 ms between pages, and each scroll is given 200 ms.
                bannerConfig.intervalMillis = 5000
                bannerConfig.durationMillis = 200
                bannerConfig.enabled = true
                bannerConfig.autoPlay = true
                banner.config = bannerConfig
                banner.bannerAdapter = activitiesAdapter
                val bannerLayoutManager = banner.bannerLayoutManager
                // Looping is driven by the same enabled flag for both the layout manager and the
                // snap helper.
                bannerLayoutManager.loopEnabled = bannerConfig.enabled
                bannerLayoutManager.scrollDuration = bannerConfig.durationMillis
                banner.findViewById<RecyclerView>(R.id.banner_recycler_view).adapter = activitiesAdapter
                banner.findViewById<RecyclerView>(R.id.banner_recycler_view).layoutManager = (banner.bannerLayoutManager)
                banner.snapHelper.attachToRecyclerView(banner.findViewById<RecyclerView>(R.id.banner_recycler_view))
                banner.snapHelper.loop = bannerConfig.enabled
                if (bannerConfig.autoPlay) {
                    val autoPlayHandler = BannerView.AutoPlayHandler(banner)
                    banner.autoPlayHandler = autoPlayHandler
                    // Starts auto-play with message 1 after one interval. The handler is stored on
                    // the banner so the next bind can cancel it.
                    autoPlayHandler.sendEmptyMessageDelayed(
                        1,
                        banner.config.intervalMillis
                    )
                }
            } else if (!AppUtils.isEmptyValue(orderModel.recommendData)) {
                // Fallback when there are no activities: the first recommend entry is shown as a
                // single beat, cast to BeatData.
                holder.fillBeatView.visibility = View.VISIBLE
                holder.activitiesView.visibility = View.GONE
                holder.fillBeatView.bind(orderModel.recommendData[0] as BeatData, listener)
            }
            // Entry 0 of eachDayTopData goes to cover_top. A null entry is skipped by the let
            // block below.
            if (orderModel!!.eachDayTopData.size > 0) {
                val topData = orderModel!!.eachDayTopData.get(0)
                topData?.let {
                    // Loads the cover with 18dp rounded corners. The default drawable,
                    // center-cropped with the same corners, is the thumbnail shown until the cover
                    // arrives. The size override uses the ImageView's current height for both
                    // sides, giving a square.
                    ImageLoader.with(holder.itemView.context)
                        .load(topData.coverCdnUrl)
                        .thumbnail(
                            ImageLoader.with(holder.itemView.context)
                                .load(R.drawable.default_cover_big) // 占位图
                                .apply(
                                    RequestOptions()
                                        .centerCrop()
                                        .transform(
                                            RoundedCorners(
                                                ScreenUtils.dp2px(18)
                                            )
                                        )
                                )
                        )
                        .transform(
                            RoundedCorners(
                                ScreenUtils.dp2px(18)
                            )
                        )
                        .override(
                            holder.itemView.findViewById<ImageView>(R.id.cover_top).getHeight(),
                            holder.itemView.findViewById<ImageView>(R.id.cover_top).getHeight()
                        )
                        .into(holder.itemView.findViewById<ImageView>(R.id.cover_top))
                }
            }
            // Entry 1 goes to cover_bottom with the same corners plus a color filter
            // transformation, and no size override.
            if (orderModel!!.eachDayTopData.size > 1) {
                val topData = orderModel!!.eachDayTopData.get(1)
                topData?.let {
                    ImageLoader.with(holder.itemView.context)
                        .load(topData.coverCdnUrl)
                        .thumbnail(
                            ImageLoader.with(holder.itemView.context)
                                .load(R.drawable.default_cover_big) // 占位图
                                .apply(
                                    RequestOptions()
                                        .centerCrop()
                                        .transform(
                                            RoundedCorners(
                                                ScreenUtils.dp2px(18)
                                            )
                                        )
                                )
                        )
                        .transform(
                            RoundedCorners(
                                ScreenUtils.dp2px(18)
                            ),
                            ColorFilterTransformation(Color.parseColor("#b20d0d0f"))
                        )
                        .into(holder.itemView.findViewById<ImageView>(R.id.cover_bottom))
                }
            }
            // The click handler is reset on every bind. It opens DailTopActivity and then calls
            // BeatDataHelper.recommendContentDailyClick.
            holder.itemView.findViewById<TextView>(R.id.daily_top).setThrottledClick {
                holder.itemView.context.startActivity(
                    Intent(holder.itemView.context, DailTopActivity::class.java)
                )
                BeatDataHelper.recommendContentDailyClick()
            }
            // Opens the sort dialog with the row's context.
            holder.itemView.findViewById<TextView>(R.id.sort).setThrottledClick {
                beatSortDialog(holder.itemView.context)
            }
        }
        // Matches by the item view's class rather than the holder class. This works because
        // BrandHolder wraps an ExcellentBrandView directly.
        if (holder.itemView is ExcellentBrandView) {
            val recommendBrandWrap = items[position]
            val recommendBrand = recommendBrandWrap.brandData
            (holder.itemView as ExcellentBrandView).setData(recommendBrand)
        }
    }

    /**
     * The parent argument is not stored. The holder only carries the brand view given as itemView.
     */
    class BrandHolder(parent: ViewGroup?, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks up both beat cells once, when the holder is created, so binding does not search the
     * view tree again.
     */
    inner class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemViewOne = itemView.findViewById<BeatMusicItemView>(R.id.beat_music_itemview_one)
        val itemViewTwo = itemView.findViewById<BeatMusicItemView>(R.id.beat_music_itemview_two)
    }

    /**
     * Keeps the producer view that owns the two producer adapters the bind step fills.
     */
    inner class ProducerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val producerView = itemView.findViewById<ExcellentProducerView>(R.id.excellent_producer_view)
    }

    /**
     * Caches the activity row's views. dailyTop and sort are stored here, but the bind step looks
     * them up again by id.
     */
    inner class ActivityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dailyTop = itemView.findViewById<View>(R.id.daily_top)
        val fillBeatView = itemView.findViewById<BeatMusicItemView>(R.id.fill_beat)
        val sort = itemView.findViewById<View>(R.id.sort)
        val activitiesView = itemView.findViewById<ActivitiesView>(R.id.beat_activity_itemview_one)
    }

    /**
     * Merges the beat item and producer click listener types, so one object can be handed to beat
     * views, producer adapters and the activities adapter.
     */
    interface RecommendItemListener : BeatMusicItemView.ProducerItemListener, ProducerAdapter.OnProducerClickListener
}
