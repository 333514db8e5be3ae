package cupid.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import androidx.test.core.app.ApplicationProvider;

import com.mcto.cupid.CupidJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The status the ad engine is given for a Taiwan locale carries the advertising id. */
@RunWith(RobolectricTestRunner.class)
public class CupidSdkTest {
    @Test
    public void theAdvertisingIdReachesTheAdEngineAsAStatusObject() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        CupidSdk.appContext = app;
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Play services' advertising id service: call 1 gives the id, call 2 whether tracking is limited
        Binder idService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                idService);

        String status = "{\"locale\":\"zh_TW\",\"area\":\"tw_tpe\"}";
        CupidSdk.setSdkStatus(status);
        for (int i = 0; i < 250 && status.equals(CupidJni.getLastStatus()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"aaid\":\"38400000-8cf0-11bd-b23e-10b96e40000d\"}", CupidJni.getLastStatus());
    }
}
