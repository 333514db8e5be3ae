package app.recommend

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
import com.iqiyi.util.runDelayed
import com.iqiyi.beat.R
import app.user.UserManager
import app.fragment.base.BaseFragment
import app.common.util.log
import com.iqiyi.beat.feed.FeedInteractionActivity
import com.iqiyi.beat.publish.Post
import com.iqiyi.beat.feed.PublishActivity
import com.iqiyi.beat.publish.PublishUtils
import com.iqiyi.beat.publish.upload.business.PublishTaskManager
import app.model2.TaggedValue
import app.model2.ViewIds
import com.iqiyi.beat.utils.findRecyclerView
import com.iqiyi.beat.utils.mustLogin
import com.iqiyi.beat.utils.runWithActivity
import com.iqiyi.beat.utils.touchSlop
import app.base.ui.setThrottledClickWithDefault
import agent.response.LoginState
import io.flutter.embedding.android.FlutterFragment
import kotlinx.android.synthetic.main.fragment_tab_forum.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabForumFragment : BaseFragment() {
    private lateinit var mAdapter: TabPagerAdapter
    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun initView() {
        feed_interaction_group.setThrottledClickWithDefault {
                if (LoginState.isLogin()){
                    // If the fragment has no context when the click arrives, the click is dropped.
                    startActivity(Intent(context ?: return@setThrottledClickWithDefault,
                        FeedInteractionActivity::class.java))
                } else {
                    requireContext().mustLogin()
                }
        }
        // Posted so it runs after the first layout pass, when title_container's LinearLayout
        // params are in place and can be copied with only the top margin changed.
        title_container.post {
            // 根据是否刘海屏调整标题栏顶部边距
            val topMargin = if (hasNotch()) topSafeInset else statusBarHeight
            val layout = title_container.layoutParams as LinearLayout.LayoutParams
            layout.setMargins(layout.leftMargin, topMargin, layout.rightMargin, layout.bottomMargin)
            title_container.layoutParams = layout
        }

        val pagerAdapter = TabPagerAdapter(childFragmentManager, lifecycle)
        // 确保 Fragment 已附加到 Context
        requireContext()
        mAdapter = pagerAdapter
        viewPager.adapter = mAdapter
        tabLayoutMediator = TabLayoutMediator(frag_create_tab, viewPager, TabTitleConfigurator)
        tabLayoutMediator?.attach()

        frag_create_tab.mPreOnPreSelectedListener = TabSelectInterceptor(this)

        frag_create_tab.addOnTabSelectedListener(TagAwareTabListener(this))

        viewPager.currentItem = 1
        viewPager.currentItem = 0

        viewPager.findRecyclerView()?.apply{
            val configuration: ViewConfiguration = ViewConfiguration.get(this@TabForumFragment.context)
            // Five times the paging slop means a horizontal drag must go much further before the
            // pager takes it, so shorter drags stay with the page content.
            touchSlop = configuration.scaledPagingTouchSlop * 5// 滑动触发阈值为 paging touch slop 的 5 倍
        }

        initClickEvent()
    }

    /**
     * 发布状态相关点击逻辑
     */
    private fun initClickEvent() {
        publish.setThrottledClickWithDefault {
            startActivity(Intent(context ?: return@setThrottledClickWithDefault, PublishActivity::class.java))
            // The status bar shows as soon as publishing opens, before any progress event.
            publish_status_group.visibility = View.VISIBLE
        }
        success_tx_close.setThrottledClickWithDefault { hideAction() }
        re_publish.setThrottledClickWithDefault { repubilshAction() }
        cancel_publish.setThrottledClickWithDefault { hideAction() }
    }

    private fun hideAction() {
        success_group.visibility = View.GONE
        fail_group.visibility = View.GONE
    }

    private fun repubilshAction() {
        val postItem: Post.LocalPost? = PublishUtils.post
        if(postItem!=null){
            // Retries only the post PublishUtils holds. With none, the click does nothing.
            PublishTaskManager.retry(postItem.id)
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

    override fun onDestroy() {
        super.onDestroy()
        unRegisterBus()
    }

    // 取消事件监听
    private fun unRegisterBus() {
        // Unregister errors are only logged, so teardown never fails because of the bus.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e:Throwable) {
            e.toString().log()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusData: TaggedValue<Any>) {
        when(eventBusData.tag) {
            //发布进度
            ViewIds.PUBLISH_PROGRESS-> {
                publish_status_group.visibility = View.VISIBLE
                progress_group.visibility = View.VISIBLE
                fail_group.visibility =  View.GONE
                success_group.visibility = View.GONE
                // A value that is not an Int shows as 0%.
                val value = eventBusData.value as? Int ?: 0
                feed_progress.setProgress(value)
                progress_tip_text.text = "动态发送中 ${value}%"
            }
            //发布失败
            ViewIds.PUBLISH_FAILED-> {
                publish_status_group.visibility = View.VISIBLE
                progress_group.visibility = View.GONE
                fail_group.visibility =  View.VISIBLE
                success_group.visibility = View.GONE
            }
            //发布成功
            ViewIds.PUBLISH_SUCCESS-> {
                publish_status_group.visibility = View.VISIBLE
                progress_group.visibility = View.GONE
                fail_group.visibility =  View.GONE
                success_group.visibility = View.VISIBLE
                // The success banner hides itself after 3000 ms.
                runDelayed(this, 3000, DelayedDismissAction(this))
            }
        }
    }

    /**
     * Holds the fragment until the delayed action runs, and hides the status through the
     * fragment's activity.
     */
    class DelayedDismissAction(val owner: TabForumFragment) : () -> Unit {
        override fun invoke() {
            // The cast gives null when the context is missing or is not an Activity.
            runWithActivity(owner, owner.context as? Activity, HideStatusAction(this))
        }
    }

    class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * createFragment handles only positions 0 and 1, so this count must stay 2.
         */
        private val fragmentCount = 2
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    val user = UserManager.userInfo
                    // The fragment's view does not exist yet when build returns, so the tag set
                    // below stays unset here.
                    FlutterFragment.withNewEngine()
                        .initialRoute("/plaza?type=1&uid=${user.uid}")
                        .apply { e = true }
                        .build<FlutterFragment>()
                        .apply{view?.tag = user.uid}
                }
                1 -> FlutterFragment.withNewEngine()
                    .initialRoute("/plaza?type=2&uid=${UserManager.userInfo.uid}")
                    .apply { e = true }
                    .build<FlutterFragment>()
                else -> throw UnsupportedOperationException("fragment unsupported position $position")
            }
        }

        override fun getItemCount() = fragmentCount
    }

    /**
     * Taken once when the fragment is constructed.
     */
    private var lastFollowFragmentUid = UserManager.userInfo.uid

    override fun onResume() {
        super.onResume()
        val followFragment = childFragmentManager.findFragmentByTag("f1")
        // FragmentStateAdapter tags each page "f" plus its item id, and the default id is the
        // position, so "f1" is the position 1 page. Its view tag holds the uid the page last
        // showed, so the route is only pushed again when the logged-in uid has changed.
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
        // Record the uid just sent, so later resumes with the same user skip the push.
        followFragment?.view?.tag = UserManager.userInfo.uid
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
