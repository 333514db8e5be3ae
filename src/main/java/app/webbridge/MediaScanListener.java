/*
 * After a media scan completes, broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the scanned uri
 * through the stored context; the WebBridge constructor argument is not kept.
 */
package app.webbridge;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final Context context;

    public MediaScanListener(WebBridge webBridge, Context context) {

        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }
}
