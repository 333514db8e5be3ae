package app.player;

import android.view.View;

import com.iqiyi.beat.player.EasyAuthPopView;
import com.iqiyi.beat.player.OrderConfirmActivity;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Objects;

public final class EasyAuthClickListener implements View.OnClickListener {

    public final OrderConfirmActivity activity;

    public EasyAuthClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        EasyAuthPopView popView = new EasyAuthPopView(this.activity);
        popView.setData(this.activity.getBeatBuyItemData());
        d.o.b.d.e options = new d.o.b.d.e();
        options.g = false;
        options.i = true;
        options.l = true;

        d.o.b.e.f position = (Object) popView instanceof CenterPopupView ? d.o.b.e.f.Center : d.o.b.e.f.Bottom;

        d.o.b.d.e isOptions = options;
        Objects.requireNonNull(options);
        popView.f_3 = isOptions;
        popView.x();
    }
}
