package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.http.OkHttpStack;
import beat.server.BeatServer;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** The network library's requests, run by the app's OkHttp stack against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTest {
    private final BeatServer server = BeatServer.start();

    @After
    public void reset() {
        RequestManager.getInstance().init(null);
    }

    private static Request<JSONObject> configList() {
        Request.Builder<JSONObject> builder = new Request.Builder<>();
        builder.url = "https://service.example/v1/api/config/list";
        builder.responseClass = JSONObject.class;
        return builder.build();
    }

    @Test
    public void requestReachesTheServerAndItsAnswerIsParsed() throws Exception {
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        Response<JSONObject> sync = configList().execute();
        assertTrue(sync.isSuccess());
        assertEquals(200, sync.statusCode);
        assertEquals("A00000", sync.body.getString("code"));

        AtomicReference<JSONObject> answer = new AtomicReference<>();
        configList().enqueue(new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject body) {
                answer.set(body);
            }

            @Override
            public void onFailure(Exception e) {
                answer.set(new JSONObject());
            }
        });
        for (int i = 0; i < 250 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(answer.get());
        assertEquals("A00000", answer.get().getString("code"));
        assertNotNull(answer.get().opt("data"));
    }

    @Test
    public void aServerOutOfReachFailsTheRequestWithTheTransportError() throws Exception {
        OkHttpClient offline = new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("server unreachable");
        }).build();
        RequestManager.getInstance().init(new OkHttpStack(offline));
        Response<JSONObject> sync = configList().execute();
        assertFalse(sync.isSuccess());
        assertNull(sync.body);

        AtomicReference<Exception> failure = new AtomicReference<>();
        configList().enqueue(new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject body) {
                failure.set(new Exception("answered"));
            }

            @Override
            public void onFailure(Exception e) {
                failure.set(e);
            }
        });
        for (int i = 0; i < 250 && failure.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("server unreachable", failure.get().getMessage());
    }

    @Test
    public void requestBeforeStartUpFailsAndTheSyncOneGivesNothing() {
        AtomicReference<Exception> failure = new AtomicReference<>();
        configList().enqueue(new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject body) {
            }

            @Override
            public void onFailure(Exception e) {
                failure.set(e);
            }
        });
        assertEquals("Not Initialized.", failure.get().getMessage());
        assertNull(configList().execute());
    }
}
