/*
 * Records how long each phase of an OkHttp call takes, using SystemClock.elapsedRealtime()
 * milliseconds. Each start callback stamps a field on the listener's single CallTimings object,
 * and the matching end callback stamps its end and stores end minus start as the duration. callEnd
 * and callFailed close the overall span and log the whole record through ImageLogger. The remote
 * address and protocol come from the connect callbacks, or from the call's connection once request
 * headers are written. Every callback returns at once when ImageLogger.enabled is false, so
 * nothing is recorded then.
 */
package net.ixveno;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import app.image.loader3.ImageLogger;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;

public class StatsEventListener extends EventListener {

  /**
   * Shared by every callback this listener receives; each duration assumes its start callback ran
   * earlier with logging enabled, otherwise it is computed against whatever the start field held.
   */
  public CallTimings timings;

  public StatsEventListener() {
    super();
    timings = new CallTimings();
  }

  @Override
  public void callStart(Call call) {
    // The flag is read on every callback, so turning logging on or off in the middle of a call can
    // leave a phase with a start but no end, or the reverse.
    if (!ImageLogger.enabled) {
      return;
    }

    String url = null;
    // Each level is null-checked before toString(); if any is missing, url is stored as null and
    // replaces any earlier value.
    if (call != null
        && call.request() != null
        && call.request().url() != null) {
      url = call.request().url().toString();
    }
    timings.url = url;
    // callEnd or callFailed later subtracts this value: a start of 1000 and an end of 1450 give
    // callDuration 450 ms.
    timings.callStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void dnsStart(Call call, String domainName) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.dnsStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.dnsEnd = SystemClock.elapsedRealtime();
    // For example, dnsStart 1000 and dnsEnd 1012 give dnsDuration 12 ms.
    timings.dnsDuration = timings.dnsEnd - timings.dnsStart;
  }

  @Override
  public void connectStart(Call call, InetSocketAddress inetSocketAddress,
      Proxy proxy) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.connectStart = SystemClock.elapsedRealtime();
    // An address that has no resolved InetAddress leaves remoteAddress as it was.
    if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
      timings.remoteAddress = inetSocketAddress.getAddress().getHostAddress();
    }
  }

  @Override
  public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.protocol = protocolToString(protocol);
    timings.connectEnd = SystemClock.elapsedRealtime();
    timings.connectDuration = timings.connectEnd - timings.connectStart;
  }

  @Override
  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      Protocol protocol, IOException ioe) {
    if (!ImageLogger.enabled) {
      return;
    }

    // A failed attempt is timed like a successful one, and a later connectStart overwrites
    // connectStart, so the connect figures describe the last attempt made.
    timings.protocol = protocolToString(protocol);
    timings.connectEnd = SystemClock.elapsedRealtime();
    timings.connectDuration = timings.connectEnd - timings.connectStart;

    ImageLogger.debug("connectFailed: " + ioe);
  }

  @Override
  public void secureConnectStart(Call call) {
    if (!ImageLogger.enabled) {
      return;
    }

    // Reached only when the connection performs a TLS handshake, so for plain connections the
    // secure fields stay as they were.
    timings.secureStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void secureConnectEnd(Call call, Handshake handshake) {
    if (!ImageLogger.enabled) {
      return;
    }
    timings.secureEnd = SystemClock.elapsedRealtime();
    timings.secureDuration = timings.secureEnd - timings.secureStart;
  }

  @Override
  public void requestHeadersStart(Call call) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.requestStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void requestHeadersEnd(Call call, Request request) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.requestEnd = SystemClock.elapsedRealtime();
    timings.requestDuration = timings.requestEnd - timings.requestStart;
    // Connection details may not have been recorded by the connect callbacks
    if (timings.remoteAddress == null) {
      // The address is taken from the route of the connection that the call's stream allocation
      // currently holds.
      InetSocketAddress address = Internal.instance.streamAllocation(call).connection().route().socketAddress();
      if (address != null && address.getAddress() != null) {
        timings.remoteAddress = address.getAddress().getHostAddress();
      }
    }
    if (timings.protocol == null) {
      Protocol protocol = Internal.instance.streamAllocation(call).connection().protocol();
      // Goes through protocolToString, so a null protocol stays null.
      timings.protocol = protocolToString(protocol);
    }
  }

  @Override
  public void requestBodyStart(Call call) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.requestBodyStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void requestBodyEnd(Call call, long byteCount) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.requestBodyEnd = SystemClock.elapsedRealtime();
    timings.requestBodyDuration = timings.requestBodyEnd - timings.requestBodyStart;
  }

  @Override
  public void responseHeadersStart(Call call) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.responseHeadersStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.responseHeadersEnd = SystemClock.elapsedRealtime();
    timings.responseHeadersDuration = timings.responseHeadersEnd - timings.responseHeadersStart;
  }

  @Override
  public void responseBodyStart(Call call) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.responseStart = SystemClock.elapsedRealtime();
  }

  @Override
  public void responseBodyEnd(Call call, long byteCount) {
    if (!ImageLogger.enabled) {
      return;
    }

    timings.responseEnd = SystemClock.elapsedRealtime();
    timings.responseDuration = timings.responseEnd - timings.responseStart;
  }

  @Override
  public void callEnd(Call call) {
    if (!ImageLogger.enabled) {
      return;
    }

    // callDuration spans every phase, including connection setup and reading the body.
    timings.callEnd = SystemClock.elapsedRealtime();
    timings.callDuration = timings.callEnd - timings.callStart;

    ImageLogger.debug("callEnd statistics: " + timings.toString());
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    if (!ImageLogger.enabled) {
      return;
    }

    // A failed call still gets an end time and a duration, then both the statistics and the
    // exception are logged.
    timings.callEnd = SystemClock.elapsedRealtime();
    timings.callDuration = timings.callEnd - timings.callStart;

    ImageLogger.debug("callFailed statistics: " + timings.toString());
    ImageLogger.debug("callfailed: " + ioe);
  }

  /**
   * Null-safe conversion: a null Protocol gives null rather than throwing, and otherwise OkHttp's
   * protocol identifier such as "h2" or "http/1.1".
   */
  public final String protocolToString(Protocol protocol) {
    if (protocol != null) {
      return protocol.toString();
    } else {
      return null;
    }
  }
}
