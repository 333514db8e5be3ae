/*
 * Supplies the rows of a card-picking list shown by WPopBankCardListActivity. getItemViewType
 * picks a view-type number from the card at each position, onCreateViewHolder maps that number to
 * one of three holders, and onBindViewHolder passes the card to the holder's bind. Card rows write
 * the tapped card's cardId into cardData.uid, return cardData as JSON with a result code chosen by
 * fromPage, and close the activity. The add-card row either sends an encrypted prepare-order
 * request or opens a pay page. The cards, cardData and fromPage fields are shared by every holder
 * and must be set before rows are bound.
 */
package app.bankcard.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import pay.support.util.PayThemeUtils;
import app.image.loader.ImageLoader;
import net.jalvovia.Request;
import app.pay.model4.BankCard;
import app.pay.model4.CardListResult;
import app.pay.model4.OrderCodeResult;
import app.pay.parser2.OrderCodeParser;
import fingerprint.check.BankCardLog;
import app.pingback2.PingbackHelper;
import pay.support.util.PayInfoCallback;
import app.pay.net.http.request.RequestBuilder;
import pay.support.util.DialogUtils;
import pay.support.util.SdkInfoFacade;
import app.pay.theme.ThemeConfig;
import app.common.text.util.BundleFactory;

/**
 * Adapter for the bank card selection list.
 */
public class BankCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity: row taps call setResult and onBackPressed on it, and the add-card request
     * uses it as its context.
     */
    public WPopBankCardListActivity activity;
    /**
     * Built once from the activity and shared by every holder the adapter creates.
     */
    public LayoutInflater inflater;

    /**
     * Backing list. A null list is allowed and counts as zero rows.
     */
    public ArrayList<BankCard> cards;
    /**
     * Must be non-null before binding: setCardSelected reads uid, a tap writes uid and serialises
     * the whole object, and the add-card row reads creditCards.
     */
    public CardListResult cardData;
    /**
     * Forwarded unchanged to PayInfoCallback and DialogUtils.launchPayPage.
     */
    public String channelType = "1";
    /**
     * Source page that decides which rows are clickable, which result code is returned and what
     * the add-card row does. The bound-card row switches on it directly, so it must be non-null
     * when that row is tapped.
     */
    public String fromPage;
    /**
     * Only forwarded to DialogUtils.launchPayPage.
     */
    public String extraParam = "";

    /**
     * Sets only the activity and inflater; the caller assigns cards, cardData and fromPage
     * afterwards.
     */
    public BankCardListAdapter(WPopBankCardListActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        switch (type) {
            case -1:
                holder = new BankCardViewHolder(inflater, parent);
                break;
            case 1:
                holder = new BindedCardViewHolder(inflater, parent);
                break;
            case 0:
                holder = new AddCardViewHolder(inflater, parent);
                break;
            default:
                throw new RuntimeException("Invalid view type: " + type);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because all three holders extend BaseCardViewHolder.
        BaseCardViewHolder h = (BaseCardViewHolder) holder;
        // This can be null. AddCardViewHolder ignores its model, so a null card only reaches the
        // holder for type 0.
        BankCard model = getCardAt(position);
        h.bind(activity, position, model);
    }

    /**
     * Checks bounds instead of throwing. For example, with 3 cards, index 3 returns null rather
     * than raising IndexOutOfBoundsException.
     */
    public final BankCard getCardAt(int index) {
        return 0 <= index && index < getItemCount() ? cards.get(index) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (the add-card row) is the default for a null card and for any card that matches
        // neither test below.
        int type = 0;
        BankCard card = getCardAt(position);
        if (card != null) {
            if (card.cardType.equals("")) {
                type = -1;
            } else if (card.cardType.equals("")) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so getCardAt never reads a null list.
        return cards == null ? 0 : cards.size();
    }

    /**
     * With no uid stored, only row 0 is marked selected; otherwise the row whose cardId equals uid
     * is marked. For example, with uid "abc", only the card with cardId "abc" shows the selected
     * state. cardId must be non-null whenever uid is non-empty.
     */
    public static void setCardSelected(BankCardListAdapter adapter, ImageView view, int index, BankCard card) {
        boolean selected = TextUtils.isEmpty(adapter.cardData.uid) ? index == 0 : card.cardId.equals(adapter.cardData.uid);
        view.setSelected(selected);
    }

    /**
     * Common base, so onBindViewHolder can call bind without knowing the row kind. The default
     * bind does nothing.
     */
    public static class BaseCardViewHolder extends RecyclerView.ViewHolder {

        public BaseCardViewHolder(View view) {
            super(view);
        }

        public void bind(Context context, int position, BankCard model) {}

    }

    /**
     * Row for view type -1. It is selectable only when opened from the card-pay or
     * set/reset-password pages.
     */
    public class BankCardViewHolder extends BaseCardViewHolder {

        public ImageView iconView;
        public TextView nameText;
        public TextView describeText;
        public ImageView selectedIcon;
        public RelativeLayout rootContainer;

        public BankCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            super(inflater.inflate(R.layout.p_w_bank_card_item_for_pay, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.p_w_icon);
            nameText = (TextView) itemView.findViewById(R.id.p_w_name_tv);
            describeText = (TextView) itemView.findViewById(R.id.p_w_name_describe);
            selectedIcon = (ImageView) itemView.findViewById(R.id.p_w_selected_icon);
            rootContainer = (RelativeLayout) itemView.findViewById(R.id.root_container);
        }

        @Override
        public void bind(Context context, final int position, final BankCard card) {
            int themeMode = ThemeConfig.themeMode;
            // Colours and drawables are reapplied on every bind because holders are recycled
            // across positions.
            rootContainer.setBackgroundColor(PayThemeUtils.getNightColor(context, R.color.white));
            describeText.setTextColor(PayThemeUtils.getNightColor(context, R.color.p_color_FF7E00));
            selectedIcon.setImageDrawable(PayThemeUtils.getNightDrawable(context, R.drawable.p_w_arrow_selector));

            iconView.setTag(card.bankIcon);
            ImageLoader.display(iconView);

            // No separator goes between bankName and cardType. For example, "Bank", "Debit" and
            // "1234" give "BankDebit  (1234)".
            String name = card.bankName + card.cardType + "  (" + card.cardNumLast + ")";
            nameText.setText(name);
            setCardSelected(BankCardListAdapter.this, selectedIcon, position, card);

            // From any other page the row is dimmed and greyed, its selector is hidden, and this
            // branch sets no click listener.
            if (!"from_bank_card_pay".equals(fromPage) && !"from_bank_set_or_reset_pwd".equals(fromPage)) {
                // ImageView.setAlpha(int) takes 0 to 255, so 66 leaves the icon at roughly a
                // quarter of full opacity.
                iconView.setAlpha(66);
                nameText.setTextColor(context.getResources().getColor(R.color.p_color_999999));
                selectedIcon.setVisibility(View.GONE);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // uid is written before serialising, so the returned JSON carries the
                        // choice. Later binds also mark this card as selected.
                        BankCardListAdapter.this.cardData.uid = card.cardId;
                        Intent data = new Intent();
                        // The whole cardData object, not just the tapped card, is returned as Gson
                        // JSON under the "cards" extra.
                        data.putExtra("cards", new Gson().toJson(BankCardListAdapter.this.cardData));
                        // Only these two pages can reach this point, giving result code 1009 for
                        // card pay and 1014 for set/reset password.
                        switch (fromPage) {
                            case "from_bank_card_pay":
                                BankCardListAdapter.this.activity.setResult(1009, data);
                                break;
                            case "from_bank_set_or_reset_pwd":
                                BankCardListAdapter.this.activity.setResult(1014, data);
                                break;
                        }
                        // Closing the activity delivers the result just set to the caller.
                        BankCardListAdapter.this.activity.onBackPressed();
                    }
                });
            }

        }

    }

    /**
     * Row for view type 1. Unlike BankCardViewHolder, it is always clickable and handles four
     * source pages.
     */
    public class BindedCardViewHolder extends BaseCardViewHolder {

        public ImageView iconView;
        public TextView nameText;
        public TextView describeText;
        public ImageView selectedIcon;
        public RelativeLayout rootContainer;

        public BindedCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_bank_card_item_for_pay, parent, false));
            iconView = (ImageView) itemView.findViewById(R.id.p_w_icon);
            nameText = (TextView) itemView.findViewById(R.id.p_w_name_tv);
            describeText = (TextView) itemView.findViewById(R.id.p_w_name_describe);
            selectedIcon = (ImageView) itemView.findViewById(R.id.p_w_selected_icon);
            rootContainer = (RelativeLayout) itemView.findViewById(R.id.root_container);
        }

        @Override
        public void bind(Context context, final int position, final BankCard card) {
            int themeMode = ThemeConfig.themeMode;
            rootContainer.setBackgroundColor(PayThemeUtils.getNightColor(context, R.color.white));
            describeText.setTextColor(PayThemeUtils.getNightColor(context, R.color.p_color_FF7E00));
            selectedIcon.setImageDrawable(PayThemeUtils.getNightDrawable(context, R.drawable.p_w_arrow_selector));

            iconView.setTag(card.bankIcon);
            ImageLoader.display(iconView);

            String name = card.bankName + card.cardType + "  (" + card.cardNumLast + ")";
            nameText.setText(name);
            // Text colour is reset on every bind, so a recycled holder never keeps another row's
            // colour.
            nameText.setTextColor(PayThemeUtils.getNightColor(context, R.color.p_color_333333));
            setCardSelected(BankCardListAdapter.this, selectedIcon, position, card);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Click pingback for a bound card
                    PingbackHelper.put("", "").addParam("rpage", "selectcard_card2nd").addParam("rseat", "binded_card").send();
                    // As in BankCardViewHolder, uid is updated first so the serialised cardData
                    // reflects the tapped card.
                    BankCardListAdapter.this.cardData.uid = card.cardId;
                    Intent data = new Intent();
                    data.putExtra("cards", new Gson().toJson(BankCardListAdapter.this.cardData));
                    // Result codes are 1009 for card pay, 1007 for withdraw, 1005 for recharge and
                    // 1014 for password. Any other page sets no result, so the activity closes
                    // with whatever result it already had.
                    switch (fromPage) {
                        case "from_bank_card_pay":
                            BankCardListAdapter.this.activity.setResult(1009, data);
                            break;
                        case "from_withdraw":
                            BankCardListAdapter.this.activity.setResult(1007, data);
                            break;
                        case "from_recharge":
                            BankCardListAdapter.this.activity.setResult(1005, data);
                            break;
                        case "from_bank_set_or_reset_pwd":
                            BankCardListAdapter.this.activity.setResult(1014, data);
                            break;
                    }
                    BankCardListAdapter.this.activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Row for view type 0, the entry for adding a new card.
     */
    public class AddCardViewHolder extends BaseCardViewHolder {

        public RelativeLayout addCardLayout;
        public TextView addCardText;
        public ImageView arrowIcon;
        public RelativeLayout noticeLayout;
        public ImageView addCardIcon;

        public AddCardViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.p_w_add_bank_card_item_for_pay, parent, false));
            addCardLayout = (RelativeLayout) itemView.findViewById(R.id.p_w_add_rel);
            addCardText = (TextView) itemView.findViewById(R.id.p_w_add_card_tv_for_pay);
            noticeLayout = (RelativeLayout) itemView.findViewById(R.id.p_w_card_notice);
            addCardIcon = (ImageView) itemView.findViewById(R.id.p_w_add_card_img);
            arrowIcon = (ImageView) itemView.findViewById(R.id.p_w_pay_by_bank_card_arrow);

            // fromPage is read when the holder is created, so the label is chosen once. Changing
            // fromPage later does not relabel holders that already exist.
            if ("from_bank_card_pay".equals(fromPage)) {
                addCardText.setText(BankCardListAdapter.this.activity.getString(R.string.p_w_add_debit_card_for_pay));
            }
        }

        @Override
        public void bind(final Context context, int position, BankCard model) {
            int themeMode = ThemeConfig.themeMode;
            // Theme colours are reapplied on each bind, as in the card rows.
            addCardLayout.setBackgroundColor(PayThemeUtils.getNightColor(context, R.color.white));
            addCardIcon.setBackground(PayThemeUtils.getNightDrawable(context, R.drawable.p_add_2));
            addCardText.setTextColor(PayThemeUtils.getNightColor(context, R.color.p_color_333333));
            arrowIcon.setImageDrawable(PayThemeUtils.getNightDrawable(context, R.drawable.p_arrow_1));
            itemView.findViewById(R.id.p_w_card_notice).setBackgroundColor(PayThemeUtils.getNightColor(context, R.color.white));
            ((TextView) itemView.findViewById(R.id.p_w_hint_tv)).setTextColor(PayThemeUtils.getNightColor(context, R.color.p_color_999999));

            // The listener sits on addCardLayout, not the whole item view, so taps on the notice
            // area do nothing.
            addCardLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Click pingback for adding a card
                    PingbackHelper.put("", "").addParam("rpage", "selectcard_card2nd").addParam("rseat", "add_card").send();
                    // An empty or null fromPage, or card pay, opens the pay page directly. Any
                    // other page first asks the server to prepare an order.
                    if (!TextUtils.isEmpty(fromPage) && !"from_bank_card_pay".equals(fromPage)) {
                        // When offline, a toast is shown and no request is sent.
                        if (!BankCardLog.isNetworkAvailable(activity)) {
                            BankCardLog.showToast(activity, activity.getString(R.string.p_network_error));
                        } else {
                            // The map gets the SDK uid, becomes sorted JSON through
                            // DialogUtils.toSortedJson, and is encrypted with CryptoToolbox to
                            // form the content parameter.
                            HashMap map = BundleFactory.newMap("extra_common_param", "token");
                            map.put("uid", SdkInfoFacade.getUid());
                            String content = CryptoToolbox.encrypt(DialogUtils.toSortedJson(map));
                            RequestBuilder<OrderCodeResult> request = BundleFactory.newRequestBuilder();
                            // The action path is appended to an empty prefix, so the URL is only
                            // the relative path.
                            request.url = "" + "card/prepareOrder.action?";
                            request.addParam("content", content);
                            request.addParam("", CryptoToolbox.getVersion());
                            // The response is parsed by OrderCodeParser into an OrderCodeResult.
                            // The POST is enqueued asynchronously, and PayInfoCallback receives
                            // the activity, channelType and fromPage.
                            request.parser = new OrderCodeParser();
                            request.method = Request.Method.POST;
                            request.responseClass = OrderCodeResult.class;
                            request.build().enqueue(new PayInfoCallback(activity, channelType, fromPage));
                        }
                    } else {
                        DialogUtils.launchPayPage(activity, channelType, fromPage, extraParam);
                    }
                }
            });

            // The credit-card notice is hidden for card pay. Elsewhere it shows only when cardData
            // has at least one credit card, so a null or empty list hides it.
            if ("from_bank_card_pay".equals(fromPage)) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                boolean hasCredit = (cardData.creditCards != null && cardData.creditCards.size() > 0);
                noticeLayout.setVisibility(hasCredit ? View.VISIBLE : View.GONE);
            }

        }

    }
}
