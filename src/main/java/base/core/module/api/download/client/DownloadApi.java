package base.core.module.api.download.client;

/**
 * The download module as the module bus hands it out (ModuleManager.getDownloadApiModule).
 */
public interface DownloadApi {
}
