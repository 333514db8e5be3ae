/*
 * Shows a real-name verification screen that either collects a name and identity card number or,
 * when the "real_verify" argument is set, displays the outcome of a certification query. onAttach
 * injects the view-model factory, and the constructor wires a lazy BeatViewModel scoped to this
 * fragment's own store. onViewCreated registers observers, text watchers and a throttled button
 * listener, then calls updateState(null) to set the first layout. Views are looked up through
 * getCachedView, whose map is emptied when the view is destroyed. The submit button's enabled
 * state is recomputed both by updateState and by updateSubmitButton as the user types.
 */
package app.mine;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import app.core.AppLifecycleTracker;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.base.BaseFragment;
import app.ui.util.CommonUtils;
import app.viewmodel.ViewModelFactory;

import com.iqiyi.beat.main.model.RealAuthenticationData;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.util.HashMap;

public final class AuthenticationFragment extends BaseFragment {
   /**
    * Resolves BeatViewModel on the first getValue(). It is built in the constructor, but its
    * factory is read only at that first access, so getViewModel must not run before onAttach.
    */
   public final Lazy viewModelLazy;
   /**
    * Set in onAttach; reading it earlier through the factory producer throws an
    * uninitialized-property exception.
    */
   public ViewModelFactory viewModelFactory;
   /**
    * Maps view ids to views found under getView(). It is created on the first lookup and emptied
    * in onDestroyView, so a recreated view hierarchy is looked up afresh.
    */
   public HashMap viewCache;
   /**
    * Trimmed name text stored by TrimTextWatcher; updateSubmitButton treats the empty string as
    * missing.
    */
   public String name = "";
   /**
    * Read by updateSubmitButton alongside name; an empty value keeps the button disabled there.
    */
   public String identityCard = "";
   /**
    * Copied from the "real_verify" argument in onCreate. It chooses between the result layouts and
    * the input form in updateState, and decides whether onViewCreated starts a certification
    * query.
    */
   public boolean isRealVerify;
   public Animation animation;

   /**
    * Picks which of success_group, success_group_minor and input_group is visible and sets the
    * authentication button's label and enabled state. In verify mode with non-null data the status
    * decides: 1 shows the success group with a back label; 2 shows the minor group with the
    * message, then falls through to the shared back-button lines below; 3 shows the minor group
    * with a guardian-dependent button; any other status returns with nothing changed.
    */
   public final void updateState(RealAuthenticationData data) {
      // Stays false unless a branch below finds a reason for the button to be clickable.
      boolean enabled = false;
      if (this.isRealVerify) {
         if (data != null) {
            Integer status = data.getStatus();
            if (status != null && status == 1) {
               LinearLayout group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group);
               group.setVisibility(View.VISIBLE);
               group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group_minor);
               group.setVisibility(View.GONE);
               group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.input_group);
               group.setVisibility(View.GONE);
               TextView authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
               authButton.setText(this.getString(com.iqiyi.beat.R.string.back));
               authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
               authButton.setEnabled(true);
               return;
            } else if (status != null && status == 2) {
               LinearLayout group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group);
               group.setVisibility(View.GONE);
               group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group_minor);
               group.setVisibility(View.VISIBLE);
               group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.input_group);
               group.setVisibility(View.GONE);
               TextView minorTip = (TextView)this.getCachedView(com.iqiyi.beat.R.id.minor_tip);
               minorTip.setText(data.getMsg());
            } else if (status != null && status == 3) {
               LinearLayout group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group);
               group.setVisibility(View.GONE);
               group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group_minor);
               group.setVisibility(View.VISIBLE);
               group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.input_group);
               group.setVisibility(View.GONE);
               TextView textView = (TextView)this.getCachedView(com.iqiyi.beat.R.id.minor_tip);
               textView.setText(data.getMsg());
               textView = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
               Integer guardian = data.getGuardian();
               // Example: guardian 1 gives the guardian-verified label and a disabled button;
               // guardian null or 0 gives the go-verify label and an enabled button.
               textView.setText(guardian == null || guardian != 1 ? "去认证" : "监护人已认证");
               textView = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
               Integer guardianState = data.getGuardian();
               if (guardianState == null || guardianState != 1) {
                  enabled = true;
               }
               textView.setEnabled(enabled);
               return;
            } else {
               // Unknown status codes leave the current layout and button untouched.
               return;
            }
         } else {
            // Null data, as on the first call from onViewCreated, shows the success group;
            // execution then reaches the shared back-button lines below.
            LinearLayout group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group);
            group.setVisibility(View.VISIBLE);
            group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group_minor);
            group.setVisibility(View.GONE);
            group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.input_group);
            group.setVisibility(View.GONE);
         }

         // Reached only for status 2 and for null data; the button becomes an enabled back button.
         TextView authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
         authButton.setText("返回");
         authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
         authButton.setEnabled(true);
      } else {
         // Input mode: only the form is visible and the button carries the authentication label.
         LinearLayout group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.input_group);
         group.setVisibility(View.VISIBLE);
         group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group);
         group.setVisibility(View.GONE);
         group = (LinearLayout)this.getCachedView(com.iqiyi.beat.R.id.success_group_minor);
         group.setVisibility(View.GONE);
         TextView authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
         authButton.setText(this.getString(com.iqiyi.beat.R.string.beat_authentication));
         authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
         EditText nameEdit = (EditText)this.getCachedView(com.iqiyi.beat.R.id.name_edit);
         Editable nameText = nameEdit.getText();
         // Reads and trims the EditText content directly, independent of the name field kept by
         // the text watcher.
         CharSequence trimmedName = StringsKt.trim(nameText).toString();
         // Submitting needs both a name and an identity card number
         if (trimmedName != null && trimmedName.length() != 0) {
            EditText identityCardEdit = (EditText)this.getCachedView(com.iqiyi.beat.R.id.identity_card_edit);
            Editable identityCardText = identityCardEdit.getText();
            CharSequence trimmedIdentityCard = StringsKt.trim(identityCardText).toString();
            if (trimmedIdentityCard != null && trimmedIdentityCard.length() != 0) {
               enabled = true;
            }
         }

         authButton.setEnabled(enabled);
      }

   }

   /**
    * The first call creates the view model, which needs viewModelFactory, so call this only after
    * onAttach.
    */
   public final BeatViewModel getViewModel() {
      return (BeatViewModel)this.viewModelLazy.getValue();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A missing bundle or a missing key both yield false, so the fragment defaults to input
      // mode.
      Bundle arguments = this.getArguments();
      boolean realVerify;
      if (arguments != null) {
         realVerify = arguments.getBoolean("real_verify");
      } else {
         realVerify = false;
      }

      this.isRealVerify = realVerify;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(com.iqiyi.beat.R.layout.fragment_real_authentication, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Observers are tied to the view lifecycle, so they stop receiving updates once the view is
      // destroyed and are registered again on the next onViewCreated.
      this.getViewModel().authenticationData.observe(this.getViewLifecycleOwner(), new RealAuthObserver<>(this));
      this.getViewModel().errorLiveData.observe(this.getViewLifecycleOwner(), new AuthenticationErrorObserver<>(this));
      ((EditText)this.getCachedView(com.iqiyi.beat.R.id.name_edit)).addTextChangedListener(new TrimTextWatcher(this));
      ((EditText)this.getCachedView(com.iqiyi.beat.R.id.identity_card_edit)).addTextChangedListener(new TrimTextWatcher2(this));
      TextView authButton = (TextView)this.getCachedView(com.iqiyi.beat.R.id.authentication);
      CommonUtils.setThrottledClick(authButton, 500L, new AuthButtonClickListener(this));
      // Sets the initial layout before any data arrives; in verify mode this shows the success
      // group with a back button.
      this.updateState(null);
      if (this.isRealVerify) {
         BeatViewModel viewModel = this.getViewModel();
         // The query runs in viewModelScope, so it is cancelled when the view model is cleared
         // rather than when the view is destroyed.
         kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> new QueryCertificationTask(viewModel).invoke(c));
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // Builds a service component from the application's component and takes the factory from it.
      // This must precede the first getViewModel call, which onViewCreated makes later in the
      // lifecycle.
      this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping cached views releases the old hierarchy and forces fresh lookups for the next
      // view.
      HashMap viewCache = this.viewCache;
      if (viewCache != null) {
         viewCache.clear();
      }

   }

   public void _$_clearFindViewByIdCache() {
      HashMap viewCache = this.viewCache;
      if (viewCache != null) {
         viewCache.clear();
      }

   }

   /**
    * Returns null when the fragment has no view. Callers here cast and dereference the result, so
    * they depend on the view existing.
    */
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         // A null result from findViewById is stored too, but the next get treats it as a miss and
         // searches again.
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Only wires lazy producers; neither the factory nor the view model is touched until
    * getViewModel is first called.
    */
   public AuthenticationFragment() {
      final class FactoryProducer extends Lambda<ViewModelProvider.Factory>
              implements Function0<ViewModelProvider.Factory> {
         @Override
         public ViewModelProvider.Factory invoke() {
            ViewModelFactory factory = AuthenticationFragment.this.viewModelFactory;
            if (factory == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
               throw null;
            }

            return factory;
         }

         FactoryProducer() {
            super(0);
         }
      }
      FactoryProducer factoryProducer = new FactoryProducer();
      // The owner producer returns this fragment, so the view model lives in this fragment's own
      // ViewModelStore and is not shared with the activity.
      FragmentProvider ownerProducer = new FragmentProvider(this);
      this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
              Reflection.getOrCreateKotlinClass(BeatViewModel.class), new ViewModelStoreProvider(ownerProducer), factoryProducer);
   }

   /**
    * Enables the button only when both name and identityCard are non-empty; for example, name "Li"
    * with an empty identity card leaves it disabled.
    */
   public static final void updateSubmitButton(AuthenticationFragment fragment) {
      TextView authButton = (TextView)fragment.getCachedView(com.iqiyi.beat.R.id.authentication);
      authButton.setEnabled(!TextUtils.isEmpty(fragment.name) && !TextUtils.isEmpty(fragment.identityCard));
   }
}
