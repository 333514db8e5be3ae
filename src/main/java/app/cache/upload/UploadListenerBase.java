package app.cache.upload;

import app.upload.UploadListener;

/**
 * 上传回调父类（下层回调监听）
 */
public class UploadListenerBase implements UploadListener {
}
