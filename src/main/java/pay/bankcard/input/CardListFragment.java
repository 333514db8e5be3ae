package pay.bankcard.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.bankcard.activity.WPopBankCardListActivity;

import app.bankcard.list.BankCardListAdapter;
import app.pay.flow2.BaseFragment;
import fingerprint.check.BankCardLog;
import pay.risk.view.PayDialogView;
import pay.risk.view.PayDialogViewHolder;

/**
 * The bank card list a payment picks its card from; CardListPresenter loads it.
 */
public class CardListFragment extends BaseFragment implements PayDialogViewHolder {
    public PayDialogView presenter;
    public BankCardListAdapter adapter;
    public RecyclerView listView;
    public String fromPage;

    public void attachPresenter(PayDialogView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(PayDialogView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_bank_card_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        fromPage = args == null ? "" : args.getString("fromPage");
        setTitle(getString(R.string.p_w_bank_card_num));
        listView = (RecyclerView) view.findViewById(R.id.p_w_bank_card_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BankCardListAdapter((WPopBankCardListActivity) getActivity());
        adapter.fromPage = fromPage;
        listView.setAdapter(adapter);
        View back = getBackButton();
        if (back != null && presenter != null) {
            back.setOnClickListener(presenter.getBackClickListener());
        }
        if (presenter != null) {
            presenter.loadCardList();
        }
    }

    public void dismissLoading() {
        dismissAll();
    }

    public void showContentView() {
        hideEmptyView();
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /** Empties the list's text before the empty view takes its own message. */
    public void showEmptyText(String text) {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        TextView emptyText = getActivity() == null ? null : (TextView) getActivity().findViewById(R.id.phoneEmptyText);
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }

    @Override
    public void onFailure(String msg) {
        dismissAll();
        if (!TextUtils.isEmpty(msg)) {
            BankCardLog.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    /** The empty view's tap: loads the list again. */
    public static class CardListEmptyAction implements View.OnClickListener {
        public final CardListFragment fragment;

        public CardListEmptyAction(CardListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.hideEmptyView();
            if (fragment.presenter != null) {
                fragment.presenter.loadCardList();
            }
        }
    }
}
