/*
 * Reacts to identification input length. Above zero sets mHasInputIdentification and shows the
 * given image; zero clears the flag and hides the image. Either way, it then rechecks the next
 * button.
 */
package pay.bankcard.input;

import android.view.View;
import android.widget.ImageView;

import pay.support.util.IntCallback;

public class InputStateImageListener implements IntCallback {
    public final BankCardInfoFragment fragment;
    public final ImageView imageView;

    @Override
    public void onInput(int length) {
        boolean hasInput = length > 0;
        this.fragment.mHasInputIdentification = hasInput;
        if (hasInput) {
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the image gives up its layout space.
            this.imageView.setVisibility(View.GONE);
        }
        this.fragment.changeNextBtnEnable();
    }

    public InputStateImageListener(BankCardInfoFragment bankCardInfoFragment, ImageView imageView) {
        this.fragment = bankCardInfoFragment;
        this.imageView = imageView;
    }
}
