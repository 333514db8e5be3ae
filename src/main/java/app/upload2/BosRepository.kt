/*
 * Wraps multipart and single-shot uploads against a BOS-style service, sending each request
 * through BceHttpClient with retry. buildRequest puts the bucket into the path through
 * UrlUtils.buildVersionedUri with "v1" and adds Date, Host, Content-Type and the security-token
 * headers. The multipart flow runs initiateMultipartUpload, then uploadPart per part, optionally
 * listParts, and ends with completeMultipartUpload, which sends the part list as JSON. Both upload
 * paths compare the returned ETag with a locally computed MD5 and throw ServiceException on a
 * mismatch.
 */
package app.upload2

import upload.bos.BosTargetBucket
import app.net.signing.BceHttpClient
import app.cloud.storage.upload.bos.client.BosClientConfig
import sdk.http.transport.errors.ServiceException
import app.media.uploader.net.model.BosRequest
import app.cloud.storage.upload.http.HashedBody
import app.cloud.storage.upload.http.HashingInputStream
import app.core.upload.client.progress.ProgressCallback
import sdk.http.model.RepeatableInputStream
import upload.model.CompleteMultipartUploadResponse
import upload.model.InitiateMultipartUploadResponse
import upload.model.ListPartsResponse
import upload.model.PartETag
import upload.model.PutObjectResponse
import upload.model.UploadPartResponse
import app.log2.MixLogger
import app.cloud.storage.util.UrlUtils
import app.cloud.storage.util.formatDate
import app.cloud.storage.util.fromHex
import app.cloud.storage.util.getMimeType
import app.cloud.storage.util.md5
import app.cloud.storage.util.toHex
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URI
import java.util.Date

object BosRepository {
    fun completeMultipartUpload(
        business: String,
        targetBucket: BosTargetBucket,
        objectKey: String,
        config: BosClientConfig,
        uploadId: String,
        partETags: List<PartETag>
    ): CompleteMultipartUploadResponse {
        val uriParams = HashMap<String, String>()
        uriParams["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business,"BosRepo","completeMultipartUpload, uploadId: $uploadId")
        val content = try {
            // Body shape: {"parts":[{"eTag":e,"partNumber":n},…]}. The parts keep the order the
            // caller gave.
            val partsArray = JSONArray()
            val json = JSONObject()
            partETags.forEach { partETag ->
                val part = JSONObject()
                part.put("eTag", partETag.eTag)
                part.put("partNumber", partETag.partNumber)
                partsArray.put(part)
            }
            json.put("parts", partsArray)
            json.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            throw ServiceException("Fail to get UTF-8 bytes: ${e.message}", e)
        }
        // contentType is left null, so the JSON default from buildRequest applies to this body.
        val request = buildRequest(
            config = config,
            targetBucket = targetBucket,
            objectKey = objectKey,
            httpMethod = "POST",
            contentLength = content.size.toLong(),
            parameters = uriParams
        )
        request.body = RepeatableInputStream.fromBytes(content)
        // executeWithRetry can resend the body, which is why it is wrapped as a
        // RepeatableInputStream rather than a one-shot stream.
        val response = BceHttpClient.create(request, config).executeWithRetry(CompleteMultipartUploadResponse::class.java, null)
        response.bucketName = targetBucket.bucketName
        return response
    }

    /**
     * Unlike the AWS variant, there is no chunked mode, so POST and PUT always carry the raw
     * contentLength as Content-Length.
     */
    fun buildRequest(
        config: BosClientConfig,
        targetBucket: BosTargetBucket,
        objectKey: String,
        httpMethod: String,
        contentLength: Long,
        parameters: HashMap<String, String>,
        contentType: String? = null
    ): BosRequest {
        val protocol = config.protocol
        val endPoint = config.endpoint.orEmpty()

        val host = if (endPoint.isEmpty() || endPoint.indexOf("://") >= 0) {
            endPoint
        } else {
            val scheme = protocol.toString().lowercase()
            "$scheme://$endPoint"
        }
        val now = Date()
        val uri = URI(host)
        // The bucket goes into the URI path next to "v1" and the object key, not into the host
        // name.
        val objectUri = UrlUtils.buildVersionedUri(uri, "v1", targetBucket.bucketName, objectKey)
        val request = BosRequest(objectUri)
        request.credentials = config.credentials
        request.method = httpMethod
        request.parameters.putAll(parameters)

        val type = contentType ?: "application/json; charset=utf-8"
        request.headers["Content-Type"] = type
        // The Date header is taken from the same moment captured in now, once per built request.
        request.headers["Date"] = formatDate(now)
        request.addHeader("User-Agent", config.userAgent)
        request.headers["Accept-Encoding"] = "identity"
        val hostPort = UrlUtils.getHost(uri)
        request.headers["Host"] = hostPort
        run {
            // This header is always present and holds an empty string when there are no
            // credentials or no session token.
            request.headers["x-bce-security-token"] = config.credentials?.sessionToken ?: ""
        }
        if (httpMethod.equals("POST", true) || httpMethod.equals("PUT", true)) {
            request.addHeader("Content-Length", contentLength.toString())
        }
        return request
    }

    fun initiateMultipartUpload(
        business: String,
        targetBucket: BosTargetBucket,
        objectKey: String,
        config: BosClientConfig
    ): InitiateMultipartUploadResponse {
        val uriParams = HashMap<String, String>()
        // An empty-valued "uploads" query parameter marks this POST as the start of a multipart
        // upload. No body is attached here.
        uriParams["uploads"] = ""
        MixLogger.INSTANCE.info(business,"BosRepo","initiateMultipartUpload")
        val request = buildRequest(config, targetBucket, objectKey, "POST", 0, uriParams)
        return BceHttpClient.create(request, config).executeWithRetry(InitiateMultipartUploadResponse::class.java, null)
    }

    // listParts方法用于获取指定上传分块。该方法进行了签名处理。
    fun listParts(
        business: String,
        targetBucket: BosTargetBucket,
        objectKey: String,
        config: BosClientConfig,
        uploadId: String
    ): ListPartsResponse {
        val uriParams = HashMap<String, String>()
        uriParams["uploadId"] = uploadId
        // Asks for at most 1000 parts in one listing.
        uriParams["maxParts"] = "1000"
        MixLogger.INSTANCE.info(business,"BosRepo","listParts, uploadId: $uploadId")
        val request = buildRequest(config, targetBucket, objectKey, "GET", 0, uriParams)
        return BceHttpClient.create(request, config).executeWithRetry(ListPartsResponse::class.java, null)
    }

    // 上传文件
    fun putObjectFromFile(
        business: String,
        targetBucket: BosTargetBucket,
        objectKey: String,
        config: BosClientConfig,
        file: File,
        callback: ProgressCallback
    ): PutObjectResponse {
        // Loads the whole file into memory and uses its MIME type as Content-Type.
        return putObject(business,targetBucket,objectKey,config,file.readBytes(),file.getMimeType(),callback)
    }

    // 上传文件
    fun putObject(
        business: String,
        targetBucket: BosTargetBucket,
        objectKey: String,
        config: BosClientConfig,
        fileBytes: ByteArray,
        mimeType: String,
        callback: ProgressCallback
    ): PutObjectResponse {
        MixLogger.INSTANCE.info(business,"BosRepo","putObject, file length: ${fileBytes.size}")
        val uriParams = HashMap<String, String>()
        val request = buildRequest(config, targetBucket, objectKey, "PUT", fileBytes.size.toLong(), uriParams, mimeType)
        request.body = RepeatableInputStream.fromBytes(fileBytes)
        val response = BceHttpClient.create(request, config).executeWithRetry(PutObjectResponse::class.java, callback)
        val contentMd5 = response.metadata.eTag
        // A hex MD5 mismatch, ignoring case, throws. When the response has no ETag, the check is
        // skipped and eTag becomes an empty string.
        if (contentMd5 != null && !contentMd5.equals(toHex(md5(fileBytes)), ignoreCase = true)) {
            throw ServiceException("Unable to verify integrity of data upload.  "
                    + "Client calculated content hash didn't match hash calculated by Baidu BOS. "
                    + "You may need to delete the data stored in Baidu BOS.")
        }
        response.eTag = response.metadata.eTag ?: ""
        return response
    }

    // 上传分块
    fun uploadPart(
        business: String,
        targetBucket: BosTargetBucket,
        objectKey: String,
        config: BosClientConfig,
        uploadId: String,
        inputStream: InputStream,
        contentLength: Long,
        partNumber: Int,
        callback: ProgressCallback
    ): UploadPartResponse {
        val uriParams = HashMap<String, String>()
        uriParams["partNumber"] = partNumber.toString()
        uriParams["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business,"BosRepo","uploadPart $partNumber, uploadId: $uploadId")
        val request = buildRequest(config, targetBucket, objectKey, "PUT", contentLength, uriParams)
        // The MD5 is accumulated while the client reads the body, so digest() reflects only the
        // bytes actually sent.
        val md5Stream = HashingInputStream(inputStream)
        request.body = HashedBody(md5Stream)
        // 同步方法
        val response = BceHttpClient.create(request, config).executeWithRetry(UploadPartResponse::class.java, callback)
        // The Etag is expected to contain the md5 of the content uploaded. Verify this on the client
        // side.
        val byteEtag =
            try {
                val contentMd5 = response.metadata.eTag
                // Hex-decoding errors become ServiceException. A null ETag yields a null byteEtag,
                // which never matches the digest, so the check below throws.
                contentMd5?.toCharArray()?.fromHex()
            } catch (e: Exception) {
                throw ServiceException("Unable to verify integrity of data upload: ${e.message}", e)
            }
        if (!md5Stream.digest().contentEquals(byteEtag)) {
            throw ServiceException("Unable to verify integrity of data upload.  "
                        + "Client calculated content hash didn't match hash calculated by Baidu BOS. "
                        + "You may need to delete the data stored in Baidu BOS.")
        }
        response.eTag = response.metadata.eTag ?: ""
        // Recording partNumber lets the caller assemble the PartETag list for
        // completeMultipartUpload.
        response.partNumber = partNumber
        MixLogger.INSTANCE.info(business,"BosRepo","uploadPart $partNumber success")
        return response
    }
}
