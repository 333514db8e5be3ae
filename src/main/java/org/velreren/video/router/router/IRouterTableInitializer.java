package org.velreren.video.router.router;

import java.util.Map;

/**
 * Fills the router's route table (URL to activity class name) for ActivityRouter.initActivityRouterTable.
 */
public interface IRouterTableInitializer {
    void initRouterTable(Map<String, String> routerTable);
}
