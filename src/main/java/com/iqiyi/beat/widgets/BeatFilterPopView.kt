/*
 * Shows a drawer popup listing beat tag groups in an expandable list, and turns the user's tag
 * choices into search filter values. On creation it asks the view model to load tags and observes
 * filterLiveData. Each emission copies categoryList into categories, fills or refreshes the
 * adapter, and expands the groups that already have a selection. The getSearch* methods then read
 * the choiced flags from categories, so they only return values after the first emission. BPM is
 * tracked apart from the tag lists, in bpmTagName, which onTagSelected updates.
 */
package com.iqiyi.beat.widgets

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import com.iqiyi.beat.R
import app.fragment.base.BaseActivity
import app.api.ChoiceExpandableAdapter
import app.api.GetTagByCategoryAction
import app.api.NoOpGroupClickListener
import app.api.BeatViewModel
import com.iqiyi.beat.main.model.BeatCategory
import com.iqiyi.beat.main.model.BeatCategoryData
import com.iqiyi.beat.main.model.BeatTag
import com.iqiyi.beat.main.tab.beat.BeatStyleCategoryActivity
import app.ui.util.setThrottledClick
import com.lxj.xpopup.core.DrawerPopupView
import kotlinx.coroutines.launch
import unnamed.FilterClickListener
import java.lang.ref.WeakReference

/**
 * The view model is held weakly, so each use calls get() again and quietly skips that step once it
 * has been collected.
 */
class BeatFilterPopView(
    context: Context,
    var beatViewModel: WeakReference<BeatViewModel>,
    var folderid: Long?,
    var bpmTagName: String,
    var refreshFilter: Boolean,
    var iBeatFilterPopView: IBeatFilterPopView?
) : DrawerPopupView(context), ChoiceExpandableAdapter.ChoiceListener {
    /**
     * Stays null until filterLiveData first emits; every getSearch* method returns its default
     * value while it is null.
     */
    private var categories: List<BeatCategoryData>? = null
    private var adapter: ChoiceExpandableAdapter? = null

    private var cachedViews: HashMap<Int, View>? = null

    /**
     * The map is created on first use, and getOrPut runs findViewById only once per id, so later
     * lookups reuse the first result.
     */
    private fun getCachedView(resourceId: Int): View {
        if (cachedViews == null) cachedViews = HashMap()
        return cachedViews!!.getOrPut(resourceId) { findViewById(resourceId) }
    }

    override fun onCreate() {
        super.onCreate()
        // The receiver of run is the view model, so this@run hands the view model itself to
        // GetTagByCategoryAction inside its own coroutine scope.
        beatViewModel.get()?.run {
            viewModelScope.launch {
                GetTagByCategoryAction(this@run).invoke()
            }
        }

        // The context is cast to BaseActivity to act as the lifecycle owner, so this popup must be
        // built with such an activity as its context.
        beatViewModel.get()?.filterLiveData?.observe(context as BaseActivity) { it ->
            beatViewModel.get()?.categoryList?.let {
                // categories refers to the very list returned by categoryList, so the removal
                // below also changes that list.
                categories = it
                // 曲风分类页面不展示风格分组，此处移除。
                if (context is BeatStyleCategoryActivity) {
                    // Only the first group named "风格" is removed, then the loop stops; an explicit
                    // iterator is needed to remove during iteration.
                    val i = it.iterator()
                    while (i.hasNext()) {
                        val beatCategoryData = i.next()
                        if ("风格" == beatCategoryData.groupName) {
                            i.remove()
                            break
                        }
                    }
                }
                // The adapter is built, wired and attached to the list only on the first emission;
                // later emissions only call setData with false.
                if (adapter == null) {
                    adapter = ChoiceExpandableAdapter(context)
                    adapter?.listener = this
                    adapter?.setData(
                        categories as java.util.ArrayList<BeatCategoryData>,
                        true
                    )
                    val expandableListView =
                        getCachedView(R.id.expandable_list_view) as ExpandableListView
                    expandableListView.setAdapter(adapter)
                    // 隐藏ExpandableListView自带的展开或者折叠箭头图标
                    expandableListView.setGroupIndicator(null)
                    // Clicks on group headers are swallowed, so groups open and close only through
                    // onCategorySelected.
                    expandableListView.setOnGroupClickListener(NoOpGroupClickListener.INSTANCE)
                } else {
                    adapter?.setData(
                        categories as java.util.ArrayList<BeatCategoryData>,
                        false
                    )
                }
                // Decides for every group whether it starts expanded, for example a BPM category
                // with bpmTagName "80-120" marks its group as selected.
                categories?.map {
                    var selected = false
                    // Any category that is not BPM, or a BPM category with the full "0-300" range,
                    // counts as selected only if one of its tags is choiced.
                    it.categories?.map { category ->
                        if (category.categoryName == "BPM" && bpmTagName != "0-300") {
                            selected = true
                        } else {
                            category.tags?.map { tag ->
                                if (tag.isChoiced) {
                                    selected = true
                                }
                            }
                        }
                    }
                    // indexOf returns the first equal element, so groups that compare equal would
                    // all drive the first such index.
                    onCategorySelected(categories?.indexOf(it)!!, selected)
                }

                // Both buttons route to FilterClickListener with this popup, telling them apart by
                // the codes 0 and 1; throttling limits repeated taps.
                getCachedView(R.id.reset).setThrottledClick(action = FilterClickListener(0, this))
                getCachedView(R.id.sure).setThrottledClick(action = FilterClickListener(1, this))
            }
        }
    }

    /**
     * Called here for every group after each emission and also by the adapter as its
     * ChoiceListener; true expands the group with animation.
     */
    override fun onCategorySelected(index: Int, selected: Boolean) {
        if (selected) {
            (getCachedView(R.id.expandable_list_view) as ExpandableListView).expandGroup(
                index,
                true
            )
        } else {
            (getCachedView(R.id.expandable_list_view) as ExpandableListView).collapseGroup(
                index
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_beat_filter_pop
    }

    private fun getSelectBpm(): BeatTag {
        return BeatTag(false, -1, bpmTagName)
    }

    /**
     * Joins the ids of all choiced tags into a comma list, for example choiced ids 3 and 7 give
     * "3,7", and returns an empty string when nothing is chosen.
     */
    fun getSearchAuthorizationTagId(): String {
        var authorizationTagId = ""
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isAuthorization()) {
                    // Only the first category of the first authorization group is read, and get(0)
                    // throws if that group has no categories.
                    beatCategoryData.categories.get(0).tags.run {
                        for (tag: BeatTag in this) {
                            if (tag.isChoiced) {
                                if (TextUtils.isEmpty(authorizationTagId)) {
                                    authorizationTagId = tag.tagId.toString()
                                } else {
                                    authorizationTagId += "," + tag.tagId
                                }
                            }
                        }
                    }
                    break
                }
            }
        }
        return authorizationTagId
    }

    /**
     * Only one id is returned; if several tags are choiced, the last one in list order wins.
     */
    fun getSearchModeTagId(): String {
        var modeTagId = ""
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isKey()) {
                    for (category: BeatCategory in beatCategoryData.categories) {
                        // The search stops at the first key group that holds a "调式" category; a
                        // key group without one lets the loop move on to the next group.
                        if (category.categoryName == "调式") {
                            for (tag: BeatTag in category.tags) {
                                if (tag.isChoiced) {
                                    modeTagId = tag.tagId.toString()
                                }
                            }
                            return modeTagId
                        }
                    }
                }
            }
        }
        return modeTagId
    }

    /**
     * Works like the authorization lookup, but on the first motion group, and returns a comma list
     * of ids.
     */
    fun getSearchMotionTagId(): String {
        var motionTagId = ""
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isMotion()) {
                    beatCategoryData.categories.get(0).tags.run {
                        for (tag: BeatTag in this) {
                            if (tag.isChoiced) {
                                if (TextUtils.isEmpty(motionTagId)) {
                                    motionTagId = tag.tagId.toString()
                                } else {
                                    motionTagId += "," + tag.tagId
                                }
                            }
                        }
                    }
                    break
                }
            }
        }
        return motionTagId
    }

    /**
     * Returns the tagId of the last choiced tag in the first sort group, or 0 when none is choiced
     * or categories is null.
     */
    fun getSearchOrderProperty(): Int {
        var orderProperty = 0
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isSort()) {
                    beatCategoryData.categories.get(0).tags.run {
                        for (tag: BeatTag in this) {
                            if (tag.isChoiced) {
                                orderProperty = tag.tagId
                            }
                        }
                    }
                    break
                }
            }
        }
        return orderProperty
    }

    /**
     * Same lookup as the mode search, but for the "音名" category of the key groups.
     */
    fun getSearchPitchNameTagId(): String {
        var pitchNameTagId = ""
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isKey()) {
                    for (category: BeatCategory in beatCategoryData.categories) {
                        if (category.categoryName == "音名") {
                            for (tag: BeatTag in category.tags) {
                                if (tag.isChoiced) {
                                    pitchNameTagId = tag.tagId.toString()
                                }
                            }
                            return pitchNameTagId
                        }
                    }
                }
            }
        }
        return pitchNameTagId
    }

    /**
     * Same lookup as the mode search, but for the "调号" category.
     */
    fun getSearchSignatureTagId(): String {
        var signatureTagId = ""
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isKey()) {
                    for (category: BeatCategory in beatCategoryData.categories) {
                        if (category.categoryName == "调号") {
                            for (tag: BeatTag in category.tags) {
                                if (tag.isChoiced) {
                                    signatureTagId = tag.tagId.toString()
                                }
                            }
                            return signatureTagId
                        }
                    }
                }
            }
        }
        return signatureTagId
    }

    /**
     * Same comma list as the authorization search, but read from the first category of the first
     * style group.
     */
    fun getSearchStyleTagId(): String {
        var styleTagId = ""
        categories?.run {
            for (beatCategoryData: BeatCategoryData in this) {
                if (beatCategoryData.isStyle()) {
                    beatCategoryData.categories.get(0).tags.run {
                        for (tag: BeatTag in this) {
                            if (tag.isChoiced) {
                                if (TextUtils.isEmpty(styleTagId)) {
                                    styleTagId = tag.tagId.toString()
                                } else {
                                    styleTagId += "," + tag.tagId
                                }
                            }
                        }
                    }
                    break
                }
            }
        }
        return styleTagId
    }

    /**
     * The listener receives bpm even when it is null, but bpmTagName keeps its old value in that
     * case; that value is what the BPM selected check reads on the next emission.
     */
    override fun onTagSelected(bpm: String?) {
        iBeatFilterPopView?.onBpmTagChanged(bpm)
        bpm?.let {
            bpmTagName = it
        }
    }

    /**
     * onFilterChanged takes one value per getSearch* result plus a BPM id; onBpmTagChanged mirrors
     * onTagSelected.
     */
    interface IBeatFilterPopView {
        fun onFilterChanged(
            authorizationTagId: String,
            modeTagId: String, motionTagId: String, bpmTagId: String,
            pitchNameTagId: String, signatureTagId: String,
            styleTagId: String, orderProperty: Int
        )

        fun onBpmTagChanged(bpm: String?)
    }
}
