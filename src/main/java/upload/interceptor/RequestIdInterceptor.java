package upload.interceptor;

import d.v.a.d_2;
import app.upload.env.EnvironmentInfo;
import app.log2.BinaryUtils;

import java.io.IOException;
import java.util.Random;

import u0.b0;
import u0.f0;
import u0.l0.g.f;
import u0.v_2;

public final class RequestIdInterceptor implements v_2 {
   public static final RequestIdInterceptor.Companion companion = new RequestIdInterceptor.Companion(null);
   public static final Random random = new Random();
   // Computed once, on first use, from the environment values and a random number.
   public static final r0.b nonce$delegate = d_2.s0(
         () -> BinaryUtils.hash(EnvironmentInfo.seedPrefix + EnvironmentInfo.seedMiddle + random.nextLong()));

   @Override
   public f0 a(v_2.a chain) throws IOException {
      f realChain = (f) chain;
      b0 request = realChain.f;
      b0.a builder = new b0.a(request);
      builder.g(request.b, request.d_4);
      // A fresh Random is made per request; the static one only seeds the nonce.
      Random random = new Random();
      // Upper 32 bits: current time in seconds, lower 32 bits: random.
      long timestampPart = random.nextInt() & 0xffffffffL | (System.currentTimeMillis() / 1000 & 0xffffffffL) << 32;
      long randomPart;
      // Loops until a non-zero value is drawn; later draws use nextLong, so randomPart may span
      // the full 64 bits.
      for (randomPart = random.nextInt(); randomPart == 0L; randomPart = random.nextLong()) {
      }
      // Both numbers are concatenated as decimal text with no separator, so the split point is not
      // recoverable.
      String requestId = "" + timestampPart + randomPart;
      builder.c_3.a("r_id", requestId);
      // The nonce is the same for every request in the process.
      String nonce = (String) nonce$delegate.getValue();
      builder.c_3.a("de", nonce);
      // The rebuilt request goes on down the chain with the original call's other settings.
      f0 response = realChain.b(builder.a(), realChain.b, realChain.c, realChain.d_4);
      return response;
   }

   public static final class Companion {
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      }
   }
}
