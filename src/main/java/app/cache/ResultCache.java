/*
 * Holds one process-wide, insertion-ordered map from string keys to upload credentials.
 */
package app.cache;

import app.cache.model.UploadCredentials;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResultCache {
    public static final ResultCache empty = null;
    public static final Map<String, UploadCredentials> cache = new LinkedHashMap<String, UploadCredentials>();
}
