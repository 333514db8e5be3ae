/*
 * Names the tabs for a TabLayoutMediator: positions 0 and 1 get fixed labels, and any other
 * position keeps the text it already has. The shared INSTANCE holds no state.
 */
package app.feed.publish;

import com.google.android.material.tabs.TabLayout;

public final class FeedTabTextProvider implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public static final FeedTabTextProvider INSTANCE;

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        String text;
        switch(position) {
            case 0:
                text = "点赞过的";
                break;
            case 1:
                text = "评论过的";
                break;
            default:
                return;
        }

        tab.setText(text);
    }

    static {
        INSTANCE = new FeedTabTextProvider();
    }
}
