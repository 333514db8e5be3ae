package app.common.module.router.dynamic;

/**
 * The handler of cloud-configured (dynamic) routes a host may give the router
 * (ActivityRouter.setDynamicRouter); with none, only the built-in tables route.
 */
public interface DynamicRouter {
}
