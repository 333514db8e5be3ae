/*
 * Zero-argument function that BeatCache's lazy holder calls once to build its shared instance;
 * each direct invoke creates a new BeatCache.
 */
package app.videocache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<BeatCache> implements Function0<BeatCache> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        super(0);
    }

    @Override
    public final BeatCache invoke() {
        return new BeatCache();
    }
}
