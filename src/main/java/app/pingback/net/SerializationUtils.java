/*
 * Converts Serializable objects to and from byte arrays using standard Java object serialization.
 * serialize writes one object through an ObjectOutputStream into an in-memory buffer. deserialize
 * reads one object back and casts it to the type the caller expects. Both methods log failures and
 * return null instead of throwing, and they close their streams in finally blocks, ignoring any
 * errors on close.
 */
package app.pingback.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import app.pingback.log.PingbackLogger;

public class SerializationUtils {
    @SuppressWarnings({"unchecked"})
    public static <T extends Serializable> T deserialize(byte[] bytes) {
        T result;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A null array makes this constructor throw, which the Throwable catch turns into a
            // logged message and a null result.
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            // The constructor reads the stream header at once, so an empty or truncated array
            // fails here with an IOException.
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Reads only the first object; any bytes after it are ignored.
            result = (T) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            PingbackLogger.errorThrowable("byteArray2Object", e);
            result = null;
        } catch (Throwable e) {
            PingbackLogger.error("byteArray2Object-throwable", e.getMessage());
            result = null;
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    public static byte[] serialize(Serializable object) {
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // An object graph that contains a non-serializable member throws
            // NotSerializableException, an IOException, so the result stays null.
            objectOutputStream.writeObject(object);
            // The buffer is copied after writeObject has returned and before the streams are
            // closed.
            result = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            PingbackLogger.errorThrowable("object2ByteArray", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
