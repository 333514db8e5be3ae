/*
 * Sends result 4 with a bundle holding the pay result JSON and from-page 1, under the keys
 * FingerprintBaseFragment.onCreate reads. The JSON also goes as the third argument.
 */
package pay.bankcard.input;

import android.os.Bundle;
import android.view.View;

public class PayResultJumpListener implements View.OnClickListener {
    public final PayRiskSmsFragment fragment;
    public final String resultJson;

    public PayResultJumpListener(PayRiskSmsFragment payRiskSmsFragment, String resultJson) {
        this.fragment = payRiskSmsFragment;
        this.resultJson = resultJson;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("pay_result_json_data", this.resultJson);
        bundle.putInt("to_recommand_from_page", 1);
        this.fragment.sendResult(4, bundle, this.resultJson);
    }
}
