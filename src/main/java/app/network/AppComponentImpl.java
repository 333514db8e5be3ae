/*
 * Wires the app's object graph by hand as javax.inject providers. The constructor first builds the
 * network chain (config, OkHttp client, Gson, Retrofit, BeatApi), the database and one provider
 * per view model. It then collects the view-model providers into a class-keyed map that backs a
 * single ViewModelFactory. The inject methods copy that factory, or the config, into screen
 * fields, and the builder methods return small nested subcomponent classes. Providers wrapped in
 * DoubleCheck hand out one instance for the component's life; the others build a new object on
 * each get.
 */
package app.network;

import android.app.Application;

import com.google.gson.Gson;
import com.iqiyi.beat.message.AddScopeActivity;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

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
 * Hand-built component: each field is a provider, and those wrapped in DoubleCheck are shared across
 * lookups.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Wrapped in DoubleCheck, so the config injected into AppLifecycleTracker is the same instance
     * RetrofitFactory reads its base URL from.
     */
    public Provider<AppConfigImpl> appConfigProvider;

    /**
     * Not wrapped, so each get builds a new client; RetrofitFactory is its caller here, and
     * because Retrofit is a singleton, that call happens once.
     */
    public Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Not wrapped either; each get goes through GsonProvider.
     */
    public Provider<Gson> gsonProvider;

    /**
     * Wrapped in DoubleCheck, so RetrofitFactory.get runs at most once.
     */
    public Provider<Retrofit> retrofitProvider;

    /**
     * Holds one BeatApi shared by every view-model factory below.
     */
    public Provider<BeatApi> apiServiceProvider;

    /**
     * For the view-model fields that follow, go by the provided type rather than the field name;
     * most are built from apiServiceProvider, and none is wrapped, so each get yields whatever its
     * factory returns.
     */
    public Provider<app.api.BeatViewModel> authInterceptorProvider;

    public Provider<app.recommend.RecommendViewModel> responseFactoryProvider;

    public Provider<app.recommend.RecommendViewModel2> loginRepositoryProvider;

    public Provider<app.producer.search.SearchViewModel> userRepositoryProvider;

    public Provider<app.producer.search.ProducerSearchViewModel> playerRepositoryProvider;

    public Provider<app.producer.search.SearchBrandViewModel> trackRepositoryProvider;

    public Provider<app.producer.ProducerViewModel> searchRepositoryProvider;

    public Provider<app.beat.BeatViewModel> beatRepositoryProvider;

    public Provider<app.recommend.SigleViewModel> orderRepositoryProvider;

    public Provider<app.message.MessageViewModel> paymentRepositoryProvider;

    public Provider<app.mine.MineViewModel> bannerRepositoryProvider;

    public Provider<app.mine.ReceivePathViewModel> dataStoreProvider;

    public Provider<app.mine.BeatViewModel> cacheStoreProvider;

    public Provider<app.feed.publish.SearchUserViewModel> settingsProvider;

    public Provider<app.user.UserDataViewModel> downloadManagerProvider;

    public Provider<app.mine.MyPurchaseViewModel> messageRepositoryProvider;

    public Provider<app.beat.collect.CollectViewModel> audioPlayerProvider;

    /**
     * Always returns the Application passed to the constructor.
     */
    public Provider<Application> applicationProvider;

    /**
     * Wrapped so that Room builds the database only once.
     */
    public Provider<AppDatabase> databaseProvider;

    /**
     * Its supplier lambda makes a new StorageManager for the constructor's Application each time
     * it is called.
     */
    public Provider<app.mine.BeatSettingViewModel> analyticsProvider;

    public Provider<app.brand.InviteViewModel> reportRepositoryProvider;

    public Provider<app.brand.BrandMemberViewModel> reportServiceProvider;

    public Provider<app.brand.BrandBeatViewModel> dispatcherProvider;

    public Provider<app.player.CommentViewModel> networkMonitorProvider;

    public Provider<app.producer.BeatProducerViewModel> schedulerProvider;

    /**
     * Filled by the second initialize. Keys are view-model classes and values are their providers,
     * including entries for AgreementViewModel and BeatStyleCategoryViewModel that have no field
     * here.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    /**
     * Wrapped in DoubleCheck, so every injected screen and the launcher share one
     * ViewModelFactory.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    @Override
    public void injectDetailActivity(ProducerBeatFragment detailActivity) {
        // Gets the same factory instance as the other inject methods, because
        // viewModelFactoryProvider is a singleton provider.
        detailActivity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public void injectMainActivity(AppLifecycleTracker mainActivity) {
        // The DoubleCheck wrapper makes this the one AppConfigImpl the component creates.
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
        // Makes a new builder per call; its constructor ignores the null marker, and its build
        // yields a ViewComponentImpl.
        return new ViewComponentBuilder(null);
    }

    @Override
    public PlayerMarker fragmentComponentBuilder() {
        // Returns the empty FragmentComponentImpl directly, with no builder step.
        return new FragmentComponentImpl(null);
    }

    @Override
    public MainContracts.Callback2 serviceComponentBuilder() {
        // Makes a new ServiceComponentBuilder on each call; its build returns a
        // ServiceComponentImpl tied to this component.
        return new ServiceComponentBuilder(null);
    }

    @Override
    public void injectAddScopeActivity(AddScopeActivity addScopeActivity) {
        addScopeActivity.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public BeatTabMarker.Marker viewComponentBuilder() {
        // Returns a ScopeComponentBuilder, whose build yields a ScopeComponentImpl.
        return new ScopeComponentBuilder(null);
    }

    /**
     * Both initialize steps run before the component is usable, and their order matters. The
     * six-argument overload fills the provider fields, and the five-argument one checks them and
     * puts them into the view-model map. Run first, the map step would hit Objects.requireNonNull
     * on a null field and throw NullPointerException.
     */
    public AppComponentImpl(ApplicationModule applicationModuleParam, GsonModule gsonModuleParam, OkHttpModule okHttpModuleParam, AppModule appModuleParam, Application applicationParam, ComponentMarker mark) {
        initialize(applicationModuleParam, gsonModuleParam, okHttpModuleParam, appModuleParam, applicationParam, mark);

        initialize(applicationModuleParam, gsonModuleParam, okHttpModuleParam, appModuleParam, applicationParam);
    }

    /**
     * Builds providers in dependency order: each factory keeps the provider references it gets at
     * construction, so a dependency has to exist before the factory that takes it is created.
     */
    private void initialize(final ApplicationModule applicationModuleParam, final GsonModule gsonModuleParam, final OkHttpModule okHttpModuleParam, final AppModule appModuleParam, final Application applicationParam, final ComponentMarker mark) {

        // single providers are wrapped once in DoubleCheck
        Provider appConfig = AppConfigProvider.Holder.instance;
        // DoubleCheck.provider does not wrap an already wrapped provider twice.
        appConfig = DoubleCheck.provider(appConfig);
        // The local appConfig now holds the wrapped provider, and that same wrapper is passed to
        // RetrofitFactory below.
        this.appConfigProvider = appConfig;

        // okhttp
        this.okHttpClientProvider = new OkHttpClientFactory(okHttpModuleParam);

        // gson
        this.gsonProvider = new GsonProvider(gsonModuleParam);

        // retrofit
        Provider retrofit = new RetrofitFactory(appModuleParam, okHttpClientProvider, appConfig, gsonProvider);
        // Wrapping makes one Retrofit, and with it the OkHttpClient and Gson it pulls once, shared
        // by everything that reads retrofitProvider.
        retrofit = DoubleCheck.provider(retrofit);
        this.retrofitProvider = retrofit;

        // Takes the wrapped Retrofit provider and is wrapped itself below, so retrofit.create runs
        // once.
        Provider apiService = new RetrofitApiFactory(appModuleParam, retrofit);
        apiService = DoubleCheck.provider(apiService);
        this.apiServiceProvider = apiService;
        // Every view-model factory gets the same wrapped api provider, so they all share one
        // BeatApi.
        this.authInterceptorProvider = new app.api.BeatViewModelFactory(apiServiceProvider);
        this.responseFactoryProvider = new app.recommend.ActivitiesFactory(apiServiceProvider);
        this.loginRepositoryProvider = new app.recommend.ProducerViewModelFactory(apiServiceProvider);
        this.userRepositoryProvider = new app.producer.search.SearchViewModelProvider(apiServiceProvider);
        this.playerRepositoryProvider = new app.producer.search.ProducerSearchViewModelFactory(apiServiceProvider);
        this.trackRepositoryProvider = new app.producer.search.ProducerViewModelProvider(apiServiceProvider);
        this.searchRepositoryProvider = new app.producer.ProducerViewModel_Factory(apiServiceProvider);
        this.beatRepositoryProvider = new app.beat.BeatViewModelFactory(apiServiceProvider);
        this.orderRepositoryProvider = new app.recommend.ItemProviderFactory(apiServiceProvider);
        this.paymentRepositoryProvider = new app.message.MessageHandlerProvider(apiServiceProvider);
        this.bannerRepositoryProvider = new app.mine.MineViewModelFactory(apiServiceProvider);
        this.dataStoreProvider = new app.mine.ReceivePathViewModelFactory(apiServiceProvider);
        this.cacheStoreProvider = new app.mine.BeatViewModelFactory(apiServiceProvider);
        this.settingsProvider = new app.feed.publish.PresenterFactory(apiServiceProvider);
        this.downloadManagerProvider = new app.user.UserDataViewModelFactory(apiServiceProvider);
        this.messageRepositoryProvider = new app.mine.PurchaseViewModelFactory(apiServiceProvider);
        this.audioPlayerProvider = new app.beat.collect.RepositoryFactoryProvider(apiServiceProvider);
        // Wraps the constructor's Application so AppDatabaseFactory can take it as a provider.
        this.applicationProvider = InstanceFactory.create(applicationParam);
        Provider database = new AppDatabaseFactory(applicationModuleParam, applicationProvider);
        database = DoubleCheck.provider(database);
        this.databaseProvider = database;
        // The lambda captures applicationParam directly instead of going through
        // applicationProvider; both refer to the same Application.
        this.analyticsProvider = new app.mine.PresenterProvider(() -> new app.core.main.storage.StorageManager(applicationParam));

        this.reportRepositoryProvider = new app.brand.InviteViewModelFactory(apiServiceProvider);
        this.reportServiceProvider = new app.brand.BeatViewModelFactory(apiServiceProvider);
        this.dispatcherProvider = new app.brand.PresenterFactory(apiServiceProvider);
        this.networkMonitorProvider = new app.player.DependencyProvider(apiServiceProvider);
        this.schedulerProvider = new app.producer.ProducerFactory(apiServiceProvider);
    }

    /**
     * Runs after the first initialize and reads the fields that overload set.
     */
    private void initialize(final ApplicationModule applicationModuleParam, final GsonModule gsonModuleParam, final OkHttpModule okHttpModuleParam, final AppModule appModuleParam, final Application applicationParam) {
        // Capacity 25 matches the 25 entries put below; keys must be unique, so a duplicate class
        // would replace an earlier provider.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(25);
        // AgreementViewModel comes from a static holder instance and has no field or null check
        // here.
        mapBuilder.put(app.agreement.AgreementViewModel.class, app.agreement.AgreementViewModelProvider.SingletonHolder.instance);
        // Fails fast with the message "provider" if the first initialize left this field unset;
        // the same guard comes before each put below.
        Objects.requireNonNull(authInterceptorProvider, "provider");
        mapBuilder.put(app.api.BeatViewModel.class, authInterceptorProvider);
        Objects.requireNonNull(responseFactoryProvider, "provider");
        mapBuilder.put(app.recommend.RecommendViewModel.class, responseFactoryProvider);
        Objects.requireNonNull(loginRepositoryProvider, "provider");
        mapBuilder.put(app.recommend.RecommendViewModel2.class, loginRepositoryProvider);
        Objects.requireNonNull(userRepositoryProvider, "provider");
        mapBuilder.put(app.producer.search.SearchViewModel.class, userRepositoryProvider);
        Objects.requireNonNull(playerRepositoryProvider, "provider");
        mapBuilder.put(app.producer.search.ProducerSearchViewModel.class, playerRepositoryProvider);
        Objects.requireNonNull(trackRepositoryProvider, "provider");
        mapBuilder.put(app.producer.search.SearchBrandViewModel.class, trackRepositoryProvider);
        Objects.requireNonNull(searchRepositoryProvider, "provider");
        mapBuilder.put(app.producer.ProducerViewModel.class, searchRepositoryProvider);
        Objects.requireNonNull(beatRepositoryProvider, "provider");
        mapBuilder.put(app.beat.BeatViewModel.class, beatRepositoryProvider);
        Objects.requireNonNull(orderRepositoryProvider, "provider");
        mapBuilder.put(app.recommend.SigleViewModel.class, orderRepositoryProvider);
        Objects.requireNonNull(paymentRepositoryProvider, "provider");
        mapBuilder.put(app.message.MessageViewModel.class, paymentRepositoryProvider);
        Objects.requireNonNull(bannerRepositoryProvider, "provider");
        mapBuilder.put(app.mine.MineViewModel.class, bannerRepositoryProvider);
        Objects.requireNonNull(dataStoreProvider, "provider");
        mapBuilder.put(app.mine.ReceivePathViewModel.class, dataStoreProvider);
        Objects.requireNonNull(cacheStoreProvider, "provider");
        mapBuilder.put(app.mine.BeatViewModel.class, cacheStoreProvider);
        Objects.requireNonNull(settingsProvider, "provider");
        mapBuilder.put(app.feed.publish.SearchUserViewModel.class, settingsProvider);
        Objects.requireNonNull(downloadManagerProvider, "provider");
        mapBuilder.put(app.user.UserDataViewModel.class, downloadManagerProvider);
        Objects.requireNonNull(messageRepositoryProvider, "provider");
        mapBuilder.put(app.mine.MyPurchaseViewModel.class, messageRepositoryProvider);
        Objects.requireNonNull(audioPlayerProvider, "provider");
        mapBuilder.put(app.beat.collect.CollectViewModel.class, audioPlayerProvider);
        Objects.requireNonNull(analyticsProvider, "provider");
        mapBuilder.put(app.mine.BeatSettingViewModel.class, analyticsProvider);
        Objects.requireNonNull(reportRepositoryProvider, "provider");
        mapBuilder.put(app.brand.InviteViewModel.class, reportRepositoryProvider);
        Objects.requireNonNull(reportServiceProvider, "provider");
        mapBuilder.put(app.brand.BrandMemberViewModel.class, reportServiceProvider);
        Objects.requireNonNull(dispatcherProvider, "provider");
        mapBuilder.put(app.brand.BrandBeatViewModel.class, dispatcherProvider);
        Objects.requireNonNull(networkMonitorProvider, "provider");
        mapBuilder.put(app.player.CommentViewModel.class, networkMonitorProvider);
        Objects.requireNonNull(schedulerProvider, "provider");
        mapBuilder.put(app.producer.BeatProducerViewModel.class, schedulerProvider);
        // The lambda reads apiServiceProvider on each call, so every lookup makes a new
        // BeatStyleCategoryViewModel around the shared BeatApi.
        mapBuilder.put(app.shared.main.page.tab.style.BeatStyleCategoryViewModel.class,
                () -> new app.shared.main.page.tab.style.BeatStyleCategoryViewModel(apiServiceProvider.get()));

        // The built map provider is stored in the field and also used to create the factory.
        Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapFactory = this.viewModelMapProvider = mapBuilder.build();
        Provider factory = new ViewModelFactoryProvider(mapFactory);
        // Wrapping makes the factory a singleton for the component's lifetime.
        this.viewModelFactoryProvider = DoubleCheck.provider(factory);
    }

    /**
     * The nested builder and component classes carry no state. Their constructors ignore the
     * marker, and each builder simply creates the matching implementation.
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

    public final class FragmentComponentImpl implements PlayerMarker {

        public FragmentComponentImpl(ComponentMarker mark) {
        }
    }

    public final class ServiceComponentBuilder implements MainContracts.Callback2 {

        public ServiceComponentBuilder(ComponentMarker mark) {
        }

        public MainContracts build() {
            return new ServiceComponentImpl(null);
        }
    }

    public final class ServiceComponentImpl extends ServiceComponent {

        public ServiceComponentImpl(ComponentMarker mark) {
            // Passes the enclosing AppComponentImpl to ServiceComponent's constructor.
            super(AppComponentImpl.this);
        }
    }

    @Override
    public LauncherComponentFactory launcherComponentFactory() {
        // Makes a new factory on each call; all of them inject the same shared ViewModelFactory.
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
            // Gives the launcher the same ViewModelFactory instance as the injected fragments and
            // activities.
            activity.viewModelFactory = viewModelFactoryProvider.get();
        }
    }
}
