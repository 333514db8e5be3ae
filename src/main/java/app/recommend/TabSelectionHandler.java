package app.recommend;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;

import app.display.stats.PingbackReporter;

/**
 * Logs a page event for the first two tabs and shows the selected tab title in bold and unselected
 * titles in normal style.
 */
public final class TabSelectionHandler implements TabLayout.d_2 {
    public final CreateTabFragment fragment;

    public TabSelectionHandler(CreateTabFragment createTabFragment) {
        this.fragment = createTabFragment;
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void b(TabLayout.Tab tab) {
        Integer valueOf = tab == null ? null : Integer.valueOf(tab.d);
        if (valueOf != null && valueOf.intValue() == 0) {
            // Only the page name is passed; the default mask fills in the other arguments.
            PingbackReporter.sendPage$default(PingbackReporter.INSTANCE, "home_recommend", null, null, null, null, null, null, null, null, null, 1022);
        } else if (valueOf != null && valueOf.intValue() == 1) {
            PingbackReporter.sendPage$default(PingbackReporter.INSTANCE, "home_new", null, null, null, null, null, null, null, null, null, 1022);
        }
        // Nothing is restyled while the fragment has no tag.
        if (this.fragment.getTag() == null) {
            return;
        }
        CharSequence text = null;
        String trimmedContent = kotlin.text.StringsKt.y(String.valueOf(tab != null ? tab.b : text)).toString();
        SpannableString spanStr = new SpannableString(trimmedContent);
        // Style 1 is bold; flag 17 is SPAN_EXCLUSIVE_INCLUSIVE over the whole trimmed title.
        spanStr.setSpan(new StyleSpan(1), 0, trimmedContent.length(), 17);
        if (tab == null) {
            return;
        }
        tab.b(spanStr);
    }

    @Override
    public void c(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        CharSequence text = tab.b;
        if (text == null) {
            return;
        }
        String trimmedContent = kotlin.text.StringsKt.y(String.valueOf(text)).toString();
        SpannableString spanStr = new SpannableString(trimmedContent);
        // Style 0 resets the title to normal when its tab is deselected.
        spanStr.setSpan(new StyleSpan(0), 0, trimmedContent.length(), 17);
        tab.b(spanStr);
    }
}
