/*
 * Base runnable whose pingback list lets rejection handlers recover pending work; the
 * single-pingback constructor wraps it in an immutable one-element list, or null for a null
 * pingback.
 */
package app.pingback.executor;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

public abstract class PingbackTask implements Runnable
{
    public final List<Pingback> pingbacks;

    public PingbackTask(List<Pingback> pingbacks)
    {
        this.pingbacks = pingbacks;
    }

    public PingbackTask(Pingback pingback)
    {
        this.pingbacks = pingback == null ? null : Collections.singletonList(pingback);
    }
}
