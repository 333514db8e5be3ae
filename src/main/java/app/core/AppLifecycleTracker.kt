/*
 * Gives one tracker per process, built from the application context, holding a network change
 * receiver, optional pending stats and a lazily built AppComponent. Each of the four companion
 * accessors returns the same double-checked singleton. As activity lifecycle callbacks it adjusts
 * a counter on start and pause.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.beat.net.NetworkChangeReceiver
import app.label.Labeled
import app.network.AppComponent
import java.lang.ref.WeakReference

class AppLifecycleTracker private constructor(@JvmField val application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Raised in onActivityStarted and lowered in onActivityPaused.
     */
    private var activityCount = 0

    @JvmField
    var networkReceiver = NetworkChangeReceiver()

    @JvmField
    var pendingStats: Labeled? = null

    /**
     * Built on the first read of appComponent by ConfigProvider given this tracker; the default
     * lazy mode synchronizes, so the component is created once.
     */
    private val trackerLazy: Lazy<AppComponent> = lazy(ConfigProvider(this))
    val appComponent: AppComponent
        get() = trackerLazy.value

    fun appComponent(): AppComponent = appComponent

    companion object Factory {

        /**
         * Volatile, so an instance published in getInstance is seen by other threads without
         * locking.
         */
        @Volatile
        private var instance: AppLifecycleTracker? = null

        @JvmStatic
        fun getInstance(context: Context): AppLifecycleTracker =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both missed the fast
                // path from building two trackers; the cast throws if the application context is
                // not an Application.
                instance ?: AppLifecycleTracker(context.applicationContext as Application).also { instance = it }
            }

        @JvmStatic
        fun from(context: Context): AppLifecycleTracker = getInstance(context)

        @JvmStatic
        fun get(context: Context): AppLifecycleTracker = getInstance(context)

        @JvmStatic
        fun getComponent(context: Context): AppLifecycleTracker = getInstance(context)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        val activityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        activityCount--
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
