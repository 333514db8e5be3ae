/*
 * Holds the recommendation feed and turns it into MainRecommendItem rows for the UI.
 * requestRecommendData loads pages of fresh beats from BeatApi into beatDataList and copies them
 * into BeatCache. On a refresh it also launches RecommendIndexRequest with this view model.
 * buildRecommendItems reads the view model's shared lists and publishes the finished rows to
 * recommendList. Errors from paging go to errorLiveData, and the refreshing flag decides whether
 * the paging coroutine rebuilds the rows itself.
 */
package app.recommend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import app.videocache.BeatCache
import com.iqiyi.beat.main.model.Activitydata
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BrandSearchData
import com.iqiyi.beat.main.model.DailySelectModel
import com.iqiyi.beat.main.model.EachDayTopData
import com.iqiyi.beat.main.model.MainRecommendItem
import com.iqiyi.beat.main.model.ProducerData
import com.iqiyi.beat.main.model.RankModel
import kotlinx.coroutines.launch

class RecommendViewModel(val beatDataService: BeatApi) : ViewModel() {
    /**
     * Starts at 1 and is reset on refresh. It only goes up after a successful page, so a failed
     * load-more asks for the same page again.
     */
    var pageIndex = 1
    var hasMore = false
    var hasError = false
    var refreshing = false
    var loading = false
    val recommendList = MutableLiveData<ArrayList<MainRecommendItem>>()
    /**
     * Read-only view of recommendList for observers.
     */
    val recommendListLive: LiveData<ArrayList<MainRecommendItem>> = recommendList
    var errorLiveData = MutableLiveData<Throwable>()
    var errorLive: LiveData<Throwable> = errorLiveData

    val beatDataList = ArrayList<BeatData>()
    val recommendBeats = ArrayList<BeatData>()
    // 明星制作人
    val producers = ArrayList<ProducerData>()

    val producerExtras = ArrayList<ProducerData>()

    // 活动
    val activities = ArrayList<Activitydata>()

    // 品牌
    val brands = ArrayList<BrandSearchData>()
    // 每日排行
    val eachDayTops = ArrayList<EachDayTopData>()

    // 每日精选
    val dailySelect = MutableLiveData<DailySelectModel>()
    var dailySelectError = MutableLiveData<Throwable>()

    // 排行
    var rankModelA = MutableLiveData<RankModel>()
    var rankErrorA = MutableLiveData<Throwable>()
    var rankModelB = MutableLiveData<RankModel>()
    var rankErrorB = MutableLiveData<Throwable>()
    var rankModelC = MutableLiveData<RankModel>()
    var rankErrorC = MutableLiveData<Throwable>()
    var rankModelD = MutableLiveData<RankModel>()
    var rankErrorD = MutableLiveData<Throwable>()

    /**
     * 请求推荐列表数据
     * @param refresh 是否是刷新 false:加载更多
     */
    fun requestRecommendData(refresh: Boolean = true) {
        if (refresh) {
            pageIndex = 1
            refreshing = true
            // Runs at the same time as the paging coroutine below. While refreshing stays true,
            // that coroutine does not rebuild the rows.
            viewModelScope.launch { RecommendIndexRequest(this@RecommendViewModel).run() }
        }
        loading = true

        viewModelScope.launch {
            // Asks for 16 beats on the current page.
            val r = wrap { beatDataService.getFreshBeats(16, pageIndex, 0) }
            if (r.isSuccess) {
                hasError = false
                // Only a refresh clears the list, so load-more adds the new page to the beats
                // already loaded.
                if (refresh) beatDataList.clear()
                r.data?.list?.forEach { beatDataList.add(it) }
                // Caches the whole list built up so far, not just the new page.
                BeatCache.getInstance().putAll(beatDataList)
                // A missing response body counts as no more pages.
                hasMore = r.data?.isHasMore ?: false
                pageIndex++
            } else {
                hasError = true
                errorLiveData.value = r.exception
            }
            loading = false
            if (!refreshing) buildRecommendItems(this@RecommendViewModel)
        }

    }


    // 拼接精选、明星、音源、品牌、首页音源
    companion object {
        /**
         * Row order: one top item of type 3, pairs from recommendBeats as type 0, one producer
         * item of type 2, pairs from beatDataList, and a single brand item of type 4.
         */
        fun buildRecommendItems(vm: RecommendViewModel) {
            val itemList = arrayListOf<MainRecommendItem>()
            // 创建顶部复合item
            val topItem = if (vm.activities.size > 0) {
                MainRecommendItem(3).also {
                    it.activityData.addAll(vm.activities)
                }
            } else {
                MainRecommendItem(3).also { item ->
                    if (vm.recommendBeats.size > 0) {
                        // 如果没有活动的话，就添加一条音源，占位
                        item.recommendData.add(vm.recommendBeats[0])
                    }
                }
            }
            // 每日排行
            topItem.eachDayTopData.addAll(vm.eachDayTops)
            itemList.add(topItem)
            // 没有活动时第一条已用于占位，从1开始（即跳过第一个）；有活动从0开始
            val start = if (vm.activities.size == 0) 1 else 0
            // With no activities and 6 recommendBeats, beat 0 fills the top item, so start is 1.
            // Index 1 pairs with 2 and index 3 with 4. Index 5 has no partner and is dropped.
            for (index in start until vm.recommendBeats.size step 2) {
                // 避免只有一条数据 数组越界
                if (index + 1 < vm.recommendBeats.size) {
                    val item = MainRecommendItem(0).also {
                        it.recommendData.add(vm.recommendBeats[index])
                        it.recommendData.add(vm.recommendBeats[index + 1])
                    }
                    itemList.add(item)
                }
            }
            // 明星制作人
            if (vm.producers.size > 0) {
                val producerItem = MainRecommendItem(2).also {
                    it.producerData0.addAll(vm.producers)
                    it.producerData1.addAll(vm.producerExtras)
                }
                itemList.add(producerItem)
            }
            // Counts loop passes, not rows added, so a last unpaired beat still counts.
            var brandPos = 0
            // 首页列表
            for (i in 0 until vm.beatDataList.size step 2) {
                ArrayList<BeatData>()
                if (i + 1 < vm.beatDataList.size) {
                    val item = MainRecommendItem(0).also {
                        it.recommendData.add(vm.beatDataList[i])
                        it.recommendData.add(vm.beatDataList[i + 1])
                    }
                    itemList.add(item)
                }
                // With 9 beats, the passes are i=0,2,4,6,8. brandPos reaches 5 at i=8, so the
                // brand row comes after four beat rows.
                brandPos++
                // 第5行后添加一条品牌, 只添加一次
                if (brandPos == 5 && vm.brands.size > 0) {
                    val brandItem = MainRecommendItem(4).also {
                        if (vm.brands != null) {
                            it.brandData.addAll(vm.brands)
                        }
                    }
                    itemList.add(brandItem)
                }
            }
            // 如果不足5行数据, 没加品牌的情况, 在末尾添加品牌item
            if (brandPos < 5 && vm.brands.size > 0) {
                val brandItem = MainRecommendItem(4).also {
                    if (vm.brands != null) {
                        it.brandData.addAll(vm.brands)
                    }
                }
                itemList.add(brandItem)
            }
            // Replaces the whole list, and setting value must happen on the main thread.
            vm.recommendList.value = itemList
        }
    }
}
