package app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

/** B32: the mine tab's "contact support" row opens its dialog; the dialog's button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ContactCustomerDialogTest {

    @Test
    public void theContactRowOpensTheDialogAndItsButtonClosesIt() throws Exception {
        Screens.signIn(1005);
        MineFragment mine = Screens.host(new MineFragment());
        shadowOf(Looper.getMainLooper()).idle();
        mine.requireView().findViewById(R.id.connect_customer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContactCustomerDialog).findFirst().get();
        assertEquals(mine.getString(R.string.string_connect_customer),
                ((TextView) dialog.requireView().findViewById(R.id.title)).getText().toString());
        dialog.requireView().findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
