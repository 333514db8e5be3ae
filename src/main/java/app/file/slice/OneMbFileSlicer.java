/*
 * Plans 1048576-byte (1 MB) slices of a file as a tail from getTrailingSlices() and a lead from
 * getLeadingSlices() that covers every byte before it. The tail grows with the file: it is the
 * whole file for up to 2097152 bytes. Beyond that it is the last 2, 5 or 10 MB, for files up to
 * 52428800 bytes, up to 209715200 bytes, and larger. Leading indices start at the tail's slice
 * count, 2, 5 or 10, so the two lists together number the slices without repeats.
 */
package app.file.slice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneMbFileSlicer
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
      // Files up to 2097152 bytes are covered entirely by the trailing slices.
      if (length > 2097152L)
      {
        if (length <= 52428800L)
        {
          long start = 0L;
          int index = 2;
          while (true)
          {
            // limit is where the 2 MB tail begins; a 3670016-byte file yields 0-1048575 at index 2
            // and a short 1048576-1572863 at index 3, which ends the loop.
            long limit = length - 2097152L;
            if (start >= limit) {
              return slices;
            }
            long next = start + 1048576L;
            FileSliceMarker marker = new FileSliceMarker(start, Math.min(next, limit) - 1L, index);
            slices.add(marker);
            if (marker.end - marker.start + 1L < 1048576L) {
              return slices;
            }
            start = next;
            index++;
          }
        }
        if (length <= 209715200L)
        {
          long start = 0L;
          int index = 5;
          while (true)
          {
            // Here the tail is the last five slices, so leading slices stop 5242880 bytes before
            // the end.
            long limit = length - 5242880L;
            if (start >= limit) {
              return slices;
            }
            long next = start + 1048576L;
            FileSliceMarker marker = new FileSliceMarker(start, Math.min(next, limit) - 1L, index);
            slices.add(marker);
            if (marker.end - marker.start + 1L < 1048576L) {
              return slices;
            }
            index++;
            start = next;
          }
        }
        long start = 0L;
        int index = 10;
        while (true)
        {
          long limit = length - 10485760L;
          if (start >= limit) {
            return slices;
          }
          long next = start + 1048576L;
          FileSliceMarker marker = new FileSliceMarker(start, Math.min(next, limit) - 1L, index);
          slices.add(marker);
          if (marker.end - marker.start + 1L < 1048576L) {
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
    return 1048576;
  }
  
  // The last 1 MB slices of the file; their count grows with the file size
  public List<FileSliceMarker> getTrailingSlices()
  {
    File current = file;
    if ((current != null) && (current.length() > 0L))
    {
      List<FileSliceMarker> slices = new ArrayList<>();
      long length = file.length();
      if (length <= 2097152L)
      {
        FileSliceMarker marker;
        if (length <= 1048576L)
        {
          marker = new FileSliceMarker(0L, length - 1L, 0);
        }
        else
        {
          // Between 1 and 2 MB the slices run from the file's start: a full first megabyte, then
          // the remainder.
          slices.add(new FileSliceMarker(0L, 1048576L - 1L, 0));
          marker = new FileSliceMarker(1048576L, length - 1L, 1);
        }
        slices.add(marker);
      }
      else if (length <= 52428800L)
      {
        slices.add(new FileSliceMarker(length - 2097152L, length - 1048576L - 1L, 0));
        slices.add(new FileSliceMarker(length - 1048576L, length - 1L, 1));
      }
      else if (length <= 209715200L)
      {
        for (int i = 0; i < 5; i++) {
          // Slice i starts (5 - i) MB before the end, so index 0 is the earliest tail slice and
          // index 4 ends at the last byte.
          slices.add(new FileSliceMarker(length - 1048576 * (5 - i), length - 1048576 * (4 - i) - 1L, i));
        }
      }
      else
      {
        for (int i = 0; i < 10; i++) {
          slices.add(new FileSliceMarker(length - 1048576 * (10 - i), length - 1048576 * (9 - i) - 1L, i));
        }
      }
      return slices;
    }
    return Collections.emptyList();
  }
}
