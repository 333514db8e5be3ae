/*
 * Serializable video class with no fields of its own. Equality rests on a hash code that is the
 * same for every instance, so any two VideoInfo objects compare equal. toString prints a fixed
 * summary of null and zero values.
 */
package app.download.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class check means an instance of a subclass never equals a VideoInfo.
        if (VideoInfo.class != obj.getClass()) {
            return false;
        }

        return this.hashCode() == obj.hashCode();
    }

    @Override
    public int hashCode() {
        int _hashCode = 0;
        // The null comparison is always false, so the result is 31 times zero plus the literal's
        // string hash, the same on every call.
        _hashCode = 31 * _hashCode + (null == "null" ? 0 : "null".hashCode());
        return _hashCode;
    }

    @Override
    public String toString() {
        return "_SD{" +
                "aid='" + null + '\'' +
                ", tvid='" + null + '\'' +
                ", res_type=" + 0 +
                ", title='" + null + '\'' +
                ", imgurl='" + null + '\'' +
                ", video_type=" + 0 +
                ", is3DSource=" + false +
                ", order=" + 0 +
                ", variety_last_id=" + null +
                ", reserveType=" + 0 +
                ", videoBizType=" + 0 +
                ", rates=" + null +
                ", unlock=" + 0 +
                '}';
    }
}
