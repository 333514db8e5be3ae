/*
 * Samples the microphone as 16-bit PCM at 44100 Hz on a background thread and reports a decibel
 * level to the static JsCallback about every 100 ms. The one instance lives in Holder. start
 * creates the AudioRecord lazily, sets the volatile recording flag and loops while it stays true,
 * so the loop ends only when recording is cleared.
 */
package app.pingback;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.web.timing.JsCallback;

public class AudioRecorder {
    public static JsCallback listener;

    /**
     * Minimum buffer size for the chosen format; the same number is used as the short-array length
     * and as the read count below.
     */
    public static final int bufferSize = AudioRecord.getMinBufferSize(44100,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    public AudioRecord recorder;
    public volatile boolean recording;

    public static class Holder {
        public static final AudioRecorder INSTANCE = new AudioRecorder();
    }

    private AudioRecorder() {
    }


    public void start() {
        // A second start while recording is refused, so a running loop is not joined by another
        // reader thread on the same recorder.
        if (this.recording) {
            DebugLog.error("AudioRecord", "还在录着呢");
            return;
        }
        if (recorder == null) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
        recording = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                recorder.startRecording();
                short[] buffer = new short[bufferSize];
                while (recording) {
                    int read = recorder.read(buffer, 0, bufferSize);
                    long sumOfSquares = 0L;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < buffer.length; i++) {
                        // Each squared 16-bit sample fits in an int (at most 32768² = 2^30), and
                        // the running sum is kept in a long.
                        sumOfSquares += buffer[i] * buffer[i];
                    }
                    // 平方和除以读取的数据长度，得到音量大小
                    double mean = sumOfSquares / (double) read;
                    // Converts the mean square to decibels: a mean of 10000 gives 10 *
                    // log10(10000) = 40.
                    double decibel = 10 * Math.log10(mean);
                    JSONObject decibelData = DeviceUtils.buildJson(Collections.singletonList("decibel"), Collections.singletonList(decibel));
                    // Sends {"data":{"decibel":x},"result":1}; listener must be set before start
                    // or this throws.
                    listener.sendResult(DeviceUtils.buildJson(Arrays.asList("data", "result"), Arrays.asList(decibelData, 1)), true);
                    DebugLog.debug("AudioRecord", "分贝值:" + decibel);
                    try {
                        // An interrupt is reported but does not end the loop; only clearing
                        // recording does.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        ExceptionUtils.reportException(e);
                    }
                }
            }
        });
        thread.start();
    }


}
