package pay.bankcard.input;

import androidx.fragment.app.Fragment;

import pay.support.util.SpanHighlighter;

/**
 * Listener of the treaty link on the fingerprint pay page (TreatyClickListener opens the treaty
 * from its owner's context).
 */
public class ClickCallback implements SpanHighlighter.Listener {
    public final Fragment owner;

    public ClickCallback(Fragment owner) {
        this.owner = owner;
    }
}
