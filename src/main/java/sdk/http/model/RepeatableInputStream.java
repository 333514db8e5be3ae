/*
 * Input streams that can be rewound to replay their content; fromBytes marks a byte array stream
 * at position zero, with its full length as read limit, before wrapping it.
 */
package sdk.http.model;

import app.cloud.storage.upload.http.HashedBody;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public abstract class RepeatableInputStream extends InputStream {
    public static final RepeatableInputStream fromBytes(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        byteArrayInputStream.mark(bytes.length);
        return new HashedBody(byteArrayInputStream);
    }

    public abstract void rewind();
}
