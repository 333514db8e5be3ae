/*
 * Signs each outgoing OkHttp request for one business. It appends device and session values from
 * EnvironmentInfo to the query, then builds a sorted key=value string from the method, path and
 * query values. It appends the business's module spec to that string and adds the computed
 * signature as the sign parameter. Each forwarded request also carries an e_id header from a
 * counter shared across the process.
 */
package d.q.i.g.signing

import android.os.Build
import android.os.Bundle
import app.upload.env.EnvironmentInfo
import com.app.uploader.util.computeSignature
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

internal class SignInterceptor(private val business: String) : Interceptor {

    companion object {
        /**
         * Every SignInterceptor shares this counter, and incrementAndGet gives each intercepted
         * request a new number starting at 1, even across threads.
         */
        val requestCounter = AtomicInteger(0)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val rawRequest = chain.request()

        // Create authentication parameters
        val authParams = Bundle().apply {
            putString("ptid", EnvironmentInfo.ptid)
            putString("device_id", EnvironmentInfo.deviceId)
            putString("dfp", EnvironmentInfo.fingerprint)
            putString("agenttype", EnvironmentInfo.agentType)
            putString("phone_type", "android")
            putString("phone_version", Build.MODEL)
            putString("app_version", EnvironmentInfo.modules[business]?.appVersionName
                ?: EnvironmentInfo.modules[business]?.let { null })
            putString("sdk_version", "4.2.5")
            // ts is in milliseconds and ends up in the signed string for GET and for other methods
            // alike.
            putString("ts", System.currentTimeMillis().toString())
            // Businesses without an entry in businessSpecs sign as "calvilin" and send the token as
            // access_token instead of auth_cookie.
            putString("app_key", if (EnvironmentInfo.modules.containsKey(business)) business else "calvilin")
            putString(
                if (EnvironmentInfo.modules.containsKey(business)) "auth_cookie" else "access_token",
                EnvironmentInfo.authCookie
            )
        }

        // Merge parameters to URL query
        val url = rawRequest.url().newBuilder().apply {
            // addQueryParameter appends rather than replaces, so a key already in the caller's URL
            // appears twice and the signing step reads its first value. A missing value, such as
            // an absent app_version, is sent as an empty string.
            authParams.keySet().forEach { key ->
                addQueryParameter(key, authParams[key]?.toString() ?: "")
            }
        }.build()

        // Build signature parameters
        val signedUrl = url.newBuilder().apply {
            // Build signature base
            val params = mutableMapOf<String, String>().apply {
                // Method
                put("method", rawRequest.method().uppercase(Locale.getDefault()))

                // URI
                put("uri", url.pathSegments().joinToString("/", prefix = "/"))

                // Parameters
                if (rawRequest.method().equals("GET", ignoreCase = true)) {
                    // GET request signs URL query parameters
                    url.queryParameterNames().forEach { name ->
                        put(name, url.queryParameter(name) ?: "")
                    }
                } else {
                    // Other methods only sign app_key and ts
                    put("app_key", url.queryParameter("app_key") ?: "")
                    // For a GET to /v1/up?x=1 the string is every query key plus method=GET and
                    // uri=/v1/up, sorted and joined, as in ...&method=GET&...&uri=/v1/up&x=1&spec.
                    // For a POST only app_key, method, ts and uri are signed.
                    put("ts", url.queryParameter("ts") ?: "")
                }
            }

            // Concatenate parameter strings
            val paramsStr = params.keys.sorted().joinToString("&") { key ->
                "$key=${params[key]}"
            }

            // Calculate signature value
            val sign = computeSignature(paramsStr + '&' + EnvironmentInfo.getModuleSpec(business))

            // Add signature to URL
            addQueryParameter("sign", sign)
        }.build()

        return chain.proceed(rawRequest.newBuilder().apply {
            method(rawRequest.method(), rawRequest.body())
            // addHeader appends, so an e_id the caller already set stays next to this one.
            addHeader("e_id", requestCounter.incrementAndGet().toString())
        }.url(signedUrl).build())
    }

}
