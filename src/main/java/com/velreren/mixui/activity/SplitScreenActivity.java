/*
 * Lets an activity run either on its own or embedded in a host activity's split panel, where a
 * HostFragment shows it. isStandalone() decides every overridden method: stand-alone calls go to
 * the normal activity code, while embedded calls go to the host activity, the stored intent or the
 * contentContainer view. When embedded, HostFragment events arrive through the dispatch methods
 * and reach onCreate, onStart and the other lifecycle methods, which pass them to
 * fragmentController to drive this activity's own fragments. The embedded branches read
 * hostActivity, fragmentController and contentContainer, so these need values before HostFragment
 * starts dispatching.
 */
package com.velreren.mixui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fingerprint.check.BankCardLog;
import com.velreren.core.utils.Reflect;
import display.compat.OrientationCompat;
import display.compat.ScreenMetrics;
import com.velreren.mixui.panel.SlideOutPanelTask;
import com.velreren.mixui.panel.SplitPanel;
import com.velreren.mixui.splitscreen.MixRightPanel;
import com.velreren.mixui.util.DisplayUtils;

import ui.activity.BaseActivity;

import java.lang.reflect.Field;

public abstract class SplitScreenActivity extends BaseActivity implements LifecycleDispatcher {

    /**
     * The host activity when embedded; null when stand-alone.
     */
    public FragmentActivity hostActivity;

    /**
     * The fragment that hosts this activity inside the host activity.
     */
    public HostFragment hostFragment;

    /**
     * The panel this activity is shown in when embedded.
     */
    public SplitPanel panel;

    /**
     * The intent kept while embedded, since there is no own intent then.
     */
    public Intent intent;

    /**
     * Drives the lifecycle of this activity's fragments while embedded.
     */
    public FragmentController fragmentController;

    /**
     * The container holding the content views while embedded.
     */
    public WindowManager windowManager;

    /**
     * While embedded, setContentView fills this view, findViewById searches it, and getContentView
     * hands it to HostFragment as the fragment's view.
     */
    public FrameLayout contentContainer;

    /**
     * Set once onStart() has dispatched onActivityCreated to the fragments.
     */
    public boolean activityCreated;

    /**
     * The last ratio applied by applyScreenScale; it starts at 0, so the first call with a nonzero
     * ratio always applies.
     */
    public float scale;

    /**
     * Tied to the main looper, so finish() can queue its panel work to run on the UI thread after
     * the current call returns.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When embedded, the activity's own support FragmentManager is returned after reflection
     * points its mParent field at hostFragment. The manager then treats its fragments as children
     * of that fragment. The public field is tried first. If that fails, each class up the
     * hierarchy is searched for a declared field, and running past the top without finding one
     * throws ReflectException, as does any other failure. The field is set again on every call,
     * and a Reflect wrapper target is unwrapped to its object first.
     */
    @Override
    public final FragmentManager getSupportFragmentManager() {
        if (isStandalone()) {
            return super.getSupportFragmentManager();
        }

        FragmentManager manager = super.getSupportFragmentManager();

        Class clazz = manager == null ? null : manager.getClass();
        Object target = hostFragment;
        try {
            if (clazz == null) {
                clazz = manager.getClass();
            }

            Field parentField;
            try {
                parentField = clazz.getField("mParent");
                Reflect.accessible(parentField);
            } catch (NoSuchFieldException e) {
                while (true) {
                    try {
                        parentField = clazz.getDeclaredField("mParent");
                        Reflect.accessible(parentField);
                        break;
                    } catch (NoSuchFieldException e2) {
                        clazz = clazz.getSuperclass();
                        if (clazz == null) {
                            throw new Reflect.ReflectException(e);
                        }
                    }
                }
            }

            parentField.set(manager, target instanceof Reflect ? ((Reflect) target).object : target);
        } catch (Exception e) {
            throw new Reflect.ReflectException(e);
        }

        return manager;

    }

    /**
     * Each dispatch method calls the matching lifecycle method on this activity, whose embedded
     * branch forwards it to fragmentController.
     */
    @Override
    public void dispatchCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override
    public void dispatchStop() {
        onStop();
    }

    @Override
    public void dispatchResume() {
        onResume();
    }

    @Override
    public void dispatchPause() {
        onPause();
    }

    @Override
    public View getContentView() {
        return contentContainer;
    }

    @Override
    public void dispatchStart() {
        onStart();
    }

    /**
     * Returns true if this is stand-alone else returns
     * false if this is part of a hosting activity.
     */
    public boolean isStandalone() {
        // Only hostActivity decides the mode; having hostFragment or panel set does not make the
        // activity embedded.
        return !hasHost();
    }

    /**
     * Embedded lookups search only contentContainer, never the host's window. An id that is not
     * found but equals android.R.id.content returns the container itself, so code that asks for
     * the content root gets the embedded root. With no container the result is null.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (isStandalone()) {
            return super.findViewById(id);
        }

        if (contentContainer != null) {
            View view = contentContainer.findViewById(id);
            if (view != null) {
                @SuppressWarnings("unchecked")
                T typedResult = (T) view;
                return typedResult;
            } else if (id == android.R.id.content) {
                @SuppressWarnings("unchecked")
                T typedResult = (T) contentContainer;
                return typedResult;
            }
        }

        return null;
    }

    /**
     * An embedded finish does not end an activity. It posts a task that removes hostFragment
     * through the panel activity's support FragmentManager and drops it from the panel's fragments
     * list. panel must be a MixRightPanel, or the cast throws inside the posted task.
     */
    @Override
    public void finish() {
        if (isStandalone()) {
            super.finish();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SplitPanel splitPanel = panel;
                    if (splitPanel != null) {
                        HostFragment fragment = hostFragment;
                        MixRightPanel rightPanel = (MixRightPanel) splitPanel;
                        if (fragment != null) {
                            FragmentTransaction transaction = rightPanel.activity.getSupportFragmentManager().beginTransaction();
                            transaction.remove(fragment);
                            // commitAllowingStateLoss lets the removal go ahead even after the
                            // host has saved its state, where commit() would throw.
                            transaction.commitAllowingStateLoss();
                            rightPanel.fragments.remove(fragment);
                        }
                        // Hide the panel once its last page is gone
                        if (rightPanel.fragments.size() == 0) {
                            rightPanel.activity.runOnUiThread(new SlideOutPanelTask(rightPanel));
                        }
                    }
                }
            });
        }
    }

    public boolean hasHost() {
        return hostActivity != null;
    }

    @Override
    public android.app.FragmentManager getFragmentManager() {
        if (isStandalone()) {
            return super.getFragmentManager();
        } else {
            return hostActivity.getFragmentManager();
        }
    }

    /**
     * When embedded, getIntent and setIntent use only the intent field and leave the activity's
     * own intent untouched.
     */
    @Override
    public Intent getIntent() {
        if (isStandalone()) {
            return super.getIntent();
        } else {
            return intent;
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (isStandalone()) {
            return super.getSystemService(name);
        } else {
            return hostActivity.getSystemService(name);
        }
    }

    @Override
    public Resources.Theme getTheme() {
        if (isStandalone()) {
            return super.getTheme();
        } else {
            return hostActivity.getTheme();
        }
    }

    /**
     * When embedded, window flags or decor changes made through this Window act on the host's
     * window.
     */
    @Override
    public Window getWindow() {
        if (isStandalone()) {
            return super.getWindow();
        } else {
            return hostActivity.getWindow();
        }
    }

    /**
     * The host's WindowManager is fetched on the first embedded call and cached, so later calls
     * return it even if hostActivity changes.
     */
    @Override
    public WindowManager getWindowManager() {
        if (isStandalone()) {
            return super.getWindowManager();
        }

        if (windowManager == null) {
            windowManager = hostActivity.getWindowManager();
        }

        return windowManager;
    }


    /**
     * Every embedded start request ends in startHostActivity with the same intent and options.
     */
    public void prepareStartActivity(Intent intent, Bundle options) {
        if (hasHost() && panel != null) {
            RelativeLayout layout = (MixRightPanel) panel;
            boolean isLandscape = false;

            if (layout.getParent() instanceof View) {
                View parent = (View) layout.getParent();
                isLandscape = parent.getWidth() > parent.getHeight();
            }

            if (isLandscape) {
                intent.getComponent();
            }
        }

        startHostActivity(intent, options);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (isStandalone()) {
            if (hasHost()) {
                hostActivity.startActivityForResult(intent, -1, options);
            } else {
                super.startActivityForResult(intent, -1, options);
            }
        } else {
            prepareStartActivity(intent, options);
        }
    }

    /**
     * Request code -1 asks for no result. With a host, the host activity launches the intent;
     * without one, this activity does.
     */
    public void startHostActivity(Intent intent, Bundle options) {
        if (hasHost()) {
            hostActivity.startActivityForResult(intent, -1, options);
        } else {
            super.startActivityForResult(intent, -1, options);
        }
    }

    /**
     * Takes the real screen width over height rounded to two decimals. For example, 1600 by 2560
     * gives 0.625; times 100 that is 62.5, Math.round gives 63, so the scale is 0.63. An unchanged
     * value returns early, so views are touched only when the ratio changes. The new value goes to
     * BankCardLog for contentContainer and for every fragment the support FragmentManager holds.
     */
    public void applyScreenScale() {
        float scale = Math.round(ScreenMetrics.getRealScreenWidth(this) * 1F / ScreenMetrics.getRealScreenHeight(this) * 100f) / 100f;

        if (scale == this.scale) {
            return;
        }

        this.scale = scale;

        // Apply the scale to the content views and the fragments.
        BankCardLog.applyAlphaToView(contentContainer, scale);
        BankCardLog.applyAlphaToFragments(getSupportFragmentManager().getFragments(), this.scale);
    }


    @Override
    public void dispatchDestroy() {
        onDestroy();
    }

    /**
     * When embedded, back closes only this page through finish() and leaves the host activity
     * running.
     */
    @Override
    public void onBackPressed() {
        if (isStandalone()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Only a stand-alone activity on a large screen or a multi-display device recomputes the scale
     * on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isStandalone()) {
            return;
        }

        if (DisplayUtils.isLargeScreen(this) || DisplayUtils.isMultiDisplay()) {
            applyScreenScale();
        }
    }

    /**
     * Stand-alone on a large screen, an unspecified requested orientation is replaced by value 3
     * through OrientationCompat; on other screens a requested value of 3 is turned into 1. When
     * embedded, super.onCreate is never called. The controller is attached with a null parent
     * fragment and told to create. A null fragmentController throws NullPointerException, which
     * the catch drops along with any other exception.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isStandalone()) {
            super.onCreate(savedInstanceState);

            if (DisplayUtils.isLargeScreen(this)) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    OrientationCompat.setOrientation(this, 3);
                }
            } else if (getRequestedOrientation() == 3) {
                OrientationCompat.setOrientation(this, 1);
            }
        } else {
            try {
                fragmentController.attachHost(null);
                fragmentController.dispatchCreate();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * When embedded, destroy goes only to fragmentController, matching onCreate's skipped super
     * call, and any exception is discarded.
     */
    @Override
    public void onDestroy() {
        if (isStandalone()) {
            super.onDestroy();
        } else {
            try {
                fragmentController.dispatchDestroy();
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onPause() {
        if (isStandalone()) {
            super.onPause();
        } else {
            try {
                fragmentController.dispatchPause();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stand-alone resumes on large or multi-display screens recheck the ratio; applyScreenScale
     * returns early if it has not changed.
     */
    @Override
    public void onResume() {
        if (isStandalone()) {
            super.onResume();

            if (DisplayUtils.isLargeScreen(this) || DisplayUtils.isMultiDisplay()) {
                applyScreenScale();
            }
        } else {
            try {
                fragmentController.dispatchResume();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * activityCreated makes dispatchActivityCreated run only on the first embedded start.
     * noteStateNotSaved clears the saved-state mark so transactions are allowed again.
     * execPendingActions then runs queued transactions before dispatchStart, so fragments added
     * since the last stop are in place when start is dispatched.
     */
    @Override
    public void onStart() {
        if (isStandalone()) {
            super.onStart();
        } else {
            // Dispatch onActivityCreated callback for all fragments
            try {
                if (!activityCreated) {
                    activityCreated = true;
                    fragmentController.dispatchActivityCreated();
                }

                fragmentController.noteStateNotSaved();
                fragmentController.execPendingActions();
                fragmentController.dispatchStart();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onStop() {
        if (isStandalone()) {
            super.onStop();
        } else {
            try {
                fragmentController.dispatchStop();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * When embedded, the layout is inflated with the host activity's inflater and attached to
     * contentContainer. Earlier children are not removed, so repeated setContentView calls stack
     * views.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isStandalone()) {
            super.setContentView(layoutResID);
        } else {
            LayoutInflater.from(hostActivity).inflate(layoutResID, contentContainer);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isStandalone()) {
            super.setContentView(view);
        } else {
            contentContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isStandalone()) {
            super.setContentView(view, params);
        } else {
            contentContainer.addView(view, params);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        if (isStandalone()) {
            super.setIntent(newIntent);
        } else {
            intent = newIntent;
        }
    }

    /**
     * When embedded, requestCode is not passed on: prepareStartActivity launches through the host
     * with -1.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (isStandalone()) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            prepareStartActivity(intent, options);
        }
    }

}
