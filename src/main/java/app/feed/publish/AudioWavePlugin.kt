/*
 * Bridges a Flutter UI to the native audio player through a method channel that handles
 * initialize, play, stop and pause, and through a factory that builds bar visualizer views.
 * Initialize adds an AudioData entry for a UUID and opens an event channel bound to it. Play looks
 * up the newest entry with that UUID, may show a microphone permission popup, then starts
 * playback. Playback runs one shared timer that pushes progress maps to that entry's event sink,
 * and stop or pause releases the player and cancels the timer.
 */
package app.feed.publish

import android.Manifest
import android.content.Context
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity
import app.common.util.log
import app.player.PopupController
import app.util.AppUtils.isEmptyValue
import app.ui.util3.EventBus
import com.iqiyi.beat.R
import com.iqiyi.beat.autiovisualizer.visualizer.BarVisualizer
import com.iqiyi.beat.player.PermissionPopView
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The activity supplies the context for the permission checks, the permission popup and every
 * visualizer view.
 */
class AudioWavePlugin(private val fragmentActivity:FragmentActivity):FlutterPlugin {
    private var channel: MethodChannel? = null
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val viewRegistry = binding.platformViewRegistry

        // The channel is created only while isEmptyValue treats the field as empty; once it is
        // set, later attaches keep the channel built on the first binding's messenger.
        if (isEmptyValue(channel)) {
            channel = MethodChannel(binding.binaryMessenger, "dev.beatshome.audio.main")
            channel?.setMethodCallHandler(AudioMethodHandler(binding))
        }

        val platformViewFactory: PlatformViewFactory =
            object :PlatformViewFactory(StandardMessageCodec.INSTANCE){
                // Creation arguments are cast to a map. Their "uuid" value, if present, binds the
                // view to the newest AudioData with that UUID, the same entry play would pick.
                // With no match, audioData stays null.
                override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
                    var audioData: AudioData?= null
                    (args as MutableMap<String, Any?>).let {
                       val uuid = it["uuid"]
                        uuid?.let {
                            audioData = audioDataList.lastOrNull {
                                uuid == it.uuid
                            }
                        }
                    }
                    val platform = BarVisualizerPlatformView(
                        fragmentActivity, context, binding.binaryMessenger, viewId, args as? Map<*, *>, audioData, audioDataList
                    )
                    // The visualizer is pointed at the player's session only when the id is not
                    // -1; otherwise the view is returned without a session.
                    val currentAudioSessionId = AudioPlayerHelper.getInstance().audioSessionId
                    if (currentAudioSessionId != -1) {
                        platform.flutterBarVisualizerView.findViewById<BarVisualizer>(R.id.barvisualizer)?.setAudioSessionId(currentAudioSessionId)
                    }
                    return platform
                }
            }
        // Flutter creates these views by this view type identifier.
        viewRegistry.registerViewFactory("beatsHome/flutter/audio_wave_view", platformViewFactory)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }
    /**
     * Entries are appended by initialize and never removed here, so repeated initialize calls for
     * one UUID leave duplicates and lookups take the last one. A copy-on-write list lets the view
     * factory and the handler iterate while entries are being added.
     */
    private val audioDataList = CopyOnWriteArrayList<AudioData>()
    /**
     * One timer is shared by all entries, and a new playback cancels the old one, so at most one
     * entry receives progress at a time.
     */
    private var progressTimer:Timer?  =null
    /**
     * timestamp is the start position in milliseconds, already converted from seconds by the
     * handler.
     */
    fun startPlayback(flutterAudioData: AudioData, audioUrl:String, timestamp : Int) {
        val helper = AudioPlayerHelper.getInstance()
        // The no-op listener ignores completion; the end of playback is detected by the timer
        // instead, when progress exceeds 1.
        helper.play(audioUrl, NoOpAudioListener(), timestamp)

        // 已有录音权限时读取播放器的音频会话
        val permissionHelper = com.tbruyelle.rxpermissions3.RxPermissions(fragmentActivity)
        if (permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
            AudioPlayerHelper.getInstance().audioSessionId
        }
        // A cancelled java.util.Timer cannot be scheduled again, so the old one is cancelled and a
        // fresh instance is created for each playback.
        progressTimer?.cancel()
        val timer = Timer()
        progressTimer = timer
        // 每秒向 Flutter 推送一次播放进度
        timer.schedule(object :TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, while an EventSink has to be called on
                // the platform main thread.
                EventBus.runOnMainThread(this) {
                    // Nothing is sent until Flutter has listened on this entry's event channel, or
                    // once the weakly held sink has been collected.
                    flutterAudioData.view?.get()?.let { event ->
                        val eventData: MutableMap<String, Any> = java.util.LinkedHashMap()
                        var audioProgress = 0F
                        try {
                            // Progress is position over duration, e.g. 30000 ms of 120000 ms gives
                            // 0.25. With no player it is 0, and a duration of 0 yields Infinity or
                            // NaN from float division.
                            audioProgress = AudioPlayerHelper.getInstance().player?.let {
                                it.currentPosition.toFloat() / it.duration
                            } ?: 0F
                        } catch (e: Throwable) {
                            log(e.toString())
                        }
                        var audioProgressNew = audioProgress.toDouble()
                        // Only a value strictly above 1 ends the updates: the timer is cancelled
                        // and the value is clamped to 1.0, which is still sent in this tick.
                        if (audioProgressNew > 1) {
                            progressTimer?.cancel()
                            progressTimer = null
                            audioProgressNew = 1.0
                        }
                        eventData["audioProgress"] = audioProgressNew

                        var audioDuration: Long = 0L
                        try {
                            // Duration is sent in the player's own units as a double, or 0 when
                            // there is no player or the read throws.
                            audioDuration = AudioPlayerHelper.getInstance().player?.duration?.toLong() ?: 0L
                        } catch (e: Throwable) {
                            log(e.toString())
                        }
                        eventData["audioDuration"] = audioDuration.toDouble()

                        var audioElapsedTime = 0L
                        try {
                            // Integer division truncates to whole seconds, e.g. 2500 ms gives 2.
                            audioElapsedTime = (
                                    AudioPlayerHelper.getInstance().player?.currentPosition?.div(
                                        1000
                                    )?.toLong() ?: 0L
                                    )
                        } catch (e: Throwable) {
                            log(e.toString())
                        }
                        eventData["audioElapsedTime"] = audioElapsedTime.toDouble()
                        // An entry without a UUID reports an empty string.
                        eventData["audioUUID"] = flutterAudioData.uuid ?: ""
                        event.success(eventData)
                    }
                }
            }
        }, 0L, 1000L)
    }




    class NoOpAudioListener : AudioPlayerHelper.PlaybackCallback {
        override fun onPlaybackCompleted() {

        }
    }
    /**
     * Stream handler for one UUID. It keeps the sink Flutter hands over on listen as a weak
     * reference, and cancel leaves that reference in place.
     */
    class AudioData :EventChannel.StreamHandler{

        var uuid:String? = null
        var view:WeakReference<EventChannel.EventSink>? = null
        override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
            view = WeakReference(events)
        }

        override fun onCancel(arguments: Any?) {

        }
    }
    /**
     * Inner so that it can reach audioDataList, progressTimer and startPlayback of the plugin.
     */
    private inner class AudioMethodHandler(val binding: FlutterPlugin.FlutterPluginBinding) :
        MethodChannel.MethodCallHandler {
        override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: MethodChannel.Result) {

            val param = call.arguments as? MutableMap<*, *>


            val audioUUID = param?.get("audioUUID")?.toString()
            // timestamp arrives in seconds and becomes milliseconds, e.g. "1.5" gives 1500.0 and
            // then 1500 after truncation. A missing value gives 0, and a non-numeric string throws
            // NumberFormatException before any method is handled.
            val timestamp = (param?.get("timestamp")?.toString()?.toDouble() ?: 0.0) * 1000
            val timestampInt = timestamp.toInt()
            val url = param?.get("audioURL")?.toString()
            log("flutter method:${call.method}")
            when (call.method) {
                "initialize" -> {
                    audioUUID?.let {
                        val messager = binding.binaryMessenger
                        // Appending the UUID to the base name gives each entry its own event
                        // channel.
                        val channel = EventChannel(messager, "dev.beatshome.audio.event$audioUUID")
                        val audioData = AudioData()
                        audioData.uuid = audioUUID
                        audioDataList.add(audioData)
                        channel.setStreamHandler(audioData)
                    }
                    // Replies "true" even when no audioUUID was given and nothing was registered.
                    result.success("true")
                }

                "play" -> {
                    // handled turns true as soon as a matching entry and a URL exist, before any
                    // popup, so the popup paths reply later and the "false" below is skipped.
                    var handled = false
                    audioUUID?.let {
                        // Only the most recently added entry with a matching UUID starts playback,
                        // the same one a view binds to.
                        audioDataList.lastOrNull { audio -> audio.uuid == it }?.let { audio ->
                            if (it == audio.uuid) {
                               url?.let {
                                   handled = true
                                   // 没有录音权限时先弹窗说明
                                   val permissionHelper = com.tbruyelle.rxpermissions3.RxPermissions(fragmentActivity)
                                   if (!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                                       // 弹窗配置
                                       val options = com.lxj.xpopup.core.PopupInfo()
                                       options.isDestroyOnDismiss = true
                                       options.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.NoAnimation
                                       options.isDismissOnBackPressed = false

                                       // Both popup buttons start playback: dismiss first requests
                                       // the permission, while cancel plays straight away.
                                       val view = PermissionPopView(fragmentActivity,"必恁App需申请您的麦克风权限，以为您展示您当前收听音乐的实时音波动态图。"  ,"以后再说","允许", object: PopupController {
                                           override fun dismiss() {
                                               // 申请录音权限，无论结果如何都开始播放
                                               com.tbruyelle.rxpermissions3.RxPermissions(fragmentActivity).request(
                                                   Manifest.permission.RECORD_AUDIO
                                               ).subscribe(object: io.reactivex.rxjava3.functions.Consumer<Boolean> {
                                                   // Playback starts whatever the grant result is.
                                                   override fun accept(isGranted: Boolean) {
                                                       startPlayback(audio, it,timestampInt)
                                                       result.success("true")
                                                   }
                                               })
                                           }

                                           override fun cancel() {
                                               startPlayback(audio, it,timestampInt)
                                               result.success("true")
                                           }
                                       },)
                                       view.popupInfo = options
                                       view.show()

                                   }else {
                                       startPlayback(audio, it,timestampInt)
                                       result.success("true")
                                   }

                               }
                            }
                        }

                    }
                    // A missing UUID, no registered entry with it, or a missing audioURL each
                    // answer "false".
                    if (!handled) result.success("false")

                }

                "stop" -> {
                    // Cancelling the timer here stops progress events for the current entry.
                    AudioPlayerHelper.getInstance().release()
                    progressTimer?.cancel()
                    progressTimer = null
                    result.success("true")
                }

                "pause" -> {
                    // Identical to stop: the player is released and the progress timer is
                    // cancelled.
                    AudioPlayerHelper.getInstance().release()
                    progressTimer?.cancel()
                    progressTimer = null
                    result.success("true")
                }

            }
        }
    }
}
