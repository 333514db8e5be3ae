package app.pingback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.pingback.Pingback;

import app.message.delivery.PingbackManager;
import app.net.http.OkHttpStack;
import app.pingback.storage2.MmkvPingbackStorage;
import app.pingback4.ActPingback;
import beat.app.main.common.pingback.BeatPingback;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import schema.SchemaStore;

/** The pingback manager set up as the launcher does: an act pingback reaches the collector; the schema is downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PingbackPipelineTest {
    private final BeatServer server = BeatServer.start();

    @After
    public void reset() {
        RequestManager.getInstance().init(null);
    }

    /** The "BeatsHome" manager as the launcher sets it up at a start, started as the first resumed screen starts it; its schema store. */
    private static SchemaStore start() {
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome"); // one manager a key per JVM: this test's own
        PingbackManagerBuilder setup = new PingbackManagerBuilder(RuntimeEnvironment.getApplication(), "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.autoStart = true;
        PingbackManagerImpl manager = (PingbackManagerImpl) setup.build();
        PingbackGlobal.getDefault().start();
        return manager.env.recorder;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void actPingbackReachesTheCollector() throws Exception {
        start();

        int before = server.collected("/act");
        ActPingback pingback = ActPingback.obtain();
        pingback.type = "22";
        pingback.rpage = "home";
        pingback.send();
        await(() -> server.collected("/act") > before);
        assertEquals(before + 1, server.collected("/act"));
    }

    /** A pingback the cloud lists for the checked path is sent again once its last send is over five seconds old. */
    @Test
    public void aListedPingbackIsSentAgainAfterFiveSeconds() throws Exception {
        start();
        CloudControl.storagePrefer = "act-22";
        try {
            int before = server.collected("/act");
            for (int n = 1; n <= 2; n++) {
                ActPingback pingback = ActPingback.obtain();
                pingback.type = "22";
                pingback.rpage = "home";
                pingback.send();
                int expected = before + n;
                await(() -> server.collected("/act") >= expected);
                if (n == 1) Thread.sleep(5500);
            }
            assertEquals(before + 2, server.collected("/act"));
        } finally {
            CloudControl.storagePrefer = "";
        }
    }

    /**
     * A start downloads the whole pingback schema and keeps it in its schema file; the next start reads the file
     * and asks with the schema's version, and the diff it gets keeps the schema it holds.
     */
    @Test
    public void theSchemaIsDownloadedWholeThenAsADiff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BeatPingback.init(app);
        SchemaStore first = start();
        File file = SchemaStore.schemaFile(app, first.schemaSource.getP1());
        await(() -> first.schema != null && first.schema.equals(SchemaStore.parseSchema(PingbackManager.readFile(file))));
        assertEquals("3", first.schema.version);
        assertTrue(first.schema.components.get("22").fields.containsKey("rpage"));

        file.setLastModified(0);
        SchemaStore second = start();
        await(() -> file.lastModified() != 0);
        List<String> asked = server.reports("listEvent");
        assertTrue(asked.toString(), !asked.get(asked.size() - 2).contains("pv=") && asked.get(asked.size() - 1).contains("pv=3"));
        assertEquals(first.schema, second.schema);
    }

    /** Waits until the pingback manager's scheduler thread has run everything queued before. */
    private static void drainScheduler() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        PingbackManager.executeWithPriority(done::countDown, false);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** Pingbacks of a path the cloud keeps in MMKV, still queued there, go out with the next one of that path and leave the store. */
    @Test
    public void queuedMmkvPingbacksLeaveTheStoreWithTheNextOne() throws Exception {
        start();
        drainScheduler(); // the start's own resend passes are over
        app.pingback3.PingbackManager manager = app.pingback3.PingbackManager.instance;
        MmkvPingbackStorage store = (MmkvPingbackStorage) manager.mmkvStorage;
        CloudControl.useMmkv = "act-22";
        try {
            String[] keys = new String[2];
            for (int i = 0; i < 2; i++) {
                Pingback queued = Pingback.obtain(1);
                queued.url = "http://collector.example/act";
                queued.addParam("t", "22");
                queued.createTime += i;
                keys[i] = String.valueOf(store.insertAndGetId(queued));
            }
            Pingback next = Pingback.obtain(1);
            next.url = "http://collector.example/act";
            next.addParam("t", "22");
            manager.deliverPingbacks(3, next, 0L);
            drainScheduler();
            assertNull(store.mmkv.decodeBytes(keys[0]));
            assertNull(store.mmkv.decodeBytes(keys[1]));
        } finally {
            CloudControl.useMmkv = "";
        }
    }

    /** A pingback queued in MMKV goes out with the store's regular sweep and leaves the store. */
    @Test
    public void theSweepSendsAPingbackQueuedInMmkv() throws Exception {
        start();
        drainScheduler();
        app.pingback3.PingbackManager manager = app.pingback3.PingbackManager.instance;
        MmkvPingbackStorage store = (MmkvPingbackStorage) manager.mmkvStorage;
        Pingback queued = Pingback.obtain(1);
        queued.url = "http://collector.example/act";
        queued.addParam("t", "22");
        String key = String.valueOf(store.insertAndGetId(queued));
        int before = server.collected("/act");
        manager.lastMmkvSweepTime = 0;
        manager.scheduleSweep();
        await(() -> server.collected("/act") > before && store.mmkv.decodeBytes(key) == null);
    }
}
