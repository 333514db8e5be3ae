/*
 * Screen shown after a successful parent authentication, with one button that closes it. The
 * button is found once through an id-keyed view cache, and its throttled click finishes the
 * activity.
 */
package com.iqiyi.beat.main.tab.mine;

import kotlin.Unit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.fragment.base.BaseActivity;
import app.ui.util.CommonUtils;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ParentAuthSuccessActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_parent_auth_success);
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // Cache lookup first, then findViewById on a miss; the found view is stored so a later
        // lookup of the same id skips the search.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(R.id.authentication));
        if (view == null) {
            view = findViewById(R.id.authentication);
            this._$_findViewCache.put(Integer.valueOf(R.id.authentication), view);
        }
        TextView textView = (TextView) view;
        // Local Function1 capturing the activity so the click can call finish and hand back Unit.
        final class FinishAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                ParentAuthSuccessActivity.this.finish();
                return Unit.INSTANCE;
            }

            public FinishAction() {
                super(1);
            }
        }
        // Goes through the throttled-click helper, so a rapid double tap finishes the activity
        // only once.
        CommonUtils.setThrottledClick$default(textView, 0L, new FinishAction(), 1);
    }
}
