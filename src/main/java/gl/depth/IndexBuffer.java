/*
 * Holds a short index buffer together with its capacity.
 */
package gl.depth;

import java.nio.ShortBuffer;

public class IndexBuffer {
    public int capacity;
    //索引个数
    public int indexCount;
    public ShortBuffer indices;
}
