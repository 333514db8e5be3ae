package app.pay.idcheck;

import com.iqiyi.commoncashier.view.PayCheckIdnoView;

/**
 * The back button of the real-name check view: closes the view and reports an empty result, as
 * {@link IdnoCallbackClick} does, so the verification counts as not passed.
 */
public class BackClickListener extends IdnoCallbackClick {

    public BackClickListener(PayCheckIdnoView view) {
        super(view);
    }
}
