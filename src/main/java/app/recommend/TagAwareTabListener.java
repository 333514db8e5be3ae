/*
 * Bolds the title of a newly selected tab and returns an unselected tab to normal weight,
 * rebuilding the trimmed text with one StyleSpan each time; reselection does nothing. Bolding
 * happens only while the owning TabForumFragment has a fragment tag, but unbolding does not depend
 * on the tag.
 */
package app.recommend;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;

import kotlin.text.StringsKt;

public final class TagAwareTabListener implements TabLayout.OnTabSelectedListener {
  public final TabForumFragment owner;

  public TagAwareTabListener(TabForumFragment tabForumFragment) {
    this.owner = tabForumFragment;
  }

  @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
  public void onTabReselected(TabLayout.Tab tab) {
  }

  @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
  public void onTabSelected(TabLayout.Tab tab) {
    // Without a tag, the selected tab keeps its current text and span, so it is not bolded.
    if (this.owner.getTag() != null) {
      String trim = StringsKt.trim(String.valueOf(tab != null ? tab.getText() : null)).toString();
      SpannableString spannableString = new SpannableString(trim);
      spannableString.setSpan(new StyleSpan(1), 0, trim.length(), 17);
      if (tab != null) {
        tab.setText(spannableString);
      }
    }
  }

  @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
  public void onTabUnselected(TabLayout.Tab tab) {
    if (tab != null) {
      CharSequence text = tab.getText();
      if (text != null) {
        String trim = StringsKt.trim(String.valueOf(text)).toString();
        SpannableString spannableString = new SpannableString(trim);
        // StyleSpan(0) is Typeface.NORMAL, and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE over the whole
        // trimmed text.
        spannableString.setSpan(new StyleSpan(0), 0, trim.length(), 17);
        tab.setText(spannableString);
      }
    }
  }
}
