/*
 * Orders PartETag values by ascending part number, returning 0 for equal numbers; INSTANCE is a
 * single shared comparator.
 */
package app.multipart.xml;

import upload.model.PartETag;

import java.util.Comparator;

public final class PartComparator<T> implements Comparator<PartETag> {
    public static final app.multipart.xml.PartComparator INSTANCE = new app.multipart.xml.PartComparator();

    public PartComparator() {
    }

    @Override
    public int compare(PartETag o1, PartETag o2) {
        return o1.getPartNumber() < o2.getPartNumber() ? -1 : (o1.getPartNumber() > o2.getPartNumber() ? 1 : 0);
    }
}
