/*
 * Backs a RecyclerView list of saved login accounts, with an optional trailing row for adding
 * another account and an edit mode for picking accounts to delete. The adapter owns the account
 * list, the edit flag and the set of selected entries, and the inner holders read and change that
 * state directly. Row checkboxes feed selectedAccounts through their change listeners, and each
 * change reports a count through presenter.updateProgress. Outside edit mode a row click asks the
 * presenter to switch to that account. deleteSelectedAccounts ends editing, drops the selected
 * entries, saves the remaining list and asks the presenter to delete each removed token.
 */
package app.account.switcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.authcheck.PassportHelper
import app.lite.ui.PassportUtils
import app.passport.psdk.base.PassportUtil
import passport.login.model.LoginInfo
import app.util5.StringUtils
import app.passport.switchlogin.holder.AccountItemHolder
import app.passport.switchlogin.presenter.SwitchAccountView
import com.iqiyi.beat.R
import com.iqiyi.pui.account.PsdkNewAccountActivity
import org.velreren.basecore.widget.QiyiDraweeView

/**
 * The presenter receives the outcome of every user action here: switch, delete, save, progress,
 * loading and list clearing. activity may be null, in which case the top-right view update is
 * skipped and the toast call receives null.
 */
class AccountListAdapter(val activity: PsdkNewAccountActivity?,
                         @JvmField val accounts: MutableList<LoginInfo>,
                         val presenter: SwitchAccountView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While true, every row is an account row and getItemCount leaves out the add row, so edit
     * mode shows the bare list.
     */
    @JvmField var isEditing = false
    /**
     * Entries to remove on delete. The checkbox listener ignores the current user and selectAll
     * skips it, so the set never gains that user through either path.
     */
    @JvmField var selectedAccounts = HashSet<LoginInfo>()
    /**
     * Read once when the adapter is built; a later account switch is not seen unless this field is
     * reassigned.
     */
    @JvmField var currentUserId: String = PassportUtil.getUserId()

    fun deleteSelectedAccounts() {
        isEditing = false
        // removeAll matches by LoginInfo.equals. The set holds the same instances taken from
        // accounts, so each selected row is removed.
        accounts.removeAll(selectedAccounts)
        notifyDataSetChanged()
        // The top-right control stays visible only while more than one account remains, e.g. 3
        // accounts minus 2 selected leaves 1 and hides it.
        activity?.topRightTv?.visibility = if (accounts.size > 1) View.VISIBLE else View.GONE
        // Saves the trimmed list first, then asks the presenter to delete each removed account by
        // its token.
        presenter.saveAccountList(accounts)
        selectedAccounts.forEach { presenter.deleteAccount(it.userToken) }
        PassportUtils.showToastResId(activity, R.string.psdk_delete_success)
        // Cleared only after the token loop above, which still iterates the set.
        selectedAccounts.clear()
    }

    /**
     * Reports the selected count against all accounts but one, e.g. 4 accounts with 2 selected
     * calls updateProgress(2, 3).
     */
    fun updateSelectionCount() {
        presenter.updateProgress(selectedAccounts.size, accounts.size - 1) // exclude current user
    }

    /**
     * Flags every entry, the current user included, but only the others enter selectedAccounts.
     * The current user's checkbox still shows unchecked, because binding checks !isCurrentUser.
     */
    fun selectAll(isChecked: Boolean) {
        accounts.forEach { it.isChecked = isChecked }
        notifyDataSetChanged() // Ensure UI updates
        if (isChecked) {
            accounts.forEach { if (it.userId != currentUserId) selectedAccounts.add(it) }
        } else {
            selectedAccounts.clear()
        }
        updateSelectionCount()
    }

    override fun getItemCount(): Int {
        // The add row appears only outside edit mode and with fewer than three accounts. For
        // example, 2 accounts give 3 items, while 3 accounts give 3 items and no add row.
        val isShowAddAccount = isEditing || accounts.size >= 3
        return if (isShowAddAccount) accounts.size else accounts.size + 1
    }

    /**
     * Account rows get the entry at their position, while the add row gets an empty LoginInfo that
     * its holder ignores.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AccountItemHolder).bindItem(if (holder is AccountViewHolder) accounts[position] else LoginInfo(), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is an account row; any other value, 2 in practice, inflates the add-account
        // row.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.psdk_item_switch_account, parent, false)
            AccountViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.psdk_item_add_other_account, parent, false)
            AddAccountViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isEditing -> 1
            // A position equal to accounts.size can only occur when getItemCount added the extra
            // row, so it marks the add row. Edit mode is tested first because the extra row does
            // not exist then.
            accounts.size == position -> 2
            else -> 1
        }
    }

    inner class AccountViewHolder(itemView: View) : AccountItemHolder(itemView) {
        val avatarView: QiyiDraweeView = itemView.findViewById(R.id.psdk_user_icon)
        val circleView: View = itemView.findViewById(R.id.psdk_show_little_circle)
        val nicknameView: TextView = itemView.findViewById(R.id.psdk_show_nickname)
        val phoneView: TextView = itemView.findViewById(R.id.psdk_show_phonenum)
        val vipLevelView: QiyiDraweeView = itemView.findViewById(R.id.psdk_show_vip_level)
        val curLoginView: TextView = itemView.findViewById(R.id.psdk_show_cur_login)
        val checkBox: CheckBox = itemView.findViewById(R.id.psdk_switch_bottom_layout)
        val maskLayout: FrameLayout = itemView.findViewById(R.id.phone_book_info_mask)

        override fun bindItem(bean: LoginInfo, position: Int) {
            // Compared against the id read when the adapter was built. This flag drives the dot,
            // the current-login label, disabling, the mask and the early returns in the listeners.
            val isCurrentUser = currentUserId == bean.userId

            // Bind avatar
            avatarView.setImageURI(bean.userIconUrl)
            circleView.visibility = if (isCurrentUser) View.VISIBLE else View.GONE

            // Bind nickname and phone number
            nicknameView.text = bean.userNickname
            // The phone field shows userId, not userPhoneNum.
            phoneView.text = bean.userId

            // Handle VIP level
            if (!StringUtils.isEmpty(bean.userVipLevel)) {
                val vipIconUrl = getVipIconUrl()
                vipLevelView.visibility = View.VISIBLE
                vipLevelView.setImageURI(vipIconUrl)
                (nicknameView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = StringUtils.dpToPx(24)
            } else {
                vipLevelView.visibility = View.GONE
                (nicknameView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = StringUtils.dpToPx(6)
            }

            curLoginView.visibility = if (isCurrentUser) View.VISIBLE else View.GONE

            // Set up item click listener
            itemView.setOnClickListener {
                // The current user's row does nothing on click. In edit mode a click toggles the
                // checkbox; otherwise it switches to this account's token.
                if (isCurrentUser) return@setOnClickListener

                if (isEditing) {
                    // Toggling fires the checkbox listener set below, which updates
                    // selectedAccounts and the count. position is the value captured at bind time.
                    checkBox.isChecked = !checkBox.isChecked
                    accounts[position].isChecked = checkBox.isChecked
                } else {
                    presenter.switchAccount(bean.userToken)
                }
            }

            itemView.isEnabled = !isCurrentUser
            // Handle mask visibility
            maskLayout.visibility = if (isCurrentUser && isEditing) View.VISIBLE else View.GONE

            // Handle edit mode
            itemView.setOnLongClickListener {
                // Outside edit mode a long press calls presenter.setLoading(true) and consumes the
                // event. In edit mode the event is left unconsumed.
                if (!isEditing) {
                    presenter.setLoading(true)
                    true
                } else {
                    false
                }
            }

            // Set up checkbox listener
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isCurrentUser) return@setOnCheckedChangeListener
                // The listener is replaced on each bind before the checked state is set below.
                // State changes made during binding therefore update the set for this bean and not
                // for the row's previous entry.
                if (isChecked) {
                    selectedAccounts.add(bean)
                    updateSelectionCount()
                } else {
                    selectedAccounts.remove(bean)
                    updateSelectionCount()
                }
            }

            // Update checkbox visibility and checked state
            if (isEditing) {
                // In edit mode the box is shown only for entries flagged isUnderDelete, and the
                // current user's box is always unchecked.
                checkBox.visibility = if (bean.isUnderDelete) View.VISIBLE else View.GONE
                checkBox.isChecked = !isCurrentUser && bean.isChecked
            } else {
                // Leaving edit mode forces the box unchecked; if it was checked, the listener
                // removes this bean from selectedAccounts.
                checkBox.visibility = View.GONE
                checkBox.isChecked = false
            }
        }

        /**
         * Chooses the dark or light URL stored in shared preferences according to the app's
         * dark-mode state. It falls back to a built-in address when the stored value is empty.
         */
        private fun getVipIconUrl(): String {
            return if (StringUtils.isDarkMode(PassportHelper.getAppContext())) {
                PassportHelper.getSharedPrefString("KEY_VIP_LEVEL_DARK_ICON_URL", "", "com.iqiyi.passportsdk.SharedPreferences").takeUnless { StringUtils.isEmpty(it) } ?: "http://static.example/icons/vip_level_dark.png"
            } else {
                PassportHelper.getSharedPrefString("KEY_VIP_LEVEL_LIGHT_ICON_URL", "", "com.iqiyi.passportsdk.SharedPreferences").takeUnless { StringUtils.isEmpty(it) } ?: "http://static.example/icons/vip_level_light.png"
            }
        }
    }

    /**
     * Ignores its bean and position; a click calls presenter.clearList().
     */
    inner class AddAccountViewHolder(itemView: View) : AccountItemHolder(itemView) {
        override fun bindItem(bean: LoginInfo, position: Int) {
            itemView.setOnClickListener {
                presenter.clearList()
            }
        }
    }
}
