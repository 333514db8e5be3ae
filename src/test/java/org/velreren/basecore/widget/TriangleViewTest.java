package org.velreren.basecore.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TriangleViewTest {
    @Test
    public void aResizedTriangleIsDrawnAtItsNewSizeOnly() {
        TriangleView triangle = new TriangleView(ApplicationProvider.getApplicationContext());
        triangle.setColor(Color.RED);
        triangle.layout(0, 0, 100, 100);
        triangle.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        // half as high: its base is at y 50, nothing of the taller triangle is left below it
        triangle.layout(0, 0, 100, 50);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        triangle.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(50, 40));
        assertEquals(Color.TRANSPARENT, screen.getPixel(50, 75));
    }

    @Test
    public void aLayoutThatSetsOnlyFlippedDrawsItPointingDown() {
        TriangleView triangle = new TriangleView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.triangleFlipped, "true").build());
        triangle.setColor(Color.RED);
        triangle.layout(0, 0, 100, 100);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        triangle.draw(new Canvas(screen));
        // pointing down, its wide side is at the top
        assertEquals(Color.RED, screen.getPixel(10, 5));
    }
}
