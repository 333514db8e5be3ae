/*
 * Turns any non-2xx response into a thrown ApiException carrying a message, error code, request
 * id, status code and a client-or-service source. The body is read as text. An empty body uses the
 * HTTP status message and the request id header. An XML body is parsed for its Error elements. Any
 * other body falls back to the status message plus the request id already held in the response
 * metadata. Successful responses return false without reading the body.
 */
package oss.response;

import sdk.http.model.ErrorInfo;
import sdk.http.model.Response;
import sdk.http.model.ResponseHandler;
import bifrost.upload.error.ApiException;
import app.multipart.xml.NamespaceSkippingInputStream;
import app.multipart.xml.XmlUtils;
import app.log2.BinaryUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import kotlin.text.Charsets;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class OssErrorResponseHandler implements ResponseHandler {
    @Override
    public boolean handle(okhttp3.Response httpResponse, Response response) {
        try {
            // Any 2xx code returns false here, since for example 204 / 100 = 2; codes such as 199
            // or 300 go on to build an error.
            if (httpResponse.code() / 100 == 2) {
                return false;
            }
            ApiException clientException = null;
            ResponseBody body = httpResponse.body();
            InputStream inputStream = body != null ? body.byteStream() : null;
            if (inputStream != null) {
                String content = BinaryUtils.readText(inputStream);
                // An empty body gives an exception with the HTTP status message, no error code,
                // and the request id read directly from the response header.
                if (content.length() == 0) {
                    clientException = new ApiException(httpResponse.message());
                    clientException.errorCode = null;
                    String requestId = httpResponse.headers().get("x-oss-request-id");
                    clientException.requestId = requestId != null ? requestId : null;
                } else {
                    try {
                        // Only SAXException is caught here; parser-configuration, XPath or I/O
                        // failures reach the outer catch and are rethrown instead of an
                        // ApiException.
                        clientException = OssErrorResponseHandler.getException(content);
                    } catch (SAXException e) {
                        // not XML, such as a gateway's HTML page: the status line below stands
                    }
                }
                inputStream.close();
            }
            // A response with no body, or one that is not XML, still raises an error, taking its
            // request id from metadata that earlier handlers filled in.
            if (clientException == null) {
                clientException = new ApiException(httpResponse.message());
                clientException.requestId = response.metadata.requestId;
            }
            // The source is split at 500: a 503 is marked Service, while a 404 or 304 is marked
            // Client.
            clientException.statusCode = httpResponse.code();
            clientException.errorKind = httpResponse.code() >= 500 ? ErrorInfo.ErrorSource.Service : ErrorInfo.ErrorSource.Client;
            throw clientException;
        } catch (Throwable throwable) {
            // The outer catch also receives the ApiException thrown above, so it and any checked
            // parser exception leave this method undeclared through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Re-encodes the text as UTF-8 and passes it through a namespace-skipping stream before DOM
     * parsing. It then reads Error/Message, Error/Code and Error/RequestId, turning each missing
     * element into an empty string rather than null.
     */
    static final ApiException getException(String content) throws ParserConfigurationException, SAXException, IOException, javax.xml.xpath.XPathExpressionException {
        byte[] byArray = content.getBytes(Charsets.UTF_8);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(byArray);
        InputStream filterStream = new NamespaceSkippingInputStream(byteStream);
        Document document = XmlUtils.documentBuilderFactory.newDocumentBuilder().parse(filterStream);
        filterStream.close();
        String msg = XmlUtils.selectText("Error/Message", document);
        if (msg == null) {
            msg = "";
        }
        String code = XmlUtils.selectText("Error/Code", document);
        if (code == null) {
            code = "";
        }
        String requestId = XmlUtils.selectText("Error/RequestId", document);
        if (requestId == null) {
            requestId = "";
        }
        ApiException exception = new ApiException(msg);
        exception.errorCode = code;
        exception.requestId = requestId;
        return exception;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
