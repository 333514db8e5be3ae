package app.cube;

/**
 * What the cube (download core) set-up reports back to: the download session that started it,
 * which takes the cube's HCDN downloader once the cube is loaded.
 */
public interface DownloadCallbackListener {
}
