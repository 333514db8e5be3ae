package app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.tipdialog.BaseDialogFragment;

/**
 * The mine tab's "contact support" dialog: the app's tip dialog titled with the row's name, closed
 * by its one button.
 */
public final class ContactCustomerDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bt_common_tip_dialog, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.string_connect_customer);
        view.findViewById(R.id.left_btn).setVisibility(View.GONE);
        TextView close = view.findViewById(R.id.right_btn);
        close.setText(R.string.cancel);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
