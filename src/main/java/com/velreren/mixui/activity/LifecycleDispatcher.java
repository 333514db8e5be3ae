/*
 * HostFragment uses this contract to pass on its create, start, resume, pause, stop and destroy
 * events and child-fragment attachments, and to fetch the view it displays.
 */
package com.velreren.mixui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface LifecycleDispatcher {
    void dispatchCreate(Bundle savedInstanceState);

    void dispatchDestroy();

    void dispatchPause();

    void dispatchResume();

    void dispatchStart();

    void dispatchStop();

    void onAttachFragment(Fragment fragment);

    View getContentView();
}
