package app.download.group;

/**
 * Told how binding the file-download service went (DownloadEventBus.bind).
 */
public interface GroupTaskTag {

    void onBindFail(String reason);

    void onBindSuccess();
}
