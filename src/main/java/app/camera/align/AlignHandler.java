/*
 * Runs card-alignment detection on camera preview frames that arrive as messages on a looper
 * thread. handleMessage takes an NV21 frame and rotates its luma plane when the session asks for
 * it. It then wraps the session's preview area in an AlignFrame, and judgeAlign packs that area
 * into a gray buffer for BoxAlignUtils.align. The outcome is posted to the activity's
 * detectorHandler as a success with a cropped bitmap attached, a not-aligned result, or a failure.
 * cropToBitmap, drawEdges and saveDebugImages build the bitmap for the success message and the
 * optional debug files that DebugConfig switches on.
 */
package app.camera.align;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.beat.R;
import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import lib.finance.bankcard.scan.camera.CameraSession;
import lib.finance.bankcard.scan.ui.ResultListener;
import app.card.scan.core.frame.AlignFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 卡片对齐检测处理
 */
public final class AlignHandler extends Handler {

    public static final String TAG = AlignHandler.class.getSimpleName();

    public final CaptureActivity activity;
    /**
     * Supplies, for each frame, whether rotation is needed, the preview rectangle and the box
     * rectangle.
     */
    public final CameraSession session;

    public AlignHandler(CaptureActivity activity, CameraSession session) {
        this.activity = activity;
        this.session = session;
    }

    /**
     * Cuts the box area out of the NV21 preview frame as a bitmap, turned by 90 degrees when the frame was rotated.
     */
    public static Bitmap cropToBitmap(byte[] data, int previewWidth, int previewHeight, int frameWidth, int frameHeight, Rect box, boolean rotated) {
        ByteArrayOutputStream out = null;
        try {
            int left, top, right, bottom;
            // The frame is taken as centred in the preview. When rotated, its width and height are
            // swapped back and box.top/box.left feed left/top, because the box is in rotated
            // coordinates while data is not. Example: preview 1280x720, rotated frame 600x1000, no
            // box: left=(1280-1000)/2=140, top=(720-600)/2=60, rect 140,60 to 1140,660.
            if (rotated) {
                left = (previewWidth - frameHeight) / 2;
                top = (previewHeight - frameWidth) / 2;
                if (box == null) {
                    right = left + frameHeight;
                    bottom = top + frameWidth;
                } else {
                    left += box.top;
                    top += box.left;
                    right = box.height() + left;
                    bottom = box.width() + top;
                }
            } else {
                left = (previewWidth - frameWidth) / 2;
                top = (previewHeight - frameHeight) / 2;
                if (box == null) {
                    right = left + frameWidth;
                    bottom = top + frameHeight;
                } else {
                    left += box.left;
                    top += box.top;
                    right = box.width() + left;
                    bottom = box.height() + top;
                }
            }
            YuvImage image = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
            out = new ByteArrayOutputStream();
            // Only the crop rectangle is encoded, at quality 100, and then decoded back into a
            // bitmap.
            image.compressToJpeg(new Rect(left, top, right, bottom), 100, out);
            Bitmap bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            if (rotated) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0F);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // createBitmap may return the source itself, so the source is recycled only when a
                // new bitmap was made; otherwise the returned bitmap would be recycled.
                if (bitmap != rotatedBitmap) {
                    bitmap.recycle();
                }
                bitmap = rotatedBitmap;
            }
            return bitmap;
        } catch (Throwable e) {
            // Any failure, such as a rectangle outside the preview or a failed decode, gives null
            // instead of throwing.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Writes the frame (DebugConfig.saveOriginal) and a copy with the box edges drawn
     * (DebugConfig.saveResult) into the debug folder.
     */
    public final void saveDebugImages(Bitmap bitmap, BoxAlignUtils.AlignResult alignResult) {
        // The same timestamp goes into both file names, so an original and its marked copy can be
        // paired.
        long time = System.currentTimeMillis();
        String dir;
        if (TextUtils.isEmpty(DebugConfig.savePath)) {
            dir = null;
        } else {
            dir = DebugConfig.savePath;
            File file = new File(dir);
            // The mkdirs result is not checked; if the folder is still missing, FileOutputStream
            // throws FileNotFoundException, which is caught, and that image is skipped.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
        }
        String originalPath = dir + File.separator + time + "_original.png";
        String resultPath = dir + File.separator + time + ".png";
        if (DebugConfig.saveOriginal && bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(originalPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                // ignored
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
        if (DebugConfig.saveResult && bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream out = null;
            Bitmap marked = null;
            try {
                out = new FileOutputStream(resultPath);
                marked = drawEdges(bitmap, alignResult);
                marked.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                // ignored
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                // drawEdges always returns a new bitmap, so the marked copy is freed after writing
                // while the caller's bitmap stays usable.
                if (marked != null && marked != bitmap) {
                    marked.recycle();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj carries the NV21 bytes, and arg1/arg2 carry the preview width and height.
        if (msg.what == R.id.detector_previewing) {
            byte[] data = (byte[]) msg.obj;
            int width = msg.arg1, height = msg.arg2;
            int frameWidth, frameHeight;
            boolean rotated;
            byte[] rotatedData = null;
            if (session.needsRotation()) {
                rotatedData = new byte[data.length];
                // Source pixel (x,y) goes to row x, column height-1-y of a frame that is height
                // pixels wide, a 90-degree clockwise turn. With width 4 and height 2, (0,0) lands
                // at index 1 and (0,1) at index 0. Only the first width*height bytes are moved;
                // the rest of rotatedData stays zero.
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++)
                        rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
                rotated = true;
                // The frame size is swapped to match the rotated buffer.
                frameWidth = height;
                frameHeight = width;
            } else {
                rotatedData = data;
                rotated = false;
                frameWidth = width;
                frameHeight = height;
            }
            if (activity.detectorHandler != null) {
                // Crops the source image to the preview area.
                Rect previewRect = session.getPreviewRect();
                AlignFrame alignFrame = null;
                // Without a preview rectangle no detection runs and no message is sent for this
                // frame.
                if (previewRect != null) {
                    alignFrame = new AlignFrame(rotatedData, frameWidth, frameHeight,
                            previewRect.left, previewRect.top,
                            previewRect.width(), previewRect.height(),
                            false);
                }
                if (alignFrame != null) {
                    // judgeAlign returns null when align throws, which leads to box_align_failed.
                    BoxAlignUtils.AlignResult alignResult = judgeAlign(alignFrame);
                    Message resultMsg;

                    //存在取景预览区域信息（alignFrame != null），同时卡片位置判定正常（alignResult != null），则判定对齐结果
                    if (alignResult != null) {
                        // detectorHandler is read again before each use; if it is null at any
                        // check, the frame is dropped without a reply.
                        if (activity.detectorHandler == null) {
                            return;
                        }
                        session.getBoxRect();
                        ResultListener target;
                        int what;
                        if (alignResult.aligned) {
                            // The crop uses the unrotated data and preview size; cropToBitmap
                            // undoes the rotation itself.
                            Bitmap bitmap = cropToBitmap(data, width, height, alignFrame.width, alignFrame.height, session.getBoxRect(), rotated);
                            if (DebugConfig.saveOriginal || DebugConfig.saveResult) {
                                saveDebugImages(bitmap, alignResult);
                            }
                            // The bitmap is attached even when cropping returned null.
                            alignResult.bitmap = bitmap;
                            target = activity.detectorHandler;
                            what = R.id.box_align_success;
                        } else {
                            // For a frame that is not aligned, only the original crop is saved,
                            // and only when saveOriginal is on.
                            if (DebugConfig.saveOriginal) {
                                saveDebugImages(cropToBitmap(data, width, height, alignFrame.width, alignFrame.height, session.getBoxRect(), rotated), alignResult);
                            }
                            target = activity.detectorHandler;
                            what = R.id.box_align_result;
                        }
                        // Message.obtain binds the target now, and sendToTarget below delivers the
                        // message to detectorHandler's thread.
                        resultMsg = Message.obtain(target, what, alignResult);
                        if (activity.detectorHandler == null) {
                            return;
                        }
                    } else {
                        ResultListener target = activity.detectorHandler;
                        if (target == null) {
                            return;
                        }
                        resultMsg = Message.obtain(target, R.id.box_align_failed);
                    }
                    resultMsg.sendToTarget();
                }
            }
        } else if (msg.what == R.id.detector_quit) {
            // Quits the current thread's looper, which makes Looper.loop in DetectThread.run
            // return.
            Looper looper = Looper.myLooper();
            if (looper != null)
                looper.quit();
        }
    }

    /**
     * Copies the frame and draws the four box edges on it, green where the edge is aligned and red where not.
     */
    public static Bitmap drawEdges(Bitmap bitmap, BoxAlignUtils.AlignResult alignResult) {
        // The frame is copied into a new ARGB_8888 bitmap, so the input bitmap is never drawn on.
        Bitmap marked = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0F);
        // Edge flags are read in the order left, top, right, bottom; alignResult.box must be
        // non-null and edges must hold at least four entries.
        Rect box = alignResult.box;
        paint.setColor(alignResult.edges[0] ? Color.GREEN : Color.RED);
        float left = box.left;
        canvas.drawLine(left, box.top, left, box.bottom, paint);
        paint.setColor(alignResult.edges[1] ? Color.GREEN : Color.RED);
        float topLeft = box.left;
        float top = box.top;
        canvas.drawLine(topLeft, top, box.right, top, paint);
        paint.setColor(alignResult.edges[2] ? Color.GREEN : Color.RED);
        float right = box.right;
        canvas.drawLine(right, box.top, right, box.bottom, paint);
        paint.setColor(alignResult.edges[3] ? Color.GREEN : Color.RED);
        float bottomRight = box.right;
        float bottom = box.bottom;
        canvas.drawLine(bottomRight, bottom, box.left, bottom, paint);
        return marked;
    }

    private BoxAlignUtils.AlignResult judgeAlign(AlignFrame frame) {
        BoxAlignUtils.AlignResult alignResult = null;
        if (frame != null) {

            // Copies the cropped area into a packed buffer, one sample per pixel.
            final int align_sampleX = 1, align_sampleY = 1;
            int width = frame.width, height = frame.height;
            // With both steps at 1, newWidth and newHeight equal width and height, and every pixel
            // of the area is copied.
            int newWidth = frame.width / align_sampleX;
            int newHeight = frame.height / align_sampleY;
            byte[] pixels = new byte[newWidth * newHeight];
            byte[] rawData = frame.data;

            // Rearranges pixel data from the camera.
            for (int srcOffset = frame.left + frame.top * frame.stride, y = 0, destOffset = 0; y < newHeight; y++, srcOffset += align_sampleY * frame.stride) {
                // Rows start at left + top*stride and advance by stride. With left 60, top 140 and
                // stride 720, the first row starts at offset 100860 and the next at 101580.
                for (int x = 0; x < newWidth; x++, destOffset++)
                    pixels[destOffset] = (byte) (rawData[srcOffset + x * align_sampleX] & 0xFF);
            }

            // Detects whether the box is in align.
            try {
                // The box rectangle is passed as the session gives it; any exception is swallowed,
                // so the method returns null.
                alignResult = BoxAlignUtils.align(pixels, width, height,
                        session.getBoxRect());
            } catch (Throwable thr) {
                // ignored
            }
        }
        return alignResult;
    }
}
