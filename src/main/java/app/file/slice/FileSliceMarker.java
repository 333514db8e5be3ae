/*
 * Describes one slice of a file as an inclusive byte range from start to end plus an ordinal
 * index, with value equality over all three fields so markers can be compared in lists or used as
 * hash keys.
 */
package app.file.slice;

public final class FileSliceMarker
{
  public long end;
  public int index;
  public long start;
  
  public FileSliceMarker(long start, long end, int index)
  {
    this.start = start;
    this.end = end;
    this.index = index;
  }
  
  public final long getEnd()
  {
    return end;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final long getStart()
  {
    return start;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this != other)
    {
      if (other instanceof FileSliceMarker)
      {
        FileSliceMarker marker = (FileSliceMarker) other;
        // Markers are equal only when start, end and index all match, so two markers covering the
        // same bytes with different indices are not equal.
        if (start == marker.start && end == marker.end && index == marker.index) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    int startHash = (int) (start ^ start >>> 32);
    int endHash = (int) (end ^ end >>> 32);
    return ((startHash * 31 + endHash) * 31 + index);
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("FileSliceMarker(start=");
    builder.append(start);
    builder.append(", end=");
    builder.append(end);
    builder.append(", index=");
    builder.append(index);
    builder.append(")");
    return builder.toString();
  }
}
