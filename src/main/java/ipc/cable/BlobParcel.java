/*
 * Sends a value through a Parcel either inline or, when its marshalled form reaches 819200 bytes,
 * through a MemoryFile whose duplicated descriptor is written instead. writeMaybeBlob always
 * writes the flags int first, with bit 2 marking the blob form, and readMaybeBlob reads that int
 * back to pick the matching reader, so both sides must share this layout. The blob form is a
 * ParcelFileDescriptor followed by the byte count, and readBlob copies that many bytes back and
 * unmarshalls them. The flags field is instance state: writes OR bit 2 into it and reads overwrite
 * it with the incoming value.
 */
package ipc.cable;

import android.annotation.SuppressLint;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.iqiyi.cable.IPCInvocation;

import ipc.cable.util.CableLog;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 支持大尺寸数据IPC传输的Parcel读写，超过阈值的数据通过MemoryFile传递
 *
 */
public abstract class BlobParcel {

    public int flags;

    public void writeMaybeBlob(Parcel destParcel, Object invocationValue) {
        // The value is first marshalled into a temporary parcel so its exact size is known before
        // choosing the inline or blob form.
        Parcel contentParcel = Parcel.obtain();
        contentParcel.writeValue(invocationValue);
        int size = contentParcel.dataSize();
        // Throws NullPointerException if the options singleton is not available, before anything
        // is written to destParcel.
        Objects.requireNonNull(CableOptions.getInstance());
        // 800KB
        if (size >= 819200) {
            // For example a 900000-byte payload is at least 819200, so bit 2 is set and the value
            // travels through shared memory.
            flags |= 2;
        }
        destParcel.writeInt(flags);
        if ((flags & 2) != 0) {
            // isBlob
            writeBlob(destParcel, contentParcel);
        } else {
            // Copies bytes 0 to size of the temporary parcel, so the value sits right after the
            // flags int.
            destParcel.appendFrom(contentParcel, 0, size);
        }
        // The temporary parcel is returned to the pool on both paths; writeBlob has already copied
        // its bytes by then.
        contentParcel.recycle();
    }

    @SuppressLint("PrivateApi")
    public final synchronized Method getFileDescriptorMethod() throws NoSuchMethodException {
        if (fileDescriptorMethod == null) {
            fileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        }
        return fileDescriptorMethod;
    }
    public static Method fileDescriptorMethod;

    public void writeBlob(Parcel destParcel, Parcel contentParcel) {
        CableLog.logDebug("CableParcel", "writeBlobToParcel");
        MemoryFile file = null;
        try {
            byte[] bytes = contentParcel.marshall();
            // The MemoryFile is sized to exactly the marshalled length, so the reader's byte count
            // matches the region.
            file = new MemoryFile(null, bytes.length);
            file.writeBytes(bytes, 0, 0, file.length());
            FileDescriptor fd = (FileDescriptor) getFileDescriptorMethod().invoke(file);
            // The descriptor is duplicated so the copy written to the parcel stays open after the
            // MemoryFile is closed in the finally block.
            ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fd);
            pfd.writeToParcel(destParcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            // The length follows the descriptor; readBlob reads them in this same order.
            destParcel.writeInt(bytes.length);
        } catch (Exception e) {
            CableLog.logError("CableParcel", "writeBlobToParcel err %s", e);
            // Any failure, including the reflective lookup, is rethrown unchecked, so the caller's
            // parcel is left partly written.
            throw new RuntimeException(e);
        } finally {
            if (file != null) {
                file.close();
            }
        }
    }

    public Object readMaybeBlob(Parcel srcParcel) {
        // Overwrites flags with the sender's value, replacing whatever this instance held.
        flags = srcParcel.readInt();
        boolean isBlob = (flags & 2) != 0;
        if (isBlob) {
            return readBlob(srcParcel);
        }
        return srcParcel.readValue(BlobParcel.class.getClassLoader());
    }

    public Object readBlob(Parcel srcParcel) {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.CREATOR.createFromParcel(srcParcel);
        FileInputStream inputStream = null;
        // A null descriptor returns null at once, leaving the following size int unread.
        if (pfd == null) {
            CableLog.logWarn("CableParcel", "ParcelFileDescriptor null");
            return null;
        }
        int dataSize = srcParcel.readInt();
        Parcel tempParcel = Parcel.obtain();
        try {
            // A negative size returns null, and the finally block still closes the descriptor and
            // recycles the temporary parcel.
            if (dataSize < 0) {
                CableLog.logWarn("CableParcel", "invalid blob size %d", dataSize);
                return null;
            }
            inputStream = new FileInputStream(pfd.getFileDescriptor());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int remaining = dataSize;
            // Reads in chunks of up to 8192 bytes; for 819200 bytes that is 100 full reads. An
            // early end of stream stops the loop, so fewer bytes than dataSize may be
            // unmarshalled.
            while (remaining > 0) {
                int count = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
                if (count < 0) {
                    break;
                }
                outputStream.write(buffer, 0, count);
                remaining -= count;
            }
            byte[] bytes = outputStream.toByteArray();
            tempParcel.unmarshall(bytes, 0, bytes.length);
            // Unmarshalling leaves the position at the end, so it is reset to 0 before reading the
            // value.
            tempParcel.setDataPosition(0);
            return tempParcel.readValue(IPCInvocation.class.getClassLoader());
        } catch (Exception e) {
            CableLog.logError("CableParcel", "readBlobFromParcel err %s", e);
        } finally {
            try {
                pfd.close();
            } catch (IOException e) {
                CableLog.logError("CableParcel", "readBlobFromParcel err %s", e);
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    CableLog.logError("CableParcel", "readBlobFromParcel err %s", e);
                }
            }
            tempParcel.recycle();
        }
        return null;
    }
}
