/*
 * Base class for the pay flow's pages: it keeps the attaching PayBaseActivity as host and offers
 * host-guarded helpers for the title bar, navigation, loading and alert dialogs, and a
 * network-aware empty view. Views are found in the fragment's own view, so the bar helpers return
 * null before the view exists or when no host was captured. sendResult stores the pay URL on the
 * PayManager singleton and then dispatches the code there. Night mode is read in onCreate, applied
 * in onViewCreated and reapplied on a configuration change through applyThemeMode, which
 * subclasses extend. The time from each start to the following stop is recorded as the visible
 * duration.
 */
package app.pay.flow2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import app.image.loader.ImageLoader;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import pay.support.util.SdkInfoFacade;

abstract public class BaseFragment extends Fragment
{
    public PayAlertDialog dialog;

    public PayBaseActivity host;

    public View emptyView;

    public long visibleDuration = 0;

    public long visibleStartTime = 0;

    public boolean isNightMode = false;


    /**
     * The cast is unchecked, so the caller's declared type decides the result; a mismatch fails
     * with ClassCastException at the call site. It returns null whenever getView() is null, that
     * is before the view is created or after it is destroyed.
     */
    public <V extends View> V findViewById2(int id)
    {

        if (getView() != null)
        {
            return (V) getView().findViewById(id);
        }
        return null;
    }

    /**
     * Null when host was not captured (the activity was not a PayBaseActivity), when there is no
     * view yet, or when the layout lacks the id.
     */
    public View getBackButton()
    {
        if (host != null)
        {
            return findViewById2(R.id.phoneTopBack);
        }
        return null;
    }

    public TextView getRightText()
    {
        if (host != null)
        {
            return findViewById2(R.id.phoneRightTxt);
        }
        return null;
    }

    public void setTitle(String title)
    {
        if (host != null)
        {
            TextView phoneTitle = findViewById2(R.id.phoneTitle);
            if (phoneTitle != null)
            {
                phoneTitle.setText(title);
            }
        }
    }

    /**
     * This checks the current activity rather than the host field, so it still reaches a
     * PayBaseActivity when host is null.
     */
    public void callHost(int code, Bundle data)
    {
        if (getActivity() instanceof PayBaseActivity)
        {
            ((PayBaseActivity) getActivity()).dispatchEvent(code, data);
        }
    }

    public boolean allowsBackPress()
    {
        return false;
    }

    /**
     * True only while the fragment is added and the host is neither finishing nor flagged by its
     * own isDestroyed field; the UI helpers below check this before touching views.
     */
    public boolean isHostReady()
    {
        if (host == null)
        {
            return false;
        }
        else
        {
            return isAdded() && !host.isFinishing() && !host.isDestroyed;
        }
    }

    /**
     * The URL goes onto the singleton before dispatch because the code 9 handler reads payUrl from
     * there rather than from data.
     */
    public void sendResult(int code, Bundle data, String payUrl)
    {
        if (getActivity() instanceof PayBaseActivity)
        {
            PayBaseActivity payBaseActivity = (PayBaseActivity) getActivity();
            PayManager.getInstance().payUrl = BankCardLog.nullToEmpty(payUrl);
            PayManager.getInstance().dispatchCode(payBaseActivity, code, data);
        }
    }

    /**
     * Empty hooks here; subclasses override them to react when the page is shown or hidden.
     */
    public void onPageShown()
    {

    }

    public void onPageHidden()
    {

    }

    public void navigateTo(BaseFragment page, boolean shouldAnimate,
                              boolean addToHistory)
    {
        // A null page is ignored; the flags are passed on to the host unchanged.
        if (page == null)
        {
            return;
        }
        if (host != null)
        {
            host.showFragment(page, shouldAnimate, addToHistory);
        }
    }

    public void hideEmptyView()
    {
        try
        {
            // The empty view is only hidden while the host is ready; any failure is logged instead
            // of being thrown.
            if (emptyView != null && isHostReady())
            {
                emptyView.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            BankCardLog.logThrowable(e);
        }
    }

    /**
     * Pops the back stack or finishes the host.
     */
    public void navigateBack()
    {
        if (host != null)
        {
            host.popBackOrFinish();
        }
    }

    /**
     * Only shows the host's loading dialog.
     */
    public void showHostLoading()
    {
        if(host != null)
        {
            host.showLoadingDialog();
        }

    }

    /**
     * The container is looked up in the whole activity, not in this fragment's view, and is kept
     * in emptyView so that hideEmptyView can hide it later. The image URL is handed to ImageLoader
     * as the view's tag. The view is only made visible and clickable when the text view exists.
     * Its message depends on connectivity: load-failed when the network is available, no-network
     * otherwise.
     */
    public void showEmptyView(int containerId, View.OnClickListener listener)
    {
        if(getActivity() != null)
        {
            emptyView = getActivity().findViewById(containerId);
            if (emptyView != null)
            {
                try
                {
                    TextView emptyText = emptyView.findViewById(R.id.phoneEmptyText);
                    ImageView emptyImage = emptyView.findViewById(R.id.phone_empty_img);
                    String imageUrl = "http://images.example/app/iwallet/no_wifi@2x.png";
                    if(emptyImage != null)
                    {
                        emptyImage.setTag(imageUrl);
                        ImageLoader.display(emptyImage);
                    }
                    if(emptyText != null)
                    {
                        int stringId = BankCardLog.isNetworkAvailable(getActivity()) ? R.string.p_loading_data_fail
                                : R.string.p_loading_data_not_network;
                        emptyText.setText(getString(stringId));
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setOnClickListener(listener);
                    }
                }
                catch (Exception e)
                {

                }

            }
        }
    }

    /**
     * A fresh dialog for the page's next message; one still showing is closed first.
     */
    public void prepareAlertDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        dialog = new PayAlertDialog(getActivity(), null);
    }

    /**
     * Closes both this page's alert dialog and the host's loading dialog, so a page left
     * mid-request shows neither.
     */
    public void dismissAll()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        if(host != null)
        {
            host.dismissLoadingDialog();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        // If the activity is not a PayBaseActivity, host stays null and every host-guarded helper
        // does nothing or returns null.
        if (activity instanceof PayBaseActivity)
        {
            host = (PayBaseActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Overwritten on each stop rather than summed: a start at 1000 ms and a stop at 4500 ms
        // give 3500.
        visibleDuration = System.currentTimeMillis() - visibleStartTime;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        visibleStartTime = System.currentTimeMillis();
        if (host != null)
        {
            // The back listener is attached on every start because the view, and so the button,
            // exists by then.
            View backButton = findViewById2(R.id.phoneTopBack);
            if (backButton != null)
            {
                backButton.setOnClickListener(new BackClickListener(this));
            }

        }

    }

    /**
     * The base version only restyles the page dialog; subclasses call super and then recolour
     * their own views. Failures are swallowed so a theme change cannot crash the page.
     */
    public void applyThemeMode(boolean nightMode)
    {
        try
        {
            if (dialog != null)
            {
                dialog.applyTheme();
            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * isNightMode also drives the global NightModeUtils flag, so the last page created decides it
     * for every page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isNightMode = SdkInfoFacade.isNightMode(getContext());
        NightModeUtils.nightMode = isNightMode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        boolean nightMode = SdkInfoFacade.isNightMode(getContext());
        // The theme is reapplied only when night mode actually flips, to avoid restyling on every
        // configuration change.
        if (isNightMode != nightMode)
        {
            isNightMode = nightMode;
            NightModeUtils.nightMode = nightMode;
            applyThemeMode(nightMode);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Applied once the view exists so that the page starts in the mode read in onCreate.
        applyThemeMode(isNightMode);
    }
}
