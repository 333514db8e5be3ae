package app.feed.publish;

import com.google.android.material.tabs.TabLayout;

/**
 * Sets the titles of the two feed tabs; any other position leaves the tab text unchanged.
 */
public final class FeedTabTextProvider implements d.l.a.c.a0.d_2.b {
    public static final FeedTabTextProvider INSTANCE;

    @Override
    public final void a(TabLayout.g tab, int position) {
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

        tab.b(text);
    }

    static {
        INSTANCE = new FeedTabTextProvider();
    }
}
