/*
 * Supplies the single AudioPlayerHelper instance. The lazy holder in AudioPlayerHelper calls
 * invoke once, under synchronization, and caches the result.
 */
package app.feed.publish;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AudioPlayerFactory extends Lambda<AudioPlayerHelper> implements Function0<AudioPlayerHelper> {
    public static final AudioPlayerFactory INSTANCE;

    @Override
    public AudioPlayerHelper invoke() {
        return new AudioPlayerHelper();
    }

    public AudioPlayerFactory() {
        super(0);
    }

    static {
        INSTANCE = new AudioPlayerFactory();
    }
}
