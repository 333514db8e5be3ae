/*
 * Builds and sends signed requests to the bucket's object storage: single-object puts, multipart
 * uploads and presigned GET URLs. Every operation goes through buildRequest, which builds the
 * bucket URL and headers from config. OssRequestExecutor.create then signs or executes that
 * request with the same config. A multipart upload runs initiateMultipartUpload for an upload id,
 * uploadPart for each part, optionally listParts, and then completeMultipartUpload with the
 * collected ETags. generatePresignedUrl changes config.elapsedMillis while it signs, so a config
 * shared between threads can show the shifted value during that time.
 */
package app.upload2

import d.q.i.e.ali.AliTargetBucket
import app.oss.signing.OssRequestExecutor
import oss.header.UserAgentHeader
import bifrost.upload.error.UploadException
import sdk.http.model.RepeatableInputStream
import app.media.uploader.net.model.BosRequest
import app.cloud.storage.upload.http.HashedBody
import app.core.upload.client.progress.ProgressCallback
import upload.model.CompleteMultipartUploadResponse
import upload.model.InitiateMultipartUploadResponse
import upload.model.ListPartsResponse
import upload.model.PartETag
import upload.model.PutObjectResponse
import upload.model.UploadPartResponse
import app.multipart.xml.PartComparator
import app.multipart.xml.XmlWriter
import app.log2.BinaryUtils
import app.log2.MimeTypes
import app.log2.MixLogger
import app.cloud.storage.util.UrlUtils
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URI
import java.nio.charset.Charset
import java.util.Collections

object OssRepository {
    fun buildRequest(
        config: UserAgentHeader,
        targetBucket: AliTargetBucket,
        objectKey: String,
        method: String,
        contentLength: Long,
        parameters: HashMap<String, String>,
        contentType: String? = null,
        useSecurityToken: Boolean = true,
    ): BosRequest {
        var protocol = config.protocol
        var host = config.endpoint

        val bucketName = targetBucket.bucketName

        if (!host.isNullOrEmpty() && host.indexOf("://") < 0) {
            host = "${protocol.toString().toLowerCase()}://$bucketName.$host"
        } else if (!host.isNullOrEmpty()) {
            // An endpoint that has a scheme gets the bucket inserted after the scheme.
            val schemeEnd = host.indexOf("://") + 3
            host = host.substring(0, schemeEnd) + "$bucketName." + host.substring(schemeEnd)
        } else {
            // A null or empty endpoint stops here, before any request is built.
            throw UploadException("Endpoint is not configured")
        }

        var uri = URI(host)

        // UrlUtils.resolve joins the object key onto the bucket host to form the request URI.
        uri = UrlUtils.resolve(uri, objectKey)

        val request = BosRequest(uri)
        request.credentials = config.credentials

        request.method = method
        // Caller parameters are copied into the request's own map; operations such as uploadId and
        // partNumber travel this way.
        for ((key, value) in parameters) {
            request.parameters[key] = value
        }
        // When contentType is null the Content-Type header is set to an empty string instead of
        // being left out.
        request.headers["Content-Type"] = contentType ?: ""

        request.addHeader("User-Agent", config.userAgent)

        // With useSecurityToken the session token goes in a header; otherwise the expiry time goes
        // in the Date header, so the signature covers that expiry.
        val securityToken =
            if (useSecurityToken) config.credentials!!.sessionToken else config.elapsedMillis.toString()
        request.addHeader(
            if (useSecurityToken) "x-oss-security-token" else "Date",
            securityToken
        )
        // Content-Length is sent only for POST or PUT with a positive length. GET requests, and
        // calls that pass 0 such as initiateMultipartUpload, go without it.
        if ((method.equals("POST", true) || method.equals("PUT", true)) && contentLength > 0) {
            request.addHeader("Content-Length", contentLength.toString())
        }
        return request
    }


    fun generatePresignedUrl(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader, url: String,
    ): String {
        MixLogger.INSTANCE.info(business, "AliRepo", "generatePresignedUrl, raw url: $url")
        val params = HashMap<String, String>()
        // The session token goes in as a query parameter so it is part of what gets signed.
        params["security-token"] = config.credentials!!.sessionToken

        // The expiry is added for signing only; the caller's value is restored afterwards.
        val baseMillis = config.elapsedMillis
        // With elapsedMillis at 1000, the signature and the Expires value both use 80200; the
        // finally block then puts back 1000.
        config.elapsedMillis += 79200L

        try {
            // useSecurityToken=false signs with the Expires value in place of Date, which the
            // query-string signature needs.
            val request = buildRequest(
                config, targetBucket, objectKey,
                "GET", 0,
                params, useSecurityToken = false
            )

            // The URL is built as url plus "?" and the query, so the passed url must not already
            // carry a query string. The signature and session token are URL-encoded, but the
            // access key id is not.
            return OssRequestExecutor.create(request, config)
                .sign().let {
                    "$url?OSSAccessKeyId=${config.credentials!!.accessKeyId}" +
                            "&Expires=${config.elapsedMillis}&Signature=${BinaryUtils.urlEncode(it)}" +
                            "&security-token=${BinaryUtils.urlEncode(config.credentials!!.sessionToken)}"
                }
        } finally {
            // This runs even when building or signing throws, so config never keeps the shifted
            // expiry.
            config.elapsedMillis = baseMillis
        }
    }

    fun completeMultipartUpload(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader, uploadId: String, partETags: MutableList<PartETag>,
    ): CompleteMultipartUploadResponse {
        val params = HashMap<String, String>()
        params["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business, "AliRepo", "completeMultipartUpload, uploadId: $uploadId")

        val bytes = try {
            XmlWriter().run {
                openElement("CompleteMultipartUpload")

                // Sorts the caller's list in place, so its order is changed after this call.
                Collections.sort(partETags, PartComparator.INSTANCE)
                for (partETag in partETags) {
                    // Each part becomes a Part element holding PartNumber and ETag, inside one
                    // CompleteMultipartUpload root element.
                    openElement("Part")

                    openElement("PartNumber")
                    appendEscaped(partETag.partNumber.toString())
                    closeElement()

                    openElement("ETag")
                    appendEscaped(partETag.eTag)
                    closeElement()

                    closeElement()
                }

                closeElement()

                tags.size
                toString().toByteArray(Charset.forName("UTF-8"))
            }
        } catch (th: UnsupportedEncodingException) {
            // An encoding failure is rethrown as UploadException with the original as its cause.
            throw UploadException("Fail to get UTF-8 bytes: ${th.message}", th)
        }

        val request = buildRequest(
            config, targetBucket, objectKey,
            "POST", bytes.size.toLong(),
            params, "application/octet-stream"
        )
        request.body = RepeatableInputStream.fromBytes(bytes)

        return OssRequestExecutor.create(request, config)
            .execute(CompleteMultipartUploadResponse::class.java, null).let {
                // The bucket name is filled in from the target bucket rather than read from the
                // response.
                it.bucketName = targetBucket.bucketName
                it
            }
    }

    fun initiateMultipartUpload(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader,
    ): InitiateMultipartUploadResponse {
        val params = HashMap<String, String>()
        // The empty "uploads" parameter tells the service to start a multipart upload; the
        // response carries the upload id that the other multipart calls need.
        params["uploads"] = ""
        MixLogger.INSTANCE.info(business, "AliRepo", "initiateMultipartUpload")

        val request =
            buildRequest(
                config, targetBucket, objectKey,
                "POST", 0, params
            )

        val executor = OssRequestExecutor.create(request, config)
        return executor.execute(InitiateMultipartUploadResponse::class.java, null)
    }

    fun listParts(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader, uploadId: String,
    ): ListPartsResponse {
        val params = HashMap<String, String>()
        params["uploadId"] = uploadId
        MixLogger.INSTANCE.info(business, "AliRepo", "listParts, uploadId: $uploadId")

        val request =
            buildRequest(
                config, targetBucket, objectKey,
                "GET", 0, params
            )

        val executor = OssRequestExecutor.create(request, config)

        // Returns the parts the service has stored for this uploadId, which can be used to see
        // which parts still need to be uploaded.
        return executor.execute(ListPartsResponse::class.java, null)
    }

    fun putObject(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader, fileBytes: ByteArray, mimeType: String, callback: ProgressCallback,
    ): PutObjectResponse {
        MixLogger.INSTANCE.info(business, "AliRepo", "putObject, file length: " + fileBytes.size)

        val params = HashMap<String, String>()
        val request = buildRequest(
            config, targetBucket, objectKey,
            "PUT", fileBytes.size.toLong(),
            params, mimeType
        )

        request.body = RepeatableInputStream.fromBytes(fileBytes)
        val executor = OssRequestExecutor.create(request, config)

        return executor.execute(PutObjectResponse::class.java, callback)
            .let {
                val contentMd5 = it.metadata.contentMd5
                // Integrity check: the returned MD5 is compared, ignoring case, with the base64
                // MD5 of the sent bytes. If the response has no contentMd5, the check is skipped.
                if (contentMd5 != null
                    && !contentMd5.equals(BinaryUtils.base64(BinaryUtils.md5(fileBytes)), true)
                ) throw UploadException("Unable to verify integrity of data upload. Client calculated content hash didn't match hash calculated by Ali OOS. You may need to delete the data stored in Ali OOS.")

                // The eTag is the response's contentMd5, or an empty string when none came back.
                it.eTag = it.metadata.contentMd5 ?: ""
                it
            }
    }

    fun uploadPart(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader, uploadId: String, inputStream: InputStream,
        contentLength: Long, partNumber: Int, callback: ProgressCallback,
    ): UploadPartResponse {
        val params = HashMap<String, String>()
        params["partNumber"] = partNumber.toString()
        params["uploadId"] = uploadId

        MixLogger.INSTANCE.info(business, "AliRepo", "uploadPart $partNumber, uploadId: $uploadId")

        val request = buildRequest(
            config, targetBucket, objectKey,
            "PUT", contentLength,
            params
        )
        // The body is wrapped as a stream; contentLength is the declared Content-Length and must
        // match the part's byte count.
        request.body = HashedBody(inputStream)

        val executor = OssRequestExecutor.create(request, config)

        return executor.execute(UploadPartResponse::class.java, callback)
            .also {
                // Stamping the partNumber with its eTag gives completeMultipartUpload the pair it
                // needs for this part.
                it.eTag = it.metadata.contentMd5 ?: ""
                it.partNumber = partNumber
                MixLogger.INSTANCE.info(business, "AliRepo", "uploadPart $partNumber success")
            }
    }

    fun putFile(
        business: String, targetBucket: AliTargetBucket, objectKey: String,
        config: UserAgentHeader, file: File, callback: ProgressCallback,
    ): PutObjectResponse {
        return putObject(
            business, targetBucket, objectKey, config,
            file.readBytes(),
            MimeTypes.getMimeType(file),
            callback
        )
    }
}
