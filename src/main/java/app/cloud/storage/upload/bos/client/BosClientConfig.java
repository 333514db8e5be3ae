package app.cloud.storage.upload.bos.client;

import sdk.http.model.ClientSettings;

/**
 * Client settings of a BOS-style store: endpoint, protocol, key, user agent and retry policy.
 */
public final class BosClientConfig extends ClientSettings {
}
