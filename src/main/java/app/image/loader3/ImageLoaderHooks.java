package app.image.loader3;

public interface ImageLoaderHooks {
    interface LoadHook {
    }
}
