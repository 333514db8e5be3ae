package app.network;

import javax.inject.Provider;

import app.api.MainContracts;
import app.viewmodel.ViewModelFactory;

/**
 * The service subcomponent of the app component, as the fragments take their view-model
 * factory from it: it shares the parent component's factory provider, so every screen gets the
 * same ViewModelFactory.
 */
public abstract class ServiceComponent implements MainContracts {

    public final Provider<ViewModelFactory> viewModelFactoryProvider;

    protected ServiceComponent(AppComponentImpl parent) {
        this.viewModelFactoryProvider = parent.viewModelFactoryProvider;
    }
}
