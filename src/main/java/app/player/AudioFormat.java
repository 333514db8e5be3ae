/*
 * Lists audio delivery formats, each carrying an integer mode and a Chinese display name.
 */
package app.player;

public enum AudioFormat {
    WATERMARKS_MP3(10,"有水印MP3"),
    MP3(11,"MP3"),
    WAV(12,"WAV"),
    TRACK_ZIP(13,"分轨文件"),
    VOICE(14,"音频水印"),
    FREE_TRIAL_MP3(15,"试听MP3");

    /**
     * The modes run 10 to 15 in declaration order, separate from ordinal().
     */
    private final int mode;
    private final String formatname;

    AudioFormat(int mode, String formatname) {
        this.mode = mode;
        this.formatname = formatname;
    }

    public final String getFormatname() {
        return this.formatname;
    }

    public final int getMode() {
        return this.mode;
    }

}
