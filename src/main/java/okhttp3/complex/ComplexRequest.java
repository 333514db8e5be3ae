/*
 * Holds the shared state for one call whose connection attempts race over several routes. An
 * instance is registered in a static map keyed by the call's complexGid only when the assist
 * enables racing, so other code can look it up with get. Racing threads claim distinct routes
 * through getNextFreeRoute. checkConnectionCost rejects any connect that is not faster than the
 * best so far. Each thread registers its connection with pool. execute runs a ComplexCall, returns
 * the winning connection to its pool and cancels the rest. The map entry stays until destroy is
 * called.
 */
package okhttp3.complex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteSelector;

/**
 * NOTE: 每个请求绑定使用一个实例，通过中转存储每个请求的结果状态
 */
public class ComplexRequest {

    public final RealCall originCall;//根call
    public final EventListener eventListener;//统计事件分发
    public final ComplexAssist assist;//配置辅助
    //存放各个独立链接的请求，路由和链接状态
    private final List<Route> triedRoutes = new ArrayList<>();//已经尝试过的路由信息
    /**
     * Per thread, so each racing thread sees the route it last claimed in getNextFreeRoute.
     */
    private final ThreadLocal<Route> currentRoute = new ThreadLocal<>();//当前线程正在链接的路由
    /**
     * Starts at Long.MAX_VALUE so that the first reported cost is always accepted.
     */
    private long minConnectTime = Long.MAX_VALUE;//最短连接耗时

    //竞速请求的链接不会自动回到Pool，借助connectedRoutes实现链接归还Pool
    private final ConcurrentHashMap<Route, RealConnection> connectedRoutes = new ConcurrentHashMap<>();

    private volatile boolean enableConnectFromPool = true;

    /**
     * Returns null and registers nothing when the assist declines the request.
     */
    public static ComplexRequest createIfEnabled(RealCall realCall) {
        ComplexRequest handler = new ComplexRequest(realCall);
        if (handler.shouldEnableComplex(realCall.request())) {
            cache.put(realCall.complexGid, handler);
            return handler;
        }
        return null;
    }

    /**
     * Any Call that is not a RealCall, or has no registered instance, yields null.
     */
    public static ComplexRequest get(Call call) {
        if (call instanceof RealCall) {
            return cache.get(((RealCall) call).complexGid);
        }
        return null;
    }

    private final static Map<Integer, ComplexRequest> cache = new ConcurrentHashMap<>();

    private ComplexRequest(RealCall originCall) {
        this.originCall = originCall;
        this.eventListener = originCall.eventListener();
        this.assist = ComplexConfig.getRequestAssist();
    }

    private boolean shouldEnableComplex(Request request) {
        return assist.shouldEnableComplex(request);
    }

    /**
     * minConnectTime is read and written under a lock. A connect that is not strictly faster
     * than the best so far is rejected by throwing, and an equal cost also counts as slower.
     */
    public void checkConnectionCost(Call call, Route route, long connectCost) {
        assist.log(call, route + " connect cost " + connectCost);
        synchronized (this) {
            // For example, a first cost of 120 sets the minimum to 120. A later 150 or 120 then
            // throws, while 80 is accepted and becomes the new minimum.
            if (minConnectTime <= connectCost) {
                throw new ConnectSlowerException(route, minConnectTime, connectCost);
            }
            minConnectTime = connectCost;
        }
    }

    public void close(Route route) {
        if (route == null) {
            return;
        }
        RealConnection conn = connectedRoutes.get(route);
        if (conn == null) {
            return;
        }
        conn.cancel();
    }

    public void closeExcept(Route route) {
        assist.log(originCall, connectedRoutes.toString());
        // Passing null cancels every connection, because no key equals null.
        for (Map.Entry<Route, RealConnection> entry : connectedRoutes.entrySet()) {
            if (!entry.getKey().equals(route)) {
                entry.getValue().cancel();
            }
        }
    }

    public Route currentRoute() {
        return currentRoute.get();
    }

    public void destroy() {
        cache.remove(originCall.complexGid);
        assist.release();
    }

    public void disableConnectFromPool() {
        enableConnectFromPool = false;
    }

    public Response execute() throws ComplexRequestException, ComplexTimeoutException {
        ComplexCall complexCall = new ComplexCall(this);

        Response response = complexCall.getResponse();
        // With no response, reuseRoute stays null and the finally block cancels every registered
        // connection.
        Route reuseRoute = response == null ? null : response.route();

        try {
            if (reuseRoute != null) {
                RealConnection conn = connectedRoutes.get(reuseRoute);
                if (conn != null) {
                    ConnectionPool pool = conn.connectionPool();
                    if (pool != null) {
                        //该链接复用，把链接对象归还到Pool
                        synchronized (pool) {
                            Internal.instance.put(pool, conn);
                        }
                    }
                }
            }
        } finally {
            //关闭其他所有的请求链接
            for (Map.Entry<Route, RealConnection> entry : connectedRoutes.entrySet()) {
                // This runs even if returning the connection to the pool throws, so losing
                // connections are always cancelled.
                if (!entry.getKey().equals(reuseRoute)) {
                    entry.getValue().cancel();
                }
            }
        }
        return response;
    }

    public Route getNextFreeRoute(Call call, RouteSelector.Selection routeSelection) {
        // Routes already claimed by any thread are skipped. The check and the add share one lock,
        // so two threads never get the same route. NoRouteException is thrown once the selection
        // is exhausted.
        while (routeSelection.hasNext()) {
            Route route = routeSelection.next();
            synchronized (triedRoutes) {
                if (!triedRoutes.contains(route)) {
                    triedRoutes.add(route);
                    currentRoute.set(route);
                    assist.log(call, "try route " + route);
                    return route;
                }
            }
        }
        throw new NoRouteException();
    }

    public List<Route> getTriedRoutes() {
        synchronized (triedRoutes) {
            // Returns a read-only snapshot, so later additions by other threads do not show
            // through.
            return Collections.unmodifiableList(new ArrayList<>(triedRoutes));
        }
    }

    public void pool(RealConnection connection) {
        if (connection != null) {
            // Keyed by route, so a second connection on the same route replaces the first in the
            // map.
            connectedRoutes.put(connection.route(), connection);
        }
    }

    public boolean shouldConnectFromPool() {
        return enableConnectFromPool;
    }

    public void tryRoute(Route nextRoute) {
        synchronized (triedRoutes) {
            // Marks a route as tried without making it this thread's current route.
            if (!triedRoutes.contains(nextRoute)) {
                triedRoutes.add(nextRoute);
            }
        }
    }

    public static class ConnectSlowerException extends RuntimeException {

        public ConnectSlowerException(Route route, long minConnectTime, long connectCost) {
            super(route + " connect cost " + connectCost + ", slower than before " + minConnectTime);
        }
    }

    public static class NoRouteException extends RuntimeException {

    }
}
