package pay.bankcard.input;

import pay.support.util.IntCallback;

/**
 * Gets the length of the typed card number from BankCardTextWatcher and turns the page's next
 * button and clear/scan icon accordingly.
 */
public class CardNumWatcherCallback implements IntCallback {
    public final BindCardNumFragment fragment;

    public CardNumWatcherCallback(BindCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInput(int length) {
        fragment.updateNextButton(length);
    }
}
