/*
 * Flips the agree-clause TextView of the order confirmation screen on each click, then asks the
 * activity to refresh its pay controls so payment state follows the new selection.
 */
package app.player;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.player.OrderConfirmActivity;

public final class AgreeClauseClickListener implements View.OnClickListener {

    public final OrderConfirmActivity activity;

    public AgreeClauseClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextView agreeClause = (TextView) this.activity.findViewCached(R.id.agree_clause);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(agreeClause, "agree_clause");
        TextView currentClause = (TextView) this.activity.findViewCached(R.id.agree_clause);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentClause, "agree_clause");
        // The new state is the opposite of the one read just before. refreshPayGroupState runs
        // after the change, so it sees the new value.
        agreeClause.setSelected(!currentClause.isSelected());
        this.activity.refreshPayGroupState();
    }

}
