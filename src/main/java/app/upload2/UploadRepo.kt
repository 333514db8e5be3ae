/*
 * Issues the HTTP calls of a split upload and of a single-request file upload. Each method builds
 * a BosRequest with buildRequest, sets the method and body, and runs it through
 * UploadClient.executeWithRetry. initMultipartUpload opens a split upload, uploadPart sends one
 * slice tagged with its MD5, and finishUpload closes it by file_id. uploadFile sends a whole file
 * with a read timeout scaled to its size. Every parameter map ends up as request headers rather
 * than URL query parameters.
 */
package app.upload2

import app.log2.BinaryUtils
import app.media.uploader.net.model.BosRequest
import app.log2.MixLogger
import app.cloud.storage.util.UrlUtils
import app.upload.env.UploadFlags
import sdk.http.model.RepeatableInputStream
import app.cloud.storage.upload.http.HashedBody
import app.cloud.storage.upload.http.HashingInputStream
import app.core.upload.client.progress.ProgressCallback
import app.lib.sdk.http.request.Protocol
import d.q.i.g.upload.ApiResponse
import d.q.i.g.upload.MultiUploadParams
import d.q.i.g.upload.MultiUploadPartResponse
import d.q.i.g.upload.PutSmallObjectResponse
import d.q.i.g.upload.UploadClient
import calvilin.upload.config.CalvilinConfiguration
import calvilin.upload.error.UploadException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fingerprint.check.BankCardLog
import java.io.File
import java.io.InputStream
import java.net.URI

object UploadRepo {

    fun uploadPart(bsn: String, config: CalvilinConfiguration, data: InputStream, index: Int, length: Long, range: String, callback: ProgressCallback): MultiUploadPartResponse {
        // The whole part is read into memory once, and the same bytes feed both the MD5 pass and
        // the request body, so the caller's stream is fully consumed.
        val bytes = data.readBytes()
        val hashingStream = HashingInputStream(bytes.inputStream())
        val hashingBody = HashedBody(hashingStream)
        // 读取整个分片以计算 MD5
        hashingBody.readBytes()
        // The digest is taken only after the full read above, so it covers every byte of the part.
        val md5 = BinaryUtils.toHex(hashingStream.digest)
        hashingBody.finish()

        // config.fileId must already be set, or this throws NullPointerException.
        val queries = hashMapOf("file_id" to config.fileId!!, "range" to range, "range_md5" to md5)
        MixLogger.INSTANCE.info(bsn, "CalvilinRepo", "uploadPart $index, host: ${config.host}， range: $range, range_md5: $md5")

        val request = buildRequest(length, queries, config.host!!, protocol = config.protocol)
        request.body = RepeatableInputStream.fromBytes(bytes)
        request.method = "POST"
        val client = UploadClient(bsn, request, configuration = config)
        // The response is fetched as raw text so it can be parsed with the TypeToken below.
        val response = client.executeWithRetry(String::class.java, callback)

        // A null body and a body Gson cannot parse both end in UploadException, so an HTTP success
        // with unusable data still counts as a failure.
        return response.data
            ?.let { runCatching { Gson().fromJson<MultiUploadPartResponse>(it, PartResultToken().getType()) }.getOrNull() }
            ?: throw UploadException("upload part success, but no data is received from server")
    }

    class PartResultToken : TypeToken<MultiUploadPartResponse>() {}

    fun initMultipartUpload(bsn: String, config: CalvilinConfiguration, fileSize: Long): ApiResponse<MultiUploadParams> {
        val params = hashMapOf(
            "access_token" to config.accessToken!!,
            "file_type" to "mp4",
            "file_size" to fileSize.toString(),
            "yunpan_share_type" to "external",
            "yunpan_business_type" to "video"
        )
        MixLogger.INSTANCE.info(bsn, "CalvilinRepo", "multipartUploadRequest")
        // The test flag picks the host; the body stays empty with length 0, and the parameters
        // travel as headers.
        val url = if (UploadFlags.isTestEnv) "http://test.upload.example" else "https://upload.example"
        val request = buildRequest(contentLength = 0, params, url, path = "split_upload_request", contentType = "application/json")
        request.method = "POST"
        val client = UploadClient(bsn, request,  configuration = config)
        return client.executeWithRetry(MultiUploadParams::class.java, null)
    }

    fun finishUpload(bsn: String, config: CalvilinConfiguration): ApiResponse<Unit> {
        val params = hashMapOf( "file_id" to config.fileId!!)
        MixLogger.INSTANCE.info(bsn, "CalvilinRepo", "completeMultipartUpload")
        val url = if (UploadFlags.isTestEnv) "http://test.upload.example" else "https://upload.example"
        val request = buildRequest(contentLength = 0, params, url, path = "split_upload_finish", contentType = "application/json")
        request.method = "POST"
        val client = UploadClient(bsn, request,  configuration = config)
        // Unit is requested because the caller only needs the success or failure of the response.
        return client.executeWithRetry(Unit::class.java, null)
    }

    fun uploadFile(bsn: String, config: CalvilinConfiguration, cover: File, bizType: String, callback: ProgressCallback): ApiResponse<PutSmallObjectResponse> {
        val bytes = cover.readBytes()
        // Text after the last dot is used as the type; a name with no dot yields the whole name.
        val fileType = cover.name.substringAfterLast(".")
        val fileMd5 = BankCardLog.md5(cover)
        val params = hashMapOf(
            "access_token" to config.accessToken!!,
            "file_type" to fileType,
            "file_md5" to fileMd5,
            "share_type" to "external",
            "business_type" to bizType
        )
        MixLogger.INSTANCE.info(bsn, "CalvilinRepo", "putObject, file length: ${bytes.size}")
        val url = if (UploadFlags.isTestEnv) "http://test.upload.example" else "https://secupload.example"
        val request = buildRequest(bytes.size.toLong(), params, url, config.protocol, "common_upload", "application/octet-stream")
        request.method = "POST"
        request.body = RepeatableInputStream.fromBytes(bytes)
        // 读超时（秒）按文件大小估算，不小于 30s
        val timeout = bytes.size.let {
            // The timeout is in whole seconds. For example, 50,000,000 bytes gives 50,000, then 50
            // × 3 = 150 s. Sizes under 1,000,000 bytes give 10 s, and 5,000,000 bytes gives 15 s,
            // both raised to the 30 s floor below.
            if (it <= 0) 30L
            else (it / 1000).let {
                if (it < 1000) 10L
                else (it / 1000F * 3).toLong()
            }
        }.let { if (it < 30L) 30L else it }
        val client = UploadClient(bsn, request, readTimeout = timeout, configuration = config)
        return client.executeWithRetry(PutSmallObjectResponse::class.java, callback)
    }

    fun buildRequest(contentLength: Long, queries: Map<String, String>, host: String?, protocol: Protocol = Protocol.HTTPS,
                     path: String? = null, contentType: String? = null): BosRequest {
        // A null or empty host yields an empty URI string, and a host that already contains "://"
        // is kept as is. Any other host gets the lowercased protocol name as its scheme.
        val uriString = if (host.isNullOrEmpty() || host.indexOf("://") >= 0) host ?: ""
        else "${protocol.toString().lowercase()}://$host"
        val request = BosRequest(if (path == null) URI(uriString) else UrlUtils.buildUri(URI(uriString), path))
        // Every query entry is added as a header, not to the URL.
        queries.forEach { request.addHeader(it.key, it.value) }
        // This is set after the query headers, so it overrides any "Content-Length" key passed in
        // queries.
        request.headers["Content-Length"] = contentLength.toString()
        if (!contentType.isNullOrEmpty())
            request.headers["Content-Type"] = contentType
        return request
    }
}
