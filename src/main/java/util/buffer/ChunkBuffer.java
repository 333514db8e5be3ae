/*
 * Holds a fixed-size byte array with its capacity, a limit, a closed flag, and a mark that starts
 * at -1.
 */
package util.buffer;

public final class ChunkBuffer {
    public final byte[] buffer;
    public int limit;
    public int mark;
    public final int capacity;
    public boolean closed;

    public ChunkBuffer(int capacity) {
        this.capacity = capacity;
        this.buffer = new byte[this.capacity];
        this.mark = -1;
    }
}
