package app.player;

import android.widget.Toast;

import app.core.AppHolder;

public final class ToastMessageAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.internal.Ref.ObjectRef message;

    public ToastMessageAction(kotlin.jvm.internal.Ref.ObjectRef messageRef) {
        super(0);
        this.message = messageRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public kotlin.Unit invoke() {
        // message.element is read and cast to String at invoke time, not at construction.
        Toast.makeText(AppHolder.getApplication(), (String) this.message.element, Toast.LENGTH_SHORT).show();
        return kotlin.Unit.INSTANCE;
    }
}
