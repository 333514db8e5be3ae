package pay.risk.view;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.flow2.TopBarActions;

public interface CardInputView extends TopBarActions {
    void showTitle(TextView view);

    void showCardInput(LinearLayout linearLayout, EditText editText);

    void addInputRow(LinearLayout linearLayout);

    void hideTip();

    void setSubmitEnabled(boolean z);

    void showSecurityTip();

    void clearFields();
}
