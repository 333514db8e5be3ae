/*
 * Holds a run of file bytes with its start and end offsets, and compares, hashes and digests
 * slices by byte content rather than by array identity.
 */
package app.file.slice

import com.app.uploader.util.digestBytes
import com.app.uploader.util.encodeToString

data class FileSlice(var bytes: ByteArray, var start: Long, var end: Long) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FileSlice
        // contentEquals compares element by element, so two slices holding different arrays with
        // the same bytes and offsets are equal.
        if (!bytes.contentEquals(other.bytes)) return false
        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    /**
     * All three fields are mutable, so changing one after the slice is used as a hash key changes
     * its hash.
     */
    override fun hashCode(): Int {
        var result = bytes.contentHashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    /**
     * Get the digest of the slice's bytes as a string, or an empty string for an empty slice
     */
    fun digest(): String {
        // The empty string for an empty array does not depend on the offsets.
        if (bytes.isEmpty()) {
            return ""
        }
        return bytes.digestBytes().encodeToString()
    }

    override fun toString(): String =
        "FileSliceByteArray(bytes=${bytes.contentToString()}, start=$start, end=$end)"
}
