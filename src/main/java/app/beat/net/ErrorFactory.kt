/*
 * Supplies the default factory that turns a server code, message and cause into ApiException.
 */
package app.beat.net

typealias ErrorFactoryFunc<T> = (bizCode: String, errorMsg: String?, cause: Throwable?) -> T

val ErrorFactory: ErrorFactoryFunc<ApiException> = { code, errorMsg, cause ->
    ApiException(code, errorMsg, cause)
}
