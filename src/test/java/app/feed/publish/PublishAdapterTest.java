package app.feed.publish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The publish screen's picture grid: a tapped remove button takes its picture out, the add cell opens the picker. */
@RunWith(RobolectricTestRunner.class)
public class PublishAdapterTest {
    private static LocalMedia media(String path) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        return m;
    }

    @Test
    public void removeTakesThePictureOutAndTheAddCellAsksForMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> removed = new ArrayList<>();
        int[] adds = {0};
        PublishAdapter adapter = new PublishAdapter(activity, () -> adds[0]++);
        adapter.removeListener = removed::add;
        adapter.setDataList(Arrays.asList(media("/a.jpg"), media("/b.jpg")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(3, adapter.getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList(0), removed);
        assertEquals("/b.jpg", adapter.getData().get(0).getPath());
        assertEquals(2, adapter.getItemCount());

        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, adds[0]);
    }
}
