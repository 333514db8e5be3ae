package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The task manager: dependencies by id, delays, cancelling and error handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskRegistryTest {
    private final List<String> ran = new ArrayList<>();

    private Task task(String name, int id) {
        return new Task(name, id) {
            @Override
            public void onExecute() {
                ran.add(name);
            }
        };
    }

    private Task after(String name, int dependency) {
        Task t = task(name, 0);
        t.dependencies.add(new Dependency(1, new int[]{dependency}));
        return t;
    }

    @Test
    public void waitingTasksRunOnceTheirDependencyHasFinished() {
        int initId = 0x7f0a1001;
        after("after", initId).scheduleNow();
        assertTrue(ran.isEmpty());
        task("init", initId).scheduleNow();
        assertEquals(Arrays.asList("init", "after"), ran);
        // the id is remembered as finished: a task that waits for it now runs at once
        after("late", initId).scheduleNow();
        assertEquals(Arrays.asList("init", "after", "late"), ran);
    }

    @Test
    public void delayedTaskRunsAfterItsDelayAndCancelledTaskNever() {
        Task delayed = task("delayed", 0);
        delayed.delay = 500;
        delayed.scheduleNow();
        Task cancelled = task("cancelled", 0);
        cancelled.cancel();
        cancelled.scheduleNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("delayed"), ran);
    }

    @Test
    public void errorsAreSwallowedOnlyWhenTheTaskAsksAndItStillFinishes() {
        int id = 0x7f0a1002;
        after("next", id).scheduleNow();
        Task failing = new Task("failing", id) {
            @Override
            public void onExecute() {
                throw new IllegalStateException("boom");
            }
        };
        failing.flags |= 0x10;
        failing.scheduleNow();
        assertEquals(Arrays.asList("next"), ran);
        try {
            new Task("loud") {
                @Override
                public void onExecute() {
                    throw new IllegalStateException("boom");
                }
            }.scheduleNow();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
