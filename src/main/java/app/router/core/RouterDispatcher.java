/*
 * Keeps a process-wide registry that maps skin ids to weakly held SkinView objects, and pushes the
 * cached skin to each view as it registers. A lazily created singleton owns a ListenerRegistry for
 * the id sets and view lists, and a ListenerCache for skins per scope. Its constructor also makes
 * sure the shared ViewSkinHandler and TextSkinHandler instances exist and lists them in providers.
 * register records the view and then applies any cached skin; unregister drops every view held
 * under an id.
 */
package app.router.core;

import android.text.TextUtils;

import app.router.sdk.core.listener.ListenerCache;
import app.router.sdk.core.listener.ListenerRegistry;
import app.common.router.core.type.SkinScope;
import app.router.core.skin.base.SkinSource;
import app.router.core.skin.base.SkinView;
import app.router.sdk.core.skin.handler.text.TextSkinHandler;
import app.router.sdk.core.skin.handler.view.ViewSkinHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 管理皮肤视图的注册与皮肤应用
 */

public class RouterDispatcher {

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * dispatcher to other threads.
     */
    public volatile static RouterDispatcher instance;
    public List<Object> providers;
    public ListenerRegistry listenerRegistry;
    public ListenerCache skinStore;

    public RouterDispatcher(){
        listenerRegistry = new ListenerRegistry();
        skinStore = new ListenerCache();

        // register handler
        providers = new ArrayList<>();
        // Uses the same double-checked pattern as getInstance, locked on each handler class, so
        // every dispatcher shares one handler of each kind and providers holds the view handler
        // before the text handler.
        if (ViewSkinHandler.instance == null) {
            synchronized (ViewSkinHandler.class) {
                if (ViewSkinHandler.instance == null) {
                    ViewSkinHandler.instance = new ViewSkinHandler();
                }
            }
        }
        providers.add(ViewSkinHandler.instance);
        if (TextSkinHandler.instance == null) {
            synchronized (TextSkinHandler.class) {
                if (TextSkinHandler.instance == null) {
                    TextSkinHandler.instance = new TextSkinHandler();
                }
            }
        }
        providers.add(TextSkinHandler.instance);
    }


    /**
     * return instance
     */
    public static RouterDispatcher getInstance() {

        if(instance == null) {
            synchronized (RouterDispatcher.class) {
                if(instance == null) {
                    instance = new RouterDispatcher();
                }
            }
        }
        return instance;
    }



    /**
     * 托管
     */
    public void register(String skinId, SkinView skinView) {
        // Every registration goes into the all-scope key set and reads the all-scope skin cache.
        SkinScope scope = SkinScope.SCOPE_ALL;
        if (!TextUtils.isEmpty(skinId) && skinView != null) {
            // A missing scope set is skipped without error, and the view is still added to the
            // listener list below.
            Set<String> keys = listenerRegistry.scopeKeys.get(scope);
            if (keys != null) {
                keys.add(skinId);
            }
            if (scope != SkinScope.SCOPE_ALL) {
                Set<String> allKeys = listenerRegistry.scopeKeys.get(SkinScope.SCOPE_ALL);
                if (allKeys != null) {
                    allKeys.add(skinId);
                }
            }
            // The list for an id is created on first use; registering the same id again appends
            // another entry rather than replacing the earlier view.
            List<WeakReference<SkinView>> views = listenerRegistry.listeners.get(skinId);
            if (views == null) {
                views = new ArrayList<>();
                listenerRegistry.listeners.put(skinId, views);
            }
            // The view is held weakly so the registry does not keep it alive after its screen is
            // gone.
            views.add(new WeakReference<>(skinView));
        }

        // This runs even when skinId is empty, so a view given without an id still gets the
        // current skin once but is not stored for later updates.
        SkinSource skinCache = skinStore.get(scope);
        if(skinView != null && skinCache != null) {
            skinView.apply(skinCache);
        }
    }

    /**
     * 不托管
     */
    public void unregister(String skinId) {
        SkinScope scope = SkinScope.SCOPE_ALL;
        if (!TextUtils.isEmpty(skinId)) {
            Set<String> keys = listenerRegistry.scopeKeys.get(scope);
            if (keys != null) {
                keys.remove(skinId);
            }
            if (scope != SkinScope.SCOPE_ALL) {
                Set<String> allKeys = listenerRegistry.scopeKeys.get(SkinScope.SCOPE_ALL);
                if (allKeys != null) {
                    allKeys.remove(skinId);
                }
            }
            // The whole list is removed, so all views registered under this id stop being tracked
            // together.
            listenerRegistry.listeners.remove(skinId);
        }
    }
}
