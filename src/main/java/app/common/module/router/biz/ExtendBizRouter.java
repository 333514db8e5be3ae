package app.common.module.router.biz;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.router.registry.RegistryBean;

/**
 * A business router registered with the activity router: it opens the registry entries the
 * built-in routes do not know.
 */
public interface ExtendBizRouter {

    /**
     * Whether this router opens the entry.
     */
    boolean canHandle(RegistryBean registryBean);

    /**
     * Whether this router can build an intent for the entry.
     */
    boolean canRoute(RegistryBean registryBean);

    /**
     * Opens the entry; registryJson is the entry as JSON and extras the intent's extras.
     */
    void handle(Context context, RegistryBean registryBean, String registryJson, Bundle extras);
}
