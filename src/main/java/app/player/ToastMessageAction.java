package app.player;

import android.widget.Toast;

import app.core.AppHolder;

public final class ToastMessageAction extends r0.s.c.j implements r0.s.b.a<r0.l> {
    public final r0.s.c.q message;

    public ToastMessageAction(r0.s.c.q messageRef) {
        super(0);
        this.message = messageRef;
    }

    @Override // r0.s.b.a
    public r0.l invoke() {
        // message.f is read and cast to String at invoke time, not at construction. 0 is the short
        // toast length.
        Toast.makeText(AppHolder.getApplication(), (String) this.message.f, 0).show();
        return r0.l.a;
    }
}
