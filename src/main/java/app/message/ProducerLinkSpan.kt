/*
 * Clickable span for message text that opens ProducerActivity with the message sender's fromUid,
 * drawn in white without an underline.
 */
package app.message

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.beat.message.model.MessageData
import app.core.AppHolder
import com.iqiyi.beat.R
import com.iqiyi.beat.producer.ProducerActivity

internal class ProducerLinkSpan(
        sp: SpannableString, private val mh: MessageAdapter.MessageViewHolder,
        private val item: MessageData
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val ctx = mh.titleText.context
        // The title view's context must be an Activity, because the cast throws ClassCastException
        // otherwise.
        val intent = Intent(ctx as Activity, ProducerActivity::class.java)
        intent.putExtra("producer_uid", item.messageContent.fromUid)
        ctx.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Setting the colour after super replaces the default link colour that super applies.
        ds.color = AppHolder.application.resources.getColor(R.color.white)
        ds.isUnderlineText = false
    }
}
