/*
 * Turns any non-2xx okhttp response into a thrown BceServiceException and lets 2xx responses pass
 * with false. The error body is read whole and parsed as JSON into OssFailure for message, code
 * and request id; an empty or non-JSON body falls back to the HTTP status message and the
 * x-bce-request-id header. The exception always gets the status code and a source: Service from
 * 500 up, Client below.
 */
package sdk.http.transport.handlers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import sdk.http.model.ErrorInfo;
import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import sdk.http.transport.errors.BceServiceException;
import upload.model.OssFailure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

public final class ErrorResponseHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) throws IOException {
        // Integer division keeps the class digit, so 200 to 299 return false, while 1xx, 3xx, 4xx
        // and 5xx all go on to throw.
        if (httpResponse.code() / 100 == 2) {
            return false;
        }
        ResponseBody body = httpResponse.body();
        InputStream inputStream = body != null ? body.byteStream() : null;
        String requestId = null;
        BceServiceException bceServiceException = null;
        if (inputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                // Lines are concatenated without separators, which leaves JSON intact.
                String lineString = bufferedReader.readLine();
                if (lineString == null) {
                    break;
                }
                stringBuffer.append(lineString);
            }
            OssFailure ossFailure = null;
            if (!(stringBuffer.length() == 0)) {
                try {
                    // A body that is the JSON literal null also yields null here and takes the
                    // fallback branch.
                    ossFailure = (OssFailure) new Gson().fromJson(stringBuffer.toString(), new TypeToken<OssFailure>() {
                    }.getType());
                } catch (JsonParseException e) {
                    // not JSON, such as a gateway's HTML page
                }
            }
            // Body absent from JSON or not JSON: fall back to the HTTP status message and the
            // request id header.
            if (ossFailure == null) {
                String message = httpResponse.message();
                bceServiceException = new BceServiceException(message);
                bceServiceException.errorCode = null;
                String requestIdHeader = httpResponse.header("x-bce-request-id");
                if (requestIdHeader != null) {
                    requestId = requestIdHeader;
                }
                bceServiceException.requestId = requestId;
            } else {
                bceServiceException = new BceServiceException(ossFailure.message);
                bceServiceException.errorCode = ossFailure.code;
                bceServiceException.requestId = ossFailure.requestId;
            }
            inputStream.close();
        }
        // Reached only when the response had no body stream; the request id then comes from the
        // metadata, which ResponseHeaderHandler fills from the same header.
        if (bceServiceException == null) {
            String fallbackMessage = httpResponse.message();
            bceServiceException = new BceServiceException(fallbackMessage);
            bceServiceException.requestId = response.metadata.requestId;
        }
        int statusCode = httpResponse.code();
        bceServiceException.statusCode = statusCode;
        // For example 404 gives Client and 503 gives Service.
        ErrorInfo.ErrorSource errorSource = statusCode >= 500 ? ErrorInfo.ErrorSource.Service : ErrorInfo.ErrorSource.Client;
        bceServiceException.errorSource = errorSource;
        throw bceServiceException;
    }
}
