/*
 * Popup callback for the upload manager: cancel calls clearFeed on the shared MuseUploadManager
 * instance, and dismiss calls retryPublish on it.
 */
package app.api;

import app.feed.publish.MuseUploadManager;
import app.player.PopupController;

public final class StartupCallback implements PopupController {
        @Override
        public void cancel() {
            MuseUploadManager.Companion.getInstance().clearFeed();
        }

        @Override
        public void dismiss() {
            MuseUploadManager.Companion.getInstance().retryPublish();
        }
    }
