/*
 * Speech recognition controller: start with a Context and IVoiceAsrCallback, flagging voice
 * search, then stop or cancel.
 */
package app.module.service.voice;

import android.content.Context;

import org.velreren.video.module.api.search.IVoiceAsrCallback;

public interface IVoiceAsrController {
    void startRecognition(Context context, IVoiceAsrCallback callback, boolean isVoiceSearch);
    void stopRecognition();
    void cancelRecognition();
}
