/*
 * Orders part-info elements by ascending part number; other element types fail the casts with
 * ClassCastException.
 */
package d.q.i.e.aws;

import upload.model.PartInfo;

import java.util.Comparator;

public final class AwsPartIndexComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        PartInfo partInfo = (PartInfo) first;
        PartInfo otherPartInfo = (PartInfo) second;
        // Integer.compare cannot overflow the way subtracting the numbers could.
        return Integer.compare(partInfo.getPartNumber(), otherPartInfo.getPartNumber());
    }
}
