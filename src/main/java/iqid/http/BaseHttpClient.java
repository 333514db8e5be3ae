package iqid.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The device-id SDK's HTTP client: one executor per transport (OkHttp, HttpURLConnection) runs a
 * Request and answers with a Response whose body is the text read.
 */
public abstract class BaseHttpClient {

    /** Told of the answer of an asynchronous call. */
    public interface Callback<T> {
        void onResponse(Response<T> response);
    }

    /**
     * Runs the request on the calling thread and answers; an error is kept in the response,
     * never thrown.
     */
    public abstract Response<?> execute(Request<?> request, Callback<?> callback);

    /** The whole stream as UTF-8 text. */
    public String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
