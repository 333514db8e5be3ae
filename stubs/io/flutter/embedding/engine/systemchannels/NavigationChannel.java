// Stand-in for the Flutter engine (io.flutter, served by no Maven registry; no Dart runs here):
// io.flutter.embedding.engine.systemchannels.NavigationChannel ("flutter/navigation").
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public final class NavigationChannel {
    public final MethodChannel channel;

    public NavigationChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "flutter/navigation");
    }

    public void pushRoute(String route) {
        channel.invokeMethod("pushRoute", route);
    }
}
