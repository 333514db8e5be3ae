package base.component.module.service.api.download;

import base.core.module.api.download.client.DownloadApi;

/**
 * The module registered under "download"; the older bus returns it as its DownloadApi.
 */
public interface IDownloadModule extends DownloadApi {
}
