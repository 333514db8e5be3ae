/*
 * Fills an InitiateMultipartUploadResponse from the XML returned when a multipart upload is
 * started. When the UploadId end tag is reached, its text is copied into the response; the parser
 * keeps no other state and ignores every other element.
 */
package app.multipart.xml;

import sdk.http.model.XmlParseHandler;
import upload.model.InitiateMultipartUploadResponse;

import kotlin.jvm.internal.Intrinsics;
public final class InitiateMultipartUploadParser extends XmlParseHandler {

    public final InitiateMultipartUploadResponse initiateResponse;

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(qName, "qName");

        if (matchesPath(PARSER_ROOT_2)) {
            if (Intrinsics.areEqual(name, "UploadId")) {
                // If several matching UploadId elements appear, the last one wins, because each
                // one overwrites the field.
                initiateResponse.uploadId = getText();
            }
        }
    }

    public InitiateMultipartUploadParser(InitiateMultipartUploadResponse initiateMultipartUploadResponse) {
        Intrinsics.checkParameterIsNotNull(initiateMultipartUploadResponse, "initiateMultipartUploadResponse");
        this.initiateResponse = initiateMultipartUploadResponse;
    }

    private static final String PARSER_ROOT_2 = "InitiateMultipartUploadResult";
}
