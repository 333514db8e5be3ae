package app.state.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.state.loading.LoadingStateView;

import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageStateHelperTest {
    @Test
    public void theLoadingStateCoversThePageInPlaceOfItsContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        TextView header = new TextView(activity);
        TextView content = new TextView(activity);
        page.addView(header);
        page.addView(content);
        activity.setContentView(page);

        PageStateHelper helper = new PageStateHelper(activity, content);
        assertTrue(page.getChildAt(1) instanceof StateWrapperLayout);
        LoadingStateView loading = new LoadingStateView();
        helper.registerState(loading);
        helper.showState(loading);
        assertSame(loading, helper.currentState);
        assertEquals(View.VISIBLE, loading.rootLayout.getVisibility());
        assertTrue(helper.container.indexOfChild(loading.rootLayout) >= 0);
    }
}
