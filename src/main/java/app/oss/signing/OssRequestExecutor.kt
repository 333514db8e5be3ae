/*
 * Sends a signed HTTP request through a shared OkHttp client and turns the reply into a typed
 * response, retrying on failure. execute stamps the request with a Date shifted by a learned
 * server clock offset, adds an Authorization header whose HMAC-SHA1 signature comes from the
 * canonical string built in sign, converts the request with buildRequest and parses the reply with
 * a chain of response handlers. When the server reports a too-skewed request time, the Date header
 * saved from that reply resets the offset, which every executor shares through the companion. Each
 * failure goes through the retry policy's delay, and a restartable body is rewound before each
 * resend.
 */
package app.oss.signing

import android.os.Build
import android.util.Base64
import oss.exception.OssClientException
import sdk.http.model.Response
import sdk.http.model.ResponseHandler
import app.media.uploader.net.base.RestartableInputStream
import app.media.uploader.net.dns.DnsCacheInterceptor
import app.media.uploader.net.model.BosRequest
import app.media.uploader.net.model.ErrorCode
import app.cloud.storage.upload.http.HashingInputStream
import app.core.upload.client.progress.ProgressCallback
import app.media.uploader.net.model.RequestBody
import oss.header.UserAgentHeader
import bifrost.upload.error.ApiException
import bifrost.upload.error.CodedUploadException
import bifrost.upload.error.ServerUploadException
import bifrost.upload.error.UploadException
import oss.response.OssContentHandler
import oss.response.OssErrorResponseHandler
import oss.response.OssResponseHeaderHandler
import app.cloud.storage.util.UrlUtils
import app.media.uploader.util.formatHttp
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.InputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Executes the request, parses the resulting response and handles retries if needed.
 */
class OssRequestExecutor private constructor(
  private val request: BosRequest,
  private val config: UserAgentHeader
) {
  /**
   * Date header of the latest reply, saved by parseResponse and read by execute when the server
   * rejects the request time as skewed.
   */
  private var serverDate: String? = null
  /**
   * Tried in this order for each reply; the first handler that returns true ends the chain.
   */
  private val responseHandlers: Array<ResponseHandler> = arrayOf(
      OssResponseHeaderHandler(), OssErrorResponseHandler(),
      OssContentHandler()
  )

  private fun buildRequest(
    method: String,
    progressCallback: ProgressCallback?,
    stream: InputStream?,
  ): Request {
    // Any query string is built from request.parameters and appended only when it is non-empty, so
    // a request with no parameters keeps its bare URI.
    var urlStr = request.uri.toASCIIString()
    val query = UrlUtils.encodeQuery(
        request.parameters,
        false
    )
    if (query.isNotEmpty()) {
      urlStr = "$urlStr?$query"
    }
    val builder = Request.Builder().url(urlStr)
    when (method) {
      "GET" -> {
        builder.get()
      }
      "PUT" -> {
        // PUT reports upload progress through the callback, while POST below passes null. A
        // missing Content-Length header gives a length of 0, and a request with no body sends an
        // empty byte array.
        val requestBody = if (request.body != null) {
          val mediaType = MediaType.parse(request.headers["Content-Type"]
              ?: "application/octet-stream")
          val contentLength = request.headers["Content-Length"]?.toLong() ?: 0L
          RequestBody(
              mediaType,
              contentLength,
              progressCallback,
              stream
          )
        } else {
          okhttp3.RequestBody.create(null, ByteArray(0))
        }
        builder.method("PUT", requestBody)
      }
      "POST" -> {
        val requestBody = if (request.body != null) {
          val mediaType = MediaType.parse(request.headers["Content-Type"]
              ?: "application/octet-stream")
          val contentLength = request.headers["Content-Length"]?.toLong() ?: 0L
          RequestBody(
              mediaType,
              contentLength,
              null,
              stream
          )
        } else {
          okhttp3.RequestBody.create(null, ByteArray(0))
        }
        builder.method("POST", requestBody)
      }
      "DELETE" -> {
        builder.delete()
      }
      "HEAD" -> {
        builder.head()
      }
      else -> {
        // Thrown inside execute's try block, so it goes through the retry policy like any other
        // UploadException.
        throw UploadException("Unknown HTTP method name: $method")
      }
    }
    // These headers already hold the Date, Authorization and Content-MD5 values that execute and
    // sign set before this call.
    for ((key, value) in request.headers) {
      builder.addHeader(key, value)
    }
    builder.addHeader("Host", UrlUtils.hostHeader(request.uri))
    return builder.build()
  }

  /**
   * Execute and parse the response.
   */
  fun <T : Response> execute(
    responseClass: Class<T>,
    progressCallback: ProgressCallback?
  ): T {
    // The attempt index passed to the retry policy is retries - 1, so the first send counts as
    // attempt 0.
    var retries = 1
    var requestTime = 0L

    while (true) {
      val ex: UploadException
      try {
        // Calculate date
        val now = Calendar.getInstance().timeInMillis
        // Kept outside the try so the skew handler can compare it with the server's Date.
        requestTime = now
        // The signed Date is the local time shifted by the learned server offset. With now =
        // 1,000 and offset = -200, the Date sent is 800.
        val date = Date(serverTimeOffset + requestTime)
        request.date(date)
        request.addHeader("Date", formatHttp(date))
        // Added after Date because sign covers the Date header; computing it first would sign a
        // stale or missing Date.
        request.addHeader("Authorization", authorization())

        val httpRequest = buildRequest(
            request.method ?: "", progressCallback, request.body
        )
        val httpCall = httpClient.newCall(httpRequest)
        return parseResponse(httpCall, responseClass)
      } catch (e: ApiException) {
        // The ApiException is still passed to the retry logic; only the shared offset changes.
        // Example: server Date 10,500 and requestTime 10,000 give an offset of 500, so the next
        // attempt signs now + 500.
        ex = if (ErrorCode.REQUEST_TIME_TOO_SKEWED.isEqual(e.errorCode)) {
          val dateText = serverDate
          var serverTime: Date? = null
          if (!dateText.isNullOrEmpty()) {
            val dateFormat = SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss 'GMT'",
                Locale.ENGLISH
            )
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            try {
              serverTime = dateFormat.parse(dateText)
            } catch (exp: ParseException) {
              exp.printStackTrace()
            }
          }
          if (!serverDate.equals("") && serverTime != null
          ) {
            // Guards the write to the offset that every executor shares.
            synchronized(OssRequestExecutor) {
              serverTimeOffset = serverTime.time - requestTime
            }
          }
          e
        } else if (ErrorCode.values().map { it.toString() }
                .contains(e.errorCode)) {
          CodedUploadException(e.message ?: "", 0)
        } else {
          e
        }
      } catch (e: UnknownHostException) {
        ex = ServerUploadException(e.message ?: "", 1)
      } catch (e: UploadException) {
        ex = e
      } catch (e: Exception) {
        ex = UploadException(
            "Unable to execute HTTP request, ${e.localizedMessage}",
            e
        )
      }
      val attempt = retries - 1
      // Past maxAttempts the delay is 0, which ends the loop. Otherwise the backoff is capped at
      // baseDelayMillis, and a backoff of 0 or less also stops retrying. With maxAttempts 3 and
      // positive backoffs, attempts 0 to 3 give at most four sends.
      val delayMillis = when {
        attempt >= config.retryPolicy.maxAttempts -> {
          0L
        }
        else -> {
          config.retryPolicy.baseDelayMillis.coerceAtMost(
              config.retryPolicy.backoff(
                  ex,
                  attempt
              )
          )
        }
      }
      if (delayMillis <= 0L) {
        throw ex
      }
      try {
        Thread.sleep(delayMillis)
      } catch (exp: InterruptedException) {
        throw UploadException("Delay interrupted", exp)
      }
      // The previous send consumed the stream, so it is rewound before the loop signs and sends it
      // again.
      if (request.body is RestartableInputStream) {
        (request.body as RestartableInputStream).rewind()
      }
      retries++
    }
  }

  private fun <T : Response> parseResponse(
    call: Call,
    responseClass: Class<T>
  ): T {
    val httpResponse = call.execute()
    // Saved before the handlers run, so it is still available when the error handler throws an
    // ApiException for a skewed time.
    serverDate = httpResponse.header("Date")
    // responseClass needs an accessible no-argument constructor.
    val response = responseClass.newInstance()
    for (handler in responseHandlers) {
      if (handler.handle(httpResponse, response)) {
        break
      }
    }
    return response
  }

  fun sign(): String {
    var accessKey = config.credentials?.secretKey ?: ""
    var contentMd5 = ""
    val body = request.body
    // Hashing reads the whole body, so the stream is at its end afterwards; a body that can mark
    // is marked first and reset after.
    if (body != null) {
      body.mark(Int.MAX_VALUE)
      val hashingStream = HashingInputStream(body)
      // Read the whole body so that the digest covers it.
      hashingStream.readBytes()
      contentMd5 = Base64.encodeToString(hashingStream.digest(), Base64.NO_WRAP) ?: ""
    }
    if (request.body is RestartableInputStream) {
      // Rewind so that the body can still be sent after hashing.
      (request.body as RestartableInputStream).rewind()
    } else if (body != null && body.markSupported()) {
      body.reset()
    }
    // Content-MD5 is always set here, even to an empty string, so the header block of the
    // canonical string is never empty and the deleteCharAt call below has a character to remove.
    request.headers["Content-MD5"] = contentMd5
    // The canonical string is three lines: the method; the Date, Content-MD5, Content-Type and
    // x-oss- headers, sorted by lowercased name; and the resource. Keys that differ only in case
    // merge under one lowercased key.
    val canonicalString = listOf(
        request.method!!,
        request.headers.mapKeys { it.key.toLowerCase() }
            .filterKeys {
              "Date".equals(it, ignoreCase = true) or
                  "Content-MD5".equals(it, ignoreCase = true) or
                  "Content-Type".equals(it, ignoreCase = true) or
                  it.startsWith("x-oss-")
            }
            .let { headers ->
              val headerNames = ArrayList(headers.keys)
              headerNames.sortWith(String.CASE_INSENSITIVE_ORDER)
              buildString {
                for (headerName in headerNames) {
                  val name = headerName.toLowerCase()
                      .trim()
                  var value = headers[headerName]
                  // Only x-oss- entries carry their name, as "name:value"; the other headers
                  // contribute their trimmed value alone.
                  if (name.startsWith("x-oss-")) {
                    append(name)
                        .append(":")
                  } else {
                    value = value?.trim()
                  }
                  append(value)
                    .append("\n")
                }
                deleteCharAt(lastIndex)
              }
            },
        StringBuilder().apply {
          // Takes the first dot-separated label of the host as the bucket, so host "bkt.a.b" gives
          // "/bkt", and an empty path becomes "/".
          append("/${request.uri.host.split(".")[0]}")
          append(request.uri.path.ifEmpty { "/" })
          // The TreeMap sorts the listed sub-resources by key, so {uploadId=7, partNumber=2,
          // uploads=""} gives "?partNumber=2&uploadId=7&uploads"; a key with an empty value
          // appears without "=".
          TreeMap(request.parameters.filterKeys {
            subResources.contains(it)
          }).let { params ->
            if (params.isNotEmpty()) {
              append('?')
              for ((key, value) in params) {
                append(key)
                if (value.isNullOrEmpty().not()) {
                  append('=')
                    .append(value)
                }
                append('&')
              }
              deleteCharAt(lastIndex)
            }
          }
        }.toString()
    ).fold(StringBuilder()) { a, b -> a.append(b).append("\n") }
        .run { deleteCharAt(lastIndex) }
        .toString()
    return try {
      // The secret key is the HMAC key, and the Base64 result has no line breaks so it fits in one
      // header value.
      val mac = Mac.getInstance("HmacSHA1")
      mac.init(SecretKeySpec(accessKey.toByteArray(), "HmacSHA1"))
      val signData = mac.doFinal(canonicalString.toByteArray())
      String(Base64.encode(signData, Base64.NO_WRAP))
    } catch (e: Exception) {
      throw OssClientException(
          "Unable to calculate a request signature: ${e.message}"
      )
    }
  }

  private fun authorization(): String {
    val accessKeyId = config.credentials?.accessKeyId ?: ""
    // The header has the form "OSS <accessKeyId>:<signature>".
    return "OSS $accessKeyId:${sign()}"
  }

  companion object {
    @Volatile
    var serverTimeOffset: Long = 0
    /**
     * Shared DNS cache that the interceptor uses for every request made through the client.
     */
    val dnsCache = mutableMapOf<String, InetAddress>()
    /**
     * These sub-resource must be included in the canonical resource when signing.
     */
    val subResources: List<String> = listOf(
        "acl",
        "uploadId",
        "partNumber",
        "uploads",
        "security-token"
    )

    /**
     * Built once on first use and reused by every executor.
     */
    private val httpClient by lazy {
      val httpClientBuilder = OkHttpClient.Builder()
          .connectTimeout(30, TimeUnit.SECONDS)
          .readTimeout(
          30, TimeUnit.SECONDS
      )
          .writeTimeout(
          60, TimeUnit.SECONDS
      )
          .retryOnConnectionFailure(true)
          .cache(null)
          .addInterceptor(app.network.LocalServer())
          .addInterceptor(
          DnsCacheInterceptor(dnsCache)
      )

      // Below API level 22, apply the connection specs supplied by UrlUtils.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
        // Applied only when UrlUtils returns specs; a null result leaves the client's default
        // connection specs.
        UrlUtils.connectionSpecs(httpClientBuilder)
            ?.let(httpClientBuilder::connectionSpecs)
      }
      httpClientBuilder.build()
    }

    fun create(
      requestOptions: BosRequest,
      config: UserAgentHeader
    ): OssRequestExecutor {
      return OssRequestExecutor(requestOptions, config)
    }
  }
}
