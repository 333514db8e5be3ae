// Stand-in for the Flutter engine (io.flutter, served by no Maven registry; no Dart runs here):
// io.flutter.plugin.common.BinaryMessenger, the native end of the channels to Dart. Without an
// engine the channels keep their handlers here by channel name, so Dart's calls can be made from
// native code.
package io.flutter.plugin.common;

import java.util.Map;

public interface BinaryMessenger {
    /** The handlers set on this messenger's channels, by channel name. */
    Map<String, Object> handlers();
}
