/*
 * Dialog dismiss listener that makes the given NicknameFragment reset and finish when the dialog
 * closes.
 */
package account.lite.info;

import android.content.DialogInterface;

public class DismissCallback implements DialogInterface.OnDismissListener {
    public final NicknameFragment owner;

    public DismissCallback(NicknameFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.resetAndFinish();
    }
}
