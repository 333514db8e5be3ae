/*
 * A Kotlin zero-argument function that builds a new MuseUploadManager. Its single INSTANCE is
 * handed to the lazy holder that creates the manager once.
 */
package app.feed.publish;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManagerFactory extends Lambda<MuseUploadManager> implements Function0<MuseUploadManager> {

    public static final ManagerFactory INSTANCE = new ManagerFactory();

    public ManagerFactory() {
        super(0);
    }

    @Override
    public MuseUploadManager invoke() { return new MuseUploadManager(); }
}
