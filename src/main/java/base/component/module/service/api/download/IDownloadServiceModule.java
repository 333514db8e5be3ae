package base.component.module.service.api.download;

/**
 * The module registered under "download_service".
 */
public interface IDownloadServiceModule {
}
