package ipc.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.iqiyi.cable.IPCInvocation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Cable proxy of a module in another process: when that process can't be reached, and when the call fails there. */
@RunWith(RobolectricTestRunner.class)
public class RemoteInvocationHandlerTest {
    public interface Counter {
        long total();
    }

    public interface Greeter {
        void greet(ResultCallback<String> callback);
    }

    public static class FailingGreeter implements Greeter {
        @Override
        public void greet(ResultCallback<String> callback) {
            throw new IllegalStateException("no greeting");
        }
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

    /** A call that fails on the bridge answers its callback once, and the bridge's failure report to the callback binder throws nothing. */
    @Test
    public void aFailedCallAnswersItsCallbackOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CableHost.init(app, null);
        Greeter greeter = (Greeter) Proxy.newProxyInstance(Greeter.class.getClassLoader(),
                new Class<?>[]{Greeter.class},
                new RemoteInvocationHandler(app.getPackageName(), FailingGreeter.class.getName()));
        List<String> answers = new ArrayList<>();
        greeter.greet(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                answers.add(result);
            }
        });
        assertEquals(1, answers.size());
        IPCInvocation call = IPCInvocation.obtain(FailingGreeter.class.getName(), "greet", new Object[]{0},
                new Class<?>[]{ResultCallback.class}, CableCallback.InstanceHolder.INSTANCE);
        assertNull(BridgeStub.InstanceHolder.INSTANCE.invokeAndReturn(call));
    }
}
