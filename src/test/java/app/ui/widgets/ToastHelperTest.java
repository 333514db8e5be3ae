package app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {
    @Test
    public void toastShowsItsTextAtTheBottomAndNothingWithoutAContext() {
        ToastHelper.showToast(null, "nothing");
        assertNull(ShadowToast.getLatestToast());

        ToastHelper.showToast(ApplicationProvider.getApplicationContext(), "已举报成功");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已举报成功", ((TextView) toast.getView().findViewById(R.id.message)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
    }
}
