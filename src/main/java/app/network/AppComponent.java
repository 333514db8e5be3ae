/*
 * Declares the injection entry points that hand view-model factories or config to screens, plus
 * builders for the scope, view, fragment, service and launcher subcomponents; AppComponentImpl
 * implements every method.
 */
package app.network;

import com.iqiyi.beat.message.AddScopeActivity;

import app.core.AppLifecycleTracker;
import app.api.MainContracts;
import app.brand.BeatTabMarker;
import app.message.MessageFragment;
import app.player.PlayerMarker;
import app.producer.ProducerBeatFragment;
import app.producer.ProducerFragment;
import app.producer.search.SearchContract;

public interface AppComponent {

    /**
     * Fills the tracker's pendingStats field with the shared config.
     */
    void injectMainActivity(AppLifecycleTracker activity);

    void injectSettingsView(ProducerFragment fragment);

    void injectDetailActivity(ProducerBeatFragment fragment);

    void injectAddScopeActivity(AddScopeActivity activity);

    void injectPlayerView(MessageFragment fragment);

    BeatTabMarker.Marker viewComponentBuilder();

    SearchContract.Listener scopeComponentBuilder();

    PlayerMarker fragmentComponentBuilder();

    MainContracts.Callback2 serviceComponentBuilder();

    AppComponentImpl.LauncherComponentFactory launcherComponentFactory();
}
