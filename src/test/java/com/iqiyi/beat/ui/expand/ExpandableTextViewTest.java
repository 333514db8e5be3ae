package com.iqiyi.beat.ui.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.category.status.ExpandStatus;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandableTextViewTest {
    @Test
    public void longTextIsCutWithALinkThatExpandsItAndThePageContractsItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableTextView view = new ExpandableTextView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShadowLooper.idleMainLooper();
        List<ExpandStatus> told = new ArrayList<>();
        view.setExpandOrContractClickListener(told::add);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("beat ").append(i).append(' ');
        }
        view.setContent(text.toString());
        CharSequence shown = view.getText();
        assertTrue(shown.toString().endsWith("… 展开"));
        assertTrue(shown.length() < text.length());

        ClickableSpan[] links = ((Spanned) shown).getSpans(0, shown.length(), ClickableSpan.class);
        links[0].onClick(view);
        assertEquals(text.toString(), view.getText().toString());
        assertEquals(List.of(ExpandStatus.STATUS_EXPAND), told);

        view.setCurrStatus(ExpandStatus.STATUS_CONTRACT);
        assertTrue(view.getText().toString().endsWith("展开"));

        // a short text is shown as it is, without a link
        view.setContent("one line");
        assertEquals("one line", view.getText().toString());
    }
}
