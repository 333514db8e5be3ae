/*
 * Fills the route center's local route table and local scheme mapping table through
 * GlobalRouterAutoRegister, and is built from a Builder.
 */
package org.velreren.video.router;

import androidx.annotation.Keep;

import router.center.RouteCenter;

/**
 * 路由表初始化类
 */
@Keep
public class QYRouterInitializer {

    private Builder mBuilder;

    public QYRouterInitializer(Builder builder) {
    }

    /**
     * 初始化用户配置的路由表
     */
    private void initRouterTable() {
        // Routes are registered before scheme mappings, and both write into the shared tables held
        // by the RouteCenter singleton.
        GlobalRouterAutoRegister.initRouterTable(RouteCenter.getInstance().localRoutes);
        GlobalRouterAutoRegister.initMappingTable(RouteCenter.getInstance().localSchemes);
    }

    /**
     * 初始化QYRouter
     */
    public void init() {
        throw null;
    }

    public static class Builder {
    }
}
