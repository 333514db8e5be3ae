/*
 * Keeps the selected tab's title bold and every other title in normal weight. On selection the
 * current text is trimmed and rewrapped in a bold span, on unselection in a normal span, and
 * reselection changes nothing. The text is replaced each time, so an earlier span is dropped
 * rather than stacked.
 */
package app.recommend;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;

import kotlin.text.StringsKt;

public final class BoldTabListener implements TabLayout.OnTabSelectedListener {
    @Override  // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override  // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        String trim = StringsKt.trim(String.valueOf(tab != null ? tab.getText() : null)).toString();
        SpannableString spannableString = new SpannableString(trim);
        // StyleSpan(1) is Typeface.BOLD and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, applied over the
        // whole trimmed text.
        spannableString.setSpan(new StyleSpan(1), 0, trim.length(), 17);
        if (tab != null) {
            tab.setText(spannableString);
        }
    }

    @Override  // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null) {
            CharSequence text = tab.getText();
            if (text != null) {
                String trim = StringsKt.trim(String.valueOf(text)).toString();
                SpannableString spannableString = new SpannableString(trim);
                spannableString.setSpan(new StyleSpan(0), 0, trim.length(), 17);
                tab.setText(spannableString);
            }
        }
    }
}
