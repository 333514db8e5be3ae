package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayAlertDialogTest {
    @Test
    public void payLoadingShowsTheLoadingLayoutAndAMessageWithoutButtonsHidesTheButtonRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the pay screens' showLoadingDialog does.
        PayAlertDialog loading = new PayAlertDialog(activity);
        loading.showLoading();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.loading_tips));

        PayAlertDialog message = new PayAlertDialog(activity, null);
        message.messageText = "支付处理中";
        message.show();
        assertEquals(View.VISIBLE, message.messageView.getVisibility());
        assertEquals(View.GONE, message.buttonLayout.getVisibility());
        assertEquals(View.GONE, message.positiveButton.getVisibility());
    }

    @Test
    public void aSingleButtonDialogShowsItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayAlertDialog dialog = new PayAlertDialog(activity, null);
        dialog.messageText = "支付失败";
        dialog.setSingleButton("知道了", 0xFFFF7E00, null);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.positiveButton.getVisibility());
        assertEquals(View.VISIBLE, dialog.buttonLayout.getVisibility());
    }
}
