/*
 * Gender step of the multi-step editor. Tapping the boy row or the girl row marks that choice and
 * saves gender "1" or "0" through saveUserInfo; a successful save leads to goNext, which opens the
 * birthday picker. The title bar's left text ends the flow early with the success toast and
 * finishes the activity.
 */
package app.profile.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.beat.R;

import app.authcheck.PsdkHelper;
import app.lite.ui.PassportUtils;
import psdk.view.PTB;

public class GenderFragment extends EditInfoFragment {

    public View girlChoice;
    public View boyChoice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.psdk_multieditinfo_gender, container, false);
        PTB titleBar = root.findViewById(R.id.phoneTitleLayout);
        View rlBoy = root.findViewById(R.id.rl_boy);
        View rlGirl = root.findViewById(R.id.rl_girl);
        boyChoice = root.findViewById(R.id.boy_choice);
        girlChoice = root.findViewById(R.id.girl_choice);
        rlBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkmarks change before the save reply arrives, so the tapped choice is
                // shown even when the save later fails.
                boyChoice.setVisibility(View.VISIBLE);
                girlChoice.setVisibility(View.GONE);
                saveUserInfo("", "", "1");
            }
        });

        rlGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                girlChoice.setVisibility(View.VISIBLE);
                boyChoice.setVisibility(View.GONE);
                saveUserInfo("", "", "0");
            }
        });

        titleBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportUtils.showToastResId(activity, R.string.psdk_phone_my_account_reg_success);
                activity.finish();
            }
        });
        return root;
    }

    @Override
    public void goNext() {
        // Clears the gender hidden flag in PsdkHelper before pushing the birthday picker under the
        // tag "MultiEditInfoBirthdayUI".
        PsdkHelper.setGenderHidden(false);
        activity.showFragment(new BirthdayPickerFragment(), "MultiEditInfoBirthdayUI", true);
    }
}
