// Stand-in for the Flutter engine (io.flutter, served by no Maven registry; no Dart runs here):
// io.flutter.embedding.engine.dart.DartExecutor, the engine's messenger.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    @Override
    public Map<String, Object> handlers() {
        return handlers;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }
}
