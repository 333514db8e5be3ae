package app.ui.dialog3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The standard alert dialogs (the web page's tip, the share command's confirm) show their texts and close on a button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int clicked;

    @Test
    public void confirmDialogShowsItsTipAndConfirmAnswersPositive() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
        builder.titleText = "Tip";
        builder.messageText = "Saved";
        builder.positiveText = "OK";
        builder.positiveListener = (dialog, which) -> clicked = which;
        ConfirmDialog dialog = (ConfirmDialog) builder.show();
        shadowOf(Looper.getMainLooper()).idle(); // laid out on its window
        assertTrue(dialog.isShowing());
        assertEquals("Tip", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());

        app.api.Screens.touch(dialog.findViewById(R.id.confirm_btn));
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelOfACancelConfirmDialogAnswersNegativeAndCloses() {
        CancelConfirmDialog.CancelConfirmDialogBuilder builder = new CancelConfirmDialog.CancelConfirmDialogBuilder(activity);
        builder.messageText = "Open the link?";
        builder.positiveText = "Open";
        builder.setNegativeButtonText("Cancel", (dialog, which) -> clicked = which);
        GeneralAlertDialog dialog = builder.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());

        app.api.Screens.touch(dialog.findViewById(R.id.cancel_btn));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked);
        assertFalse(dialog.isShowing());
    }
}
