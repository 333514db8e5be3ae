/*
 * Shows the saved login records in a list where the user can switch account, or enter an edit mode
 * to select and delete records. The top-right button of the hosting activity toggles edit mode
 * through setLoadingState. That method keeps editMode, the adapter's editing flags, the bottom
 * delete bar, the tip text and the button label in step. The presenter reports back through this
 * fragment's callback methods. Its listener is set in initViews and cleared in onDestroy, while
 * the user tracker lives from initViews until onDestroyView.
 */
package app.account.switcher;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.pui.account.PsdkNewAccountActivity;

import app.lite.ui.PassportUtils;
import passport.login.model.LoginInfo;
import passport.pingback.PassportStatistics;
import passport.pingback.SwitchLoginHelper;
import app.passport.switchlogin.ui.BaseSwitchFragment;
import app.passport.switchlogin.presenter.SwitchAccountCallback;
import app.passport.switchlogin.presenter.SwitchAccountPresenter;

import java.util.List;
import java.util.Objects;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.BottomDeleteView;
import org.velreren.basecore.widget.Titlebar;
import org.velreren.video.module.event.passport.UserTracker;

public final class SwitchAccountFragment extends BaseSwitchFragment implements BottomDeleteView.OnDeleteClickListener, SwitchAccountCallback {
   public RecyclerView recyclerView;
   public AccountListAdapter switchAdapter;
   public BottomDeleteView bottomDeleteView;
   public TextView delNotifyTipTv;
   /**
    * True while rows are shown for delete selection; only setLoadingState, onDelete and
    * onDeleteDisabledClick change it.
    */
   public boolean editMode;
   public UserTracker userTracker;
   public final SwitchAccountPresenter presenter = new SwitchAccountPresenter();

   @Override
   public int getLayoutId() {
      return R.layout.psdk_layout_switch_account;
   }

   @Override
   public void initViews(View view) {
      this.recyclerView = (RecyclerView) view.findViewById(R.id.psdk_switch_recycle);
      this.bottomDeleteView = (BottomDeleteView) view.findViewById(R.id.psdk_switch_bottom_select);
      this.bottomDeleteView.setOnDelClickListener(this);
      // Starts hidden, which also resets the bar's counts to 0/0.
      this.setBottomBarVisible(false);
      this.delNotifyTipTv = (TextView) view.findViewById(R.id.psdk_del_notify_tips);
      // Set before the adapter receives the presenter, so any callback triggered from the list
      // reaches this fragment.
      this.presenter.listener = this;
      List<LoginInfo> accounts = SwitchLoginHelper.Companion.loadRecords();
      this.switchAdapter = new AccountListAdapter(this.activity, accounts, this.presenter);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
      this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
      this.recyclerView.setAdapter(this.switchAdapter);

      if (this.activity != null) {
         TextView manageButton = this.activity.getTopRightTv();
         if (manageButton != null) {
            manageButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View v) {
                  // Passes the opposite of the current mode, so each tap flips between browsing
                  // and editing.
                  SwitchAccountFragment.this.setLoadingState(!SwitchAccountFragment.this.editMode);
               }
            });
         }
      }

      this.userTracker = new UserChangeTracker(this);
      if (this.activity != null) {
         Titlebar titleBar = this.activity.mSkinTitleBar;
         TextView title = titleBar.getTitleView();
         title.setText("切换账号");
      }

      // The manage button shows only with more than one record, because an edit mode needs another
      // account besides the current one. For example, 1 record gives GONE (8) and 2 records give
      // VISIBLE (0).
      int accountSize = this.switchAdapter.accounts.size();
      boolean currentEditMode = this.editMode;
      if (this.activity != null) {
         TextView manageButton = this.activity.getTopRightTv();
         if (manageButton != null) {
            manageButton.setVisibility(accountSize > 1 ? 0 : 8);
         }
      }

      this.updateManageButtonText(currentEditMode);
      PassportStatistics.sendAltActPingback("switchlg");
   }

   @Override
   public void showAccountList(List<LoginInfo> accounts) {
      // Replaces the adapter's list in place and refreshes the current user id so the adapter can
      // mark the active row. It then re-evaluates the button with the same more-than-one rule as
      // initViews.
      AccountListAdapter adapter = this.switchAdapter;
      adapter.accounts.clear();
      adapter.accounts.addAll(accounts);
      String userId = PassportUtils.getUserId();
      adapter.currentUserId = userId;
      adapter.notifyDataSetChanged();
      this.setManageButtonVisible(accounts.size() > 1);
      this.updateManageButtonText(this.editMode);
   }

   @Override
   public void onUnselectAll() {
      this.switchAdapter.selectAll(false);
   }

   @Override
   public void onSelectAll() {
      this.switchAdapter.selectAll(true);
   }

   @Override
   public void onDelete() {
      // Leaves edit mode before deleting, so the bar, tip and label are reset even when nothing
      // ends up removed.
      this.editMode = false;
      this.setBottomBarVisible(false);
      this.setDelNotifyTipVisible(false);
      this.updateManageButtonText(false);
      AccountListAdapter adapter = this.switchAdapter;

      // Mark every account except the current one for deletion
      for (LoginInfo account : adapter.accounts) {
         // Objects.equals lets a null userId match only a null current id, so the active account
         // is never marked.
         if (!Objects.equals(account.userId, adapter.currentUserId)) {
            adapter.selectedAccounts.add(account);
         }
      }

      adapter.deleteSelectedAccounts();
   }

   @Override
   public void showLoading() {
      PsdkNewAccountActivity activity = this.activity;
      if (activity != null) {
         activity.showLoading(null, true);
      }
   }

   @Override
   public void hideLoading() {
      PsdkNewAccountActivity activity = this.activity;
      if (activity != null) {
         activity.dismissLoading();
      }
   }

   @Override
   public void onProgressChanged(int selected, int totalCount) {
      this.bottomDeleteView.updateButtons(selected, totalCount, true);
   }

   @Override
   public void showToast(int resId) {
      PassportUtils.showToastResId(this.activity, resId);
   }

   @Override
   public void onSwitchFailed() {
      // A failed switch re-enables switching and falls back to the lite login screen.
      SwitchLoginHelper.switchEnabled = true;
      LiteAccountActivity.startSimple(this.getContext(), 60);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      UserTracker tracker = this.userTracker;
      if (tracker != null) {
         tracker.stopTracking();
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Disables switching and detaches the presenter, so later presenter results reach no
      // destroyed fragment.
      SwitchLoginHelper.switchEnabled = false;
      this.presenter.listener = null;
   }

   @Override
   public void onDeleteDisabledClick() {
      // With nothing selected, the tap changes nothing and the user stays in edit mode.
      if (this.switchAdapter.selectedAccounts.size() == 0) {
         return;
      }

      // Same exit steps as onDelete, but only the rows the user checked are deleted.
      this.editMode = false;
      this.setBottomBarVisible(false);
      this.setDelNotifyTipVisible(false);
      this.updateManageButtonText(false);
      this.switchAdapter.deleteSelectedAccounts();
   }

   @Override
   public void setLoadingState(boolean loading) {
      this.editMode = loading;
      this.setBottomBarVisible(loading);
      AccountListAdapter adapter = this.switchAdapter;

      // The adapter is reset only when its flag actually changes, so a repeated call with the same
      // value keeps current checks. Any change unchecks every record and sets its under-delete
      // flag to the new mode. Leaving edit mode also empties the selection and recounts it.
      if (adapter.isEditing != loading) {
         adapter.isEditing = loading;

         for (LoginInfo account : adapter.accounts) {
            account.isUnderDelete = adapter.isEditing;
            account.isChecked = false;
         }

         if (!adapter.isEditing) {
            adapter.selectedAccounts.clear();
            adapter.updateSelectionCount();
         }

         adapter.notifyDataSetChanged();
      }

      // Forces the button visible whatever the record count, because it is the only way to leave
      // edit mode.
      this.setManageButtonVisible(true);
      this.updateManageButtonText(this.editMode);
      this.setDelNotifyTipVisible(this.editMode);
   }

   public final void setBottomBarVisible(boolean visible) {
      if (!visible) {
         // Clears stale counts on hide, so reopening the bar starts from 0 of 0.
         this.bottomDeleteView.updateButtons(0, 0, true);
      }

      this.bottomDeleteView.setVisibility(visible ? 0 : 8);
   }

   public final void setManageButtonVisible(boolean visible) {
      PsdkNewAccountActivity activity = this.activity;
      if (activity != null) {
         TextView manageButton = activity.getTopRightTv();
         if (manageButton != null) {
            manageButton.setVisibility(visible ? 0 : 8);
         }
      }
   }

   /**
    * Sets the edit-mode cancel label or the manage label; without an activity or a top-right view
    * it does nothing.
    */
   public final void updateManageButtonText(boolean editMod) {
      TextView manageButton;
      String text;
      if (editMod) {
         PsdkNewAccountActivity activity = this.activity;
         if (activity == null) {
            return;
         }

         manageButton = activity.getTopRightTv();
         if (manageButton == null) {
            return;
         }

         text = "取消";
      } else {
         PsdkNewAccountActivity activity = this.activity;
         if (activity == null) {
            return;
         }

         manageButton = activity.getTopRightTv();
         if (manageButton == null) {
            return;
         }

         text = "管理";
      }

      manageButton.setText(text);
   }

   public final void setDelNotifyTipVisible(boolean visible) {
      // delNotifyTipTv is assigned in initViews, so this must not run before it.
      this.delNotifyTipTv.setVisibility(visible ? 0 : 8);
   }
}
