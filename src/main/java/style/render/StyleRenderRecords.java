/*
 * Reads a view's StyleRenderRecord from its view_render tag, giving null for a null view or a tag
 * of any other type.
 */
package style.render;

import android.view.View;

import androidx.annotation.Nullable;

import com.iqiyi.beat.R;

public final class StyleRenderRecords {
	@Nullable
	public static final StyleRenderRecord getRenderRecord(View view) {
		if (view == null) {
			return null;
		}
		Object tag = view.getTag(R.id.view_render);
		return (tag instanceof StyleRenderRecord) ? ((StyleRenderRecord) tag) : null;
	}
}
