package org.velreren.video.module.api.search;

import android.os.Bundle;

/** Receives the speech recogniser's events for a voice search (IVoiceAsrController.startRecognition). */
public interface IVoiceAsrCallback {
    void onEvent(int eventType, Bundle params);

    void onIntent(String intent);

    void onReadyForSpeech(Bundle params);

    void onResults(Bundle results);

    void onError(int error);

    void onRmsChanged(float rmsdB);

    void onBufferReceived(byte[] buffer);

    void onEndOfSpeech();

    void onPartialResults(Bundle partialResults);

    void onBeginningOfSpeech();
}
