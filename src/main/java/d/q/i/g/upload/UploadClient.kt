/*
 * Sends one BosRequest as a POST with OkHttp, retries on failure, and turns the JSON answer into
 * an ApiResponse of a requested type. executeWithRetry builds a fresh request on each attempt
 * through buildRequest and runs it through parseResponse. On any exception it sleeps and tries
 * again until the retry policy gives no positive delay. parseResponse hands the response to a
 * ResponseHandler and blocks on a latch until onError or onSuccess has stored a result.
 */
package d.q.i.g.upload

import sdk.http.model.RepeatableInputStream
import app.media.uploader.net.model.BosRequest
import app.core.upload.client.progress.ProgressCallback
import app.media.uploader.net.model.RequestBody
import calvilin.upload.config.CalvilinConfiguration
import calvilin.upload.error.UploadException
import calvilin.upload.net.ResponseHandler
import app.cloud.storage.util.UrlUtils
import com.google.gson.Gson
import okhttp3.Call
import org.json.JSONObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import kotlin.math.min

internal class UploadClient(
    private val business: String,
    private val request: BosRequest,
    private val readTimeout: Long = 30L,
    private val configuration: CalvilinConfiguration
) {
    // One client per request, reading as long as the caller allows for its body size.
    private val client: OkHttpClient = OkHttpClient.Builder()
        .readTimeout(readTimeout, java.util.concurrent.TimeUnit.SECONDS)
        .addInterceptor(app.network.LocalServer())
        .build()


    /**
     * The query is appended after '?' only when toQueryString returns a non-empty string. The body
     * streams from input, while the check below uses request.content.
     */
    fun buildRequest(callback: ProgressCallback?, input: InputStream?): Request {
        val uri = request.uri.toASCIIString()
        // Params (query)
        val params = UrlUtils.toQueryString(request.key, true)
        val url = if (params.isNotEmpty()) {
            "$uri?$params"
        } else uri
        val builder = Request.Builder().apply {
            url(url)
            if (request.content != null) {
                val contentType = MediaType.parse(request.headers["Content-Type"] ?: "application/octet-stream")
                // A missing Content-Length header yields 0, and a non-numeric one makes toLong
                // throw.
                val contentLength = request.headers["Content-Length"]?.toLong() ?: 0L
                method(
                    "POST",
                    RequestBody(contentType, contentLength, callback, input)
                )
            } else {
                // Without content the request still goes out as a POST, with an empty byte body.
                method("POST", okhttp3.RequestBody.create(null, ByteArray(0)))
            }
        }.build()
        return builder
    }

    /**
     * Executes the HTTP request with retry capability based on the configured retry policy.
     */
    fun <T> executeWithRetry(target: Class<T>, callback: ProgressCallback?): ApiResponse<T> {
        var attempt = 1
        while (true) {
            val error = try {
                // A new Request is built on every attempt, and the loop ends only by this return
                // or by a throw.
                val req = buildRequest(callback, request.content)
                return parseResponse(client.newCall(req), target)
            } catch (e: UploadException) {
                e
            } catch (e: Exception) {
                UploadException("Unable to execute HTTP request, ${e.localizedMessage}", e)
            }
            // With maxAttempts 3, the calls numbered 1 to 3 may still wait and retry, and call 4
            // throws. That allows up to maxAttempts + 1 calls in total.
            val delay = if (attempt - 1 >= configuration.retryPolicy.maxAttempts) {
                0L
            } else {
                // The wait is capped at baseDelayMillis: with a base of 1000 and a backoff of
                // 4000, the thread sleeps 1000 ms. A backoff of zero or less ends the retries at
                // once.
                min(configuration.retryPolicy.baseDelayMillis, configuration.retryPolicy.backoff(error, attempt - 1))
            }
            // Max retries exceeded
            if (delay <= 0) {
                throw error
            }
            // Wait before retrying
            try {
                Thread.sleep(delay)
            } catch (interrupt: InterruptedException) {
                throw UploadException("Delay interrupted", interrupt)
            }

            // Rewinding lets the next attempt send the body from its start.
            if (request.content is RepeatableInputStream) {
                (request.content as RepeatableInputStream).rewind()
            }
            attempt += 1
        }
    }

    fun <T> parseResponse(call: Call, target: Class<T>): ApiResponse<T> {
        // execute blocks the calling thread, and an IOException it throws reaches executeWithRetry
        // as a wrapped UploadException.
        val response = call.execute()

        var apiResponse: ApiResponse<T>? = null
        // await in finally blocks until onError or onSuccess counts down, so handleResponse must
        // call one of them on every path or this thread waits forever; onSuccess counts down even
        // when reading the answer throws.
        val latch = CountDownLatch(1)
        val responseHandler = object : ResponseHandler(business) {
            override fun onError(message: String) {
                apiResponse = ApiResponse(message, "", null)
                latch.countDown()
            }

            // The service's "data" becomes the target type: the text itself for String, nothing
            // for Unit, otherwise the JSON read into the class.
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(jstr: String) {
                try {
                val json = JSONObject(jstr)
                // opt returns null only for a missing key. A JSON null becomes the text "null", so
                // a String target receives "null" and Gson turns it into null for other types.
                val dataText = json.opt("data")?.toString()
                val data: T? = when {
                    dataText == null || target == Unit::class.java -> null
                    target == String::class.java -> dataText as T
                    else -> Gson().fromJson(dataText, target)
                }
                apiResponse = ApiResponse(json.optString("code"), json.optString("msg"), data)
                } finally {
                    latch.countDown()
                }
            }
        }

        try {
            responseHandler.handleResponse(response)
        } finally {
                latch.await()
        }
        // This default is used whenever neither callback stored a response before the latch
        // opened.
        return apiResponse ?: ApiResponse("B00001", "unknown", null)
    }

}
