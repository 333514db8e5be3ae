/*
 * TextView render with an autoRefresh flag; its Companion singleton has no members.
 */
package style.render;

import android.widget.TextView;

public final class TextRender<V extends TextView> extends BaseRender<V> {

	public boolean autoRefresh;

	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}
	}
}
