/*
 * Kotlin no-argument lambda that reports one upload result, with its flag, text and data, to each
 * listener a CalviLinManager holds.
 */
package app.player;

import com.iqiyi.beat.main.model.CalviLinData;

public final class ListenerNotifier extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final CalviLinManager owner;
    public final boolean enabled;
    public final String text;
    public final CalviLinData data;



    public ListenerNotifier(CalviLinManager calviLinManager, boolean enabled, String text, CalviLinData data) {
        super(0);
        this.owner = calviLinManager;
        this.enabled = enabled;
        this.text = text;
        this.data = data;
    }

    @Override // kotlin.jvm.functions.Function0
    public kotlin.Unit invoke() {
        // Reads owner.listeners at invoke time, so the listeners present then are notified and
        // null entries are skipped.
        for (CalviLinManager.CalviLinListener calviLinListener : this.owner.listeners) {
            if (calviLinListener != null) {
                calviLinListener.onUploadResult(this.enabled, this.text, this.data);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
