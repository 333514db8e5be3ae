package app.back;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.context.QyContext;

@RunWith(RobolectricTestRunner.class)
public class BackPopLayerManagerTest {
    @Test
    public void theAppGoingToTheBackgroundClearsTheBackLayer() {
        Application app = ApplicationProvider.getApplicationContext();
        QyContext.setAppContext(app);
        BackPopLayerManager manager = new BackPopLayerManager();
        manager.setBackInfo("otherapp://back", "Back to the other app");

        app.sendBroadcast(new Intent("org.velreren.video.action.ENTER_BACKGROUND"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", manager.popupInfo.content);
        assertEquals("", manager.popupInfo.action);
    }
}
