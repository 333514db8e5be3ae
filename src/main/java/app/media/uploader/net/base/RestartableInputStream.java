package app.media.uploader.net.base;

import sdk.http.model.RepeatableInputStream;

/**
 * A request body stream the upload clients can send again: before a retry they call
 * {@link #rewind()}, which puts the stream back at its start.
 */
public abstract class RestartableInputStream extends RepeatableInputStream {
}
