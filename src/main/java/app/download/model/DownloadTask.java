package app.download.model;

/**
 * 下载任务接口
 */
public interface DownloadTask extends Cloneable {

    String getId();

    int getState();

    String getName();

    String getAlias();

    /** Size of the whole file, 0 while unknown. */
    long getFileSize();

    /** Bytes already downloaded (on disk). */
    long getCompleteSize();

    String getPath();

    String getKey();

    int getPlayRc();

    String getExtra();

    boolean isNeedDelete();

    void setStatus(int futureStatus);

    void setFileSize(long fileSize);

    void setPath(String path);

    /** Bytes a second at the last progress report. */
    void setSpeed(long speed);

    void setKey(String key);

    void setCompleteSize(long completeSize);

    /**
     * Scheduling priority for this task; see ScheduleBean for the fields it carries.
     */
    ScheduleBean getSchedule();

    /**
     * Public clone override so callers can copy a task without going through Object's protected
     * method.
     */
    Object clone() throws CloneNotSupportedException;

    void setErrorMessage(String error);

    void setErrorDetail(String detail);

    /**
     * Full path of the file being written; TaskExecutor checks the free space there.
     */
    String getDownloadPath();

}
