// Stand-in for the Flutter engine (io.flutter, served by no Maven registry; no Dart runs here):
// io.flutter.plugin.common.BasicMessageChannel: a named channel whose handler answers Dart's
// messages through a Reply.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        if (messenger != null) {
            messenger.handlers().put(name, handler);
        }
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
