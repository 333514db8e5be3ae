package app.fragment.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.fragment.BackInterceptable;

import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Consuming extends Fragment implements BackInterceptable {
        boolean consume = true;

        @Override
        public boolean isBackConsumed() {
            return consume;
        }
    }

    @Test
    public void backGoesToTheContentFragmentFirstAndDestroyCancelsTheScope() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        Consuming fragment = new Consuming();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        fragment.consume = false;
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        Job job = activity.getCoroutineContext().get(Job.Key);
        assertTrue(job.isActive());
        controller.destroy();
        assertTrue(job.isCancelled());
    }
}
