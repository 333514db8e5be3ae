/*
 * Signs S3 requests with AWS Signature Version 4 and sends them over one OkHttp client shared by
 * every signer, retrying failed attempts. execute drives each attempt: it stamps the request date
 * as local time plus a shared clock offset, adds the date, retry and token headers, and hashes the
 * payload with payloadSha256 unless the caller supplied a content hash header. buildAuthorization
 * then signs the request, and buildRequest converts it into an OkHttp Request. parseResponse
 * records the server's Date header in lastServerDate, which execute uses to update clockOffset
 * when the server reports clock skew.
 */
package storage.s3.signer

import android.os.Build
import sdk.http.model.Response
import sdk.http.model.ResponseHandler
import app.media.uploader.net.base.RestartableInputStream
import app.media.uploader.net.model.ErrorCode
import app.core.upload.client.progress.ProgressCallback
import app.media.uploader.net.model.RequestBody
import app.media.uploader.net.dns.DnsCacheInterceptor
import oss.exception.OssClientException
import oss.exception.OssNetworkException
import oss.exception.OssProtocolException
import bifrost.upload.error.ApiException
import s3.response.S3ContentHandler
import s3.response.S3ErrorResponseHandler
import s3.response.S3ResponseHeaderHandler
import sdk.client.agent.UriRequest
import sdk.client.agent.UserAgentSettings
import com.example.transfer.net.signer.stream.ChunkedSigningStream
import app.log2.BinaryUtils
import app.cloud.storage.util.UrlUtils
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.DigestInputStream
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * S3 Signature Version 4 signer.
 *
 * HTTP transport is handled by OkHttp. Supports clock-skew correction,
 * retry with delay, and a shared client across all instances.
 */
class AwsV4Signer private constructor(
  private val requestOptions: UriRequest,
  private val config: UserAgentSettings,
) {

  /**
   * parseResponse tries these in this order and stops at the first handler whose handle returns
   * true.
   */
  private val responseHandlers: Array<ResponseHandler> = arrayOf(
    S3ResponseHeaderHandler(),
    S3ErrorResponseHandler(),
    S3ContentHandler(),
  )

  /**
   * Server time from the last response's Date header, used to correct clock skew.
   */
  var lastServerDate: String? = null
    private set

  /**
   * Returns the hex SHA-256 of the payload. A POST with no content hashes its URL-encoded
   * parameters, and null content hashes zero bytes. A stream that is neither restartable nor
   * mark-capable is rejected because it could not be replayed as the body after hashing.
   */
  fun payloadSha256(request: UriRequest): String {
    val stream: InputStream = if (request.method == "POST" && request.content == null) {
      val encodeFormFields = UrlUtils.encodeParams(request.parameters, false)
      ByteArrayInputStream(encodeFormFields.toByteArray(Charsets.UTF_8))
    } else {
      when (val content = request.content) {
        is RestartableInputStream -> content
        null -> ByteArrayInputStream(ByteArray(0))
        else -> {
          if (content.markSupported()) {
            content
          } else {
            throw OssClientException("Unable to read request payload to sign request.")
          }
        }
      }
    }
    // The mark covers the whole payload before draining so the stream can be reset afterwards and
    // the same bytes can be sent as the body; the digest stream is not closed, since that would
    // close the payload too.
    stream.mark(Int.MAX_VALUE)
    val instance = MessageDigest.getInstance("SHA-256")
    val digestStream = DigestInputStream(stream, instance)
    // Drains the stream to its end so the digest covers every byte; the bytes read here are
    // discarded.
    digestStream.readBytes()
    val digest = digestStream.messageDigest.digest()
    val hash = BinaryUtils.toHex(digest)
    try {
      // Every stream is returned to the start after hashing; restartable streams are rewound and
      // the others are reset to the mark.
      when (stream) {
        is RestartableInputStream -> stream.rewind()
        is ByteArrayInputStream, is ChunkedSigningStream -> stream.reset()
        else -> stream.reset()
      }
    } catch (e: IOException) {
      // Wrapping the failure as OssClientException lets execute catch it and hand it to the retry
      // policy.
      throw OssClientException("Unable to reset stream after calculating AWS4 signature", e)
    }
    return hash
  }

  /**
   * Appends the encoded query only when it is non-empty, e.g. base ".../key" with query "a=1"
   * gives ".../key?a=1", and no trailing "?" otherwise.
   */
  fun buildRequest(method: String, callback: ProgressCallback?, stream: InputStream?): Request {
    val baseUrl = requestOptions.uri.toASCIIString()
    val query = UrlUtils.encodeParams(requestOptions.parameters, false)
    val fullUrl = if (query.isNotEmpty()) "$baseUrl?$query" else baseUrl
    return Request.Builder()
      .url(fullUrl)
      .apply {
        when (method) {
          "GET" -> get()
          "PUT" -> {
            val contentType = requestOptions.headers["Content-Type"] ?: "application/octet-stream"
            this.method("PUT", if (requestOptions.content != null) {
              // The body length comes from the Content-Length header, or 0 without it; a
              // non-numeric value throws, and execute wraps that as OssClientException. Whether a
              // body is sent depends on requestOptions.content, but the bytes come from the stream
              // argument.
              val contentLength = requestOptions.headers["Content-Length"]?.toLong() ?: 0L
              RequestBody(MediaType.parse(contentType), contentLength, callback, stream)
            } else okhttp3.RequestBody.create(null, ByteArray(0)))
          }
          "POST" -> {
            val contentType = requestOptions.headers["Content-Type"] ?: "application/octet-stream"
            this.method("POST", if (requestOptions.content != null) {
              val contentLength = requestOptions.headers["Content-Length"]?.toLong() ?: 0L
              // POST bodies get no progress callback, unlike PUT.
              RequestBody(MediaType.parse(contentType), contentLength, null, stream)
            } else okhttp3.RequestBody.create(null, ByteArray(0)))
          }
          "DELETE" -> delete()
          "HEAD" -> head()
          else -> throw OssClientException("Unknown HTTP method name: $method")
        }
      }
      .apply {
        // Headers are copied only after the body is chosen, and addHeader keeps duplicate names
        // rather than replacing them.
        requestOptions.headers.forEach { (key, value) -> addHeader(key, value) }
      }
      .build()
  }

  /**
   * The counter i starts at 1, and the retry header reports i - 1 and the previous delay, e.g.
   * "0/0" on the first try and "1/500" after a 500 ms wait.
   */
  fun <T : Response> execute(responseClass: Class<T>, callback: ProgressCallback?): T {
    var nowMillis = 0L
    var retryDelay = 0L
    var i: Int = 1
    val originalContent = requestOptions.content
    // Read once before the loop, so the content hash header this method adds on the first attempt
    // does not switch later attempts to the streaming placeholder.
    val streamingPayload = requestOptions.headers.containsKey("x-amz-content-sha256")
    while (true) {
      var e: sdk.http.model.SdkException
      try {
        val instance = Calendar.getInstance()
        nowMillis = instance.timeInMillis
        // An offset of -120000 dates the request two minutes before the device clock.
        val requestDate = Date(clockOffset + nowMillis)
        requestOptions.date(requestDate)
        val format = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        format.isLenient = false
        val string = format.format(requestDate.time)
        requestOptions.addHeader("X-Amz-Date", string)
        requestOptions.addHeader("aws-sdk-retry", "${i - 1}/$retryDelay")
        // Missing credentials throw here; the generic catch wraps that as OssClientException, so
        // it still goes through the retry policy.
        requestOptions.addHeader("x-amz-security-token", requestOptions.credentials!!.sessionToken)
        // Restoring the original content undoes a ChunkedSigningStream wrap left by a previous
        // attempt's buildAuthorization.
        requestOptions.content = originalContent
        val payloadHash = if (!streamingPayload) {
          payloadSha256(requestOptions).also { requestOptions.addHeader("x-amz-content-sha256", it) }
        } else {
          "STREAMING-AWS4-HMAC-SHA256-PAYLOAD"
        }
        // Signing comes after every x-amz header is added, because the canonical request is built
        // from the headers present at this moment.
        requestOptions.addHeader("Authorization", buildAuthorization(payloadHash))
        // Passing content after signing means chunked uploads send the ChunkedSigningStream
        // wrapper.
        val request = buildRequest((requestOptions.method ?: ""), callback, requestOptions.content)
        val call = client.newCall(request)
        return parseResponse(call, responseClass)
      } catch (caught: ApiException) {
        e = caught
        // parseResponse already stored the failing response's Date, so clockOffset becomes server
        // time minus this attempt's local time; server 10:05:00 against local 10:00:00 gives
        // +300000 ms for the next attempt. A missing or unparsable date leaves the offset
        // unchanged.
        if (ErrorCode.REQUEST_TIME_TOO_SKEWED.isEqual(caught.errorCode)) {
          val parsed = lastServerDate?.takeIf { it.isNotEmpty() }?.let {
            val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
              .apply { timeZone = TimeZone.getTimeZone("GMT") }
            try {
              format.parse(it)
            } catch (pe: ParseException) {
              pe.printStackTrace()
              null
            }
          }
          if (!lastServerDate.equals("") && parsed != null) {
            // Locks on the companion because clockOffset is shared by all signer instances.
            synchronized(AwsV4Signer) {
              clockOffset = parsed.time - nowMillis
            }
          }
        } else {
          // Codes matching an ErrorCode name become OssProtocolException with code 0; any other
          // code keeps the ApiException.
          if (ErrorCode.values().map { it.toString() }.contains(caught.errorCode)) {
            e = OssProtocolException(caught.message ?: "", 0)
          }
        }
      } catch (caught: UnknownHostException) {
        // Host lookup failures become OssNetworkException with code 1.
        e = OssNetworkException((caught.message ?: ""), 1)
      } catch (caught: OssClientException) {
        e = caught
      } catch (caught: Exception) {
        e = OssClientException("Unable to execute HTTP request, ${caught.localizedMessage}", caught)
      }

      val retryPolicy = config.retryPolicy
      // With maxAttempts 3, the attempt where i - 1 reaches 3, the fourth, gets delay 0 and its
      // exception is thrown. Otherwise the delay is the smaller of baseDelayMillis and the
      // policy's backoff, and a backoff of 0 or less also ends retrying.
      retryDelay = if (i - 1 >= retryPolicy.maxAttempts) 0L else retryPolicy.baseDelayMillis.coerceAtMost(retryPolicy.backoff(e, i - 1))
      if (retryDelay <= 0L) {
        throw e
      }
      try {
        Thread.sleep(retryDelay)
      } catch (ee: InterruptedException) {
        throw OssClientException("Delay interrupted", ee)
      }
      val content = originalContent
      // Only restartable content is rewound here before the next attempt.
      if (content is RestartableInputStream) {
        content.rewind()
      }
      i += 1
    }
  }

  /**
   * Runs the call synchronously and creates the result through a no-argument constructor, which
   * responseClass must have. The Date header is stored before any handler runs, so it is already
   * set if a handler throws.
   */
  fun <T : Response> parseResponse(call: Call, responseClass: Class<T>): T {
    val response = call.execute()
    lastServerDate = response.headers().get("Date")
    val result = responseClass.newInstance()
    responseHandlers.find { handler ->
      handler.handle(response, result)
    }
    return result
  }

  /**
   * Returns the Authorization header value. The region comes from the host: ".amazonaws.com" is 14
   * characters and ".amazonaws.com.cn" 17, so "b.s3.eu-west-1.amazonaws.com" leaves
   * "b.s3.eu-west-1" and region "eu-west-1". Any other host keeps an empty region.
   */
  fun buildAuthorization(payloadHash: String): String {
    val accessKeyId = config.credentials?.accessKeyId ?: ""
    var region = ""
    val host = requestOptions.uri.host
    if (host.endsWith(".amazonaws.com")) {
      region = extractRegion(host.substring(0, host.length - 14))
    } else if (host.endsWith(".amazonaws.com.cn")) {
      region = extractRegion(host.substring(0, host.length - 17))
    }
    val date = requestOptions.date
    val dateStamp = SimpleDateFormat("yyyyMMdd", Locale.US)
      .apply { timeZone = TimeZone.getTimeZone("GMT") }
      .apply { isLenient = false }
      .format(date.time)
    // Scope has the form day/region/s3/aws4_request, e.g. ending "/eu-west-1/s3/aws4_request".
    val credentialScope = arrayOf(dateStamp, region, "s3", "aws4_request").joinToString("/")
    val credential = "Credential=$accessKeyId/$credentialScope"
    val signedHeaderList = "SignedHeaders=${signedHeaders(requestOptions.headers)}"
    val timestampDate = requestOptions.date
    val amzDate = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
      .apply { timeZone = TimeZone.getTimeZone("GMT") }
      .apply { isLenient = false }
      .format(timestampDate.time)
    // The canonical request joins method, encoded path, encoded query, a header block of lowercase
    // "name:value" lines for the signed headers with whitespace runs collapsed to one space, the
    // signed header list and the payload hash, in that order.
    val canonicalParts = arrayOf(
      requestOptions.method!!,
      UrlUtils.encodePath(requestOptions.uri.path),
      UrlUtils.encodeParams(requestOptions.parameters, false),
      requestOptions.headers
        .run {
          keys
            .toMutableList()
            .apply { sortWith(String.CASE_INSENSITIVE_ORDER) }
            .filter { isSignedHeader(it) }
            .fold(StringBuilder()) { acc, key ->
              acc.append(key.lowercase(Locale.getDefault()).replace(Pattern.compile("\\s+").toRegex(), " "))
                .append(":")
                .also { sb -> this[key]?.let { sb.append(it.replace(Pattern.compile("\\s+").toRegex(), " ")) } }
                .append("\n")
            }.toString()
        },
      signedHeaders(requestOptions.headers),
      payloadHash
    )
    val canonicalRequest = canonicalParts.joinToString("\n")
    val stringToSignParts = arrayOf(
      "AWS4-HMAC-SHA256", amzDate, credentialScope, BinaryUtils.sha256Hex(canonicalRequest)
    )
    val stringToSign = stringToSignParts.joinToString("\n")
    // The signing key is chained HMAC-SHA256: "AWS4" plus the secret keys the day stamp, whose
    // result keys the region, then "s3", then "aws4_request"; the final key signs the string to
    // sign.
    val secretBytes = "AWS4${config.credentials!!.secretKey}".toByteArray(Charsets.UTF_8)
    val H_date = BinaryUtils.hmacSha256(secretBytes, dateStamp.toByteArray(Charsets.UTF_8))
    val H_region = BinaryUtils.hmacSha256(H_date, region.toByteArray(Charsets.UTF_8))
    val H_sevice = BinaryUtils.hmacSha256(H_region, "s3".toByteArray(Charsets.UTF_8))
    val signingKey = BinaryUtils.hmacSha256(H_sevice, "aws4_request".toByteArray(Charsets.UTF_8))
    val signatureBytes = BinaryUtils.hmacSha256(signingKey, stringToSign.toByteArray(Charsets.UTF_8))
    val signature = BinaryUtils.toHex(signatureBytes)
    (requestOptions.chunked).let {
      // For chunked uploads the content is replaced by a ChunkedSigningStream that receives the
      // signing key, timestamp, scope and this request's signature.
      if (it) {
        requestOptions.content?.let { content ->
          requestOptions.content =
            ChunkedSigningStream(content, signingKey, amzDate, credentialScope, signature)
        }
      }
    }
    val signature1 = "Signature=$signature"
    return "AWS4-HMAC-SHA256 $credential, $signedHeaderList, $signature1"
  }

  /**
   * Uses the same case-insensitive sort and filter as the canonical header block, so both list
   * headers in one order; e.g. Host, X-Amz-Date and Content-Type give "host;x-amz-date".
   */
  fun signedHeaders(map: Map<String, String>): String {
    return map.keys
      .toMutableList()
      .apply { sortWith(String.CASE_INSENSITIVE_ORDER) }
      .filter { isSignedHeader(it) }
      .joinToString(";") { it.lowercase(Locale.getDefault()) }
  }

  /**
   * Date, Content-MD5 and host match in any case, but the x-amz prefix matches only in the two
   * casings written here.
   */
  fun isSignedHeader(s: String): Boolean {
    return "date".equals(s, ignoreCase = true)
      || "Content-MD5".equals(s, ignoreCase = true)
      || "host".equals(s, ignoreCase = true)
      || s.startsWith("x-amz")
      || s.startsWith("X-Amz")
  }

  /**
   * "b.s3-us-west-2" and "b.s3.eu-west-1" match the pattern and give "us-west-2" and "eu-west-1".
   * Otherwise a name without a dot gives "us-east-1", and one with a dot gives the text after its
   * first dot, with "us-gov" mapped to "us-gov-west-1".
   */
  fun extractRegion(s: String): String {
    val matcher = s3HostPattern.matcher(s)
    return when {
      matcher.matches() -> matcher.group(1)
      else -> {
        val index = s.indexOf('.')
        when (index) {
          -1 -> "us-east-1"
          else -> s.substring(index + 1).let { if ("us-gov" == it) "us-gov-west-1" else it }
        }
      }
    }
  }

  companion object {
    fun create(request: UriRequest, config: UserAgentSettings): AwsV4Signer = AwsV4Signer(request, config)

    private val s3HostPattern = Pattern.compile("^(?:.+\\.)?s3[.-]([a-z0-9-]+)$")

    /**
     * Shared by every signer through the DNS interceptor on the single client.
     */
    private val dnsCache = mutableMapOf<String, InetAddress>()

    /**
     * Built on first use and then reused by every signer. On devices older than Android 5.1,
     * connection specs from UrlUtils are applied when it returns any.
     */
    private val client: OkHttpClient by lazy {
      OkHttpClient.Builder()
        .apply {
          connectTimeout(30, TimeUnit.SECONDS)
          readTimeout(30, TimeUnit.SECONDS)
          writeTimeout(60, TimeUnit.SECONDS)
          retryOnConnectionFailure(true)
          proxySelector(null)
          addInterceptor(app.network.LocalServer())
          addInterceptor(DnsCacheInterceptor(dnsCache))
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            UrlUtils.tlsConnectionSpecs(this)?.let { connectionSpecs(it) }
          }
        }
        .build()
    }

    /** Offset between server time and local time; shared across all instances. */
    @Volatile
    private var clockOffset: Long = 0

    /**
     * Builds the same signer as create.
     */
    fun newSigner(requestOptions: UriRequest, config: UserAgentSettings) =
      AwsV4Signer(
      requestOptions = requestOptions,
      config = config
    )
  }
}
