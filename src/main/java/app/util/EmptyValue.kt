package app.util

/**
 * True for null, an empty collection and an empty string; any other value is not empty.
 * The same check as [AppUtils.isEmptyValue], usable as a plain call, an extension call or an
 * extension property.
 */
fun isEmptyValue(value: Any?): Boolean = AppUtils.isEmptyValue(value)

@JvmName("isEmptyValueOf")
fun Any?.isEmptyValue(): Boolean = AppUtils.isEmptyValue(this)

@get:JvmName("isEmptyValueProperty")
val Any?.isEmptyValue: Boolean
    get() = AppUtils.isEmptyValue(this)
