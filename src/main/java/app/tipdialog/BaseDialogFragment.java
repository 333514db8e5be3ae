/*
 * Base dialog fragment whose show marks itself as shown through reflection and adds itself with a
 * synchronous transaction, unless a BaseDialogFragment already holds the tag. showSafely and
 * show(FragmentManager) use the class name as the tag, so a second instance of the same subclass
 * is not added while the first is attached. onDestroyView calls the onViewDestroyed hook after the
 * superclass has torn down the view.
 */
package app.tipdialog;

import android.app.Dialog;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// Passes the window's current attributes back to setAttributes, which makes the
				// window apply its layout parameters again once the dialog starts.
				window.setAttributes(window.getAttributes());
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		onViewDestroyed();
	}

	/**
	 * View销毁时的回调
	 */
	public void onViewDestroyed() {
	}

	/**
	 * 通过反射设置DialogFragment的内部状态后立即提交显示
	 *
	 * @param manager FragmentManager
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
			Field showByMe = DialogFragment.class.getDeclaredField("mShownByMe");
			dismissed.setAccessible(true);
			showByMe.setAccessible(true);
			dismissed.setBoolean(this, false);
			showByMe.setBoolean(this, true);
			Fragment injectFragment = manager.findFragmentByTag(tag);
			// 该tag下已存在对话框时不再重复添加
			if (!(injectFragment instanceof BaseDialogFragment)) {
				// commitNow attaches the fragment before show returns, unlike a plain commit; any
				// exception here or in the reflection above is caught and dropped.
				manager.beginTransaction().add(this, tag).commitNow();
			}
		} catch (Exception e) {
		}
	}

	public final void showSafely(FragmentManager fragmentManager) {
		try {
			String name = getClass().getName();
			show(fragmentManager, name);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the dialog with its class name as the tag, like {@link #showSafely}.
	 */
	public final void show(FragmentManager fragmentManager) {
		showSafely(fragmentManager);
	}
}
