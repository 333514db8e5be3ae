package app.feed.publish;
public class AudioPlayerHelper { static final AudioPlayerHelper I = new AudioPlayerHelper(); public static AudioPlayerHelper getInstance() { return I; } public void release() {} }
