package org.velreren.basecore.widget.cropview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {
    @Test
    public void theBitmapIsDrawnInsideItsParent() {
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        CropImageView crop = new CropImageView(parent.getContext());
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        crop.setImageBitmap(red);
        parent.addView(crop, 100, 100);
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        parent.measure(size, size);
        parent.layout(0, 0, 100, 100);

        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(50, 50));
    }

    @Test
    public void aSecondBitmapIsFittedToo() {
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        CropImageView crop = new CropImageView(parent.getContext());
        crop.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        parent.addView(crop, 100, 100);
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        parent.measure(size, size);
        parent.layout(0, 0, 100, 100);

        crop.setImageBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        parent.measure(size, size);
        parent.layout(0, 0, 100, 100);
        Bitmap cropped = crop.getCropImage();
        assertEquals(20, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
    }

    @Test
    public void theHighlightSitsOnTheImageBelowAnotherView() {
        LinearLayout parent = new LinearLayout(ApplicationProvider.getApplicationContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.addView(new View(parent.getContext()), 100, 40);
        CropImageView crop = new CropImageView(parent.getContext());
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        crop.setImageBitmap(red);
        parent.addView(crop, 100, 100);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 140);

        Bitmap screen = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(screen));
        // the crop's top-left corner mark is on the image's top-left corner
        assertEquals(Color.parseColor("#0bbe06"), screen.getPixel(1, 41));
    }
}
