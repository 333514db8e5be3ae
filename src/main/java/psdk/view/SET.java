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

    // Context menu actions go to the login delegate first, when one is registered.
    @Override
    public boolean onTextContextMenuItem(int id) {
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        // An action the delegate does not handle runs the default handler.
        return delegate != null && delegate.checkPermission(id, getContext()) || super.onTextContextMenuItem(id);
    }
}
