// Stand-in for NoCacheViewPager, a ViewPager fork (ViewPager without its page cache) kept in the
// androidx.viewpager.widget package and served by no Maven registry: the served AndroidX ViewPager.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NoCacheViewPager extends ViewPager {

    public NoCacheViewPager(Context context) {
        super(context);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
