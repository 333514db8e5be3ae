/*
 * Keeps a concurrent map of resource entries together with the absolute path of a "cloud_res"
 * storage directory, resolved when an instance is built.
 */
package app.lanvino;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.context.QyContext;

import app.prefs.StorageUtils;

/**
 * store the all the resources which downloaded and unzipped
 *
 */
public class ResourceCache
{


    public static final String TAG = "a";

    public volatile static ResourceCache instance = null;

    public String cacheDir = "";

    public Map<String, String> resources;

    public ResourceCache()
    {
        // ConcurrentHashMap rejects null keys and values, so every entry put here must be
        // non-null.
        resources = new ConcurrentHashMap<>();
        cacheDir = StorageUtils.getStorageDir(QyContext.g(),
                "cloud_res").getAbsolutePath();
    }


}
