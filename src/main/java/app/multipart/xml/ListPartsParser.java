/*
 * Builds the part list of a ListPartsResponse from SAX events. A Part start tag under the
 * ListPartsResult path puts a fresh PartSummary in currentPart, and the ETag and PartNumber end
 * tags inside that Part fill it in. The Part end tag then appends it to the response's parts and
 * clears currentPart, so parts are added in document order.
 */
package app.multipart.xml;

import app.log2.StringTrimmer;
import sdk.http.model.XmlParseHandler;
import upload.model.ListPartsResponse;
import upload.model.PartSummary;

import org.xml.sax.Attributes;

import kotlin.jvm.internal.Intrinsics;
public final class ListPartsParser extends XmlParseHandler {

    public final ListPartsResponse listPartsResponse;
    /**
     * Holds the part between its start and end tags and is null outside a Part; a child or end tag
     * that arrives without a current part throws a NullPointerException.
     */
    public PartSummary currentPart;

    @Override
    public void onElementStart(String uri, String name, String qName, Attributes attrs) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(qName, "qName");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");

        if (matchesPath(PARSER_ROOT) && Intrinsics.areEqual(name, "Part")) {
            currentPart = new PartSummary(0, null, 3);
        }
    }

    @Override
    public void onElementEnd(String uri, String name, String qName) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(qName, "qName");

        if (matchesPath(PARSER_ROOT)) {
            if (Intrinsics.areEqual(name, "Part")) {
                if (currentPart == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Clearing currentPart after adding it means the next Part starts from a new
                // object instead of overwriting the one already in the list.
                listPartsResponse.getParts().add(currentPart);
                currentPart = null;
            }
        } else if (matchesPath(PARSER_ROOT, "Part")) {
            PartSummary part;
            PartSummary summary;
            if (Intrinsics.areEqual(name, "ETag")) {
                part = currentPart;
                if (part == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                summary = part;
                ListPartsParser listPartsParser = this;
                // The ETag text is trimmed and unquoted before it is stored, and a null result
                // becomes the empty string.
                String etag = StringTrimmer.trimAndUnquote(listPartsParser.getText());
                if (etag == null) {
                    etag = "";
                }
                summary.setETag(etag);
            } else if (Intrinsics.areEqual(name, "PartNumber")) {
                part = currentPart;
                if (part == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                summary = part;
                // parseInt throws NumberFormatException on empty or non-numeric text; parseStream
                // wraps that in an IOException.
                summary.partNumber = Integer.parseInt(getText());
            }
        }
    }

    public ListPartsParser(ListPartsResponse listPartsResponse) {
        Intrinsics.checkParameterIsNotNull(listPartsResponse, "listPartsResponse");
        this.listPartsResponse = listPartsResponse;
    }

    private static final String PARSER_ROOT = "ListPartsResult";
}
