// Stand-in for the China Unicom one-key login SDK (account shield, served by no Maven registry):
// holds the class loader of the loaded code package (null: none loaded).
package app.unicom.sdk.login.core.loader;

public class SdkLoader {
    public static ClassLoader classLoader;
}
