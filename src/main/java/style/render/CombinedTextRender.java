/*
 * Render for CombinedTextView that holds a text render and an image render of its own.
 */
package style.render;

import android.widget.TextView;

import com.velreren.qyui.view.CombinedTextView;

public final class CombinedTextRender<V extends CombinedTextView> extends LinearLayoutRender<V> {

	public final TextRender<TextView> textRender = new TextRender<TextView>();

	public final ImageRender imageRender = new ImageRender();

	public CombinedTextRender() {
		super();
		// The inner text render is switched to auto-refresh as soon as this render is built.
		textRender.autoRefresh = true;
	}
}
