/*
 * Hosts the Flutter feed page as an activity and bridges it to native code in both directions.
 * configureFlutterEngine registers the plugins and creates the "dev.beats.plaza" method channel
 * used to push updates to Flutter. It also binds two pigeon message channels, one forwarding API
 * requests to FeedApiRequester and the other forwarding UI actions to FeedActionHandler. Native
 * updates go back over the method channel: comment counts from the comment view, and newly
 * published feeds received from EventBus between onCreate and onDestroy. Until the engine is
 * configured the channel is null, and such updates are dropped.
 */
package app.feed.publish;

import android.os.Bundle;

import com.google.gson.Gson;
import com.iqiyi.beat.main.model.FeedData;
import com.iqiyi.beat.main.model.LocalFeedBean;
import com.iqiyi.beat.player.BeatDetailCommentFragment;
import com.luck.picture.lib.entity.LocalMedia;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.UserInfo2;
import app.fragment.base.BaseActivity;
import app.network.RetrofitProvider;
import app.user.UserManager;
import app.util.AppUtils;
import app.model2.TaggedValue;
import app.model2.ViewIds;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class FlutterFeedFragment extends BaseActivity implements FlutterEngineConfigurator, BeatDetailCommentFragment.CommentCountListener {
    /**
     * Shared with FeedMoreCallback, which sends deleteFeed through it.
     */
    public MethodChannel channel;
    /**
     * The API client for feed requests, created from RetrofitProvider when the activity is
     * constructed.
     */
    public FeedApi userService = RetrofitProvider.create(FeedApi.class);

    @Override
    public void updateCommentCount(long feedId, long commentCount) {
        MethodChannel ch = channel;
        if (ch != null) {
            Map params = new LinkedHashMap();
            // Both values travel as strings, so 7 and 12 become "7" and "12".
            params.put("feedId", String.valueOf(feedId));
            params.put("commentCount", String.valueOf(commentCount));
            ch.invokeMethod("syncCommentCount", params, null);
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        AudioWavePlugin audioWavePlugin = new AudioWavePlugin(this);

        PluginRegistry pondActivityBindingToRegistry = flutterEngine.getPlugins();
        if (pondActivityBindingToRegistry != null) {
            pondActivityBindingToRegistry.add(audioWavePlugin);
        }

        // Creates the channel only when none exists yet; later calls keep the existing one.
        if (AppUtils.isEmptyValue(this.channel)) {
            DartExecutor dartExecutor = flutterEngine.getDartExecutor();
            this.channel = new MethodChannel(dartExecutor != null ? dartExecutor.getBinaryMessenger() : null, "dev.beats.plaza");
        }

        // Each pigeon channel name must match the one used on the Dart side, and messages on both
        // channels are encoded with StandardMessageCodec.
        new BasicMessageChannel<Object>(flutterEngine.getDartExecutor(), "dev.flutter.pigeon.BSFLTApi.makeRequest", new StandardMessageCodec()).setMessageHandler(new FeedMethodHandler(new FeedApiRequester(this)));
        new BasicMessageChannel<Object>(flutterEngine.getDartExecutor(), "dev.flutter.pigeon.BSFLTAction.performAction", new StandardMessageCodec()).setMessageHandler(new MethodCallHandler(new FeedActionHandler(this)));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onBaseEvent(TaggedValue eventBusData) {
        // Only events tagged publishSucceededTag carrying a LocalFeedBean are shown as a new local feed.
        if (eventBusData.tag == ViewIds.publishSucceededTag) {
            Object value = eventBusData.value;
            LocalFeedBean sentData = (LocalFeedBean)(value instanceof LocalFeedBean ? value : null);
            if (sentData != null) {
                FeedData feedData = new FeedData();
                // Audio fills only the audio URL and duration, and the path from getRealPath is
                // sent as the URL.
                LocalMedia media = sentData.getAudioMedia();
                if (media != null) {
                    feedData.audioUrl = media.getRealPath();
                    feedData.audioDuration = media.getDuration();
                }

                media = sentData.getVideoMedia();
                if (media != null) {
                    feedData.videoDuration = media.getDuration();
                    feedData.videoUrl = media.getRealPath();
                    feedData.coverUrl = sentData.getVideoCoverUrl();
                    // A video sets width and height first, so its size wins over any image size
                    // set below.
                    feedData.width = media.getWidth();
                    feedData.height = media.getHeight();
                }

                feedData.imageUrls = new ArrayList<>();
                Iterable imageList = (Iterable)sentData.getImageList();
                if (imageList != null) {
                    Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(imageList, 10));
                    for (Object element : imageList) {

                        LocalMedia it = (LocalMedia) element;

                        feedData.imageUrls.add(it.getRealPath());

                        // Takes the size of the first image whose width is non-zero, and only
                        // while no width is set. For example, images of 0x0 and then 800x600 leave
                        // 800x600.
                        if (feedData.width == 0L) {
                            feedData.width = (long) it.getWidth();
                            feedData.height = (long) it.getHeight();
                        }

                        collection.add(Unit.INSTANCE);
                    }
                }

                feedData.content = sentData.getContent();
                // UserManager.userInfo must be set at this point, since its fields are read
                // without a null check.
                UserInfo2 userInfo = UserManager.userInfo;
                feedData.stageName = userInfo.getStageName();
                feedData.uid = userInfo.getUid();
                feedData.avatar = userInfo.getAvatar();
                feedData.brandName = userInfo.getBrandName();
                feedData.brandId = userInfo.getBrandId();
                MethodChannel ch = channel;
                if (ch != null) {
                    Map params = new LinkedHashMap();
                    // The whole feed goes to Flutter as one Gson JSON string under the key "feed".
                    params.put("feed",new Gson().toJson(feedData));
                    ch.invokeMethod("syncNewFeed", params, null);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits onBaseEvent to the activity's
        // lifetime, and ThreadMode.MAIN runs it on the UI thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }
}
