package app.landeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.QyContext;

import java.io.File;

import app.api.Screens;
import app.deviceid.DeviceIdManager;

/** The QYID the pingbacks (u), the cloud switch request and the web bridge read through QyContext. */
@RunWith(RobolectricTestRunner.class)
public class QyIdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The store the agreement popup writes its consent to (SpUtils "spUtils"), of this test's app. */
    private android.content.SharedPreferences.Editor consent() {
        return app.getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit();
    }

    /** The id cached in this JVM goes; an earlier install left its QYID in the id store. */
    @Before
    public void earlierInstall() {
        QyContext.setAppContext(app);
        QyIdManager.InstanceHolder.manager.nodeInfo = new QyIdManager.NodeInfo();
        app.getSharedPreferences("base_core_file", Context.MODE_PRIVATE).edit().putString("qyid_v1", "qy0001beat").commit();
    }

    @After
    public void noConsent() {
        consent().remove("HAS_ALLOW_AGREEMENT").commit();
        QyIdManager.InstanceHolder.manager.nodeInfo = new QyIdManager.NodeInfo();
    }

    @Test
    public void afterTheAgreementTheStoredQyidIsTheDevicesId() {
        consent().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        assertEquals("qy0001beat", QyContext.getQiyiId(app));
    }

    @Test
    public void beforeTheAgreementNoStoredIdIsRead() {
        consent().remove("HAS_ALLOW_AGREEMENT").commit();
        assertNotEquals("qy0001beat", QyContext.getQiyiId(app));
    }

    @Test
    public void withoutAStoredQyidTheDeviceIdStandsIn() {
        consent().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        app.getSharedPreferences("base_core_file", Context.MODE_PRIVATE).edit().remove("qyid_v1").commit();
        assertEquals(DeviceIdManager.getDeviceId(app), QyContext.getQiyiId(app));
    }

    /** A device id made while the cloud id is still missing is kept in the app's own file, which the next start reads. */
    @Test
    public void aDeviceIdMadeAfreshIsReadBackOnTheNextStart() throws Exception {
        consent().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        DeviceIdManager.sDeviceInfo = null;
        DeviceIdManager.sRefreshState = -1; // no cloud id stored yet: the id is made afresh
        String id = DeviceIdManager.getDeviceId(app);
        File own = new File(app.getFilesDir(), ".config/ids.cfg");
        Screens.await(own::exists);
        assertTrue(own.exists());
        DeviceIdManager.sDeviceInfo = null; // the next start, the cloud id fetched meanwhile
        DeviceIdManager.sRefreshState = 0;
        assertEquals(id, DeviceIdManager.getDeviceId(app));
        assertEquals(0, DeviceIdManager.sInstance.missingFlags); // found in the app's own file
        DeviceIdManager.sDeviceInfo = null;
        DeviceIdManager.sRefreshState = -1;
    }
}
