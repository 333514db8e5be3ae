/*
 * Binds the message list. Each MessageData becomes one message_item_layout row, and
 * MessageViewHolder holds its views. onBindViewHolder first resets the row to defaults. It then
 * fills the time label, cover and avatar, and wires click handlers. Last, the message trigger
 * decides whether a title line with highlighted names is shown and what the go link does. The
 * MessageActionListener given to the constructor is stored in every holder the adapter creates.
 */
package app.message;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;

import app.core.AppHolder;
import app.core.AppRequestManager;
import app.common.util.ScreenUtils;
import app.beat.message.model.MessageContent;
import app.beat.message.model.MessageData;
import app.ui.util.CommonUtils;
import app.util.AppUtils;
import unnamed.ClickRelay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class MessageAdapter extends RecyclerView.Adapter {

    /**
     * The backing list is read by position and filled from outside. Callers that change it must
     * notify the adapter, since nothing here does.
     */
    public ArrayList<MessageData> messages;
    /**
     * This listener is copied into each holder when it is created, so reassigning it only reaches
     * holders created afterwards.
     */
    public MessageActionListener listener;

    public MessageAdapter(MessageActionListener listener) {
        this.listener = listener;
        messages = new ArrayList<MessageData>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_layout, parent, false);
        MessageActionListener messageActionListener = this.listener;
        return new MessageViewHolder(view, messageActionListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        final MessageData data = messages.get(position);
        // Holders are reused, so the body text, empty title and white colour are set first.
        // Without this, a row last bound to a styled message would keep its dimmed colour and
        // spans.
        holder.contentText.setText(data.getFullText());
        holder.titleText.setText((CharSequence)(new SpannableString("")));
        // The red dot marks unread messages and hides once isViewed is true.
        holder.redDot.setVisibility(data.isViewed() ? View.GONE : View.VISIBLE);
        holder.contentText.setTextColor(Color.parseColor("#ffffff"));
        TextView v = holder.timeText;
        long createTime = data.getCreateTimestamp();

        // The label picks a format by calendar day. Same day gives a prefix plus
        // AppUtils.formatTime, and the previous day gives another prefix. Other days this year use
        // MM-dd HH:mm, and other years use yy-MM-dd HH:mm.
        String timeLabel;
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(createTime);
        // The year is tested first. A message from any other year, past or future, goes straight
        // to the yy-MM-dd format.
        if ((startCalendar.get(Calendar.YEAR) - endCalendar.get(Calendar.YEAR)) == 0) {
            Calendar todayCalendar = Calendar.getInstance();
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTimeInMillis(createTime);
            // A day-of-year difference of 0 within the same year means the message is from today.
            if (beginCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) && (todayCalendar.get(Calendar.DAY_OF_YEAR) - beginCalendar.get(Calendar.DAY_OF_YEAR)) == 0) {
                timeLabel = "今天  " + AppUtils.formatTime(createTime);
            } else {
                Calendar todayCalendar2 = Calendar.getInstance();
                Calendar beginCalendar2 = Calendar.getInstance();
                beginCalendar2.setTimeInMillis(createTime);
                // A difference of exactly 1 in the same year is the previous day. For example,
                // today at day 70 and a message at day 69 gives 1. A message on the last day of
                // last year fails the year test above and gets the dated format instead.
                if (beginCalendar2.get(Calendar.YEAR) == todayCalendar2.get(Calendar.YEAR) && (todayCalendar2.get(Calendar.DAY_OF_YEAR) - beginCalendar2.get(Calendar.DAY_OF_YEAR)) == 1) {
                    timeLabel = "昨天  " + AppUtils.formatTime(createTime);
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                    timeLabel = formatter.format(Long.valueOf(createTime));
                }
            }
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA);
            timeLabel = formatter.format(Long.valueOf(createTime));
        }
        v.setText((CharSequence)timeLabel);
        // The go link shows only for type 1 messages with a trigger below 35 and a positive brand
        // id, which is the id BrandClickListener needs. Trigger 38 makes it visible again later,
        // with its own text.
        holder.goText.setVisibility(((data.getMessageTrigger() < 35 && data.getMessageType() == 1) && (data.getMessageContent() != null && data.getMessageContent().getBrandId() > 0L)) ? View.VISIBLE : View.GONE);

        View imageView = holder.rightImageView;
        // The cover view is hidden when there is no content or the cover URL is empty.
        int coverVisibility = !AppUtils.isEmptyValue(data.getMessageContent() != null ? data.getMessageContent().getCoverUrl() : null) ? View.VISIBLE : View.GONE;
        imageView.setVisibility(coverVisibility);

        AppRequestManager requestManager = app.util2.AppUtils.getRequestManagerByView(holder.rightImageView);

        String coverUrl = data.getMessageContent() != null ? data.getMessageContent().getCoverUrl() : null;
        // The cover is center-cropped, then rounded with a 10 dp radius, in that order.
        // default_cover_big is shown while loading and on failure.
        requestManager.loadString(coverUrl).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dp(10))).into(holder.rightImageView);

        // The avatar is center-cropped, and xiaoxi_icon is shown while loading and on failure.
        app.util2.AppUtils.getRequestManagerByView(holder.iconView).loadString(data.getMessageContent() != null ? data.getMessageContent().getAvatar() : null).placeholder(R.drawable.xiaoxi_icon).error(R.drawable.xiaoxi_icon).centerCrop().into(holder.iconView);

        // Handlers are set again on every bind so that each captures this row's holder and data,
        // not those of the message it showed before.
        CommonUtils.setThrottledClickWithDefault$default(holder.iconView, 0L, new ItemActionListener(1, holder, data), 1);
        holder.goText.setOnClickListener(new BrandClickListener(data));
        // goLabel is the layout's own text. It is restored here because trigger 38 replaces the
        // text on a holder that may be reused.
        holder.goText.setText(holder.goLabel);
        View view = holder.rootView;
        CommonUtils.setThrottledClickWithDefault$default(view, 0L, new ItemActionListener(2, holder, data), 1);
        TextView contentTitle = holder.titleText;
        CommonUtils.setThrottledClickWithDefault$default(contentTitle, 0L, new ClickRelay(0, holder), 1);
        TextView contentBody = holder.contentText;
        CommonUtils.setThrottledClickWithDefault$default(contentBody, 0L, new ClickRelay(1, holder), 1);

        // With no message content none of the trigger handling runs. The title line shows only for
        // the triggers listed first, and trigger 38 and all others hide it.
        MessageContent messageContent = data.getMessageContent();
        if (messageContent != null) {
            switch (data.getMessageTrigger()) {
                case 1:
                case 3:
                case 4:
                case 35:
                case 36:
                case 37:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                    // For these triggers the body is dimmed to #66ffffff, which is white at 0x66 =
                    // 102 of 255 alpha, about 40%.
                    holder.contentText.setTextColor(Color.parseColor("#66ffffff"));
                    holder.titleText.setVisibility(View.VISIBLE);
                    if (data.getFullText() != null) {
                        // The title is fullText followed by the feed. For example, fullText "A
                        // liked B" and feed " hi" give "A liked B hi", and the spans below index
                        // into this combined string.
                        String titleWithFeed = data.getFullText() + (data.getMessageContent().getFeed() != null ? data.getMessageContent().getFeed() : "");
                        SpannableString spannableString = new SpannableString(titleWithFeed);
                        String producer = data.getMessageContent().getFromName();
                        // The producer span covers only the first case-sensitive match in
                        // fullText. fullText is the start of the combined string, so those offsets
                        // hold there too.
                        if (producer != null && kotlin.text.StringsKt.contains((CharSequence)data.getFullText(), (CharSequence)producer, false)) {
                            spannableString.setSpan((Object)new ProducerLinkSpan(spannableString, holder, data), kotlin.text.StringsKt.indexOf((CharSequence)data.getFullText(), producer, 0, false), kotlin.text.StringsKt.indexOf(data.getFullText(), producer, 0, false) + producer.length(), 0);
                        }
                        String beatName = data.getMessageContent().getBeatName();
                        // The beat name's first match in fullText is coloured white, using offsets
                        // that are valid in the combined string for the same reason.
                        if (beatName != null && kotlin.text.StringsKt.contains((CharSequence)data.getFullText(), (CharSequence)beatName, false)) {
                            Context context = holder.titleText.getContext();
                            int color = context.getResources().getColor(R.color.white);
                            ForegroundColorSpan span = new ForegroundColorSpan(color);
                            spannableString.setSpan(span, kotlin.text.StringsKt.indexOf((CharSequence)data.getFullText(), beatName, 0, false), kotlin.text.StringsKt.indexOf(data.getFullText(), beatName, 0, false) + beatName.length(), 0);
                        }
                        // The feed is searched in the combined string, since it sits after
                        // fullText. An empty or missing feed adds no span.
                        if (!AppUtils.isEmptyValue(data.getMessageContent().getFeed())) {
                            String feed = data.getMessageContent().getFeed();
                            if (feed != null) {
                                int color = AppHolder.getApplication().getResources().getColor(R.color.white);
                                ForegroundColorSpan span = new ForegroundColorSpan(color);
                                spannableString.setSpan(span, kotlin.text.StringsKt.indexOf((CharSequence)spannableString, feed, 0, false), kotlin.text.StringsKt.indexOf((CharSequence)spannableString, feed, 0, false) + feed.length(), 0);
                            }
                        }
                        holder.titleText.setText((CharSequence)spannableString);
                        // LinkMovementMethod dispatches touches to any ClickableSpan in the title.
                        // A highlight colour of 0 removes the tint on a pressed span.
                        holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.titleText.setHighlightColor(0);
                    }
                    // For these triggers the body shows the message text in place of fullText.
                    holder.contentText.setText(messageContent.getMessage());
                    break;
                case 38:
                    // Trigger 38 hides the title, forces the go link visible with its own label,
                    // and attaches an ItemActionListener built with 0 to it.
                    holder.titleText.setVisibility(View.GONE);
                    holder.goText.setVisibility(View.VISIBLE);
                    holder.goText.setText("查看补授权协议");
                    CommonUtils.setThrottledClickWithDefault$default(holder.goText, 0L, new ItemActionListener(0, holder, data), 1);
                    break;
                default:
                    holder.titleText.setVisibility(View.GONE);
                    break;
            }
        }
        TextView contentText = holder.contentText;
        // The body is hidden when its text is empty after trimming, whichever text was put there
        // above.
        contentText.setVisibility(!AppUtils.isEmptyValue(kotlin.text.StringsKt.trim(contentText.getText()).toString()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Callbacks that open a beat or an event by id. MessageFragment implements both.
     */
    public interface MessageActionListener {

        void onBeatClicked(long id);

        void onEventClicked(long id);

    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentText;
        public final TextView timeText;
        public final View redDot;
        public final TextView goText;
        /**
         * The go view's text from the layout, kept so bind can put it back after trigger 38
         * changes it.
         */
        private final CharSequence goLabel;
        public final TextView titleText;
        public final ImageView iconView;
        public final ImageView rightImageView;
        public MessageActionListener listener;
        public final View rootView;


        public MessageViewHolder(View itemView, MessageActionListener listener) {
            super(itemView);

            this.listener = listener;
            View message_content = itemView.findViewById(R.id.message_content);
            this.contentText = (TextView)message_content;
            View message_time = itemView.findViewById(R.id.message_time);
            this.timeText = (TextView)message_time;
            View red_point = itemView.findViewById(R.id.red_point);
            this.redDot = red_point;
            View go = itemView.findViewById(R.id.go);
            this.goText = (TextView)go;
            this.goLabel = this.goText.getText();
            this.titleText = (TextView) itemView.findViewById(R.id.message_title);
            this.iconView = (ImageView) itemView.findViewById(R.id.message_icon);
            this.rightImageView = (ImageView) itemView.findViewById(R.id.right_image);
            this.rootView = itemView.findViewById(R.id.message_root);
        }
    }
}
