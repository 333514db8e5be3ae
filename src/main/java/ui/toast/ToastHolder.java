/*
 * Holds the parts of a custom toast: context, Toast, container, message and icon views, gravity, a
 * pixel size and the message text. The constructor stores the context, computes sizePx from 75 dp,
 * and maps two view ids to name strings. All other fields are public and start as null or zero for
 * other code to fill.
 */
package ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.beat.R;

import display.compat.DensityUtils;

/**
 * Toast combined widgets
 * 
 */
public class ToastHolder {
	// 在主线程创建Handler
	static {
		// A Handler bound to the main looper is created once, when the class loads; it is not
		// stored.
		new Handler(Looper.getMainLooper());
	}

	public Context context;
	public Toast toast;
	public LinearLayout container;
	public TextView messageView;
	public ImageView icon;

	public int gravity = 0;
	public int sizePx = 0;

	public CharSequence message;

	public SparseArray<String> idNames = new SparseArray<String>();

	public ToastHolder(Context applicationContext) {
		this.context = applicationContext;

		// Computed once per holder from the 75 dp value and the given context.
		sizePx = DensityUtils.dpToPxWithContext(applicationContext, 75);

		// Keyed by resource id, mapping the message and container view ids to their name strings.
		idNames.put(R.id.message, "base_view_toast_1_text");
		idNames.put(R.id.container, "base_view_toast_1_bg");
	}
}
