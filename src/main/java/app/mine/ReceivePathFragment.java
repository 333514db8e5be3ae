/*
 * Edits the signed-in user's e-mail and phone contacts. The view is filled from UserManager, and
 * two text watchers copy trimmed edits into email and phone and re-run updateSaveButton. A
 * throttled click on save goes through SaveClickListener, and the view model's success and error
 * LiveData end the flow. The view model's factory is injected in onAttach and only read when the
 * lazy view model is first requested.
 */
package app.mine;

import app.network.ServiceComponent;
import app.network.AppComponentImpl;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.base.BaseFragment;
import app.core.AppLifecycleTracker;
import app.user.UserManager;
import app.viewmodel.ViewModelFactory;
import app.ui.util.CommonUtils;
import com.iqiyi.beat.R;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.HashMap;

public final class ReceivePathFragment extends BaseFragment {
    public Animation animation;
    public String email = "";
    public String phone = "";
    public final Lazy viewModelLazy;
    public HashMap viewCache;
    /**
     * Set in onAttach. It must be non-null before getViewModel is first called, because the lazy
     * factory producer reads it then.
     */
    public ViewModelFactory viewModelFactory;

    /** Enables the save button only when both the e-mail and the phone are filled in. */
    public static final void updateSaveButton(ReceivePathFragment fragment) {
        TextView save = (TextView) fragment.getCachedView(R.id.save);
        // TextUtils.isEmpty treats null as empty, so a null contact from UserManager also keeps
        // the button disabled.
        save.setEnabled(!TextUtils.isEmpty(fragment.email) && !TextUtils.isEmpty(fragment.phone));
    }

    /** Looks a view up by id once and keeps it for later calls. */
    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewMyLookCache = (View) this.viewCache.get(Integer.valueOf(resId));
        // A missing id is stored as null and searched again on each call; with no root view the
        // result is null and nothing is cached.
        if (viewMyLookCache == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            viewMyLookCache = root.findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), viewMyLookCache);
        }
        return viewMyLookCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_path, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh service component is built on every attach, and only its view-model factory is
        // kept.
        this.viewModelFactory = ((ServiceComponent) ((AppComponentImpl.ServiceComponentBuilder) AppLifecycleTracker.from(context).getAppComponent().serviceComponentBuilder()).build()).viewModelFactoryProvider.get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReceivePathViewModel viewModel = getViewModel();
        // Observers are tied to the view lifecycle owner, so they stop when the view is destroyed
        // and are added again for each new view.
        viewModel.success.observe(getViewLifecycleOwner(), new SaveResultObserver<>(this));
        ReceivePathViewModel viewModel2 = getViewModel();
        viewModel2.error.observe(getViewLifecycleOwner(), new SendErrorObserver(this));
        // The fields are filled directly because the setText calls below run before the watchers
        // are attached and so do not update them.
        this.email = UserManager.getEmail();
        this.phone = UserManager.getPhone();
        ((EditText) getCachedView(R.id.mail_edit)).setText(UserManager.getEmail(), TextView.BufferType.EDITABLE);
        ((EditText) getCachedView(R.id.phone_edit)).setText(UserManager.getPhone(), TextView.BufferType.EDITABLE);
        ((EditText) getCachedView(R.id.mail_edit)).addTextChangedListener(new EmailTextWatcher(this));
        ((EditText) getCachedView(R.id.phone_edit)).addTextChangedListener(new PhoneTextWatcher(this));
        // Called by hand once, since the initial setText happened before any watcher was
        // registered.
        updateSaveButton(this);
        TextView save = (TextView) getCachedView(R.id.save);
        CommonUtils.setThrottledClick(save, 500L, new SaveClickListener(this));
    }

    @Override
    public void onViewDestroyed() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final ReceivePathViewModel getViewModel() {
        // The first call creates or fetches the view model from this fragment's store using
        // viewModelFactory; later calls return the same instance.
        return (ReceivePathViewModel) this.viewModelLazy.getValue();
    }

    public ReceivePathFragment() {
        final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
            @Override
            public ViewModelProvider.Factory invoke() {
                ViewModelFactory factory = ReceivePathFragment.this.viewModelFactory;
                return factory;
            }

            public ViewModelFactoryProducer() {
                super(0);
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        FragmentProducer fragmentProducer = new FragmentProducer(this);
        // The lazy combines FragmentProducer (this fragment as owner), ViewModelStoreProducer (its
        // store) and the factory producer, so the view model is scoped to this fragment's store
        // rather than the activity's.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ReceivePathViewModel.class), new ViewModelStoreProducer(fragmentProducer), factoryProducer);
    }
}
