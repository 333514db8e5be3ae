/*
 * Wraps the S3-style multipart and single-shot upload calls for one target bucket, with a
 * Signature V4 signer and the bucket name placed in the host. Each public call builds its query
 * parameters and uses buildRequest for the URI and headers. It then attaches a body and runs the
 * request through AwsV4Signer, which parses the reply into a response model. A multipart upload
 * goes through initiateMultipartUpload, then uploadPart for each part, with listParts able to
 * report the parts already stored, and ends with completeMultipartUpload. Uploads check the
 * returned ETag against a locally computed MD5 and throw OssClientException on a mismatch.
 */
package app.upload2

import d.q.i.e.aws.AwsTargetBucket
import storage.s3.signer.AwsV4Signer
import com.example.transfer.net.signer.stream.ChunkedSigningStream
import sdk.client.agent.UriRequest
import sdk.client.agent.UserAgentSettings
import oss.exception.OssClientException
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
import app.multipart.xml.PartComparator
import app.multipart.xml.XmlWriter
import app.log2.MixLogger
import app.cloud.storage.util.UrlUtils
import app.cloud.storage.util.fromHex
import app.cloud.storage.util.getMimeType
import app.cloud.storage.util.md5
import app.cloud.storage.util.toHex
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URI
import java.util.Collections
import java.util.UUID

object AwsRepository {

    fun completeMultipartUpload(
        business: String,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        config: UserAgentSettings,
        uploadId: String,
        partETags: MutableList<PartETag>
    ): CompleteMultipartUploadResponse {
        // uploadId in the query marks this POST as the completion of an existing multipart upload.
        val uriParams = HashMap<String, String>()
        uriParams["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business,"AwsRepo","completeMultipartUpload, uploadId: $uploadId")
        val content = try {
            // Builds
            // <CompleteMultipartUpload><Part><PartNumber>n</PartNumber><ETag>e</ETag></Part>…</CompleteMultipartUpload>,
            // with one Part element per entry and values escaped by appendEscaped.
            val xml = XmlWriter().apply {
                this.openElement("CompleteMultipartUpload")
                // Part ETags must be specified in ascending order
                Collections.sort(partETags, PartComparator.INSTANCE)
                // The sort above reorders the caller's own list in place, so the caller sees
                // partETags sorted after this call returns.
                for (partETag in partETags) {
                    this.openElement("Part")
                    this.openElement("PartNumber")
                    this.appendEscaped(partETag.partNumber.toString())
                    this.closeElement()
                    this.openElement("ETag")
                    this.appendEscaped(partETag.eTag)
                    this.closeElement()
                    this.closeElement()
                }
                this.closeElement()
            }
            xml.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            throw OssClientException("Fail to get UTF-8 bytes: ${e.message}", e)
        }
        // Non-chunked, so buildRequest sets Content-Length to the exact XML byte count computed
        // just above.
        val request = buildRequest(
            config = config,
            targetBucket = targetBucket,
            objectKey = objectKey,
            httpMethod = "POST",
            contentLength = content.size.toLong(),
            parameters = uriParams,
            contentType = "application/xml",
            chunked = false
        )
        request.body = RepeatableInputStream.fromBytes(content)
        val response = AwsV4Signer.create(request, config).execute(CompleteMultipartUploadResponse::class.java, null)
        // The bucket name is copied from the target onto the parsed response.
        response.bucketName = targetBucket.bucketName
        return response
    }

    /**
     * Builds an unsigned request for the object URI with the common headers; signing happens later
     * in AwsV4Signer. When chunked is true, Content-Length is the length of the signed chunk
     * stream and the raw length goes into x-amz-decoded-content-length. When chunked is false,
     * POST and PUT get the raw contentLength.
     */
    fun buildRequest(
        config: UserAgentSettings,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        httpMethod: String,
        contentLength: Long,
        parameters: HashMap<String, String>,
        contentType: String? = null,
        chunked: Boolean
    ): UriRequest {
        val protocol = config.protocol
        val endPoint = config.endpoint
        val bucketName = targetBucket.bucketName

        val host = if (endPoint.isNullOrEmpty()) {
            "$bucketName.$endPoint"
        } else if (endPoint.indexOf("://") >= 0) {
            endPoint.replaceFirst("://", "://$bucketName.")
        } else {
            val scheme = protocol.toString().lowercase()
            "$scheme://$bucketName.$endPoint"
        }
        val uri = URI(host)
        val objectUri = UrlUtils.buildUri(uri, objectKey)
        val request = UriRequest(objectUri)
        request.credentials = config.credentials
        request.method = httpMethod
        request.chunked = chunked
        // Add parameters to request
        request.parameters.putAll(parameters)

        // A fresh random id is made for every request built, so retries of one built request share
        // it while separate calls do not.
        request.headers["aws-sdk-invocation-id"] = UUID.randomUUID().toString()

        val type = contentType ?: "application/octet-stream"
        request.headers["Content-Type"] = type
        request.addHeader("User-Agent", config.userAgent)
        request.headers["Accept-Encoding"] = "identity"

        val hostPort = UrlUtils.getHost(uri)
        request.headers["Host"] = hostPort
        if (chunked) {
            request.headers["x-amz-content-sha256"] = "STREAMING-AWS4-HMAC-SHA256-PAYLOAD"
            request.addHeader(
                "x-amz-decoded-content-length", contentLength.toString()
            )
            // Signed length of all full 128 KiB chunks, the remainder chunk and the final empty chunk
            val chunkSize = 131072L
            // Example: contentLength 300000 gives fullChunks 2 (262144 bytes) and remainder 37856,
            // so the length is 2×signedChunkLength(131072) + signedChunkLength(37856) +
            // signedChunkLength(0). A length that is an exact multiple of 131072 adds no remainder
            // chunk.
            val fullChunks = contentLength / chunkSize
            val remainder = contentLength % chunkSize
            val chunksLength = ChunkedSigningStream.signedChunkLength(chunkSize) * fullChunks +
                (if (remainder > 0L) ChunkedSigningStream.signedChunkLength(remainder) else 0L)
            val chunkedContentLength = ChunkedSigningStream.signedChunkLength(0L) + chunksLength
            request.addHeader("Content-Length", chunkedContentLength.toString())
        }
        // This header is always set and carries an empty string when there are no credentials or
        // no session token.
        request.headers["x-amz-security-token"] = config.credentials?.sessionToken ?: ""

        if (httpMethod.equals("POST", true) || httpMethod.equals("PUT", true)) {
            // The chunked check keeps the plain length from being added on top of the signed
            // stream length set above.
            if (!request.chunked) request.addHeader("Content-Length", contentLength.toString())
        }
        return request
    }

    fun initiateMultipartUpload(
        business: String,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        config: UserAgentSettings
    ): InitiateMultipartUploadResponse {
        val uriParams = HashMap<String, String>()
        // An empty-valued "uploads" query parameter marks this POST as the start of a multipart
        // upload.
        uriParams["uploads"] = ""
        MixLogger.INSTANCE.info(business,"AwsRepo","initiateMultipartUpload")
        val request = buildRequest(config, targetBucket, objectKey, "POST", 0, uriParams, chunked = false)
        // An empty body pairs with the Content-Length of 0 passed to buildRequest.
        request.body = ByteArrayInputStream(ByteArray(0))
        return AwsV4Signer.create(request, config).execute(InitiateMultipartUploadResponse::class.java, null)
    }

    // listParts方法用于获取指定上传分块。该方法进行了签名处理。
    fun listParts(
        business: String,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        config: UserAgentSettings,
        uploadId: String
    ): ListPartsResponse {
        val uriParams = HashMap<String, String>()
        uriParams["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business,"AwsRepo","listParts, uploadId: $uploadId")
        // A GET with only uploadId gets no Content-Length header and no body is attached.
        val request = buildRequest(config, targetBucket, objectKey, "GET", 0, uriParams, chunked = false)
        return AwsV4Signer.create(request, config).execute(ListPartsResponse::class.java, null)
    }

    // 上传文件
    fun putObjectFromFile(
        business: String,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        config: UserAgentSettings,
        file: File,
        callback: ProgressCallback
    ): PutObjectResponse {
        // Reads the whole file into memory and takes the Content-Type from the file's MIME type.
        return putObject(business,targetBucket,objectKey,config,file.readBytes(),file.getMimeType(),callback)
    }

    // 上传文件
    fun putObject(
        business: String,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        config: UserAgentSettings,
        fileBytes: ByteArray,
        mimeType: String,
        callback: ProgressCallback
    ): PutObjectResponse {
        MixLogger.INSTANCE.info(business,"AwsRepo","putObject, file length: ${fileBytes.size}")
        val uriParams = HashMap<String, String>()
        // The whole array is sent as a chunked signed stream, so its Content-Length comes from the
        // 128 KiB chunk computation in buildRequest.
        val request = buildRequest(config, targetBucket, objectKey, "PUT", fileBytes.size.toLong(), uriParams, mimeType, true)
        request.body = RepeatableInputStream.fromBytes(fileBytes)
        val response = AwsV4Signer.create(request, config).execute(PutObjectResponse::class.java, callback)
        val contentMd5 = response.metadata.eTag
        // The ETag is compared case-insensitively with the hex MD5 of the bytes. A response with
        // no ETag skips the check and leaves eTag as an empty string below.
        if (contentMd5 != null && !contentMd5.equals(toHex(md5(fileBytes)), ignoreCase = true)) {
            throw OssClientException("Unable to verify integrity of data upload. "
                        + "Client calculated content hash didn't match hash calculated by Amazon AWS. "
                        + "You may need to delete the data stored in Amazon AWS.")
        }
        response.eTag = response.metadata.eTag ?: ""
        return response
    }

    // 上传分块
    fun uploadPart(
        business: String,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        config: UserAgentSettings,
        uploadId: String,
        inputStream: InputStream,
        contentLength: Long,
        partNumber: Int,
        callback: ProgressCallback
    ): UploadPartResponse {
        val uriParams = HashMap<String, String>()
        uriParams["partNumber"] = partNumber.toString()
        uriParams["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business,"AwsRepo","uploadPart $partNumber, uploadId: $uploadId")
        val request = buildRequest(config, targetBucket, objectKey, "PUT", contentLength, uriParams,chunked = true)
        // The digest is collected from the bytes the signer actually reads, so it only covers the
        // part once execute has consumed the stream.
        val md5Stream = HashingInputStream(inputStream)
        request.body = HashedBody(md5Stream)

        // 同步方法
        val response = AwsV4Signer.create(request, config).execute(UploadPartResponse::class.java, callback)
        // The Etag is expected to contain the md5 of the content uploaded. Verify this on the client
        // side.
        val byteEtag =
            try {
                val contentMd5 = response.metadata.eTag
                // Any exception from hex-decoding the ETag is rethrown as OssClientException. A
                // missing ETag leaves byteEtag null, which cannot equal the computed digest, so
                // the check below throws.
                contentMd5?.toCharArray()?.fromHex()
            } catch (e: Exception) {
                throw OssClientException("Unable to verify integrity of data upload: ${e.message}", e)
            }
        if (!md5Stream.digest().contentEquals(byteEtag)) {
            throw OssClientException("Unable to verify integrity of data upload.  "
                        + "Client calculated content hash didn't match hash calculated by Amazon AWS. "
                        + "You may need to delete the data stored in Amazon AWS.")
        }
        response.eTag = response.metadata.eTag ?: ""
        // The part number is stored on the response so that the caller can build a PartETag for
        // completeMultipartUpload.
        response.partNumber = partNumber
        MixLogger.INSTANCE.info(business,"AwsRepo","uploadPart $partNumber success")
        return response
    }
}
