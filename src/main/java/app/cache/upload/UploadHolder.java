/*
 * Holds one mutable UploadStarter reference, null until something assigns it.
 */
package app.cache.upload;

import app.upload.UploadStarter;

public final class UploadHolder {
    public UploadStarter uploadInfo;
}
