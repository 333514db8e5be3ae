package app.network;

import android.app.Application;

import androidx.room.Room;

import javax.inject.Provider;

import com.iqiyi.beat.db.AppDatabase;

/**
 * Every get call builds a new database (Room makes the generated AppDatabase_Impl); AppComponentImpl
 * wraps this factory so only one is created.
 */
public final class AppDatabaseFactory implements Provider<AppDatabase> {
  public final ApplicationModule applicationModule;

  public final Provider<Application> applicationProvider;

  public AppDatabaseFactory(ApplicationModule applicationModule,
      Provider<Application> applicationProvider) {
    this.applicationModule = applicationModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    Application application = applicationProvider.get();
    return Room.databaseBuilder(application, AppDatabase.class, "beat.db").build();
  }
}
