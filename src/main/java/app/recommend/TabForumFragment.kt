/*
 * Hosts a two-page ViewPager2 of Flutter plaza screens under a tab layout, plus a publish-status
 * banner driven by EventBus events. initView looks up every view through requireView, so it must
 * run after the view exists; onViewCreated registers with EventBus and then calls it. Progress,
 * failure and success events each show one of the progress, fail and success groups and hide the
 * other two, and a success also schedules a delayed dismiss action. onResume compares the uid
 * stored as the second page's view tag with the current user and pushes a fresh route to that
 * page's Flutter engine when they differ.
 */
package app.recommend

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.iqiyi.beat.main.widget.HookedTabLayout
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.iqiyi.beat.R
import app.user.UserManager
import app.fragment.base.BaseFragment
import app.common.util.log
import com.iqiyi.beat.feed.FeedInteractionActivity
import com.iqiyi.beat.feed.PublishActivity
import app.model2.TaggedValue
import app.model2.ViewIds
import app.feed.publish.MuseUploadManager
import app.ui.util.setThrottledClick
import app.util.AppUtils
import app.util.AppUtils.setTouchSlop
import passport.module.UserSessionManager
import io.flutter.embedding.android.FlutterFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabForumFragment : BaseFragment() {
    private lateinit var mAdapter: TabPagerAdapter
    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun initView() {
        // Logged-in users open the interaction screen; others go through the login check, and a
        // null context makes the click return without doing anything.
        requireView().findViewById<TextView>(R.id.feed_interaction_group).setThrottledClick {
                if (UserSessionManager.isLoggedIn()){
                    startActivity(Intent(context ?: return@setThrottledClick,
                        FeedInteractionActivity::class.java))
                } else {
                    AppUtils.checkLoginThen(requireContext())
                }
        }
        requireView().findViewById<LinearLayout>(R.id.title_container).post {
            // 根据是否刘海屏调整标题栏顶部边距
            val topMargin = if (hasNotch()) topSafeInset else statusBarHeight
            // Only the top margin is replaced; left, right and bottom are copied from the current
            // params, and assigning layoutParams back makes the change take effect.
            val layout = requireView().findViewById<LinearLayout>(R.id.title_container).layoutParams as LinearLayout.LayoutParams
            layout.setMargins(layout.leftMargin, topMargin, layout.rightMargin, layout.bottomMargin)
            requireView().findViewById<LinearLayout>(R.id.title_container).layoutParams = layout
        }

        // Bound to the child fragment manager and this fragment's lifecycle, so the page fragments
        // belong to this fragment.
        val pagerAdapter = TabPagerAdapter(childFragmentManager, lifecycle)
        // 确保 Fragment 已附加到 Context
        requireContext()
        mAdapter = pagerAdapter
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = mAdapter
        // The adapter must be set first, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<HookedTabLayout>(R.id.frag_create_tab), requireView().findViewById<ViewPager2>(R.id.viewPager), TabTitleConfigurator.INSTANCE)
        tabLayoutMediator?.attach()

        requireView().findViewById<HookedTabLayout>(R.id.frag_create_tab).mPreOnPreSelectedListener = TabSelectInterceptor(this)

        requireView().findViewById<HookedTabLayout>(R.id.frag_create_tab).addOnTabSelectedListener(TagAwareTabListener(this))

        // Selecting position 1 and then position 0 makes the pager select the second page once
        // before it settles on the first.
        requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 0

        // When no inner RecyclerView is found, the touch slop stays at its default; a scaled
        // paging slop of 16 px would become 80 px.
        AppUtils.findRecyclerView(requireView().findViewById<ViewPager2>(R.id.viewPager))?.apply{
            val configuration: ViewConfiguration = ViewConfiguration.get(this@TabForumFragment.context)
            setTouchSlop(configuration.scaledPagingTouchSlop * 5)// 滑动触发阈值为 paging touch slop 的 5 倍
        }

        initClickEvent()
    }

    /**
     * 发布状态相关点击逻辑
     */
    private fun initClickEvent() {
        // The status group is shown as soon as the publish screen opens, before any progress event
        // arrives.
        requireView().findViewById<TextView>(R.id.publish).setThrottledClick {
            startActivity(Intent(context ?: return@setThrottledClick, PublishActivity::class.java))
            requireView().findViewById<FrameLayout>(R.id.publish_status_group).visibility = View.VISIBLE
        }
        // Close and cancel both hide the success and fail groups but leave the status and progress
        // groups as they are.
        requireView().findViewById<TextView>(R.id.success_tx_close).setThrottledClick { hideAction() }
        requireView().findViewById<TextView>(R.id.re_publish).setThrottledClick { repubilshAction() }
        requireView().findViewById<TextView>(R.id.cancel_publish).setThrottledClick { hideAction() }
    }

    private fun hideAction() {
        requireView().findViewById<LinearLayout>(R.id.success_group).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.fail_group).visibility = View.GONE
    }

    private fun repubilshAction() {
        val postItem = MuseUploadManager.getInstance().feed
        if(postItem!=null){
            // Retries only the post the upload manager holds. With none, the click does nothing.
            MuseUploadManager.getInstance().retryPublish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_forum,container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 注册发布状态事件监听
        EventBus.getDefault().register(this)
        initView()
    }

    /**
     * unRegisterBus also runs from onDestroyView, so it can run twice for one fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterBus()
    }

    // 取消事件监听
    private fun unRegisterBus() {
        // Any Throwable from unregister is logged rather than passed on.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e:Throwable) {
            e.toString().log()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusData: TaggedValue) {
        when(eventBusData.tag) {
            //发布进度
            ViewIds.publishProgressTag-> {
                requireView().findViewById<FrameLayout>(R.id.publish_status_group).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progress_group).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.fail_group).visibility =  View.GONE
                requireView().findViewById<LinearLayout>(R.id.success_group).visibility = View.GONE
                // A value that is not an Int, such as a Long of 50, shows as 0.
                val value = eventBusData.value as? Int ?: 0
                requireView().findViewById<ProgressBar>(R.id.feed_progress).setProgress(value)
                requireView().findViewById<TextView>(R.id.progress_tip_text).text = "动态发送中 ${value}%"
            }
            //发布失败
            ViewIds.publishFailedTag-> {
                requireView().findViewById<FrameLayout>(R.id.publish_status_group).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progress_group).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.fail_group).visibility =  View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.success_group).visibility = View.GONE
            }
            //发布成功
            ViewIds.publishSucceededTag-> {
                requireView().findViewById<FrameLayout>(R.id.publish_status_group).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progress_group).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.fail_group).visibility =  View.GONE
                requireView().findViewById<LinearLayout>(R.id.success_group).visibility = View.VISIBLE
                // Hands DelayedDismissAction to the util3 EventBus with this fragment as owner and
                // a delay of 3000.
                app.ui.util3.EventBus.postDelayed(this, 3000, DelayedDismissAction(this))
            }
        }
    }

    /**
     * The context is passed as an Activity only when it is one; otherwise null is passed to
     * runIfAlive.
     */
    class DelayedDismissAction(val owner: TabForumFragment) : () -> Unit {
        override fun invoke() {
            AppUtils.runIfAlive(owner, owner.context as? Activity, HideStatusAction(this))
        }
    }

    /**
     * The page count is fixed at 2, and any other position makes createFragment throw.
     */
    class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        private val fragmentCount = 2
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // Each page gets its own new Flutter engine; the uid is baked into the initial
                    // route when the page is created, type 1 for position 0 and type 2 for
                    // position 1.
                    val user = UserManager.userInfo
                    FlutterFragment.withNewEngine()
                        .initialRoute("/plaza?type=1&uid=${user.uid}")
                        .shouldAttachEngineToActivity(true)
                        .build<FlutterFragment>()
                        .apply{view?.tag = user.uid}
                }
                1 -> FlutterFragment.withNewEngine()
                    .initialRoute("/plaza?type=2&uid=${UserManager.userInfo.uid}")
                    .shouldAttachEngineToActivity(true)
                    .build<FlutterFragment>()
                else -> throw UnsupportedOperationException("fragment unsupported position $position")
            }
        }

        override fun getItemCount() = fragmentCount
    }

    private var lastFollowFragmentUid = UserManager.userInfo.uid

    override fun onResume() {
        super.onResume()
        // "f1" is the tag FragmentStateAdapter gives the fragment at position 1 when item ids
        // equal positions.
        val followFragment = childFragmentManager.findFragmentByTag("f1")
        // With the tag 42 and a current uid of 42, nothing is pushed. A missing tag or a missing
        // fragment never matches, so the route push and tag update below run; with no fragment,
        // both safe calls do nothing.
        if (followFragment?.view?.tag?.toString()?.toLong() == UserManager.userInfo.uid) {
            return
        }
        (followFragment as? FlutterFragment)?.flutterEngine?.navigationChannel?.let { it ->
            it.channel.invokeMethod(
                "pushRoute",
                "/plaza?type=2&uid=${UserManager.userInfo.uid}",
                null
            ) // 如果是不同id的登录，需要主动发送本次的Route到Flutter端
        }
        // Records the uid just pushed, so later resumes with the same user return early.
        followFragment?.view?.tag = UserManager.userInfo.uid
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterBus()
    }
}
