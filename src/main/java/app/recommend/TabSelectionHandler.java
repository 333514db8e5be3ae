/*
 * Tab listener that sends a page pingback when the first two tabs are selected. It also rebuilds a
 * tab's trimmed title as a styled SpannableString: bold on selection, normal on deselection.
 */
package app.recommend;

import kotlin.text.StringsKt;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;

import app.display.stats.PingbackReporter;

public final class TabSelectionHandler implements TabLayout.OnTabSelectedListener {
    public final CreateTabFragment fragment;

    public TabSelectionHandler(CreateTabFragment createTabFragment) {
        this.fragment = createTabFragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Integer valueOf = tab == null ? null : Integer.valueOf(tab.getPosition());
        // Only positions 0 and 1 report a page; other positions send nothing.
        if (valueOf != null && valueOf.intValue() == 0) {
            PingbackReporter.INSTANCE.sendPage("home_recommend", "22", "", "", "", "", "", "", "", "");
        } else if (valueOf != null && valueOf.intValue() == 1) {
            PingbackReporter.INSTANCE.sendPage("home_new", "22", "", "", "", "", "", "", "", "");
        }
        // Without a fragment tag, the bold styling is skipped, though the pingback above was
        // already sent.
        if (this.fragment.getTag() == null) {
            return;
        }
        CharSequence text = null;
        String trimmedContent = StringsKt.trim((CharSequence) String.valueOf(tab != null ? tab.getText() : text)).toString();
        SpannableString spanStr = new SpannableString(trimmedContent);
        // StyleSpan(1) is Typeface.BOLD, and flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, covering
        // the whole trimmed title.
        spanStr.setSpan(new StyleSpan(1), 0, trimmedContent.length(), 17);
        if (tab == null) {
            return;
        }
        tab.setText(spanStr);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        CharSequence text = tab.getText();
        // A tab with no title is left alone.
        if (text == null) {
            return;
        }
        String trimmedContent = StringsKt.trim((CharSequence) String.valueOf(text)).toString();
        SpannableString spanStr = new SpannableString(trimmedContent);
        // StyleSpan(0) is Typeface.NORMAL, undoing the bold set when the tab was selected.
        spanStr.setSpan(new StyleSpan(0), 0, trimmedContent.length(), 17);
        tab.setText(spanStr);
    }
}
