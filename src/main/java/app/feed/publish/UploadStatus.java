/*
 * Lists the four upload states of a publish, each with a fixed int value from 0 to 3 and a short
 * display label.
 */
package app.feed.publish;

public enum UploadStatus {
    PROGRESS(0, "上传中"),
    FAIL(1, "失败"),
    SUCCESS(2, "成功"),
    DRAFT(3, "草稿");

    final private String des;
    final private int value;

    private UploadStatus(int value, String des) {
        this.value = value;
        this.des = des;
    }

    public final String getDes() {
        return this.des;
    }

    public final int getValue() {
        return this.value;
    }

}
