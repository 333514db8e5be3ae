package com.iqiyi.beat.main.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list view of the folder and style screens: each data update sets the page state it shows. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewTest {
    @Test
    public void emptyDataShowsTheEmptyStateAndItemsTheContent() {
        BaseRecyclerView view = new BaseRecyclerView(ApplicationProvider.getApplicationContext());
        PageStateView state = view.findViewById(R.id.page_state);
        assertEquals(3, view.getCurrentPageState());
        BaseRecyclerView.BaseRecyclerAdapter<String> adapter = new BaseRecyclerView.BaseRecyclerAdapter<String>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }
        };
        view.setAdapter(adapter);

        adapter.replaceItems(new ArrayList<>(), true);
        assertEquals(0, view.getCurrentPageState());
        assertEquals(0, state.getCurrentState());

        adapter.replaceItems(new ArrayList<>(Arrays.asList("a", "b")), true);
        assertEquals(2, view.getCurrentPageState());
        assertEquals(2, adapter.getItemCount());
        assertEquals(View.GONE, state.getChildAt(0).getVisibility());

        // Without the state view the value is kept but no longer shown.
        view.setNeedStateView(false);
        adapter.replaceItems(null, true);
        assertEquals(0, view.getCurrentPageState());
        assertEquals(2, state.getCurrentState());
    }
}
