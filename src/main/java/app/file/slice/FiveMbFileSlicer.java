/*
 * Plans 5242880-byte (5 MB) slices of a file as two groups. getTrailingSlices() gives the file's
 * tail, which is one slice, or two for files over 209715200 bytes. getLeadingSlices() covers every
 * byte before that tail. Leading indices start at the trailing count, so together the groups
 * number the slices without repeats.
 */
package app.file.slice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FiveMbFileSlicer
  extends FileSlicer
{
  // Slices before the tail; the tail is covered by getTrailingSlices()
  public List<FileSliceMarker> getLeadingSlices()
  {
    File current = file;
    if ((current != null) && (current.length() > 0L))
    {
      List<FileSliceMarker> slices = new ArrayList<>();
      long length = file.length();
      // A file of 5242880 bytes or less is all tail, so the leading list stays empty.
      if (length > 5242880L)
      {
        if (length <= 209715200L)
        {
          long start = 0L;
          int index = 1;
          while (true)
          {
            // limit is where the single tail slice begins; a 12582912-byte file yields 0-5242879
            // at index 1 and 5242880-7340031 at index 2, and that short slice ends the loop.
            long limit = length - 5242880L;
            if (start >= limit) {
              return slices;
            }
            long next = start + 5242880L;
            FileSliceMarker marker = new FileSliceMarker(start, Math.min(next, limit) - 1L, index);
            slices.add(marker);
            if (marker.end - marker.start + 1L < 5242880L) {
              return slices;
            }
            start = next;
            index++;
          }
        }
        long start = 0L;
        int index = 2;
        while (true)
        {
          // Above 209715200 bytes the tail spans two slices, so leading slices stop 10485760 bytes
          // before the end.
          long limit = length - 10485760L;
          if (start >= limit) {
            return slices;
          }
          long next = start + 5242880L;
          FileSliceMarker marker = new FileSliceMarker(start, Math.min(next, limit) - 1L, index);
          slices.add(marker);
          if (marker.end - marker.start + 1L < 5242880L) {
            return slices;
          }
          index++;
          start = next;
        }
      }
      return slices;
    }
    return Collections.emptyList();
  }
  
  @Override
  public int getSliceSize()
  {
    return 5242880;
  }
  
  // The last one or two slices of the file
  public List<FileSliceMarker> getTrailingSlices()
  {
    File current = file;
    if ((current != null) && (current.length() > 0L))
    {
      List<FileSliceMarker> slices = new ArrayList<>();
      long length = file.length();
      if (length <= 5242880L)
      {
        slices.add(new FileSliceMarker(0L, length - 1L, 0));
      }
      else if (length <= 209715200L)
      {
        slices.add(new FileSliceMarker(length - 5242880L, length - 1L, 0));
      }
      else
      {
        slices.add(new FileSliceMarker(length - 10485760L, length - 5242880L - 1L, 0));
        slices.add(new FileSliceMarker(length - 5242880L, length - 1L, 1));
      }
      return slices;
    }
    return Collections.emptyList();
  }
}
