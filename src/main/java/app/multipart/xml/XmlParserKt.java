/*
 * Parses multipart-upload response XML into response objects. parseResponse picks a handler by the
 * response's runtime type and passes it, with the body, to parseStream. parseStream builds a SAX
 * reader and streams the UTF-8 decoded body through the handler, which fills the response as
 * events arrive.
 */
package app.multipart.xml;

import sdk.http.model.Response;
import sdk.http.model.XmlParseHandler;
import upload.model.CompleteMultipartUploadResponse;
import upload.model.InitiateMultipartUploadResponse;
import upload.model.ListPartsResponse;
import upload.model.UploadPartResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import kotlin.jvm.internal.Intrinsics;
public final class XmlParserKt {
    public static final void parseStream(InputStream stream, XmlParseHandler handler) throws IOException {
        try {
            XMLReader reader;
            try {
                reader = XMLReaderFactory.createXMLReader();
            } catch (SAXException e) {
                // The driver system property is set for the whole process, so later
                // XMLReaderFactory calls anywhere also use this driver.
                System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
                reader = null;

                try {
                    reader = XMLReaderFactory.createXMLReader();
                } catch (SAXException ignored) {
                }
            }

            // When no reader can be made, the method returns without reading, and the response
            // keeps whatever field values it already had.
            if (reader == null) {
                return;
            }

            // keep responses from pulling in external entities where the parser allows it
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            reader.setContentHandler(handler);
            // The handler also receives parse errors, so its ErrorHandler methods decide how
            // warnings and errors are treated.
            reader.setErrorHandler(handler);
            reader.parse(new InputSource(new BufferedReader(new InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8))));
        } catch (IOException e) {
            // An IOException passes through unwrapped, and the stream is not closed here. Any
            // other failure, including a runtime exception from a handler, closes the stream and
            // is wrapped in an IOException.
            throw e;
        } catch (Throwable e) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            throw new IOException(e);
        }
    }

    public static final void parseResponse(InputStream inputStream, Response ossResponse) throws IOException {
        Intrinsics.checkParameterIsNotNull(inputStream, "inputStream");
        Intrinsics.checkParameterIsNotNull(ossResponse, "ossResponse");

        XmlParseHandler handler;
        if (ossResponse instanceof InitiateMultipartUploadResponse) {
            handler = new InitiateMultipartUploadParser((InitiateMultipartUploadResponse) ossResponse);
        } else if (ossResponse instanceof UploadPartResponse) {
            // Upload-part responses, like any type not listed here, get no handler, so their body
            // is never read here.
            handler = null;
        } else if (ossResponse instanceof CompleteMultipartUploadResponse) {
            handler = new CompleteMultipartUploadParser((CompleteMultipartUploadResponse) ossResponse);
        } else if (ossResponse instanceof ListPartsResponse) {
            handler = new ListPartsParser((ListPartsResponse) ossResponse);
        } else {
            handler = null;
        }

        if (handler != null) {
            parseStream(inputStream, handler);
        }

    }
}
