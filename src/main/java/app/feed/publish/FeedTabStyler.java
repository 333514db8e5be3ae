/*
 * Restyles tab labels when the selection changes. Each time, the label is trimmed and rewrapped in
 * a SpannableString whose StyleSpan covers all of it, with style 1 for the selected tab and style
 * 0 for the tab being left.
 */
package app.feed.publish;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;

import kotlin.text.StringsKt;

public final class FeedTabStyler implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String s = StringsKt.trim((CharSequence) String.valueOf( tab != null ? tab.getText() : null)).toString();
        SpannableString spannableString = new SpannableString(s);
        // The span runs from 0 to the trimmed length, and because a fresh SpannableString is built
        // each time, any earlier span is replaced.
        spannableString.setSpan(new StyleSpan(1), 0, s.length(), 17);
        if (tab != null) {
            tab.setText(spannableString);
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            CharSequence text = tab.getText();
            if (text != null) {
                String s = StringsKt.trim((CharSequence) String.valueOf(text)).toString();
                SpannableString spannableString = new SpannableString(s);
                spannableString.setSpan(new StyleSpan(0), 0, s.length(), 17);
                tab.setText(spannableString);
            }

        }
    }
}
