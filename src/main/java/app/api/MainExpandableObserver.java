/*
 * Feeds each category list delivered by the view model into the activity's
 * ChoiceExpandableAdapter, which is kept in the activity's presenter field. On the first delivery
 * it creates that adapter, makes the activity its listener, passes the data with flag true and
 * installs it on the expandable list view. Later deliveries only pass the data with flag false.
 */
package app.api;

import android.widget.ExpandableListView;

import androidx.lifecycle.Observer;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.BeatCategoryData;

import java.util.ArrayList;

public final class MainExpandableObserver<T> implements Observer<ArrayList<BeatCategoryData>> {
    public final MainActivity activity;

    public MainExpandableObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onChanged(ArrayList<BeatCategoryData> it) {
        MainActivity mainActivity = this.activity;
        ChoiceExpandableAdapter choiceExpandableAdapter = mainActivity.presenter;
        // A null presenter marks the first delivery; the adapter is created only once per
        // activity.
        if (choiceExpandableAdapter == null) {
            mainActivity.presenter = new ChoiceExpandableAdapter(mainActivity);
            MainActivity mainActivity2 = this.activity;
            ChoiceExpandableAdapter choiceExpandableAdapter2 = mainActivity2.presenter;
            if (choiceExpandableAdapter2 != null) {
                choiceExpandableAdapter2.listener = mainActivity2;
            }
            if (choiceExpandableAdapter2 != null) {
                // The adapter receives the data before the list view is given the adapter below.
                choiceExpandableAdapter2.setData(it, true);
            }
            ExpandableListView expandable_list_view = (ExpandableListView) this.activity.findViewCached(R.id.expandable_list_view);
            expandable_list_view.setAdapter(this.activity.presenter);
            // Passing null removes the list's default group expand/collapse indicator.
            expandable_list_view.setGroupIndicator(null);
            // Replaces the list's default group-click handling with the shared
            // NoOpGroupClickListener instance.
            expandable_list_view.setOnGroupClickListener(NoOpGroupClickListener.INSTANCE);
            return;
        }
        choiceExpandableAdapter.setData(it, false);
    }
}
