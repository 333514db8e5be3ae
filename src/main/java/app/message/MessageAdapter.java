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

/**
 * Lists messages from the public messages list; callers replace or fill that list and then notify
 * the adapter.
 */
public final class MessageAdapter extends RecyclerView.Adapter {

    public ArrayList<MessageData> messages;
    public MessageActionListener listener;

    public MessageAdapter(MessageActionListener listener) {
        this.listener = listener;
        messages = new ArrayList<MessageData>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_layout, parent, false);
        MessageActionListener messageActionListener = this.listener;
        return new MessageViewHolder(view, messageActionListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        final MessageData data = messages.get(position);
        MessageData bread = data;
        holder.contentText.setText(bread.getFullText());
        TextView textView = holder.titleText;
        // Holders are reused, so the title is reset here; only the trigger cases further down fill
        // it again.
        textView.setText((CharSequence)(new SpannableString("")));
        holder.redDot.setVisibility(bread.isViewed() ? 8 : 0);
        // The white text colour is reset each bind because some triggers dim it and a recycled
        // holder would keep the dim colour.
        holder.contentText.setTextColor(Color.parseColor("#ffffff"));
        TextView v = holder.timeText;
        long value = bread.getCreateTimestamp();

        String string;
        long isSameDay = value;
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(isSameDay);
        // Timestamps in the current year get a relative label, older ones get the full yy-MM-dd
        // form.
        if ((startCalendar.get(Calendar.YEAR) - endCalendar.get(Calendar.YEAR)) == 0) {
            Calendar todayCalendar = Calendar.getInstance();
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTimeInMillis(isSameDay);
            // Comparing DAY_OF_YEAR only holds within one year, which is why the year is checked
            // as well. For example, Jan 1 compared with Dec 31 gives a difference of -364, not 1,
            // so it falls through to the MM-dd form.
            if (beginCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR) && (todayCalendar.get(Calendar.DAY_OF_YEAR) - beginCalendar.get(Calendar.DAY_OF_YEAR)) == 0) {
                string = "今天  " + AppUtils.formatTime(isSameDay);
            } else {
                Calendar todayCalendar2 = Calendar.getInstance();
                Calendar beginCalendar2 = Calendar.getInstance();
                beginCalendar2.setTimeInMillis(isSameDay);
                if (beginCalendar2.get(Calendar.YEAR) == todayCalendar2.get(Calendar.YEAR) && (todayCalendar2.get(Calendar.DAY_OF_YEAR) - beginCalendar2.get(Calendar.DAY_OF_YEAR)) == 1) {
                    string = "昨天  " + AppUtils.formatTime(isSameDay);
                } else {
                    // A new formatter is built on each bind because SimpleDateFormat is not
                    // thread-safe to share; Locale.CHINA fixes the digit and field format.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                    string = formatter.format(Long.valueOf(isSameDay));
                }
            }
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA);
            string = formatter.format(Long.valueOf(isSameDay));
        }
        v.setText((CharSequence)string);
        // The go link shows only for type 1 messages with trigger below 35 and a positive brand
        // id. Trigger 38 turns it on again further down.
        holder.goText.setVisibility(((bread.getMessageTrigger() < 35 && bread.getMessageType() == 1) && (bread.getMessageContent() != null && bread.getMessageContent().getBrandId() > 0L)) ? 0 : 8);

        View imageView = holder.rightImageView;
        // The cover view is hidden when there is no cover URL, but a load is still started so the
        // placeholder replaces any image left from a recycled row.
        int p = !AppUtils.isEmptyValue(bread.getMessageContent() != null ? bread.getMessageContent().getCoverUrl() : null) ? 0 : 8;
        imageView.setVisibility(p);

        AppRequestManager requestManager = app.util2.AppUtils.getRequestManagerByView(holder.rightImageView);

        String coverUrl = bread.getMessageContent() != null ? bread.getMessageContent().getCoverUrl() : null;
        // The cover is centre-cropped and then given rounded corners of 10 dp. The same drawable
        // is used while loading and on error.
        requestManager.loadString(coverUrl).placeholder(R.drawable.default_cover_big).error(R.drawable.default_cover_big)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dp(10))).into(holder.rightImageView);

        app.util2.AppUtils.getRequestManagerByView(holder.iconView).loadString(bread.getMessageContent() != null ? bread.getMessageContent().getAvatar() : null).placeholder(R.drawable.xiaoxi_icon).error(R.drawable.xiaoxi_icon).centerCrop().into(holder.iconView);

        ImageView imageView2 = holder.iconView;
        // The trailing 1 marks the interval argument as defaulted, so the 0L passed here is
        // ignored.
        CommonUtils.setThrottledClickWithDefault$default(imageView2, 0L, new ItemActionListener(1, holder, bread), 1);
        holder.goText.setOnClickListener(new BrandClickListener(bread));
        holder.goText.setText(holder.goLabel);
        View view = holder.rootView;
        CommonUtils.setThrottledClickWithDefault$default(view, 0L, new ItemActionListener(2, holder, bread), 1);
        TextView contentTitle = holder.titleText;
        CommonUtils.setThrottledClickWithDefault$default(contentTitle, 0L, new ClickRelay(0, holder), 1);
        TextView contentTitle2 = holder.contentText;
        CommonUtils.setThrottledClickWithDefault$default(contentTitle2, 0L, new ClickRelay(1, holder), 1);

        MessageContent messageContent = bread.getMessageContent();
        if (messageContent != null) {
            // Social triggers show a dimmed body under a title built from fullText followed by the
            // feed text.
            switch (bread.getMessageTrigger()) {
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
                    holder.contentText.setTextColor(Color.parseColor("#66ffffff"));
                    TextView textView2 = holder.titleText;
                    textView2.setVisibility(View.VISIBLE);
                    if (bread.getFullText() != null) {
                        // Each span position comes from the first match found in fullText. Because
                        // the feed is appended after fullText, any match inside fullText also lies
                        // within the combined string. A name that appears more than once is only
                        // styled at its first place.
                        String string2 = bread.getFullText() + (bread.getMessageContent().getFeed() != null ? bread.getMessageContent().getFeed() : "");
                        SpannableString spannableString = new SpannableString(string2);
                        String producer = bread.getMessageContent().getFromName();
                        if (producer != null && kotlin.text.StringsKt.contains((CharSequence)bread.getFullText(), (CharSequence)producer, false)) {
                            spannableString.setSpan((Object)new ProducerLinkSpan(spannableString, holder, bread), kotlin.text.StringsKt.indexOf((CharSequence)bread.getFullText(), producer, 0, false), kotlin.text.StringsKt.indexOf(bread.getFullText(), producer, 0, false) + producer.length(), 0);
                        }
                        String beatName = bread.getMessageContent().getBeatName();
                        if (beatName != null && kotlin.text.StringsKt.contains((CharSequence)bread.getFullText(), (CharSequence)beatName, false)) {
                            TextView textView5 = holder.titleText;
                            Context context = textView5.getContext();
                            int color = context.getResources().getColor(R.color.white);
                            ForegroundColorSpan span = new ForegroundColorSpan(color);
                            spannableString.setSpan(span, kotlin.text.StringsKt.indexOf((CharSequence)bread.getFullText(), beatName, 0, false), kotlin.text.StringsKt.indexOf(bread.getFullText(), beatName, 0, false) + beatName.length(), 0);
                        }
                        if (!AppUtils.isEmptyValue(bread.getMessageContent().getFeed())) {
                            String feed = bread.getMessageContent().getFeed();
                            if (feed != null) {
                                int color = AppHolder.getApplication().getResources().getColor(R.color.white);
                                ForegroundColorSpan span = new ForegroundColorSpan(color);
                                // The feed is searched in the combined string, so if its text also
                                // occurs inside fullText, the earlier match is the one coloured.
                                spannableString.setSpan(span, kotlin.text.StringsKt.indexOf((CharSequence)spannableString, feed, 0, false), kotlin.text.StringsKt.indexOf((CharSequence)spannableString, feed, 0, false) + feed.length(), 0);
                            }
                        }
                        TextView textView6 = holder.titleText;
                        textView6.setText((CharSequence)spannableString);
                        // LinkMovementMethod is needed for the producer span to get clicks. A
                        // highlight colour of 0 stops the pressed-link background from showing.
                        holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.titleText.setHighlightColor(0);
                    }
                    holder.contentText.setText(messageContent.getMessage());
                    break;
                case 38:
                    TextView textView3 = holder.titleText;
                    textView3.setVisibility(View.GONE);
                    holder.goText.setVisibility(View.VISIBLE);
                    // Trigger 38 reuses the go link to open the agreement, replacing the brand
                    // listener set above.
                    holder.goText.setText("查看补授权协议");
                    CommonUtils.setThrottledClickWithDefault$default(holder.goText, 0L, new ItemActionListener(0, holder, bread), 1);
                    break;
                default:
                    TextView textView4 = holder.titleText;
                    textView4.setVisibility(View.GONE);
                    break;
            }
        }
        TextView contentText = holder.contentText;
        // Runs after every branch because the body text may have been replaced. A body that is
        // only whitespace is hidden.
        contentText.setVisibility(!AppUtils.isEmptyValue(kotlin.text.StringsKt.trim(contentText.getText()).toString()) ? 0 : 8);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public interface MessageActionListener {

        void onBeatClicked(long id);

        void onEventClicked(long id);

    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentText;
        public final TextView timeText;
        public final View redDot;
        public final TextView goText;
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
