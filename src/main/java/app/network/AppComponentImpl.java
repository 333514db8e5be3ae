package app.network;

import android.app.Application;

import com.google.gson.Gson;
import com.iqiyi.beat.message.AddScopeActivity;

import java.util.Map;
import java.util.Objects;

import u0.y;

import z0.d0;

import i0.q.z;

import app.core.AppLifecycleTracker;
import app.api.BeatApi;
import app.api.MainContracts;
import app.brand.BeatTabMarker;
import app.beat.gson.GsonModule;
import app.beat.gson.GsonProvider;
import app.message.MessageFragment;
import app.player.PlayerMarker;
import app.producer.ProducerBeatFragment;
import app.producer.ProducerFragment;
import app.producer.search.SearchContract;
import com.iqiyi.beat.db.AppDatabase;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;

/**
 * Hand-built component: each field is a provider, and those wrapped in l0.a.b are shared across
 * lookups.
 */
public final class AppComponentImpl implements AppComponent {

    public p0.a.a<AppConfigImpl> appConfigProvider;

    public p0.a.a<y> okHttpClientProvider;

    public p0.a.a<Gson> gsonProvider;

    public p0.a.a<d0> retrofitProvider;

    public p0.a.a<BeatApi> apiServiceProvider;

    public p0.a.a<app.api.BeatViewModel> authInterceptorProvider;

    public p0.a.a<app.recommend.RecommendViewModel> responseFactoryProvider;

    public p0.a.a<app.recommend.RecommendViewModel2> loginRepositoryProvider;

    public p0.a.a<app.producer.search.SearchViewModel> userRepositoryProvider;

    public p0.a.a<app.producer.search.ProducerSearchViewModel> playerRepositoryProvider;

    public p0.a.a<app.producer.search.SearchBrandViewModel> trackRepositoryProvider;

    public p0.a.a<app.producer.ProducerViewModel> searchRepositoryProvider;

    public p0.a.a<app.api.home.beat.BeatViewModel> beatRepositoryProvider;

    public p0.a.a<app.recommend.SigleViewModel> orderRepositoryProvider;

    public p0.a.a<app.message.MessageViewModel> paymentRepositoryProvider;

    public p0.a.a<app.mine.MineViewModel> bannerRepositoryProvider;

    public p0.a.a<app.mine.ReceivePathViewModel> dataStoreProvider;

    public p0.a.a<app.api.home.mine.BeatViewModel> cacheStoreProvider;

    public p0.a.a<app.feed.publish.SearchUserViewModel> settingsProvider;

    public p0.a.a<app.user.UserDataViewModel> downloadManagerProvider;

    public p0.a.a<app.mine.MyPurchaseViewModel> messageRepositoryProvider;

    public p0.a.a<app.api.home.collect.CollectViewModel> audioPlayerProvider;

    public p0.a.a<Application> applicationProvider;

    public p0.a.a<AppDatabase> databaseProvider;

    public p0.a.a<app.mine.BeatSettingViewModel> analyticsProvider;

    public p0.a.a<app.brand.InviteViewModel> reportRepositoryProvider;

    public p0.a.a<app.brand.BrandViewModel> reportServiceProvider;

    public p0.a.a<app.brand.BrandBeatViewModel> dispatcherProvider;

    public p0.a.a<app.player.CommentViewModel> networkMonitorProvider;

    public p0.a.a<app.producer.BeatProducerViewModel> schedulerProvider;

    public p0.a.a<Map<Class<? extends z>, p0.a.a<z>>> viewModelMapProvider;

    public p0.a.a<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public void injectDetailActivity(ProducerBeatFragment detailActivity) {
        detailActivity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public void injectMainActivity(AppLifecycleTracker mainActivity) {
        // The value assigned is a config object, not statistics, despite the field name.
        mainActivity.pendingStats = appConfigProvider.get();
    }

    @Override
    public void injectSettingsView(ProducerFragment settingsView) {
        settingsView.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public void injectPlayerView(MessageFragment playerView) {
        playerView.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public SearchContract.Listener scopeComponentBuilder() {
        return new ViewComponentBuilder(null);
    }

    @Override
    public PlayerMarker fragmentComponentBuilder() {
        return new FragmentComponentImpl(null);
    }

    @Override
    public MainContracts.Callback2 serviceComponentBuilder() {
        return new ServiceComponentBuilder(null);
    }

    @Override
    public void injectAddScopeActivity(AddScopeActivity addScopeActivity) {
        addScopeActivity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public BeatTabMarker.Marker viewComponentBuilder() {
        return new ScopeComponentBuilder(null);
    }

    /**
     * The six-argument initialize must run first, because the second one reads the providers it
     * assigns and throws on null.
     */
    public AppComponentImpl(ApplicationModule applicationModuleParam, GsonModule gsonModuleParam, OkHttpModule okHttpModuleParam, AppModule appModuleParam, Application applicationParam, ComponentMarker mark) {
        initialize(applicationModuleParam, gsonModuleParam, okHttpModuleParam, appModuleParam, applicationParam, mark);

        initialize(applicationModuleParam, gsonModuleParam, okHttpModuleParam, appModuleParam, applicationParam);
    }

    private void initialize(final ApplicationModule applicationModuleParam, final GsonModule gsonModuleParam, final OkHttpModule okHttpModuleParam, final AppModule appModuleParam, final Application applicationParam, final ComponentMarker mark) {

        // single providers are wrapped once in l0.a.b
        p0.a.a appConfig = AppConfigProvider.Holder.instance;
        // The instanceof check avoids wrapping an already wrapped provider twice.
        if (!(appConfig instanceof l0.a.b)) {
            appConfig = new l0.a.b(appConfig);
        }
        this.appConfigProvider = appConfig;

        // okhttp
        this.okHttpClientProvider = new OkHttpClientFactory(okHttpModuleParam);

        // gson
        this.gsonProvider = new GsonProvider(gsonModuleParam);

        // retrofit
        p0.a.a retrofit = new RetrofitFactory(appModuleParam, okHttpClientProvider, appConfig, gsonProvider);
        if (!(retrofit instanceof l0.a.b)) {
            retrofit = new l0.a.b(retrofit);
        }
        this.retrofitProvider = retrofit;

        // The API service is wrapped, so every view-model factory below receives the same BeatApi
        // instance.
        p0.a.a apiService = new RetrofitApiFactory(appModuleParam, retrofit);
        if (!(apiService instanceof l0.a.b)) {
            apiService = new l0.a.b(apiService);
        }
        this.apiServiceProvider = apiService;
        // View-model providers are not wrapped, so each get returns a new instance.
        this.authInterceptorProvider = new app.api.BeatViewModelFactory(apiServiceProvider);
        this.responseFactoryProvider = new app.recommend.ActivitiesFactory(apiServiceProvider);
        this.loginRepositoryProvider = new app.recommend.ProducerViewModelFactory(apiServiceProvider);
        this.userRepositoryProvider = new app.producer.search.SearchViewModelProvider(apiServiceProvider);
        this.playerRepositoryProvider = new app.producer.search.ProducerSearchViewModelFactory(apiServiceProvider);
        this.trackRepositoryProvider = new app.producer.search.ProducerViewModelProvider(apiServiceProvider);
        this.searchRepositoryProvider = new app.producer.ProducerViewModel_Factory(apiServiceProvider);
        this.beatRepositoryProvider = new app.api.home.beat.BeatViewModelFactory(apiServiceProvider);
        this.orderRepositoryProvider = new app.recommend.ItemProviderFactory(apiServiceProvider);
        this.paymentRepositoryProvider = new app.message.MessageHandlerProvider(apiServiceProvider);
        this.bannerRepositoryProvider = new app.mine.MineViewModelFactory(apiServiceProvider);
        this.dataStoreProvider = new app.mine.ReceivePathViewModelFactory(apiServiceProvider);
        this.cacheStoreProvider = new app.api.home.mine.BeatViewModelFactory(apiServiceProvider);
        this.settingsProvider = new app.publish.PresenterFactory(apiServiceProvider);
        this.downloadManagerProvider = new app.user.UserDataViewModelFactory(apiServiceProvider);
        this.messageRepositoryProvider = new app.mine.PurchaseViewModelFactory(apiServiceProvider);
        this.audioPlayerProvider = new app.beat.collect.RepositoryFactoryProvider(apiServiceProvider);
        // Constant provider for the application instance passed in.
        this.applicationProvider = new l0.a.c(applicationParam);
        // Wrapping keeps the database to one instance per component.
        p0.a.a database = new AppDatabaseFactory(applicationModuleParam, applicationProvider);
        if (!(database instanceof l0.a.b)) {
            database = new l0.a.b(database);
        }
        this.databaseProvider = database;
        this.analyticsProvider = new app.mine.PresenterProvider(databaseProvider);

        this.reportRepositoryProvider = new app.brand.InviteViewModelFactory(apiServiceProvider);
        this.reportServiceProvider = new app.brand.BeatViewModelFactory(apiServiceProvider);
        this.dispatcherProvider = new app.brand.PresenterFactory(apiServiceProvider);
        this.networkMonitorProvider = new app.player.DependencyProvider(apiServiceProvider);
        this.schedulerProvider = new app.producer.ProducerFactory(apiServiceProvider);
    }

    private void initialize(final ApplicationModule applicationModuleParam, final GsonModule gsonModuleParam, final OkHttpModule okHttpModuleParam, final AppModule appModuleParam, final Application applicationParam) {
        // Capacity 24 matches the 24 entries put below; keys must be unique, so a duplicate class
        // would replace an earlier provider.
        l0.a.a.a_2 mapBuilder = new l0.a.d_2.b<>(24, null);
        // This entry uses a shared singleton provider rather than a field assigned in initialize.
        mapBuilder.a.put(app.agreement.AgreementViewModel.class, app.agreement.AgreementViewModelProvider.SingletonHolder.instance);
        // Each check fails fast if the first initialize did not assign the provider.
        Objects.requireNonNull(authInterceptorProvider, "provider");
        mapBuilder.a.put(app.api.BeatViewModel.class, authInterceptorProvider);
        Objects.requireNonNull(responseFactoryProvider, "provider");
        mapBuilder.a.put(app.recommend.RecommendViewModel.class, responseFactoryProvider);
        Objects.requireNonNull(loginRepositoryProvider, "provider");
        mapBuilder.a.put(app.recommend.RecommendViewModel2.class, loginRepositoryProvider);
        Objects.requireNonNull(userRepositoryProvider, "provider");
        mapBuilder.a.put(app.producer.search.SearchViewModel.class, userRepositoryProvider);
        Objects.requireNonNull(playerRepositoryProvider, "provider");
        mapBuilder.a.put(app.producer.search.ProducerSearchViewModel.class, playerRepositoryProvider);
        Objects.requireNonNull(trackRepositoryProvider, "provider");
        mapBuilder.a.put(app.producer.search.SearchBrandViewModel.class, trackRepositoryProvider);
        Objects.requireNonNull(searchRepositoryProvider, "provider");
        mapBuilder.a.put(app.producer.ProducerViewModel.class, searchRepositoryProvider);
        Objects.requireNonNull(beatRepositoryProvider, "provider");
        mapBuilder.a.put(app.api.home.beat.BeatViewModel.class, beatRepositoryProvider);
        Objects.requireNonNull(orderRepositoryProvider, "provider");
        mapBuilder.a.put(app.recommend.SigleViewModel.class, orderRepositoryProvider);
        Objects.requireNonNull(paymentRepositoryProvider, "provider");
        mapBuilder.a.put(app.message.MessageViewModel.class, paymentRepositoryProvider);
        Objects.requireNonNull(bannerRepositoryProvider, "provider");
        mapBuilder.a.put(app.mine.MineViewModel.class, bannerRepositoryProvider);
        Objects.requireNonNull(dataStoreProvider, "provider");
        mapBuilder.a.put(app.mine.ReceivePathViewModel.class, dataStoreProvider);
        Objects.requireNonNull(cacheStoreProvider, "provider");
        mapBuilder.a.put(app.api.home.mine.BeatViewModel.class, cacheStoreProvider);
        Objects.requireNonNull(settingsProvider, "provider");
        mapBuilder.a.put(app.feed.publish.SearchUserViewModel.class, settingsProvider);
        Objects.requireNonNull(downloadManagerProvider, "provider");
        mapBuilder.a.put(app.user.UserDataViewModel.class, downloadManagerProvider);
        Objects.requireNonNull(messageRepositoryProvider, "provider");
        mapBuilder.a.put(app.mine.MyPurchaseViewModel.class, messageRepositoryProvider);
        Objects.requireNonNull(audioPlayerProvider, "provider");
        mapBuilder.a.put(app.api.home.collect.CollectViewModel.class, audioPlayerProvider);
        Objects.requireNonNull(analyticsProvider, "provider");
        mapBuilder.a.put(app.mine.BeatSettingViewModel.class, analyticsProvider);
        Objects.requireNonNull(reportRepositoryProvider, "provider");
        mapBuilder.a.put(app.brand.InviteViewModel.class, reportRepositoryProvider);
        Objects.requireNonNull(reportServiceProvider, "provider");
        mapBuilder.a.put(app.brand.BrandViewModel.class, reportServiceProvider);
        Objects.requireNonNull(dispatcherProvider, "provider");
        mapBuilder.a.put(app.brand.BrandBeatViewModel.class, dispatcherProvider);
        Objects.requireNonNull(networkMonitorProvider, "provider");
        mapBuilder.a.put(app.player.CommentViewModel.class, networkMonitorProvider);
        Objects.requireNonNull(schedulerProvider, "provider");
        mapBuilder.a.put(app.producer.BeatProducerViewModel.class, schedulerProvider);

        // The map provider is stored and also passed to the factory, so both share the same map.
        l0.a.d_2 mapFactory = (l0.a.d_2) (this.viewModelMapProvider = new l0.a.d_2(mapBuilder.a, null));
        p0.a.a factory = new ViewModelFactoryProvider(mapFactory);
        // The factory is wrapped, so all injected screens share one ViewModelFactory.
        this.viewModelFactoryProvider = !(factory instanceof l0.a.b) ? new l0.a.b(factory) : factory;
    }

    /**
     * Empty scope builder; build returns a subcomponent with no bindings.
     */
    public final class ScopeComponentBuilder implements BeatTabMarker.Marker {

        public ScopeComponentBuilder(ComponentMarker mark) {
        }

        public BeatTabMarker build() {
            return new ScopeComponentImpl(null);
        }
    }

    public final class ScopeComponentImpl implements BeatTabMarker {

        public ScopeComponentImpl(ComponentMarker mark) {
        }
    }

    /**
     * The builder for the SearchContract subcomponent, which holds no state.
     */
    public final class ViewComponentBuilder implements SearchContract.Listener {

        public ViewComponentBuilder(ComponentMarker mark) {
        }

        public SearchContract build() {
            return new ViewComponentImpl(null);
        }
    }

    public final class ViewComponentImpl implements SearchContract {

        public ViewComponentImpl(ComponentMarker mark) {
        }
    }

    /**
     * Returned directly by fragmentComponentBuilder, with no separate builder.
     */
    public final class FragmentComponentImpl implements PlayerMarker {

        public FragmentComponentImpl(ComponentMarker mark) {
        }
    }

    /**
     * Builder for MainContracts; each build call returns a new empty subcomponent.
     */
    public final class ServiceComponentBuilder implements MainContracts.Callback2 {

        public ServiceComponentBuilder(ComponentMarker mark) {
        }

        public MainContracts build() {
            return new ServiceComponentImpl(null);
        }
    }

    public final class ServiceComponentImpl implements MainContracts {

        public ServiceComponentImpl(ComponentMarker mark) {
        }
    }

    @Override
    public LauncherComponentFactory launcherComponentFactory() {
        return new LauncherComponentFactory();
    }

    /** The launcher's subcomponent: gives it the shared view-model factory. */
    public final class LauncherComponentFactory {
        public LauncherComponent create() {
            return new LauncherComponent();
        }
    }

    public final class LauncherComponent {
        public void inject(com.iqiyi.beat.launcher.LauncherActivity activity) {
            activity.viewModelFactory = viewModelFactoryProvider.get();
        }
    }
}
