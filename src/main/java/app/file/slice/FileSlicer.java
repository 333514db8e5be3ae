/*
 * Reads fixed-size chunks of a file into FileSlice objects, with the chunk size supplied by the
 * subclass through getSliceSize(). getSlices() and getSliceCount() plan the whole file as
 * consecutive ranges. getSliceByIndex() and getSliceByRange() open the file on each call and read
 * the bytes; when inputs are out of range or the read fails, they log and return null. The file
 * field must be set before use; tag only labels log lines.
 */
package app.file.slice;

import app.log2.MixLogger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FileSlicer
{
  public File file;
  public String tag;
  
  public final FileSlice getSliceByIndex(int index)
  {
    try
    {
      File current = file;
      // A read happens only if the file is set, the index is non-negative and the subclass reports
      // a positive slice size; otherwise control falls through to the error log below.
      if ((current != null) && (index >= 0) && (getSliceSize() > 0))
      {
        // Widening to long before multiplying keeps large indices from overflowing int; with
        // 1048576-byte slices, index 3 starts at byte 3145728.
        long offset = (long) getSliceSize() * index;
        if (offset < file.length())
        {
          RandomAccessFile randomAccessFile = null;
          try
          {
            randomAccessFile = new RandomAccessFile(file, "r");
            // The last slice may be short: a 2621440-byte file with 1048576-byte slices gives
            // index 2 a size of 524288.
            long size = Math.min(file.length() - (long) getSliceSize() * index, getSliceSize());
            byte[] data = new byte[(int) size];
            long position = index;
            randomAccessFile.seek(getSliceSize() * position);
            randomAccessFile.read(data);
            return new FileSlice(data, getSliceSize() * position, position * getSliceSize() + size - 1L);
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
            String logTag = tag;
            MixLogger.INSTANCE.error(logTag != null ? logTag : "unknown", "FileSlicer", "getFileSliceByIndex error: " + exception.getMessage());
            return null;
          }
          finally
          {
            if (randomAccessFile != null) {
              randomAccessFile.close();
            }
          }
        }
      }
      String logTag = tag;
      StringBuilder builder = new StringBuilder();
      builder.append("getFileSliceByRange error, index ");
      builder.append(index);
      builder.append(", length ");
      File logFile = file;
      builder.append(logFile != null ? Long.valueOf(logFile.length()) : null);
      MixLogger.INSTANCE.error(logTag != null ? logTag : "unknown", "FileSlicer", builder.toString());
      return null;
    }
    catch (Throwable throwable)
    {
      // close() in the finally block can throw a checked IOException; rethrow passes it, like
      // anything else caught here, to the caller unchanged.
      throw rethrow(throwable);
    }
  }
  
  public final FileSlice getSliceByRange(long start, long end)
  {
    try
    {
      File current = file;
      // end must be below the length because it is inclusive, so the range 0 to length - 1 reads
      // the whole file.
      if ((current != null) && (start >= 0L) && (end >= 0L) && (start <= end) && (end < current.length()))
      {
        RandomAccessFile randomAccessFile = null;
        try
        {
          randomAccessFile = new RandomAccessFile(file, "r");
          int size = (int) (end - start + 1L);
          byte[] data = new byte[size];
          randomAccessFile.seek(start);
          randomAccessFile.read(data);
          return new FileSlice(data, start, end);
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
          String logTag = tag;
          MixLogger.INSTANCE.error(logTag != null ? logTag : "unknown", "FileSlicer", "getFileSliceByRange error: " + exception.getMessage());
          return null;
        }
        finally
        {
          if (randomAccessFile != null) {
            randomAccessFile.close();
          }
        }
      }
      String logTag = tag;
      StringBuilder builder = new StringBuilder();
      builder.append("getFileSliceByRange error, start ");
      builder.append(start);
      builder.append(" end ");
      builder.append(end);
      builder.append(", length ");
      File logFile = file;
      builder.append(logFile != null ? Long.valueOf(logFile.length()) : null);
      MixLogger.INSTANCE.error(logTag != null ? logTag : "unknown", "FileSlicer", builder.toString());
      return null;
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  public List<FileSliceMarker> getSlices()
  {
    File current = file;
    if ((current != null) && (current.length() > 0L))
    {
      List<FileSliceMarker> slices = new ArrayList<>();
      long length = file.length();
      long start = 0L;
      int index = 0;
      while (start < length)
      {
        // Each marker's end is inclusive and clamped to the last byte; a 2621440-byte file with
        // 1048576-byte slices yields 0-1048575, 1048576-2097151 and 2097152-2621439.
        long end = Math.min(getSliceSize() + start, length) - 1L;
        slices.add(new FileSliceMarker(start, end, index));
        start += (long) getSliceSize();
        index++;
      }
      return slices;
    }
    return Collections.emptyList();
  }
  
  public abstract int getSliceSize();
  
  public final int getSliceCount()
  {
    File current = file;
    if (current == null) {
      return 0;
    }
    // Ceiling division counts a short final slice, so this matches the number of markers
    // getSlices() returns; 2621440 / 1048576 gives 3, and an empty file gives 0.
    return (int) Math.ceil((double) current.length() / getSliceSize());
  }
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The RuntimeException return type is never produced; it lets callers write throw rethrow(t)
    // so the compiler treats the catch block as ending there.
    throw (T) thrown;
  }
}
