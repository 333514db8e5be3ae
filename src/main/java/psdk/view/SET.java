package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;

@Keep
public class SET extends PET {
    public SET(Context context) {
        super(context);
    }

    public SET(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Context menu actions are only handled when a login delegate is registered.
    @Override
    public boolean onTextContextMenuItem(int id) {
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        // The superclass handler is never called, so the result comes from the delegate alone.
        return delegate != null ? delegate.checkPermission(id, getContext()) : false;
    }
}
