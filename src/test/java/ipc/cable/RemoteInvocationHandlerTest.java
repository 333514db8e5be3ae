package ipc.cable;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Cable proxy of a module in another process, when that process can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class RemoteInvocationHandlerTest {
    public interface Counter {
        long total();
    }

    @Test
    public void aLongCallToAnUnreachableProcessAnswersZero() {
        Application app = RuntimeEnvironment.getApplication();
        CableHost.init(app, null);
        Counter counter = (Counter) Proxy.newProxyInstance(Counter.class.getClassLoader(),
                new Class<?>[]{Counter.class},
                new RemoteInvocationHandler(app.getPackageName() + ":remote", Counter.class.getName()));
        assertEquals(0L, counter.total());
    }
}
