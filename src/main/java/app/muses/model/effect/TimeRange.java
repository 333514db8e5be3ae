package app.muses.model.effect;

import d.l.c.v.b;

public class TimeRange {
    @b("start") public int start;
    /**
     * Both fields are ints, with start defaulting to 0. No unit is fixed by this class.
     */
    @b("duration") public int duration;
}
