package app.download.model;

/**
 * 下载任务接口
 */
public interface DownloadTask extends Cloneable {

    String getId();

    int getState();

    String getName();

    String getAlias();

    long getSize();

    long getDownloadedSize();

    String getPath();

    String getKey();

    int getPlayRc();

    String getExtra();

    boolean isNeedDelete();

    void setStatus(int futureStatus);

    void setDownloadedSize(long downloadedSize);

    void setPath(String path);

    void setSize(long size);

    void setKey(String key);

    void setLastModified(long lastModified);

    /**
     * Scheduling priority for this task; see ScheduleBean for the fields it carries.
     */
    ScheduleBean getSchedule();

    /**
     * Public clone override so callers can copy a task without going through Object's protected
     * method.
     */
    Object clone();

    void setErrorMessage(String error);

    void setErrorDetail(String detail);

    /**
     * Full path of the file being written; TaskExecutor checks the free space there.
     */
    String getDownloadPath();

}
