/*
 * Shows a placeholder screen when a route cannot be found. It reads a registry id and JSON from
 * the launching intent, reports the missing route as a RouterException, and switches between a
 * loading view and a tappable empty view. onCreate and onClick both show the loading view and call
 * reportMissingRoute. That method switches to the empty view only when ActivityRouter has a
 * dynamic router, so each tap on the empty view sends the report again.
 */
package org.velreren.video.router.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.beat.R;

import org.velreren.video.router.router.ActivityRouter;

import app.router.error.RouterException;
import shared.router.core.common.log.RouterLog;
import app.router.core.RouterUtils;

/**
 * 路由过渡页
 */
public class TransitionActivity extends FragmentActivity implements View.OnClickListener
{
    public View loadingView;
    public View emptyView;

    /**
     * Read from the intent in onCreate and reused by onClick on each retry.
     */
    public String registryId;
    public String registryJson;

    @Override
    public void onClick(View v)
    {
        // Only the empty view is given this listener, so clicks from any other id are ignored.
        if (v.getId() == R.id.router_empty_view)
        {
            if (loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
            reportMissingRoute(TransitionActivity.this, registryId, registryJson);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_router_transition);

        loadingView = findViewById(R.id.router_loading_view);
        emptyView = findViewById(R.id.router_empty_view);
        emptyView.setOnClickListener(this);

        registryId = RouterUtils.getStringExtra(getIntent(), "PARAM_REGISTRY_ID");
        registryJson = RouterUtils.getStringExtra(getIntent(), "PARAM_REGISTRY_JSON");

        // If either extra is missing or empty, the activity finishes at once, with no report and
        // no change to the views.
        if (TextUtils.isEmpty(registryId) || TextUtils.isEmpty(registryJson))
        {
            RouterLog.error("TransitionActivity", "Invalid Intent parameters, key=" + registryId + ", json=" + registryJson);
            finish();
        }
        else
        {
            if (loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
            reportMissingRoute(this, registryId, registryJson);
        }
    }

    public final void reportMissingRoute(Context context, String registryId, String registryJson)
    {
        // 错误数据上报
        StringBuilder sb = new StringBuilder("Route ");
        // For registry id home the message is "Route home not found"; a null id gives "Route null
        // not found".
        sb.append(registryId).append(" not found");
        RouterUtils.reportException(new RouterException(sb.toString()), "update dynamic schemes");

        // The report always goes out first; with a dynamic router registered the route is still
        // missing, so the empty view is shown and a tap on it tries again.
        if (ActivityRouter.getInstance().getDynamicRouter() != null)
        {
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }
            if (emptyView != null)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
