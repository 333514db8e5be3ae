/*
 * Bottom-aligned dialog that lists strings in a ListView, one row each, with an exit view that
 * closes it. The constructor inflates the layout, ties the adapter to the shared items list and
 * sets up a full-width dialog with a transparent background. setProblems replaces the list and
 * refreshes the adapter. The class does not show the dialog itself; callers use the dialog field.
 */
package app.passport.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ProblemsDialog {

    public Dialog dialog;
    /**
     * Backing list shared with the adapter; any change must be followed by notifyDataSetChanged.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ListView listView;
    public ArrayAdapter<String> adapter;

    public ProblemsDialog(Activity activity) {
        View view = View.inflate(activity, R.layout.psdk_dialog_problems, null);

        View exitView = view.findViewById(R.id.phone_my_account_region_choice_exit);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned later in the constructor, before any click can reach this
                // handler.
                dialog.dismiss();
            }
        });

        listView = view.findViewById(R.id.lv_problems);

        // Resource id 0 is passed because getView inflates its own rows, so the adapter's default
        // row layout is never used.
        adapter = new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused; a new row is inflated only when none is offered.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_problems_item, null);
                }
                // Reads the item straight from items, so rows show the list's current contents at
                // the moment they are drawn.
                String item = items.get(position);
                TextView tv = convertView.findViewById(R.id.tv_problem);
                tv.setText(item);
                return convertView;
            }
        };

        listView.setAdapter(adapter);
        dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setProblems(String... problems) {
        items.clear();
        // addAll copies the strings into items, so later changes to the caller's array do not
        // show; calling with no arguments empties the list.
        items.addAll(Arrays.asList(problems));
        adapter.notifyDataSetChanged();
    }

}
