/*
 * Holds a single Bitmap reference, which the constructor leaves null.
 */
package gl.depth;

import android.graphics.Bitmap;

public class TextureHolder {
    public Bitmap bitmap;

    public TextureHolder(int i) {
    }
}
