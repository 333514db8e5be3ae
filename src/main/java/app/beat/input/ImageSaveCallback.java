package app.beat.input;

import android.widget.Toast;

import com.iqiyi.beat.widgets.FlutterImageViewerPopupView;
import com.lxj.xpopup.util.XPermission;

import app.device.util.image.ImageSaveUtils;

public class ImageSaveCallback implements XPermission.a {

    public final FlutterImageViewerPopupView imageViewer;

    public ImageSaveCallback(FlutterImageViewerPopupView fivp) {
        imageViewer = fivp;
    }

    @Override
    public void a() {
        // When looping, the position can exceed the image count, so it is wrapped with modulo. An
        // empty image list makes the modulo throw.
        ImageSaveUtils.saveImage(imageViewer.getContext(), imageViewer.imageLoader, imageViewer.images.get(imageViewer.isLoop ? imageViewer.position % imageViewer.images.size() : imageViewer.position));
    }

    @Override
    public void b() {
        // Runs when save permission is denied; it only informs the user.
        Toast.makeText(imageViewer.getContext(), "没有保存权限，保存功能无法使用！", Toast.LENGTH_SHORT).show();
    }

}
