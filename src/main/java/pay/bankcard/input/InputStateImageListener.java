package pay.bankcard.input;

import android.view.View;
import android.widget.ImageView;

import pay.support.util.IntCallback;

public class InputStateImageListener implements IntCallback {
    public final BankCardInfoFragment fragment;
    public final ImageView imageView;

    @Override
    public void onInput(int i) {
        boolean optInt = i > 0;
        this.fragment.mHasInputIdentification = optInt;
        if (optInt) {
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.imageView.setVisibility(View.GONE);
        }
        this.fragment.changeNextBtnEnable();
    }

    public InputStateImageListener(BankCardInfoFragment bankCardInfoFragment, ImageView imageView2) {
        this.fragment = bankCardInfoFragment;
        this.imageView = imageView2;
    }
}
