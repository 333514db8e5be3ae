package app.common.module.router.center;

import org.velreren.video.router.GlobalRouterAutoRegister;

import router.center.RouteCenter;

/**
 * Loads the router's tables (GlobalRouterAutoRegister) into RouteCenter, once, before the first
 * route is resolved.
 */
public final class RouterBootstrap {

    private static volatile boolean loaded;

    private RouterBootstrap() {
    }

    public static void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (RouterBootstrap.class) {
            if (!loaded) {
                RouteCenter center = RouteCenter.getInstance();
                GlobalRouterAutoRegister.initRouterTable(center.localRoutes);
                GlobalRouterAutoRegister.initMappingTable(center.localSchemes);
                loaded = true;
            }
        }
    }
}
