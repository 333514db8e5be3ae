/*
 * Holds a single FloatBuffer of vertex data in a public field.
 */
package gl.depth;

import java.nio.FloatBuffer;

public class VertexBuffer {
    public FloatBuffer vertices;
}
