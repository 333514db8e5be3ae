/*
 * Shows one ranking list, chosen by sortType. The fragment observes the matching rank and error
 * live values on RecommendViewModel, starts the loader for that type and fills a RecyclerView
 * through RankAdapter. sortType survives recreation through the saved-instance bundle. When no
 * listener was passed in, the fragment takes one from its parent or host. A load-more gesture asks
 * the listener to refresh instead of paging, and tapping the error view reloads. viewModelFactory
 * must be set in onAttach before viewModel is first read.
 */
package app.recommend

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import app.ui.util.showFragmentToast
import app.ui.util.showFragmentToastText

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beat.net.ApiException
import app.viewmodel.ViewModelFactory
import app.fragment.base.BaseFragment
import app.ui.util.CommonUtils
import app.ui.util3.ImageSize
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import app.util2.AppUtils as AppUtils2
import app.common.util.ScreenUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.RankModel
import com.iqiyi.beat.main.tab.create.SortItemView
import com.iqiyi.beat.ui.BTEmptyFootView
import com.iqiyi.beat.ui.BaseStateLayout
import com.iqiyi.beat.ui.widget.ImageCircleView
import kotlinx.coroutines.launch

/**
 * With sortType -1, no branch matches, so nothing is observed or loaded. The defaults also give a
 * no-argument constructor for recreation.
 */
class SortFragment(var sortListener : SortListener = NO_LISTENER, var sortType : Int = -1) : BaseFragment() {

	companion object {
		private const val KEY_SORT_TYPE = "sort_type"
		/**
		 * A single shared no-op instance, so onAttach can detect by identity that no listener was
		 * passed.
		 */
		private val NO_LISTENER = object : SortListener {
			override fun onRefresh() {}
		}
	}

	interface SortListener{
		fun onRefresh()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_sort, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A saved value overrides the constructor argument, and if the key is missing the current
		// sortType is kept.
		savedInstanceState?.let { sortType = it.getInt(KEY_SORT_TYPE, sortType) }
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putInt(KEY_SORT_TYPE, sortType)
	}

	/**
	 * The adapter is created with the fragment and outlives view recreation. bindRankModel
	 * replaces its rows wholesale.
	 */
	val adapter = RankAdapter()
	override fun onAttach(context:Context){
		super.onAttach(context)
		// A listener is looked up only when none was passed. The parent fragment wins over the
		// host context, and if neither implements SortListener the no-op stays.
		if (sortListener === NO_LISTENER) {
			(parentFragment as? SortListener ?: context as? SortListener)?.let { sortListener = it }
		}

		// A factory is taken from a freshly built service component on every attach. This must
		// happen before viewModel is read, because its factoryProducer returns this lateinit
		// field.
		viewModelFactory = ((AppLifecycleTracker.from(context).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Types 0 and 1, which load through RankSalesLoader, get the first header text. Every
		// other value, including -1, gets the second.
		view.findViewById<TextView>(R.id.tx_2).text=when(sortType){
			0,1->"销售指数"
			else->"互动指数"
		}

		view.findViewById<BTStatePtrListLayout2>(R.id.list).ptrContentLayout.run {
			// Overscroll and auto load-more are off, so load-more fires only on an explicit pull.
			// Enabling it when content is not full lets a short list still trigger it.
			setEnableOverScrollDrag(false)
			setRefreshFooter(BTEmptyFootView(context))
			setEnableAutoLoadMore(false)
			setEnableFooterTranslationContent(false)
			setEnableLoadMoreWhenContentNotFull(true)
			setOnRefreshLoadMoreListener(object: com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener{
				// Pull-to-refresh is a no-op here, because the load-more gesture serves as the
				// refresh trigger.
				override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
				}

				override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
					// Load-more finishes at once and only notifies the listener, so this fragment
					// fetches no extra page.
					view.findViewById<BTStatePtrListLayout2>(R.id.list).ptrContentLayout.finishLoadMore(true)
					sortListener.onRefresh()
				}
			})
		}

		view.findViewById<BTStatePtrListLayout2>(R.id.list).errorContent.setOnClickListener {
			// A tap on the error area switches to the loading state and reruns the same loader.
			view.findViewById<BTStatePtrListLayout2>(R.id.list).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
			loadData()
		}



		view.findViewById<BTStatePtrListLayout2>(R.id.list).recyclerView.run {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(context)
			adapter = this@SortFragment.adapter
			addItemDecoration(SpaceItemDecoration())
		}


		viewModel.run {
			// Each sortType observes its own rank and error pair, so the four lists never
			// overwrite each other. The observers are bound to viewLifecycleOwner, so they are
			// dropped along with the view.
			when(sortType){
				0->{
					rankModelA.observe(viewLifecycleOwner,Observer {
						bindRankModel(it)
					})
					rankErrorA.observe(viewLifecycleOwner,Observer {
						showError(it)
					})
				}
				1->{
					rankModelB.observe(viewLifecycleOwner,Observer {
						bindRankModel(it)
					})
					rankErrorB.observe(viewLifecycleOwner,Observer {
						showError(it)
					})
				}
				2->{
					rankModelC.observe(viewLifecycleOwner,Observer {
						bindRankModel(it)
					})
					rankErrorC.observe(viewLifecycleOwner,Observer {
						showError(it)
					})
				}
				3->{
					rankModelD.observe(viewLifecycleOwner,Observer {
						bindRankModel(it)
					})
					rankErrorD.observe(viewLifecycleOwner,Observer {
						showError(it)
					})
				}
			}
		}
		// Loading starts after the observers are registered. Because LiveData redelivers its
		// latest value to a new observer, a recreated view shows the cached data first and then
		// the reloaded data.
		loadData()
	}

	/**
	 * For example, sortType 3 runs RankInteractionLoader with index 1. Loads run in
	 * viewModelScope, so they outlive the view, and unknown types do nothing.
	 */
	fun loadData() {
		viewModel.run {
			when(sortType){
				0->this.viewModelScope.launch {RankSalesLoader(this@run,0).load()}
				1->this.viewModelScope.launch {RankSalesLoader(this@run,1).load()}
				2->this.viewModelScope.launch {RankInteractionLoader(this@run,0).load()}
				3->this.viewModelScope.launch {RankInteractionLoader(this@run,1).load()}
				else -> {}
			}

		}
	}

	/**
	 * The list always switches to the empty state first. When isNoContent is true, the
	 * connectivity toast is suppressed, but a business error still shows its message or the
	 * generic service text.
	 */
	fun showError(throwable: Throwable, isNoContent: Boolean = false) {
		requireView().findViewById<BTStatePtrListLayout2>(R.id.list).setState(BaseStateLayout.ViewState.EmptyState.INSTANCE)
		if (throwable.isBusinessError()) {
			val message = (throwable as ApiException).message
			val signal = if (AppUtils.isEmptyValue(message)) getString(R.string.service_damn) else message
			signal?.let {showFragmentToastText(this@SortFragment, it) }
		} else if (!isNoContent) {
			val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val info = connectivityManager.activeNetworkInfo
			// A connected network leads to the timeout message, and no active network leads to the
			// no-network message.
			showFragmentToast(this@SortFragment, if (info != null && info.isConnected) R.string.net_timeout else R.string.no_net)
		}

	}

	/**
	 * An empty item list shows the empty state without a network toast. The title and rows are
	 * updated in both cases, so an empty result also clears the old rows.
	 */
	fun bindRankModel(model: RankModel){
		if (AppUtils.isEmptyValue(model.items)){
			showError(Throwable(),true)
		}else{
			requireView().findViewById<BTStatePtrListLayout2>(R.id.list).setState(BaseStateLayout.ViewState.ContentState.INSTANCE)
		}
		requireView().findViewById<TextView>(R.id.title).text = model.title
		adapter.items.clear()
		adapter.items.addAll(model.items)
		adapter.notifyDataSetChanged()
	}

	/**
	 * The view model is scoped to this fragment and is created lazily on first access, so it must
	 * not be read before onAttach sets viewModelFactory.
	 */
	val viewModel: RecommendViewModel by viewModels(factoryProducer = {viewModelFactory})

	lateinit var viewModelFactory: ViewModelFactory

	class SpaceItemDecoration : RecyclerView.ItemDecoration() {

		override fun getItemOffsets(
			outRect: Rect,
			view: View,
			parent: RecyclerView,
			state: RecyclerView.State
		) {
			// Only the row at adapter position 0 gets 8dp of top space, while every row gets 24dp
			// below it.
			outRect.top = if (parent.getChildAdapterPosition(view) == 0) ScreenUtils.dpToPx(8) else 0
			outRect.bottom = ScreenUtils.dpToPx(24)
		}
	}

	class RankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		/**
		 * Only bindRankModel fills this list, and it does so by clearing and refilling it.
		 */
		val items: MutableList<RankModel.ItemsDTO> = ArrayList()

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			// This cast holds because onCreateViewHolder creates only SortItemView rows.
			val view = holder.itemView as SortItemView
			val data = items[position]
			view.data = data
			data?.let {
				// The district avatar is used when it is non-empty, otherwise the original avatar.
				// Both loading and failure show the default portrait.
				AppUtils2.getRequestManagerByContext(view.context)
					.load(CommonUtils.formatCdnPicture(if(it.originAvatarDistrict.isNullOrEmpty()) it.originAvatar else it.originAvatarDistrict!!, ImageSize.ICON))
					.placeholder(R.drawable.portrait_default_big)
					.error(R.drawable.portrait_default_big)
					.centerCrop()
					.into(view.findViewById<ImageCircleView>(R.id.icon))
				view.findViewById<TextView>(R.id.name).text = data.stageName
				view.findViewById<TextView>(R.id.sale).text = data.score
			}
			// Ranks are 1-based, so position 0 shows as 1, formatted by the row's decimalFormat.
			view.findViewById<TextView>(R.id.sort).text=view.decimalFormat.format(position+1)
			// The first three positions each get their own colour and the rest share one. The
			// colour is set on every bind, so a recycled row never keeps an earlier colour.
			val sortTextColor = when(position){
				0->"#FF5353"
				1->"#FF8F54"
				2->"#FACE7D"
				else->"#666666"
			}
			view.findViewById<TextView>(R.id.sort).setTextColor(Color.parseColor(sortTextColor))
		}

		override fun getItemCount(): Int = items.size


		override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int
		): RecyclerView.ViewHolder {
			val item = SortItemView(parent.context)
			item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			// RankViewHolder takes parent but does not keep it.
			return RankViewHolder(parent, item)
		}

		class RankViewHolder(parent: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)

	}

}
