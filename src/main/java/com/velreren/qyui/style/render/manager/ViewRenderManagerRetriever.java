/*
 * Gives each LifecycleOwner context its own WeakRenderManager and lets every other context share
 * one lazily built EmptyRenderManager. Managers are kept in the entries list, newest first, keyed
 * by a weak reference to their owner, and a repeat request from the same owner returns the stored
 * manager. When a new manager is made, this retriever is registered as a lifecycle observer of its
 * owner on the main thread. On ON_DESTROY, onStateChanged removes that owner's entries, so the
 * entries list is the state shared between lookup and teardown. For non-owner contexts,
 * AppGlobals.context must be set before the lazy value is first read, because the initializer
 * reads it.
 */
package com.velreren.qyui.style.render.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.context.AppGlobals;
import app.screen.ScreenMetricsHolder;
import style.render.config.ThemeManager;
import style.render.manager.EmptyRenderManager;
import style.render.manager.RenderManager;
import style.render.manager.RenderManagerFactory;
import style.render.manager.WeakRenderManager;
import app.common.util.CoroutineUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewRenderManagerRetriever implements LifecycleEventObserver {

    /**
     * Builds a WeakRenderManager from the theme manager and context alone; the lifecycle owner
     * argument is not used.
     */
    public static final RenderManagerFactory defaultFactory = new RenderManagerFactory() {
        @Override
        public WeakRenderManager create(ThemeManager qyUi, LifecycleOwner lifecycleOwner, Context context) {
            return new WeakRenderManager(qyUi, context);
        }
    };

    public final ThemeManager qyUi;
    public final RenderManagerFactory factory;
    /**
     * Pairs of (weak owner, manager), newest at the head; the weak key means this list alone does
     * not keep an owner reachable.
     */
    public final LinkedList<Pair<WeakReference<LifecycleOwner>, WeakRenderManager>> entries;
    public Lazy<EmptyRenderManager> renderManagerLazy;
    public final Handler mainHandler;

    public final RenderManager getRenderManager(Context context) {
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            return getRenderManager(lifecycleOwner, context);
        } else {
            // Sets the global context only once, before renderManagerLazy is first read, because
            // RenderManagerInitializer builds the shared manager from AppGlobals.context.
            if (AppGlobals.context == null) {
                Context appContext = context.getApplicationContext();
                AppGlobals.context = appContext;
                if (appContext instanceof Application) {
                    Application application = (Application) appContext.getApplicationContext();
                    ScreenMetricsHolder.instance.init(application);
                }
            }
            // Every context that is not a LifecycleOwner gets this same instance.
            return renderManagerLazy.getValue();
        }
    }

    private final RenderManager getRenderManager(final LifecycleOwner lifecycleOwner, Context context) {
        // Check the most recently added entry first, then scan all entries
        if (entries.size() > 0) {
            Pair<WeakReference<LifecycleOwner>, WeakRenderManager> poll = entries.getFirst();

            // Intrinsics.areEqual is a null-tolerant equals; entries whose owner was collected
            // have a null referent and never match.
            if (poll.getFirst() != null && poll.getFirst().get() != null && Intrinsics.areEqual(lifecycleOwner, poll.getFirst().get())) {
                return poll.getSecond();
            }

            for (Pair<WeakReference<LifecycleOwner>, WeakRenderManager> entry : entries) {
                if (entry.getFirst() != null && entry.getFirst().get() != null && Intrinsics.areEqual(entry.getFirst().get(), lifecycleOwner)) {
                    return entry.getSecond();
                }
            }
        }

        // No entry matched: the new manager goes to the head so the next request from this owner
        // hits the head check.
        WeakRenderManager renderManager = factory.create(qyUi, lifecycleOwner, context);

        Pair<WeakReference<LifecycleOwner>, WeakRenderManager> poll = new Pair<>(new WeakReference<>(lifecycleOwner), renderManager);
        entries.addFirst(poll);

        try {
            // Posted to the main looper because a LifecycleRegistry only accepts addObserver on
            // the main thread; the manager is returned before the observer is attached.
            final Runnable registor = new Runnable() {
                @Override
                public final void run() {
                    lifecycleOwner.getLifecycle().addObserver(ViewRenderManagerRetriever.this);
                }
            };
            mainHandler.post(registor);
        } catch (Exception e) {
        }

        return renderManager;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is handled; other lifecycle events leave the entries list unchanged.
        if (Lifecycle.Event.ON_DESTROY == event) {
            try {
                // Iterates a copy so that entries.remove inside the loop does not invalidate the
                // iterator.
                for (Pair<WeakReference<LifecycleOwner>, WeakRenderManager> entry : new LinkedList<>(entries)) {
                    if (entry.getFirst() != null && entry.getFirst().get() != null && Intrinsics.areEqual(entry.getFirst().get(), source)) {
                        final WeakRenderManager renderManager = entry.getSecond();

                        // A manager not yet marked ready is marked ready and its renders are
                        // cleared; an already ready one is only dropped from the list.
                        if (!renderManager.ready) {
                            renderManager.ready = true;
                            renderManager.renders.clear();
                        }
                        entries.remove(entry);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public ViewRenderManagerRetriever(ThemeManager mQyUi, RenderManagerFactory factory) {
        this.qyUi = mQyUi;
        this.entries = new LinkedList<>();
        // The EmptyRenderManager is built on the first getValue call, with the AppGlobals.context
        // present at that moment.
        this.renderManagerLazy = CoroutineUtils.lazy(new RenderManagerInitializer());
        // Bound to the main looper so posted observer registrations run on the main thread
        // whatever thread calls getRenderManager.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The default factory is always used; the factory argument is ignored.
        this.factory = defaultFactory;
    }

    /**
     * Zero-argument Kotlin function for the lazy field, pairing this retriever's theme manager
     * with the global context.
     */
    private final class RenderManagerInitializer extends Lambda<EmptyRenderManager> implements Function0<EmptyRenderManager> {

        RenderManagerInitializer() {
            // Kotlin Lambda takes the function's arity, here zero arguments.
            super(0);
        }

        @Override
        public EmptyRenderManager invoke() {
            ThemeManager themeManager = ViewRenderManagerRetriever.this.qyUi;
            Context context = AppGlobals.context;
            return new EmptyRenderManager(themeManager, context);
        }
    }
}
