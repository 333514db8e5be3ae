package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    @Test
    public void theNoNetworkDialogShowsBothButtonsAndEachCallsBackWithItsWhich() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener l = (d, which) -> clicks.add(which);
        // As pay's QueryHandler builds it when the network is gone.
        CommonDialog dialog = new CommonDialog(activity, null);
        dialog.setMsgSub("网络不给力").setOrangeButton("重新连接", l).setWhiteButtonClick("取消", l);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.msgView.getVisibility());
        assertEquals(View.VISIBLE, dialog.divider.getVisibility());
        dialog.orangeButton.performClick();
        dialog.whiteButton.performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);

        CommonDialog single = new CommonDialog(activity, null).setOrangeButton("确定", l);
        single.show();
        assertEquals(View.GONE, single.whiteButton.getVisibility());
        assertEquals(View.GONE, single.divider.getVisibility());
    }
}
