package app.util
object AppUtils {
    @JvmField var floatingPlayer: app.videocache.proxy.ProxyCacheServer? = null
    @JvmStatic fun isEmptyValue(v: Any?): Boolean = v == null || (v is Collection<*> && v.isEmpty()) || (v is CharSequence && v.isEmpty())
    @JvmStatic fun logCacheInfo(m: String) {}
}
