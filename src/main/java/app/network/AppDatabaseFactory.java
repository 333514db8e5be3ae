package app.network;

import android.app.Application;

import app.storage.AppDatabaseImpl;

/**
 * Every get call builds a new database; AppComponentImpl wraps this factory so only one is
 * created.
 */
public final class AppDatabaseFactory implements p0.a.a {
  public final ApplicationModule applicationModule;

  public final p0.a.a<Application> applicationProvider;

  public AppDatabaseFactory(ApplicationModule applicationModule,
      p0.a.a<Application> applicationProvider) {
    this.applicationModule = applicationModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    return new AppDatabaseImpl(application);
  }
}
