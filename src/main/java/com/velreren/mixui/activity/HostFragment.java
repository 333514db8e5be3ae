/*
 * Forwards a fragment's lifecycle to another object so that object can behave like a page living
 * inside this fragment. Each callback first runs the Fragment's own super method. Then, if
 * lifecycleCallback is set, it calls the matching LifecycleDispatcher method. The view the
 * fragment shows is whatever the dispatcher returns. Events that fire while lifecycleCallback is
 * null are not replayed later, so it has to be assigned before the fragment is added.
 */
package com.velreren.mixui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class HostFragment extends Fragment {

    /**
     * Receives every forwarded event; while it is null the fragment only runs its default
     * lifecycle and has no view.
     */
    public LifecycleDispatcher lifecycleCallback;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (lifecycleCallback != null) {
            lifecycleCallback.onAttachFragment(childFragment);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleCallback != null) {
            lifecycleCallback.dispatchCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Nothing is inflated here: the dispatcher's existing view is handed back as is, and
        // without a callback the fragment gets no view at all.
        return lifecycleCallback != null ? lifecycleCallback.getContentView() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleCallback != null) {
            lifecycleCallback.dispatchDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleCallback != null) {
            lifecycleCallback.dispatchPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleCallback != null) {
            lifecycleCallback.dispatchResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleCallback != null) {
            lifecycleCallback.dispatchStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleCallback != null) {
            lifecycleCallback.dispatchStop();
        }
    }
}
