package com.iqiyi.finance.commonforpay.widget;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay password sheet: the secure keyboard's keys fill six cells and hand the code on once. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLayoutTest {
    @Test
    public void sixKeysCompleteThePasswordOnceDeleteTakesTheLastBack() {
        PasswordLayout layout = new PasswordLayout(ApplicationProvider.getApplicationContext());
        List<String> completed = new ArrayList<>();
        layout.setOnInputCompleteListener((code, view) -> completed.add(code));
        assertEquals(6, layout.codeInputLayout.getChildCount());
        for (String key : Arrays.asList("1", "2", "3", "4")) layout.onResult(0, key);
        layout.onResult(1, null);
        for (String key : Arrays.asList("5", "6", "7")) layout.onResult(0, key);
        assertEquals(Arrays.asList("123567"), completed);
        layout.onResult(0, "8");
        assertEquals("123567", layout.codeInputLayout.getCode());
        assertEquals(1, completed.size());
    }
}
