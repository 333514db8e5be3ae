/*
 * Base fragment for switch-login screens. Subclasses supply a layout resource and set up the
 * inflated view in initViews, which onCreateView calls before returning the view. onAttach always
 * keeps the Context, and keeps a typed activity reference only when the host is
 * PsdkNewAccountActivity; otherwise activity stays null.
 */
package app.passport.switchlogin.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iqiyi.pui.account.PsdkNewAccountActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSwitchFragment extends Fragment {
    public Context context;
    public PsdkNewAccountActivity activity;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews(@NonNull View view);

    @Override
    public void onAttach(@NonNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        this.context = context;
        if (context instanceof PsdkNewAccountActivity) {
            this.activity = (PsdkNewAccountActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated with a null parent, so the layout_ attributes on the XML root are ignored and
        // the view is not attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(getLayoutId(), null);
        Intrinsics.checkNotNull(view, "view");
        initViews(view);
        return view;
    }
}
