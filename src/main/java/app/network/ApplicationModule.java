/*
 * Empty module that AppDatabaseFactory only stores.
 */
package app.network;

public final class ApplicationModule {
}
