/*
 * Shows the settings screen. It has a clear-cache row whose detail follows the view model's
 * cacheSize, and six rows that pass their clicks to SettingsClickAction under the numbers 1 to 6.
 * There is also a logout button, visible only when a session is logged in at view creation.
 * onAttach builds the view model factory. onViewCreated registers the observers, sets up the rows
 * and click handlers, and then asks for the cache size. Cache clearing runs on the IO dispatcher
 * and reports through clearResult, which the fragment turns into a success or failure toast.
 */
package app.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.viewmodel.ViewModelFactory
import app.fragment.base.BaseFragment
import app.model.ItemData
import app.ui.util.setThrottledClick
import app.ui.util.showToast
import app.core.AppLifecycleTracker
import app.network.AppComponentImpl
import app.network.ServiceComponent
import unnamed.SettingsClickAction
import com.iqiyi.beat.R
import com.iqiyi.beat.main.tab.mine.widget.ItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import passport.module.UserSessionManager

class SettingFragment : BaseFragment() {

    /**
     * Assigned in onAttach. It must be set before viewModel is first read, or the lateinit access
     * throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created lazily on first access, which happens in onViewCreated, from viewModelFactory, and
     * scoped to this fragment.
     */
    val viewModel: BeatSettingViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds a service component from the app component reached through AppLifecycleTracker
        // and takes its factory from it. Either cast throws ClassCastException if the builder or
        // the component is of another type.
        viewModelFactory = ((AppLifecycleTracker.from(context).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each time cacheSize emits, the clear_cache row gets a new ItemData carrying the size.
        // Because the observer is bound to viewLifecycleOwner, updates stop when the view is
        // destroyed.
        viewModel.cacheSize.observe(viewLifecycleOwner) {
            requireView().findViewById<ItemView>(R.id.clear_cache).apply {
                itemData = ItemData(0, R.string.setting_clear_cache, it)
            }
        }

        // clearResult keeps its last value, so an observer on a recreated view receives it again
        // when it becomes active and shows that toast.
        viewModel.clearResult.observe(viewLifecycleOwner) {
            if (it) {
                requireContext().showToast(getString(R.string.setting_clear_cache_finish))
            } else {
                requireContext().showToast(getString(R.string.setting_clear_cache_fail))
            }
        }

        // The item name is aligned flush to the start of each row
        val clearCacheView = requireView().findViewById<ItemView>(R.id.clear_cache).apply {
            // The cast throws if user_item_name's parameters are not
            // ConstraintLayout.LayoutParams. Assigning the parameters back makes the edited margin
            // take effect.
            val itemNameParams =
                findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
            itemNameParams.marginStart = 0
            findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
        }

        clearCacheView.setThrottledClick(500L) {
            // Runs on the IO dispatcher, so results go out with postValue, which may be called off
            // the main thread. The cache size is refreshed only when clear() succeeds.
            lifecycleScope.launch(Dispatchers.IO) {
                if (viewModel.storageManager.clear()) {
                    viewModel.updateCacheSize()
                    viewModel.clearResult.postValue(true)
                } else {
                    viewModel.clearResult.postValue(false)
                }
            }
        }

        // 隐私政策
        val privacyPolicyView = requireView().findViewById<ItemView>(R.id.privacy_policy).apply {
            val itemNameParams =
                findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
            itemNameParams.marginStart = 0
            findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
            // The third ItemData argument, which carries the cache size for clear_cache, is empty
            // for these static rows.
            itemData = ItemData(0, R.string.setting_privacy_policy, "")
        }
        // Each static row gives SettingsClickAction its own number, 1 to 6, together with this
        // fragment.
        privacyPolicyView.setThrottledClick(500L, SettingsClickAction(1, this))

        // 隐私设置
        val privacySettingView = requireView().findViewById<ItemView>(R.id.privacy_setting).apply {
            val itemNameParams =
                findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
            itemNameParams.marginStart = 0
            findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
            itemData = ItemData(0, R.string.setting_privacy_setting, "")
        }
        privacySettingView.setThrottledClick(500L, SettingsClickAction(2, this))
        // 用户协议
        val userAgreementView = requireView().findViewById<ItemView>(R.id.user_agreement).apply {
            val itemNameParams =
                findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
            itemNameParams.marginStart = 0
            findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
            itemData = ItemData(0, R.string.setting_user_agreement, "")
        }
        userAgreementView.setThrottledClick(500L, SettingsClickAction(3, this))
        // 经营许可证
        val businessLicenseView =
            requireView().findViewById<ItemView>(R.id.business_license).apply {
                val itemNameParams =
                    findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
                itemNameParams.marginStart = 0
                findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
                itemData =
                    ItemData(0, R.string.setting_business_license, "")
            }
        businessLicenseView.setThrottledClick(500L, SettingsClickAction(4, this))
        // 著作权说明
        val copyrightNoticeView =
            requireView().findViewById<ItemView>(R.id.copyright_notice).apply {
                val itemNameParams =
                    findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
                itemNameParams.marginStart = 0
                findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
                itemData = ItemData(0, R.string.setting_copyright_notice, "")
            }
        copyrightNoticeView.setThrottledClick(500L, SettingsClickAction(5, this))
        // 账号安全
        val accountSafeView = requireView().findViewById<ItemView>(R.id.account_safe).apply {
            val itemNameParams =
                findViewById<TextView>(R.id.user_item_name).layoutParams as ConstraintLayout.LayoutParams
            itemNameParams.marginStart = 0
            findViewById<TextView>(R.id.user_item_name).layoutParams = itemNameParams
            itemData = ItemData(0, R.string.setting_account_safe, "")
        }
        accountSafeView.setThrottledClick(500L, SettingsClickAction(6, this))

        val logoutView = requireView().findViewById<TextView>(R.id.logout).apply {
            // Visibility is decided once, when the view is created, and is not updated later if
            // the session changes.
            visibility = if (UserSessionManager.isLoggedIn()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The confirm dialog's logout clears the session and restarts the main screen on tab 0.
        logoutView.setThrottledClick(500L, LogoutDialogAction(this))

        // Asks for the cache size after the cacheSize observer is registered, so the clear_cache
        // row fills in on first display.
        viewModel.updateCacheSize()
    }
}
