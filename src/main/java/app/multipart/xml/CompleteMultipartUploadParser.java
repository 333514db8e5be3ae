/*
 * Fills a CompleteMultipartUploadResponse from the XML returned when a multipart upload is
 * completed. As SAX end-element events arrive, the text of the Location element is copied into the
 * response's location field, and all other elements are ignored.
 */
package app.multipart.xml;

import sdk.http.model.XmlParseHandler;
import upload.model.CompleteMultipartUploadResponse;

import kotlin.jvm.internal.Intrinsics;
public final class CompleteMultipartUploadParser extends XmlParseHandler {

    public final CompleteMultipartUploadResponse completeResponse;

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(qName, "qName");

        // A Location end tag counts only when matchesPath accepts the
        // CompleteMultipartUploadResult path; a Location anywhere else leaves location unchanged.
        if (matchesPath("CompleteMultipartUploadResult")) {
            if (Intrinsics.areEqual(name, "Location")) {
                completeResponse.location = getText();
            }
        }
    }

    public CompleteMultipartUploadParser(CompleteMultipartUploadResponse completeMultipartUploaderResponse) {
        Intrinsics.checkParameterIsNotNull(completeMultipartUploaderResponse, "completeMultipartUploaderResponse");
        this.completeResponse = completeMultipartUploaderResponse;
    }
}
