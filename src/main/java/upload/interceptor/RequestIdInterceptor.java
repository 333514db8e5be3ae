/*
 * Tags each outgoing OkHttp request with two extra headers and then passes it down the chain. The
 * first header, r_id, is built fresh on every call from the current second and random bits. The
 * second, de, is a hash computed on first use from device and start-time values and then reused
 * unchanged for every later request. The shared static Random feeds only that one-time hash. Each
 * call to intercept creates its own Random for the request id.
 */
package upload.interceptor;

import app.upload.env.EnvironmentInfo;
import app.log2.BinaryUtils;

import java.io.IOException;
import java.util.Random;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestIdInterceptor implements Interceptor {
   public static final RequestIdInterceptor.Companion companion = new RequestIdInterceptor.Companion(null);
   public static final Random random = new Random();
   // Computed once, on first use, from the environment values and a random number.
   public static final Lazy<String> nonce = LazyKt.lazy(
         () -> BinaryUtils.hash(EnvironmentInfo.deviceId + EnvironmentInfo.startTime + random.nextLong()));

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Request.Builder builder = request.newBuilder();
      // Sets the method and body from the original request, so the rebuilt request sends the same
      // verb and payload.
      builder.method(request.method(), request.body());
      Random random = new Random();
      // Upper 32 bits: current time in seconds, lower 32 bits: random.
      long timestampPart = random.nextInt() & 0xffffffffL | (System.currentTimeMillis() / 1000 & 0xffffffffL) << 32;
      long randomPart;
      // Redraws until the value is nonzero. The first draw is an int, and any later draws are full
      // longs.
      for (randomPart = random.nextInt(); randomPart == 0L; randomPart = random.nextLong()) {
      }
      // The leading empty string forces text concatenation instead of long addition. Both numbers
      // are written in decimal back to back, so 12 and -5 give "12-5".
      String requestId = "" + timestampPart + randomPart;
      builder.addHeader("r_id", requestId);
      String nonce = RequestIdInterceptor.nonce.getValue();
      builder.addHeader("de", nonce);
      // The response from the rest of the chain is returned as it is.
      Response response = chain.proceed(builder.build());
      return response;
   }

   public static final class Companion {
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      }
   }
}
