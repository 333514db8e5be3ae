/*
 * Fetches the user's bank card list and fills the card list screen with it. The constructor ties
 * the presenter to the CardListFragment passed in, and every later call casts the holder back to
 * that type. loadCardList builds a signed POST request and shows the host loading state. Its
 * callback then does one of three things: it rebuilds the adapter's items, passes the server
 * message to the fragment's onFailure, or shows an empty view whose action is a
 * CardListEmptyAction. Top-bar back clicks reach onClick through getBackClickListener and navigate
 * back through the fragment.
 */
package app.pay.bankcard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import pay.bankcard.input.CardListFragment;
import pay.bankcard.input.CardListFragment.CardListEmptyAction;
import pay.risk.view.PayDialogView;
import pay.risk.view.PayDialogViewHolder;
import app.bankcard.list.BankCardListAdapter;
import app.pay.model4.BankCard;
import app.pay.model4.CardListResult;
import app.pay.parser2.CardListParser;
import app.pay.flow2.BaseFragment;
import fingerprint.check.BankCardLog;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;
import net.jalvovia.Request;
import net.jalvovia.ResponseListener;
import app.common.text.util.BundleFactory;

import java.util.HashMap;

public class CardListPresenter implements PayDialogView, View.OnClickListener {
    public Activity activity;
    public PayDialogViewHolder view;

    /**
     * The holder must be a CardListFragment that is also a BaseFragment, since onClick casts it to
     * that type. Registering this presenter here makes every later callback reach the same
     * fragment.
     */
    public CardListPresenter(Activity activity, PayDialogViewHolder baseDOView) {
        this.activity = activity;
        this.view = baseDOView;
        ((CardListFragment) baseDOView).attachPresenter(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.phoneTopBack) {
            ((BaseFragment) this.view).navigateBack();
        }
    }

    @Override // pay.risk.view.PayDialogView
    public void loadCardList() {
        // With no network the request is never built and loading is never shown; the fragment only
        // gets the network error text through onFailure.
        if (!BankCardLog.isNetworkAvailable(this.activity)) {
            PayDialogViewHolder payDialogViewHolder = this.view;
            Activity activity = this.activity;
            ((CardListFragment) payDialogViewHolder).onFailure(activity.getString(R.string.p_network_error));
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String uid = SdkInfoFacade.getUid();
        hashMap.put("user_id", uid);
        Bundle arguments = ((CardListFragment) this.view).getArguments();
        // Missing fragment arguments send an empty partner value instead of failing.
        String partner = arguments != null ? arguments.getString("partner") : "";
        hashMap.put("partner", partner);
        String version = SdkInfoFacade.getVersion();
        hashMap.put("client_version", version);
        String authCookie = SdkInfoFacade.getAuthCookie();
        hashMap.put("authcookie", authCookie);
        // The sign is computed over the four entries already in the map, so it must come after
        // they are all put and before the map is copied into the builder. A parameter added after
        // this line would not be covered by the sign.
        hashMap.put("sign", SignUtils.buildSign(hashMap, SdkInfoFacade.getAuthCookie()));
        Request.Builder<CardListResult> builder = new Request.Builder<>();
        BankCardLog.applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://pay.iqiyi.com/", "pay-web-frontend/bank/cardList");
        builder.parser = new CardListParser();
        builder.method = Request.Method2.POST;
        builder.responseClass = CardListResult.class;
        BankCardLog.putNonEmptyParams(hashMap, builder);
        Request<CardListResult> build = builder.build();
        ((CardListFragment) this.view).showHostLoading();
        build.enqueue(new ResponseListener<CardListResult>() {
            @Override // net.jalvovia.ResponseListener
            public void onFailure(Exception e) {
                BankCardLog.logThrowable(e);
                CardListFragment fragment = (CardListFragment) CardListPresenter.this.view;
                fragment.dismissLoading();
                // A transport error and a null result get the same handling: an empty text, then
                // the empty layout with an action built from the fragment.
                fragment.showEmptyText("");
                fragment.showEmptyView(R.id.tk_empty_layout, new CardListEmptyAction(fragment));
            }

            @Override // net.jalvovia.ResponseListener
            public void onSuccess(CardListResult cardListResultModel) {
                if (cardListResultModel != null) {
                    // Only the result code A00000 takes the success branch; any other code hands
                    // the server's msg to the fragment's onFailure.
                    if ("A00000".equals(cardListResultModel.code)) {
                        CardListFragment fragment = (CardListFragment) CardListPresenter.this.view;
                        fragment.dismissLoading();
                        fragment.showContentView();
                        cardListResultModel.uid = fragment.getArguments().getString("cardId");
                        // items is cleared before refilling so that a repeated load does not
                        // append the same cards twice. The order depends on fromPage. With two
                        // cards and one other card, from_bank_card_pay gives [c1, c2, o1, blank].
                        // from_bank_set_or_reset_pwd gives [c1, c2, o1]. Any other page gives [c1,
                        // c2, blank, o1].
                        cardListResultModel.items.clear();
                        cardListResultModel.items.addAll(cardListResultModel.cards);
                        if ("from_bank_card_pay".equals(fragment.fromPage)) {
                            cardListResultModel.items.addAll(cardListResultModel.otherCards);
                            // The blank BankCard is a separate list entry with no fields set, and
                            // it is placed according to fromPage as traced above.
                            BankCard footer = new BankCard();
                            cardListResultModel.items.add(footer);
                        } else {
                            if (!"from_bank_set_or_reset_pwd".equals(fragment.fromPage)) {
                                BankCard footer = new BankCard();
                                cardListResultModel.items.add(footer);
                            }
                            cardListResultModel.items.addAll(cardListResultModel.otherCards);
                        }
                        // The adapter keeps both the whole result and the rebuilt list before it
                        // redraws.
                        BankCardListAdapter adapter = fragment.adapter;
                        adapter.cardData = cardListResultModel;
                        adapter.cards = cardListResultModel.items;
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        ((CardListFragment) CardListPresenter.this.view).onFailure(cardListResultModel.msg);
                        return;
                    }
                }
                // Reached only when the result is null.
                CardListFragment fragment = (CardListFragment) CardListPresenter.this.view;
                fragment.dismissLoading();
                fragment.showEmptyText("");
                fragment.showEmptyView(R.id.tk_empty_layout, new CardListEmptyAction(fragment));
            }
        });
    }

    @Override // pay.risk.view.PayDialogView
    public View.OnClickListener getBackClickListener() {
        // Returns the presenter itself, so the top back button is handled by onClick.
        return this;
    }
}
