/*
 * ViewPager adapter that turns each group of strings into one page holding a horizontal
 * RecyclerView of login icons. getCount returns the number of groups, and instantiateItem uses the
 * position as the SparseArray key, so groups must be stored under keys 0 to size minus 1. Each
 * page's FrameLayout is both the returned key and the added view, which isViewFromObject and
 * destroyItem rely on. The same item listener is shared by all pages.
 */
package d.a.p.o.pager;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.lite.ui.base.BaseAccountActivity;

import app.passport.lite.share.ItemSpacingDecoration;
import app.passport.lite.share.LoginIconAdapter;

import java.util.List;

public class AccountPagerAdapter extends PagerAdapter {
    public BaseAccountActivity activity;
    public SparseArray<List<String>> accountGroups;
    /**
     * Must also implement LoginIconAdapter.ItemActionListener, because instantiateItem casts it to
     * that type for every page.
     */
    public PagerItemListener itemListener;

    public AccountPagerAdapter(BaseAccountActivity activity, SparseArray<List<String>> groups, PagerItemListener itemListener) {
        this.activity = activity;
        this.accountGroups = groups;
        this.itemListener = itemListener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return accountGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout pageContent = new FrameLayout(activity);
        RecyclerView iconList = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        iconList.setLayoutManager(layoutManager);
        iconList.addItemDecoration(new ItemSpacingDecoration());
        List<String> items = accountGroups.get(position);
        LoginIconAdapter adapter = new LoginIconAdapter(activity, items, (LoginIconAdapter.ItemActionListener) itemListener);
        iconList.setAdapter(adapter);
        // The icon list wraps its content and is centred horizontally inside the page frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        pageContent.addView(iconList, params);
        container.addView(pageContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return pageContent;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Holds because instantiateItem returns the same FrameLayout it adds to the container.
        return view == o;
    }

    public interface PagerItemListener {

    }
}
