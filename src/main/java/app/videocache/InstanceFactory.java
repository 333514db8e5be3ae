package app.videocache;

import r0.s.c.j;

/**
 * Builds the BeatCache held by instance$delegate. Each invoke opens the database anew.
 */
public final class InstanceFactory extends j implements r0.s.b.a<BeatCache> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        super(0);
    }

    @Override
    public final BeatCache invoke() {
        return new BeatCache();
    }
}
