/*
 * Shows a bottom sheet that lists the user's beat folders and moves the beat identified by beatid
 * into the folder the user taps, or creates a new folder from a nested popup. The view model and
 * lifecycle owner are held only through weak references, so every call through them is skipped
 * once either has been collected. onCreate asks the view model for folders and registers three
 * LiveData observers, which onDestroy removes again. Folder rows report taps through the listener
 * interface, which starts the move, and a successful folder creation triggers a delayed refetch
 * that refreshes the list.
 */
package com.iqiyi.beat.main.tab.collect

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatFolderData
import com.iqiyi.beat.main.tab.create.BeatFolderViewModel
import com.iqiyi.beat.main.widget.BaseRecyclerView
import com.iqiyi.beat.util.BeatUtils
import app.common.util.ScreenUtils
import org.velreren.video.module.utils.ThreadUtils
import com.iqiyi.beat.util.UiUtils
import app.tipdialog.SpaceItemDecoration
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.TimerTask

class MoveBeatFolderDialog(context:Context, var beatid:Long, var viewModel: WeakReference<BeatFolderViewModel>?, var lifecycleOwner:WeakReference<LifecycleOwner>?)
    :BottomPopupView(context), DetailBeatFolderItem.DetailBeatFolderListener{
    /**
     * Copy of the latest folder list, kept so onDetailClick can find a tapped folder's position;
     * it is replaced on every folderList emission.
     */
    var mutableList: MutableList<BeatFolderData> = mutableListOf()
    /**
     * Remembered on tap so the addToFolderResult toast can name the target folder.
     */
    var clickBeatFolderData: BeatFolderData? = null
    private var newFolderPopView: BasePopupView? = null
    /**
     * The observers are stored so onDestroy can detach exactly these instances from the view
     * model's LiveData.
     */
    private var folderListObserver: Observer<List<BeatFolderData>>? = null
    private var addToFolderObserver: Observer<Boolean>? = null
    private var createFolderObserver: Observer<Boolean>? = null

    override fun onCreate() {
        super.onCreate()

        val recyclerView = findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(SpaceItemDecoration(bottom = ScreenUtils.dp2px(24)))
        val adapter = object : BaseRecyclerView.BaseRecyclerAdapter<BeatFolderData>() {

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                val detailBeatFolderItem = itemView as DetailBeatFolderItem
                val item = items[position]
                detailBeatFolderItem.setViewData(item)
            }

            override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
                // Each row is a DetailBeatFolderItem that reports taps back to this dialog through
                // its listener.
                return BeatUtils.createHolder(DetailBeatFolderItem(parent.context, this@MoveBeatFolderDialog))
            }
        }
        recyclerView.adapter = adapter

        findViewById<ImageView>(R.id.close)?.let {close->
            UiUtils.setClick(close, 500L, listener = {
                dismiss()
            })
        }

        findViewById<ConstraintLayout>(R.id.new_group)?.let {newGroup->
            UiUtils.setClick(newGroup, listener = {
                newFolderPopView = XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(true)
                    .asCustom(NewFolderPopView(context, null, NewFolderCallback(this@MoveBeatFolderDialog)))
                    .show()
            })
        }

        // The folder list is requested before the observers are attached; its result arrives
        // through folderList.
        viewModel?.get()?.fetchFolders(true)
        lifecycleOwner?.get()?.let { lifecycleOwner->
            viewModel?.get()?.folderList?.observe(lifecycleOwner,
                Observer<List<BeatFolderData>> { beatFolderDataList ->
                    mutableList.clear()
                    // Refills the local copy and the adapter from the same emission, so positions
                    // in both stay aligned.
                    mutableList.addAll(beatFolderDataList)
                    val mAdapter =
                        findViewById<RecyclerView>(R.id.list).adapter as BaseRecyclerView.BaseRecyclerAdapter<BeatFolderData>
                    mAdapter.replaceItems(beatFolderDataList)
                }.also { folderListObserver = it })
        }
        lifecycleOwner?.get()?.let { lifecycleOwner->
            viewModel?.get()?.addToFolderResult?.observe(lifecycleOwner,
                Observer<Boolean> { success ->
                    BeatUtils.hideLoading(this)
                    // On failure only the loading indicator is hidden and the sheet stays open.
                    if (success) {
                        UiUtils.showToast(this, "已添加至${clickBeatFolderData?.favoritesName}")
                        dismiss()
                    }
                }.also { addToFolderObserver = it }
            )
        }
        lifecycleOwner?.get()?.let { lifecycleOwner->
            viewModel?.get()?.createFolderResult?.observe(lifecycleOwner,
                Observer<Boolean> { success->
                    BeatUtils.hideLoading(this)
                    if (success) {
                        UiUtils.showToast(this, "收藏夹新建成功")
                        // Folders are refetched 500 ms after a successful create so the new folder
                        // shows up in the list.
                        ThreadUtils.postDelayed(this, 500, FolderCreatedTask(this))
                    }
                }.also { createFolderObserver = it }
            )
        }
    }

    override fun onDetailClick(beatFolderData: BeatFolderData) {
        clickBeatFolderData = beatFolderData
        // indexOf uses equals, and a folder that is missing from the list yields -1, which takes
        // the move branch. Tapping the first entry only shows the added-to toast and sends no move
        // request.
        if (mutableList.indexOf(beatFolderData) == 0) {
            UiUtils.showToast(this, "已添加至${beatFolderData.favoritesName}")
        } else {
            BeatUtils.showLoading(this, context)
            viewModel?.get()?.let {
                // The move runs in the view model's scope, so it is not cancelled when this popup
                // is dismissed.
                it.viewModelScope.launch {
                    it.moveBeatFolder(beatid, beatFolderData.favoritesId)
                }
            }
        }
        // The sheet is dismissed right after the tap in both branches, without waiting for the
        // move result.
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_beat_folder
    }

    /**
     * Detaches the observers so the lifecycle owner, which can outlive this popup, stops
     * delivering results to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.get()?.let { vm ->
            folderListObserver?.let { vm.folderList?.removeObserver(it) }
            addToFolderObserver?.let { vm.addToFolderResult?.removeObserver(it) }
            createFolderObserver?.let { vm.createFolderResult?.removeObserver(it) }
        }
        folderListObserver = null
        addToFolderObserver = null
        createFolderObserver = null
    }

    /**
     * Used as a plain Runnable for ThreadUtils.postDelayed. When it runs it asks the view model
     * for the folder list again.
     */
    private class FolderCreatedTask constructor(private val dialog: MoveBeatFolderDialog?):TimerTask(){
        override fun run() {
            dialog?.viewModel?.get()?.fetchFolders(true)
        }

    }

    /**
     * Receives the name entered in NewFolderPopView, shows the loading indicator and creates the
     * folder in the view model's scope. The result comes back through createFolderResult.
     */
    private class NewFolderCallback constructor(private val dialog: MoveBeatFolderDialog):NewFolderPopView.NewFolderCallback{
        override fun create(name: String) {
            dialog.viewModel?.get()?.let {
                BeatUtils.showLoading(dialog, dialog.context)
                dialog.viewModel?.get()?.viewModelScope?.launch {
                    it.createFolder(name)
                }
            }
        }
    }
}
