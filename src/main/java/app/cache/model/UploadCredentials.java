/*
 * Immutable upload key and secret pair; the constructor throws a Kotlin null-check exception if
 * either argument is null.
 */
package app.cache.model;

import kotlin.jvm.internal.Intrinsics;

public final class UploadCredentials {
    public final String uploadKey;
    public final String uploadSecret;

    public UploadCredentials(String qyUploadKey, String qyUploadSecret) {
        Intrinsics.checkParameterIsNotNull(qyUploadKey, "qyUploadKey");
        Intrinsics.checkParameterIsNotNull(qyUploadSecret, "qyUploadSecret");
        this.uploadKey = qyUploadKey;
        this.uploadSecret = qyUploadSecret;
    }
}
