/*
 * Reads a response body and, for the multipart and listing response types, parses it as JSON and
 * copies the relevant fields into the caller's response object. It depends on response.metadata
 * already holding contentLength and transferEncoding, which ResponseHeaderHandler sets from the
 * headers. It always returns true, and for other response types the body is read and dropped.
 */
package sdk.http.transport.handlers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import upload.model.CompleteMultipartUploadResponse;
import upload.model.InitiateMultipartUploadResponse;
import upload.model.ListBucketResponse;
import upload.model.ListPartsResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

public final class ResponseBodyHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) throws IOException {
        ResponseBody body = httpResponse.body();
        InputStream inputStream = body != null ? body.byteStream() : null;
        if (inputStream != null) {
            // A body is read only when Content-Length was positive or Transfer-Encoding is chunked
            // in any letter case; since the header handler stores 0 for a missing Content-Length,
            // an unchunked response without that header is skipped.
            if (response.metadata.contentLength > 0 || StringsKt.equals("chunked", response.metadata.transferEncoding, true)) {
                StringBuffer sb = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                inputStream.close();
                String text = sb.toString();
                // Gson builds a fresh instance of the same class and selected fields are copied
                // across, because the caller keeps its own response reference and handle cannot
                // replace it.
                if (response instanceof InitiateMultipartUploadResponse) {
                    // Malformed JSON makes Gson throw an unchecked JsonSyntaxException out of
                    // handle, after the stream has already been closed.
                    Object fromJson = new Gson().fromJson(text, new TypeToken<InitiateMultipartUploadResponse>() {
                    }.getType());
                    InitiateMultipartUploadResponse multipartUploadResponse =
                            (InitiateMultipartUploadResponse) fromJson;
                    ((InitiateMultipartUploadResponse) response).uploadId = multipartUploadResponse.uploadId;
                } else if (response instanceof CompleteMultipartUploadResponse) {
                    Object fromJson = new Gson().fromJson(text, new TypeToken<CompleteMultipartUploadResponse>() {
                    }.getType());
                    CompleteMultipartUploadResponse completeMultipartUploadResponse =
                            (CompleteMultipartUploadResponse) fromJson;
                    CompleteMultipartUploadResponse multipartUploadResponse =
                            (CompleteMultipartUploadResponse) response;
                    // Only bucket name and location are copied; other fields of the parsed result
                    // are dropped.
                    multipartUploadResponse.setBucketName(completeMultipartUploadResponse.getBucketName());
                    multipartUploadResponse.location = completeMultipartUploadResponse.location;
                } else if (response instanceof ListPartsResponse) {
                    Object fromJson = new Gson().fromJson(text, new TypeToken<ListPartsResponse>() {
                    }.getType());
                    ListPartsResponse listPartsResponse =
                            (ListPartsResponse) fromJson;
                    ((ListPartsResponse) response).setParts(listPartsResponse.getParts());
                } else if (response instanceof ListBucketResponse) {
                    Object fromJson = new Gson().fromJson(text, new TypeToken<ListBucketResponse>() {
                    }.getType());
                    ListBucketResponse listBucketResponse =
                            (ListBucketResponse) fromJson;
                    ((ListBucketResponse) response).setContents(listBucketResponse.getContents());
                }
            }
            // Also reached when the body was skipped, so the stream is closed in every branch.
            inputStream.close();
        }
        return true;
    }
}
