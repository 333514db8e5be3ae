// Stand-in for the Flutter engine (io.flutter, served by no Maven registry; no Dart runs here):
// io.flutter.plugin.common.MessageCodec.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
