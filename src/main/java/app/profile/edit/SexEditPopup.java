/*
 * Full-screen popup offering girl and boy radio buttons with cancel and OK views. It only styles
 * the radios and makes a root-layout tap dismiss the popup. The radios, cancel and OK views are
 * public fields, so a caller can attach its own listeners.
 */
package app.profile.edit;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;

public class SexEditPopup extends PopupWindow {
    public RadioButton boyRadio;
    public TextView cancelView;
    public RadioButton girlRadio;
    public TextView okView;
    /**
     * Field initializers run after super returns, so getContentView already returns the layout the
     * constructor passed up.
     */
    public View contentView = getContentView();

    public SexEditPopup(Activity activity) {
        // -1 is MATCH_PARENT for both width and height, so the popup covers the screen.
        super(activity.getLayoutInflater().inflate(R.layout.psdk_sex_modify_popup_menu, null), -1, -1);
        setOutsideTouchable(false);
        setFocusable(true);
        this.girlRadio = (RadioButton) this.contentView.findViewById(R.id.girl);
        PassportHelper.setRadioStyle(this.girlRadio, false);
        this.boyRadio = (RadioButton) this.contentView.findViewById(R.id.boy);
        PassportHelper.setRadioStyle(this.boyRadio, true);
        this.cancelView = (TextView) this.contentView.findViewById(R.id.tv_cancel);
        this.okView = (TextView) this.contentView.findViewById(R.id.tv_sexy_ok);
        this.contentView.findViewById(R.id.root_layout).setOnClickListener(new SexPopupCloseListener(this));
    }
}
