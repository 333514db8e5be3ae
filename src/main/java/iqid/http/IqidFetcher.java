package iqid.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.device.idsource.storage.IdStorage;
import app.deviceid.DeviceIdManager;
import net.jalvovia.executors.HttpUrlConnectionExecutor;
import net.jalvovia.executors.OkHttpExecutor;

/**
 * Asks the device-id service for the cloud id (IQID) of this device: the device id and the
 * Android id of the stored record go up, the answer's data.iqid is written to both id stores and
 * to the in-memory record. One request at a time.
 */
public final class IqidFetcher {
    public static final String URL = "https://iqid.example/api/v2/iqid";

    public static final class Holder {
        public static final IqidFetcher INSTANCE = new IqidFetcher();
    }

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "iqid-fetch");
        thread.setDaemon(true);
        return thread;
    });

    /** The transport: OkHttp when the app has it, else HttpURLConnection. */
    public final BaseHttpClient client = hasOkHttp() ? new OkHttpExecutor() : new HttpUrlConnectionExecutor();

    private IqidFetcher() {
    }

    /**
     * Sends the request on the calling thread; returns the IQID received, or null when the
     * request failed or the answer had none (what is stored stays then).
     */
    public synchronized String requestIqid(Context context) {
        if (context == null) {
            return null;
        }
        DeviceIdManager.DeviceInfo info = DeviceIdManager.getDeviceInfo(context);
        Request<String> request = new Request<>(URL);
        request.method = Request.HttpMethod.POST;
        request.body = new Uri.Builder()
                .appendQueryParameter("device_id", nonNull(info.deviceId))
                .appendQueryParameter("android_id", nonNull(info.androidId))
                .appendQueryParameter("pkg", context.getPackageName())
                .build().getEncodedQuery();
        Response<?> response = client.execute(request, null);
        if (response.error != null || !(response.body instanceof String)) {
            return null;
        }
        String iqid = parse((String) response.body);
        if (TextUtils.isEmpty(iqid)) {
            return null;
        }
        IdStorage.primary.putString(context, "iqid_v2", "iqid", iqid);
        IdStorage.backup.putString(context, "iqid_v2", "iqid", iqid);
        info.cloudId = iqid;
        return iqid;
    }

    /** data.iqid of an answer whose code is A00000; null otherwise. */
    static String parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (!"A00000".equals(json.optString("code"))) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? null : data.optString("iqid", null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean hasOkHttp() {
        try {
            Class.forName("okhttp3.OkHttpClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
