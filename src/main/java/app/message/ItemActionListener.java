package app.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iqiyi.beat.message.AddScopeActivity;
import com.iqiyi.beat.producer.ProducerActivity;

import app.beat.message.model.MessageContent;
import app.beat.message.model.MessageData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Clicks on a message row: 0 the "view supplementary agreement" link of a licence-scope message
 * (opens the scope page of the message's beat), 1 the sender's icon (opens the sender's producer
 * page), 2 the row itself (opens the message's beat through the adapter's listener).
 */
public final class ItemActionListener implements Function1<View, Unit> {
    public final int action;
    public final MessageAdapter.MessageViewHolder holder;
    public final MessageData data;

    public ItemActionListener(int action, MessageAdapter.MessageViewHolder holder, MessageData data) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public Unit invoke(View view) {
        MessageContent content = data.getMessageContent();
        if (content == null) {
            return Unit.INSTANCE;
        }
        Context context = view.getContext();
        switch (action) {
            case 0:
                context.startActivity(new Intent(context, AddScopeActivity.class).putExtra("id", content.getBeatId()));
                break;
            case 1:
                if (content.getFromUid() > 0L) {
                    context.startActivity(new Intent(context, ProducerActivity.class).putExtra("producer_uid", content.getFromUid()));
                }
                break;
            default:
                if (content.getBeatId() > 0L && holder.listener != null) {
                    holder.listener.onBeatClicked(content.getBeatId());
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
