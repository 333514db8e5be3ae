/*
 * Shows a centered, full-width dialog that tells the user a brand invite failed, with the brand
 * name taken from the fragment arguments. onCreate stores the name from the "brand_name" argument,
 * onCreateView inflates the layout, onViewCreated formats the name into the R.string.brand_tip
 * text and wires the ok button to close the dialog, and onActivityCreated styles the dialog
 * window. Child views are looked up through findCachedView, which memoizes them by id in
 * viewCache. Both destroy callbacks empty that cache, so views from a torn-down hierarchy are not
 * handed out after the view is rebuilt.
 */
package app.brand;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import app.tipdialog.BaseDialogFragment;
import app.ui.util.CommonUtils;
import com.iqiyi.beat.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;
import java.util.HashMap;

public final class BrandInviteErrorDialog extends BaseDialogFragment {
    /**
     * Maps a boxed view id to the View found under the fragment root. It is created lazily on the
     * first lookup. A lookup that finds nothing stores null, but because get then returns null,
     * that id is searched again on the next call.
     */
    public HashMap viewCache;
    /**
     * Starts empty so that the tip format always receives a non-null argument, even when onCreate
     * finds no argument.
     */
    public String brandName;

    public BrandInviteErrorDialog() {
        super();
        this.brandName = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Clears the cache on this callback as well, for the same reason as onDestroyView: cached
     * views must not outlive their hierarchy.
     */
    @Override
    public void onViewDestroyed() {
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * On a miss, searches the current root view and caches the result, so a second call for the
     * same id skips findViewById. If the fragment has no view yet, it returns null and caches
     * nothing, so a later call after the view exists still succeeds.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        final View view = (View)this.viewCache.get(id);
        if (view == null) {
            final View root = this.getView();
            if (root == null) {
                return null;
            }
            final View findViewById = root.findViewById(id);
            this.viewCache.put(id, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // FEATURE_NO_TITLE must be requested before super.onActivityCreated, which sets
                // the dialog content; asking for it after that point throws.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        super.onActivityCreated(bundle);
        dialog = this.getDialog();
        if (dialog != null) {
            // Lets a tap outside the dialog dismiss it.
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog = this.getDialog();
        if (dialog != null) {
            final Window window2 = dialog.getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawableResource(R.drawable.dialog_back);
            }
        }
        // The window attributes are edited in place here and only applied by the setAttributes
        // call at the end. Gravity, width and height changes made before that point have no effect
        // until then.
        Window window3 = null;
        dialog = this.getDialog();
        if (dialog != null) {
            window3 = dialog.getWindow();
        }
        WindowManager.LayoutParams attributes;
        if (window3 != null) {
            attributes = window3.getAttributes();
        }
        else {
            attributes = null;
        }
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialog = this.getDialog();
        if (dialog != null) {
            final Window window4 = dialog.getWindow();
            if (window4 != null) {
                final View decorView = window4.getDecorView();
                if (decorView != null) {
                    // Removes the decor view's padding so that the MATCH_PARENT width reaches the
                    // screen edges instead of being inset.
                    decorView.setPadding(0, 0, 0, 0);
                }
            }
        }
        dialog = this.getDialog();
        if (dialog != null) {
            final Window window5 = dialog.getWindow();
            if (window5 != null) {
                window5.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A missing bundle or key leaves the name as "". The null check also covers a stored null
        // value.
        final Bundle arguments = this.getArguments();
        String name = "";
        if (arguments != null) {
            final String argument = arguments.getString("brand_name", "");
            if (argument != null) {
                name = argument;
            }
        }
        this.brandName = name;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.brand_invite_error_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final TextView tip = (TextView)this.findCachedView(R.id.tip);
        final String string = this.getString(R.string.brand_tip);
        final String brandName = this.brandName;
        // brandName fills the single format argument of brand_tip. For example, a name of "Blue"
        // replaces the first %s in that string.
        final String format = String.format(string, Arrays.copyOf(new Object[] { brandName }, 1));
        tip.setText((CharSequence)format);
        final TextView ok = (TextView)this.findCachedView(R.id.ok);
        // Closes the dialog with dismissAllowingStateLoss, which does not throw if the host's
        // state has already been saved.
        final class DismissOnClick extends Lambda<Unit> implements Function1<View, Unit> {
            @Override
            public Unit invoke(final View it) {
                BrandInviteErrorDialog.this.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }

            public DismissOnClick() {
                super(1);
            }
        }
        // Registers the dismiss action on the ok view through the shared CommonUtils click helper
        // rather than a plain OnClickListener.
        CommonUtils.setThrottledClickWithDefault(ok, 0L, new DismissOnClick(), 1);
    }
}
