/*
 * Parses an XML response body into the response object and then closes the stream. It returns true
 * whether or not a body was present, while the header and error handlers here return false.
 */
package s3.response;

import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import app.multipart.xml.XmlParserKt;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class S3ContentHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) throws IOException {
        ResponseBody body = httpResponse.body();
        InputStream inputStream = body != null ? body.byteStream() : null;
        if (inputStream != null) {
            XmlParserKt.parseResponse(inputStream, response);
            inputStream.close();
        }
        return true;
    }
}
