/*
 * Holds one downloadable resource: its id, priority, url, the loader and observer that handle it,
 * and the loaded result.
 */
package app.res.download

open class Res<V> : Cloneable {
    var id: String? = null
    var version: DownloadPriority? = null
    var url: String? = null
    var parser: ResourceLoader<V>? = null
    var request: ResourceObserver<V>? = null
    @JvmField
    var result: V? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone() as Res<V>
    }

    override fun toString(): String {
        return ("Res(id='" + id + '\''.toString()
                + ", resVersion=" + version
                + ", url=" + url
                + ", resParser=" + parser
                + ", resRequest=" + request
                + ", result=" + result
                + ')')
    }
}
