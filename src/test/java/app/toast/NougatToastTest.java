package app.toast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.toast.NougatCompatToast;

/** On API 25 (target above 25) the toasts hide themselves when their timer runs out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NougatToastTest.RealToastShadow.class)
public class NougatToastTest {
    /** Runs Toast's own constructor, so the toast has its TN as on a device. */
    @Implements(Toast.class)
    public static class RealToastShadow extends ShadowToast {
        @RealObject Toast real;

        @Implementation
        protected void __constructor__(Context context) {
            Shadow.invokeConstructor(Toast.class, real, ClassParameter.from(Context.class, context));
        }
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** Shows the toast, lets its time pass and waits for the timer thread's hide. */
    private static void showAndOutlive(Toast toast, Object tn) throws Exception {
        ReflectionHelpers.setField(tn, "mNextView", new View(ApplicationProvider.getApplicationContext()));
        toast.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 40 && ReflectionHelpers.getField(tn, "mNextView") != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theTimerHidesTheToast() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        NougatToast toast = new NougatToast(ApplicationProvider.getApplicationContext());
        assertNotNull(toast.tnObject);
        showAndOutlive(toast, toast.tnObject);
        assertNull(ReflectionHelpers.getField(toast.tnObject, "mNextView"));
    }

    @Test
    public void theTimerHidesTheCompatToast() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        NougatCompatToast toast = new NougatCompatToast(ApplicationProvider.getApplicationContext());
        assertNotNull(toast.tnObject);
        showAndOutlive(toast, toast.tnObject);
        assertNull(ReflectionHelpers.getField(toast.tnObject, "mNextView"));
    }

    @Test
    public void aLaterToastAddsNoTimerThread() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        List<Toast> shown = new ArrayList<>();
        Set<Thread> before = null;
        for (int i = 0; i < 2; i++) {
            before = timerThreads();
            NougatToast toast = new NougatToast(ApplicationProvider.getApplicationContext());
            NougatCompatToast compat = new NougatCompatToast(ApplicationProvider.getApplicationContext());
            showAndOutlive(toast, toast.tnObject);
            showAndOutlive(compat, compat.tnObject);
            shown.add(toast);
            shown.add(compat);
        }
        Set<Thread> added = timerThreads();
        added.removeAll(before);
        assertTrue("new timer threads: " + added, added.isEmpty());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        return timers;
    }
}
